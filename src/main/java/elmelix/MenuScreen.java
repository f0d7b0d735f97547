/*
 * Shows the main menu and routes the chosen entry to the matching dictionary screen or action.
 * Lookup and browse share the search form and differ only in the searchMode value set before it
 * opens.
 */
package elmelix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MenuScreen extends List implements CommandListener {
	private Dictionary dictionary;

	/**
	 * Create main menu items with their corresponding icons.
	 * 
	 * @param dictionary
	 */
	public MenuScreen(Dictionary dictionary) {
		super("Menu", List.IMPLICIT);

		try {
			// Append order fixes the indexes tested in commandAction, from Lookup at 0 to Exit at
			// 6. Any reordering here must be mirrored there.
			append("Lookup", Image.createImage("/lookup.png"));
			append("Quiz", Image.createImage("/quiz.png"));
			append("From->To", Image.createImage("/fromTo.png"));
			append("Browse", Image.createImage("/browse.png"));
			append("Categories", Image.createImage("/categories.png"));
			append("Help", Image.createImage("/questions.png"));
			append("Exit", Image.createImage("/exit.png"));

			this.dictionary = dictionary;

			initCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCommands() throws Exception {
		setCommandListener(this);
		addCommand(new Command("OK", Command.OK, 1));
		addCommand(new Command("Exit", Command.EXIT, 1));
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			if (getSelectedIndex() == 0) {
				// Lookup mode
				dictionary.searchMode = 1;

				dictionary.showSearchForm();
			} else if (getSelectedIndex() == 1) {
				dictionary.showQuiz();
			} else if (getSelectedIndex() == 2) {
				dictionary.showDirectionList();
			}
			// Browse
			else if (getSelectedIndex() == 3) {
				// Mode 0 makes the search form label its field for browsing. The mode has to be
				// set before showSearchForm because the form reads it during its setup.
				dictionary.searchMode = 0;

				dictionary.showSearchForm();
			} else if (getSelectedIndex() == 4) {
				dictionary.showCategories();
			} else if (getSelectedIndex() == 5) {
				dictionary.showHelp();
			} else if (getSelectedIndex() == 6) {
				dictionary.exitApplication();
			}
		} else if (c.getCommandType() == Command.EXIT) {
			// The Exit command quits the same way as choosing the Exit entry.
			dictionary.exitApplication();
		}
	}
}
