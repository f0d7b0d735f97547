package elmelix;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. Starts the program, holds the state that the screens share and shows each screen.
 */
public class Dictionary extends MIDlet {
	/**
	 * 1 is lookup, 0 is browse.
	 */
	public int searchMode = 1;
	public String sourceLanguage = "English";
	public String targetLanguage = "Spanish";
	public String searchWord;
	/**
	 * Maps a language name to the text of its word list, one word a line. Line N of one list is
	 * the translation of line N of the other.
	 */
	public Hashtable dataByLanguage = new Hashtable();
	private static Dictionary instance;
	private Display display;
	private MenuScreen menuScreen;
	private SearchForm searchForm;
	private LoadingScreen loadingScreen;
	private QueryThread queryThread;
	/**
	 * One category a block of lines, the blocks apart by a blank line.
	 */
	private String categories;

	public Dictionary() {
		instance = this;
	}

	protected void startApp() {
		// startApp runs again after each pauseApp; the program is built once.
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);

		try {
			dataByLanguage.put("English", readText("/english.txt"));
			dataByLanguage.put("Spanish", readText("/spanish.txt"));
			categories = readText("/categories.txt");
		} catch (Exception e) {
			e.printStackTrace();
		}

		menuScreen = new MenuScreen(this);
		loadingScreen = new LoadingScreen(this);
		queryThread = new QueryThread(this, loadingScreen, getAppProperty("Translation-URL"));
		queryThread.start();

		display.setCurrent(new SplashScreen(display, this, menuScreen));
	}

	protected void pauseApp() {
	}

	/**
	 * Ends the QueryThread: cancel closes a request in flight, then the loop is stopped.
	 */
	protected void destroyApp(boolean unconditional) {
		if (queryThread != null) {
			queryThread.cancel();
			queryThread.halt();
		}
	}

	public void exitApplication() {
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * Exits the running MIDlet.
	 */
	public static void exitApp() {
		instance.exitApplication();
	}

	public void showMainMenu() {
		display.setCurrent(menuScreen);
	}

	public void showSearchForm() {
		searchForm = new SearchForm(this);
		display.setCurrent(searchForm);
	}

	public void showQuiz() {
		display.setCurrent(new QuizForm(this));
	}

	public void showDirectionList() {
		display.setCurrent(new DirectionList(this));
	}

	public void showCategories() {
		display.setCurrent(new CategoriesScreen(this));
	}

	public void showHelp() {
		display.setCurrent(new HelpForm(this));
	}

	/**
	 * Looks searchWord up through the web service, or browses the word list for it.
	 */
	public void startSearch() {
		if (searchMode == 1) {
			display.setCurrent(loadingScreen);
			queryThread.wake();
		} else {
			showResult(browse(searchWord));
		}
	}

	/**
	 * Shows the result in the search form shown last. Also called from the QueryThread.
	 */
	public void showResult(String result) {
		searchForm.setResult(result);
		// MicroEmulator hides a form that is set current while it is shown, and the form's next key
		// press then fails. A browse result is given on the search form, so it only fills it in.
		if (display.getCurrent() != searchForm) {
			display.setCurrent(searchForm);
		}
	}

	/**
	 * @param data a word list's text
	 * @param index counts from 1
	 * @return the index-th line of data
	 */
	public String getPhrase(String data, int index) {
		int start = 0;
		for (int i = 1; i < index; i++) {
			start = data.indexOf('\n', start) + 1;
		}
		return line(data, start);
	}

	/**
	 * @param category 0 to 5, in the order of CategoriesScreen
	 */
	public Vector getCategoryItems(int category) {
		Vector items = new Vector();
		int start = 0;
		for (int i = 0; i < category; i++) {
			start = categories.indexOf("\n\n", start) + 2;
		}
		for (String item = line(categories, start); item.length() > 0; item = line(categories, start)) {
			items.addElement(item);
			start += item.length() + 1;
		}
		return items;
	}

	/**
	 * Lists each source word that begins with the letters, ignoring case, with its translation.
	 */
	private String browse(String letters) {
		String source = (String) dataByLanguage.get(sourceLanguage);
		String target = (String) dataByLanguage.get(targetLanguage);
		String prefix = letters.toLowerCase();
		StringBuffer result = new StringBuffer();
		int s = 0, t = 0;
		while (s < source.length()) {
			String word = line(source, s);
			String translation = line(target, t);
			if (word.toLowerCase().startsWith(prefix)) {
				result.append(word + " - " + translation + "\n");
			}
			s += word.length() + 1;
			t += translation.length() + 1;
		}
		if (result.length() == 0) {
			return "No word begins with \"" + letters + "\".";
		}
		return result.toString();
	}

	/**
	 * @return the line of text that begins at start, without its end
	 */
	private static String line(String text, int start) {
		int end = text.indexOf('\n', start);
		return text.substring(start, end == -1 ? text.length() : end);
	}

	private String readText(String name) throws Exception {
		InputStream in = getClass().getResourceAsStream(name);
		Reader reader = new InputStreamReader(in, "UTF-8");
		StringBuffer text = new StringBuffer();
		char[] buffer = new char[1024];
		int length;
		while ((length = reader.read(buffer)) != -1) {
			text.append(buffer, 0, length);
		}
		reader.close();
		return text.toString();
	}
}
