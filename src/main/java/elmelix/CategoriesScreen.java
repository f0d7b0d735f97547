/*
 * Shows a two-level list: six fixed categories, and on OK the phrases of the chosen category,
 * fetched from the dictionary. One List is reused, and its contents, title and OK command are
 * swapped in place. The attached OK command therefore tells which level is showing: "OK" opens a
 * category and "Categories" returns to the category list. The Menu command hands control back to
 * the dictionary's main menu. Any exception, such as a missing icon resource, is printed, and the
 * screen keeps whatever it had built so far.
 */
package elmelix;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class CategoriesScreen extends List implements CommandListener {
	private Dictionary dictionary;
	/**
	 * Holds the last Vector returned by getCategoryItems; this initial empty Vector is replaced
	 * when the first category is opened.
	 */
	private Vector items = new Vector(10);
	private String item;
	/**
	 * Shared loop counter for emptying the list; it carries no state from one call to the next.
	 */
	private int i;

	/**
	 * Create the category items with their corresponding icons.
	 * 
	 * @param dictionary
	 */
	public CategoriesScreen(Dictionary dictionary) {
		// An IMPLICIT list, so the focused entry is the selection that getSelectedIndex reports.
		super("Categories", List.IMPLICIT);

		try {
			this.dictionary = dictionary;

			initCommands();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Append order defines the category index, from Basics at 0 to Numbers at 5. It must match the
	 * branches in commandAction and the argument each one passes to getCategoryItems.
	 */
	private void populateCategories() throws Exception {
		append("Basics", Image.createImage("/basics.png"));
		append("Greetings", Image.createImage("/greetings.png"));
		append("Questions", Image.createImage("/questions.png"));
		append("Days", Image.createImage("/days.png"));
		append("Months", Image.createImage("/months.png"));
		append("Numbers", Image.createImage("/numbers.png"));
	}

	private void initCommands() throws Exception {
		// Categories are appended before the commands. A failing icon load therefore skips the
		// listener and command setup as well, because the exception goes straight to the
		// constructor's catch.
		populateCategories();

		setCommandListener(this);

		addCommand(new Command("OK", Command.OK, 1));
		addCommand(new Command("Menu", Command.SCREEN, 2));
	}

	public void commandAction(Command c, Displayable d) {
		try {
			if (c.getCommandType() == Command.OK) {
				// "Categories" goes back from a category's items to the
				// category list and restores the OK command
				if (c.getLabel() == "Categories") {
					int size = this.size();

					// Deleting element 0 size times empties the list; for example, three entries
					// take three deletes. size is read once before the loop because each delete
					// shrinks the list.
					for (i = 0; i < size; i++) {
						this.delete(0);
					}

					setTitle("Categories");
					// Putting "OK" back makes the next OK press open a category again instead of
					// returning.
					removeCommand(c);
					addCommand(new Command("OK", Command.OK, 1));

					populateCategories();
				} else {
					// Each branch empties the list, retitles it after the category and fills it
					// with that category's phrases, each shown with the category's icon.
					if (getSelectedIndex() == 0) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Basics");

						items = dictionary
								.getCategoryItems(0);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/basics.png"));
						}
					} else if (getSelectedIndex() == 1) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Greetings");

						items = dictionary
								.getCategoryItems(1);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/greetings.png"));
						}
					} else if (getSelectedIndex() == 2) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Questions");

						items = dictionary
								.getCategoryItems(2);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/questions.png"));
						}
					} else if (getSelectedIndex() == 3) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Days");

						items = dictionary.getCategoryItems(3);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/days.png"));
						}
					} else if (getSelectedIndex() == 4) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Months");

						items = dictionary.getCategoryItems(4);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/months.png"));
						}
					} else if (getSelectedIndex() == 5) {
						int size = this.size();

						for (i = 0; i < size; i++) {
							this.delete(0);
						}

						setTitle("Numbers");

						items = dictionary
								.getCategoryItems(5);

						for (int j = 0; j < items.size(); j++) {
							item = (String) items.elementAt(j);
							append(item, Image.createImage("/numbers.png"));
						}
					}

					// Runs after the branches even when no index matched, so the list then offers
					// the "Categories" command to go back.
					removeCommand(c);
					addCommand(new Command("Categories", Command.OK, 1));
				}
			} else if (c.getCommandType() == Command.SCREEN) {
				dictionary.showMainMenu();
			} else if (c.getCommandType() == Command.EXIT) {
				dictionary.exitApplication();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
