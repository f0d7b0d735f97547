// Stand-in for the translation web service that Lookup posts to, which can't be had here. It answers
// from the project's own word lists: the line of the selectTo list at the number of the selectFrom
// line that holds txtLang. Run from the project's root: java stubs/TranslationService.java [port]
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TranslationService {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] nameValue = pair.split("=", 2);
				form.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
			}
			byte[] answer = translate(form.get("selectFrom"), form.get("selectTo"), form.get("txtLang")).getBytes(UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		System.out.println("Listening on port " + server.getAddress().getPort());
	}

	static String translate(String from, String to, String word) throws IOException {
		List<String> source = words(from), target = words(to);
		for (int i = 0; i < source.size(); i++) {
			if (source.get(i).equalsIgnoreCase(word)) {
				return target.get(i);
			}
		}
		return "\"" + word + "\" is not in the " + from + " word list.";
	}

	static List<String> words(String language) throws IOException {
		return Files.readAllLines(Path.of("src/main/resources", language.toLowerCase() + ".txt"), UTF_8);
	}
}
