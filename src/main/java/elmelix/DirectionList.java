/*
 * Lets the user pick a translation direction and writes the chosen source and target languages
 * into the shared dictionary fields. It then opens the search form, which reads those fields.
 */
package elmelix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class DirectionList extends List implements CommandListener {
	private static final String[] directions = new String[2];
	static {
		directions[0] = "English->Spanish";
		directions[1] = "Spanish->English";
	}
	private Dictionary dictionary;

	/**
	 * Create the translation direction items
	 * 
	 * @param dictionary
	 */
	public DirectionList(Dictionary dictionary) {
		super("From->To", List.IMPLICIT);

		try {
			append("English->Spanish", Image.createImage("/fromTo.png"));
			append("Spanish->English", Image.createImage("/fromTo.png"));

			this.dictionary = dictionary;

			initCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initCommands() throws Exception {
		setCommandListener(this);
		addCommand(new Command("OK", Command.OK, 1));
		addCommand(new Command("Menu", Command.SCREEN, 2));
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// Indexes 0 and 1 follow the append order in the constructor. Any other index leaves
			// the languages as they were, but the search form still opens.
			if (getSelectedIndex() == 0) {
				dictionary.sourceLanguage = "English";
				dictionary.targetLanguage = "Spanish";
			} else if (getSelectedIndex() == 1) {
				dictionary.sourceLanguage = "Spanish";
				dictionary.targetLanguage = "English";
			}
			
			dictionary.showSearchForm();
		} else if (c.getCommandType() == Command.SCREEN) {
			// Menu returns without touching the languages.
			dictionary.showMainMenu();
		}
	}
}
