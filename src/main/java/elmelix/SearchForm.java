/*
 * Collects a word, hands it to the dictionary to search, and shows any text later passed to
 * setResult. The title and field label are fixed when the form is built, from the dictionary's
 * languages and searchMode.
 */
package elmelix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class SearchForm extends Form implements CommandListener {
	private TextField wordField;
	private Dictionary dictionary;
	private StringItem resultItem;

	public SearchForm(Dictionary dictionary) {
		super(dictionary.sourceLanguage + "->" + dictionary.targetLanguage);
		this.dictionary = dictionary;

		try {
			initForm();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setResult(String result) {
		resultItem.setText(result);
	}

	private void initForm() throws Exception {
		wordField = new TextField("", "", 15, TextField.ANY);
		resultItem = new StringItem("", "");
		
		// Search mode 1 is lookup, otherwise browse
		if (dictionary.searchMode == 1) {
			wordField.setLabel("Word");
		}
		else {
			wordField.setLabel("Browse:");
		} 
		
		// Raises the capacity from the 15 characters given in the constructor call to 30.
		wordField.setMaxSize(30);

		this.setCommandListener(this);
		this.addCommand(new Command("Search", Command.OK, 1));
		this.addCommand(new Command("Menu", Command.SCREEN, 2));
		this.append(wordField);
		this.append(resultItem);
	}

	public void commandAction(Command c, Displayable d) {
		if (c.getCommandType() == Command.OK) {
			// The check runs on the untrimmed text, so input of only spaces passes it and is
			// stored as an empty searchWord.
			if (wordField.getString().compareTo("") == 0) {
				resultItem.setText("Please write a word.");
			} else {
				// Leading and trailing spaces are removed
				dictionary.searchWord = wordField.getString().trim();

				dictionary.startSearch();
			}

			// Reset text field
			wordField.setString("");

		} else if (c.getCommandType() == Command.SCREEN) {
			dictionary.showMainMenu();
		}
	}
}
