package elmelix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Worker thread. Each wake sends one request built from the current dictionary fields, and halt
 * ends the loop.
 */
public class QueryThread extends Thread {
	private Dictionary dictionary;
	private LoadingScreen loadingScreen;
	private String url;
	private String response;
	private HttpConnection connection;
	private boolean running;
	private boolean cancelled;

	public String getResponse() {
		return response;
	}

	public QueryThread(Dictionary dictionary, LoadingScreen loadingScreen,
			String url) {
		this.dictionary = dictionary;
		this.loadingScreen = loadingScreen;
		this.url = url;
		running = true;
		cancelled = false;
	}

	/**
	 * wait releases the monitor, so wake and stop can enter. A notify sent before the thread
	 * reaches wait is not remembered.
	 */
	public synchronized void run() {
		while (running) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
			// Checked again so that a stop which woke the thread sends nothing.
			if (running) {
				sendRequest();
			}
		}
	}

	public synchronized void wake() {
		notify();
	}

	/**
	 * Not synchronized, so it can run while sendRequest holds the monitor inside run. An I/O error
	 * after this takes the cancelled path below.
	 */
	public void cancel() {
		try {
			cancelled = true;
			if (connection != null)
				connection.close();
		} catch (IOException e) {
		}
	}

	public synchronized void halt() {
		running = false;
		notify();
	}

	// Form-encodes a parameter value so that characters such as '&' or
	// spaces cannot break the request.
	private static String encode(String value) {
		// A null value becomes "null", and the bytes use the platform default encoding.
		byte[] bytes = String.valueOf(value).getBytes();
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9')) {
				encoded.append((char) b);
			} else {
				encoded.append('%');
				// OR-ing in 0x100 forces three hex digits, so dropping the first keeps a leading
				// zero. 0x0A gives "10a", then "0A".
				encoded.append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
			}
		}
		return encoded.toString();
	}

	private void sendRequest() {
		InputStream inputStream = null;

		try {
			String parameters = "selectFrom=" + dictionary.sourceLanguage
					+ "&selectTo=" + dictionary.targetLanguage
					+ "&txtLang=" + encode(dictionary.searchWord) 
					+ "&Submit=Submit";
			byte[] request = parameters.getBytes();
			String requestUrl = url + "?" + parameters;

			loadingScreen.setMessages("", "Sending...");
			connection = (HttpConnection) Connector.open(requestUrl);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Length", Integer
					.toString(request.length));
			connection.setRequestProperty("User-Agent", "Mozilla");
			connection.setRequestProperty("Content-Language", "en-US");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream os = connection.openOutputStream();
			for (int i = 0; i < request.length; i++)
				os.write(request[i]);
			os.close();

			inputStream = connection.openInputStream();
			loadingScreen.setMessages("", "Receiving...");

			// getLength returns -1 when the server sends no length.
			int responseLength = (int) connection.getLength();

			if (responseLength != -1) {
				byte[] data = new byte[responseLength];
				int length = 0;
				int count;
				// The body may come in several parts.
				while (length < responseLength
						&& (count = inputStream.read(data, length, responseLength - length)) != -1)
					length += count;

				response = new String(data, 0, length);
			} else
				// getLength not supported
			{
				// The length is unknown, so read into a fixed-size buffer until the end:
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] bigBuffer = new byte[255];
				int length;
				while ((length = inputStream.read(bigBuffer)) != -1)
					body.write(bigBuffer, 0, length);

				response = new String(body.toByteArray()); // Contents of the
															// response

			}

			dictionary.showResult(response);

			// Disconnect
			inputStream.close();
			connection.close();
		} catch (ConnectionNotFoundException connectionNotFoundException) {
			dictionary.showResult("Network Connection Unavailable.");
		} catch (IOException ioException) {
			dictionary.showResult("Network Connection Unavailable.");
			// A cancelled request has already closed the connection;
			// otherwise close the stream and connection here
			if (cancelled == false) {
				close(inputStream);
			}

			// Reset the cancelled flag
			cancelled = false;
		} catch (Exception exception) {
			dictionary.showResult("Network Connection Unavailable.");
			close(inputStream);
		}
	}

	/**
	 * Closes the stream and the connection of a failed request, each if it was opened.
	 */
	private void close(InputStream inputStream) {
		try {
			if (inputStream != null)
				inputStream.close();

			if (connection != null)
				connection.close();
		} catch (IOException ioE) {
		}
	}
}
