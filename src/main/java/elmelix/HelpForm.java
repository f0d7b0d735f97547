/*
 * Shows a fixed help text describing the dictionary's features and routes its two commands: the
 * screen-type command returns to the Dictionary's main menu and the OK-type command exits the app.
 * Any exception while building the form is only printed, leaving the titled form without its
 * content.
 */
package elmelix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HelpForm extends Form implements CommandListener {

	private TextField textField;

	/**
	 * The instance passed to the constructor, used only to return to its main menu.
	 */
	private Dictionary dictionary;

	private StringItem helpText;

	public HelpForm(Dictionary myDictionary) {
		super("Help");
		dictionary = myDictionary;
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Here we add all graphical components to the form.
	 */
	private void buildUi() throws Exception {
		helpText = new StringItem("", "Lookup - Type a word in one language and receive word translation in target language.\n"
				+ "Quiz - Use arrow keys to highlight your choice.  Check off radio button then press Submit.\n"
				+ "From/To - Select origin and destination languages for translation.\n" + "Browse - Type in one or more characters to display words beginning with that letter.\n"
				+ "Categories - Display words used in special situations.\n");

		setCommandListener(this);

		addCommand(new Command("Exit", Command.OK, 1));
		addCommand(new Command("Menu", Command.SCREEN, 2));
		append(helpText);

	}

	/**
	 * Command Listener
	 */
	public void commandAction(Command command, Displayable displayable) {

		// Commands are told apart by type, not label; any other type is ignored.
		if (command.getCommandType() == Command.SCREEN) {
			dictionary.showMainMenu();
		} else if (command.getCommandType() == Command.OK) {
			Dictionary.exitApp();
		}

	}

}
