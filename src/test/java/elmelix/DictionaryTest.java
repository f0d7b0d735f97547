/*
 * Runs the Dictionary MIDlet in headless MicroEmulator and drives its screens by pressing their
 * own commands, then checks which screen is shown and what it holds. start writes a temporary JAD
 * with the Translation-URL line replaced, launches Headless and keeps the MIDlet it started; await
 * then polls the display for the expected screen type. press reads a screen's commands by
 * reflection and hands the matching one to the screen's commandAction. Lookup tests answer from
 * either a separate service process or an in-process HttpServer. The other tests point the URL at
 * port 1, because they never send a query.
 */
package elmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The program's screens through Dictionary as MicroEmulator starts it, driven by their own commands.
 */
public class DictionaryTest {
	/**
	 * Set by start. Every helper reads the display of this MIDlet, so start must run before any of
	 * them.
	 */
	private Dictionary dictionary;

	/** Starts the MIDlet in MicroEmulator, its JAD pointing Lookup at the url. */
	private void start(String url) throws Exception {
		File jad = File.createTempFile("Dictionary", ".jad");
		jad.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get("Dictionary.jad")), StandardCharsets.UTF_8);
		// The regex ".*" stops at the end of a line, so only the Translation-URL value changes and
		// the JAD's other properties are kept as they are.
		Files.write(jad.toPath(), text.replaceAll("Translation-URL: .*", "Translation-URL: " + url).getBytes(StandardCharsets.UTF_8));
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--propertiesjad", jad.getPath(), "elmelix.Dictionary" });
		// Headless starts the MIDlet, and MIDletBridge returns that instance so the tests can read
		// its display and fields.
		dictionary = (Dictionary) MIDletBridge.getCurrentMIDlet();
	}

	private void startAtMenu() throws Exception {
		// The URL is only used by a lookup, which the tests that start here never make.
		start("http://localhost:1/");
		// A key press makes the splash screen give way to the menu without its timed wait.
		await(SplashScreen.class).keyPressed(0);
		await(MenuScreen.class);
	}

	/** Waits for the event thread to show a screen of the type. */
	private <T> T await(Class<T> type) throws Exception {
		// 100 tries of 50 ms give a screen up to about 5 seconds to appear before the test fails.
		for (int i = 0; i < 100; i++) {
			Displayable current = Display.getDisplay(dictionary).getCurrent();
			if (type.isInstance(current)) {
				return type.cast(current);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("not shown: " + type.getSimpleName() + ", but " + Display.getDisplay(dictionary).getCurrent());
	}

	/** Presses the screen's command with the label, as the device does. */
	private void press(Displayable screen, String label) throws Exception {
		// getCommands is not public on Displayable. This relies on MicroEmulator's Displayable
		// declaring it and returning a Vector of Command.
		Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
		getCommands.setAccessible(true);
		for (Object command : (Vector) getCommands.invoke(screen)) {
			if (((Command) command).getLabel().equals(label)) {
				((CommandListener) screen).commandAction((Command) command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	private <T> T choose(int index, Class<T> type) throws Exception {
		MenuScreen menu = await(MenuScreen.class);
		// From the tests, menu indexes 0 to 6 are Lookup, Quiz, From->To, Browse, Categories, Help
		// and Exit.
		menu.setSelectedIndex(index, true);
		press(menu, "OK");
		return await(type);
	}

	/** Chooses Spanish->English in From->To, which opens the search form. */
	private SearchForm toSpanishToEnglish() throws Exception {
		DirectionList directions = choose(2, DirectionList.class);
		// Index 1 is Spanish->English, the title that browseListsTheWordsThatBeginWithTheLetters
		// checks.
		directions.setSelectedIndex(1, true);
		press(directions, "OK");
		return await(SearchForm.class);
	}

	/** Types the word into the search form, presses Search and waits for a result. */
	private String search(String word) throws Exception {
		SearchForm form = await(SearchForm.class);
		StringItem result = (StringItem) form.get(1);
		// Clearing the result lets the loop below tell when a new answer has arrived. If an answer
		// were empty, the loop would wait the full 5 seconds.
		result.setText("");
		((TextField) form.get(0)).setString(word);
		press(form, "Search");
		for (int i = 0; i < 100 && result.getText().isEmpty(); i++) {
			Thread.sleep(50);
		}
		// A lookup shows the loading screen first, so this waits until the search form is current
		// again before reading its text.
		await(SearchForm.class);
		return result.getText();
	}

	private Thread queryThread() throws Exception {
		Field field = Dictionary.class.getDeclaredField("queryThread");
		field.setAccessible(true);
		return (Thread) field.get(dictionary);
	}

	private void assertExited() throws Exception {
		// destroyApp cancels and halts the query thread, so the thread should end within the
		// 5-second join.
		queryThread().join(5000);
		assertFalse(queryThread().isAlive());
		// After notifyDestroyed, MicroEmulator no longer reports this MIDlet as the current one.
		assertNotSame(dictionary, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void splashGivesWayToTheMenuAfterThreeSeconds() throws Exception {
		start("http://localhost:1/");
		await(SplashScreen.class);
		// The splash is still shown at 2.5 seconds, and the menu must then appear within await's 5
		// seconds.
		Thread.sleep(2500);
		await(SplashScreen.class);
		await(MenuScreen.class);
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		startAtMenu();
		assertEquals("Word", choose(0, SearchForm.class).get(0).getLabel());
		press(await(SearchForm.class), "Menu");
		choose(1, QuizForm.class);
		press(await(QuizForm.class), "Menu");
		choose(2, DirectionList.class);
		press(await(DirectionList.class), "Menu");
		assertEquals("Browse:", choose(3, SearchForm.class).get(0).getLabel());
		press(await(SearchForm.class), "Menu");
		assertEquals(6, choose(4, CategoriesScreen.class).size());
		press(await(CategoriesScreen.class), "Menu");
		choose(5, HelpForm.class);
	}

	@Test
	public void lookupPostsEachWordToTheServiceAndShowsItsAnswer() throws Exception {
		// Port 0 lets the OS choose a port. The service prints "Listening on port N", and the last
		// word of that line is parsed as the port.
		Process service = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TranslationService.java", "0").start();
		try {
			String line = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
			start("http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/");
			await(SplashScreen.class).keyPressed(0);
			choose(0, SearchForm.class);
			assertEquals("casa", search("house"));
			assertEquals("agua", search("water"));
			assertEquals("Please write a word.", search(""));
			press(await(SearchForm.class), "Menu");
			toSpanishToEnglish();
			assertEquals("girl", search("niña"));
		} finally {
			// Destroying the process in finally keeps the service from outliving a failed
			// assertion.
			service.destroy();
		}
	}

	@Test
	public void lookupReadsTheWholeAnswerAndSendsOneQueryEachTime() throws Exception {
		List<String> queries = new Vector<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			queries.add(exchange.getRequestURI().getRawQuery());
			// The body is read as its first whitespace-free token. The regex then drops everything
			// up to "txtLang=" and everything from the next "&", leaving only the word.
			String word = new java.util.Scanner(exchange.getRequestBody()).next().replaceAll(".*txtLang=|&.*", "");
			// 60 copies of the word and a space give 5×60 = 300 characters for "long" and 6×60 =
			// 360 for "split".
			byte[] answer = String.join("", java.util.Collections.nCopies(60, word + " ")).getBytes();
			// "long" comes with no length, "split" with its length and in two parts.
			exchange.sendResponseHeaders(200, word.equals("long") ? 0 : answer.length);
			// Half of the body is flushed before the pause, so the client must keep reading across
			// the gap to get the whole answer.
			exchange.getResponseBody().write(answer, 0, answer.length / 2);
			exchange.getResponseBody().flush();
			try {
				Thread.sleep(word.equals("split") ? 300 : 0);
			} catch (InterruptedException e) {
			}
			exchange.getResponseBody().write(answer, answer.length / 2, answer.length - answer.length / 2);
			exchange.close();
		});
		server.start();
		try {
			start("http://localhost:" + server.getAddress().getPort() + "/");
			await(SplashScreen.class).keyPressed(0);
			choose(0, SearchForm.class);
			assertEquals(300, search("long").length());
			assertEquals(360, search("split").length());
			// Index 1 holds the second request, for "split", so the lookup of "long" made exactly
			// one request. The expected string also shows the form fields are sent in the URL's
			// query string.
			assertEquals("selectFrom=English&selectTo=Spanish&txtLang=split&Submit=Submit", queries.get(1));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void lookupWithoutTheServiceSaysSo() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		// Closing the socket frees a port that should then refuse the connection.
		socket.close();
		start("http://localhost:" + socket.getLocalPort() + "/");
		await(SplashScreen.class).keyPressed(0);
		choose(0, SearchForm.class);
		assertEquals("Network Connection Unavailable.", search("house"));
	}

	@Test
	public void browseListsTheWordsThatBeginWithTheLetters() throws Exception {
		startAtMenu();
		choose(3, SearchForm.class);
		String result = search("MO");
		// Matches come in word-list order rather than alphabetical order, so "more" comes before
		// "Monday".
		assertTrue(result, result.startsWith("more - más\nMonday - lunes\n"));
		assertTrue(result, result.contains("mother - madre\n"));
		for (String line : result.split("\n")) {
			assertTrue(line, line.toLowerCase().startsWith("mo"));
		}
		assertEquals("No word begins with \"qq\".", search("qq"));
		press(await(SearchForm.class), "Menu");
		assertEquals("Spanish->English", toSpanishToEnglish().getTitle());
		assertTrue(search("ma").startsWith("mañana - tomorrow\nmartes - Tuesday\n"));
	}

	/** Answers the quiz shown, rightly or not, and returns the title that scores it. */
	private String answer(boolean right, String from, String to) throws Exception {
		List<String> source = Files.readAllLines(Paths.get("src/main/resources/" + from + ".txt"));
		List<String> target = Files.readAllLines(Paths.get("src/main/resources/" + to + ".txt"));
		QuizForm quiz = await(QuizForm.class);
		ChoiceGroup choices = (ChoiceGroup) quiz.get(0);
		// The choice group's label is the question word, trimmed of padding. The line with the
		// same number in the target list is the right translation.
		String translation = target.get(source.indexOf(choices.getLabel().trim()));
		int rightIndex = -1;
		for (int i = 0; i < choices.size(); i++) {
			if (choices.getString(i).equals(translation)) {
				// The right translation must appear exactly once among the choices.
				assertEquals(-1, rightIndex);
				rightIndex = i;
			}
		}
		assertEquals(5, choices.size());
		// For a wrong answer, (rightIndex + 1) % 5 always picks a choice other than the right one.
		choices.setSelectedIndex(right ? rightIndex : (rightIndex + 1) % 5, true);
		press(quiz, "Submit");
		return quiz.getTitle();
	}

	@Test
	public void quizScoresEachAnswerAndAsksTheNext() throws Exception {
		startAtMenu();
		choose(1, QuizForm.class);
		assertEquals("Right. 1/1 100%", answer(true, "english", "spanish"));
		assertEquals("Wrong. 1/2 50%", answer(false, "english", "spanish"));
		press(await(QuizForm.class), "Menu");
		// A new QuizForm shows the score so far, so the score outlives each quiz screen.
		assertEquals("Quiz. 1/2 50%", choose(1, QuizForm.class).getTitle());
		press(await(QuizForm.class), "Menu");
		press(toSpanishToEnglish(), "Menu");
		choose(1, QuizForm.class);
		// 2 of 3 gives 66%, so the percentage is rounded down.
		assertEquals("Right. 2/3 66%", answer(true, "spanish", "english"));
	}

	@Test
	public void categoriesListTheItemsOfOneAndLeadBack() throws Exception {
		startAtMenu();
		CategoriesScreen categories = choose(4, CategoriesScreen.class);
		categories.setSelectedIndex(3, true);
		press(categories, "OK");
		assertEquals("Days", categories.getTitle());
		assertEquals(7, categories.size());
		assertEquals("Monday - lunes", categories.getString(0));
		assertEquals("Sunday - domingo", categories.getString(6));
		press(categories, "Categories");
		assertEquals("Categories", categories.getTitle());
		assertEquals(6, categories.size());
		// Sizes of categories 0 to 5; the Days category at index 3 has 7 items, as listed above.
		int[] sizes = { 6, 6, 6, 7, 12, 10 };
		for (int i = 0; i < 6; i++) {
			assertEquals(sizes[i], dictionary.getCategoryItems(i).size());
		}
		press(categories, "Menu");
		await(MenuScreen.class);
	}

	@Test
	public void helpShowsItsTextAndLeadsBackOrExits() throws Exception {
		startAtMenu();
		HelpForm help = choose(5, HelpForm.class);
		assertTrue(((StringItem) help.get(0)).getText().startsWith("Lookup - "));
		press(help, "Menu");
		press(choose(5, HelpForm.class), "Exit");
		assertExited();
	}

	@Test
	public void exitItemAndExitCommandEndTheMidlet() throws Exception {
		startAtMenu();
		MenuScreen menu = await(MenuScreen.class);
		// Index 6 is the menu's Exit item, which is a separate path from the Exit command pressed
		// below.
		menu.setSelectedIndex(6, true);
		press(menu, "OK");
		assertExited();
		// A new MIDlet is started after the first has exited, so both ways out are tested from a
		// fresh menu.
		startAtMenu();
		press(await(MenuScreen.class), "Exit");
		assertExited();
	}
}
