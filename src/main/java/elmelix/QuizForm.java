/*
 * Runs a multiple-choice vocabulary quiz. Each question shows a random source-language phrase and
 * five target-language answers, one of which is its translation. Submit compares the selection
 * with the hidden correct position, updates the score and redraws the same choice group with the
 * next question. The counters are static, so a newly built quiz form starts from the earlier
 * totals.
 */
package elmelix;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class QuizForm extends Form implements CommandListener {
	ChoiceGroup choices = new ChoiceGroup("Quiz", ChoiceGroup.EXCLUSIVE);
	private Dictionary dictionary;
	/**
	 * Position of the translation inside the choice group, from 0 to 4.
	 */
	private int correctIndex;
	private static int correctCount = 0;
	private static int totalCount = 0;
	@SuppressWarnings("unused")
	private static int questionCounter = 0;
	/**
	 * Phrase indexes are drawn from 1 up to this value.
	 */
	private static final int wordCount = 1000;
	private static final int choiceCount = 5;
	public String sourceData;
	public String targetData;
	private Vector choiceIndices;

	public QuizForm(Dictionary dictionary) {
		super("Quiz. " + correctCount + "/" + totalCount + " "
				+ Integer.toString((totalCount == 0) ? 0 :Math.abs(correctCount*100/totalCount)) + "%");
		this.dictionary = dictionary;

		try {
			initQuiz();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initQuiz() throws Exception {
		// Argument 0 makes showQuestion append the five entries. Later questions pass 1 and
		// overwrite those entries in place.
		showQuestion(0);

		this.setCommandListener(this);
		this.addCommand(new Command("Submit", Command.OK, 1));
		this.addCommand(new Command("Menu", Command.SCREEN, 2));
		this.append(choices);
	}

	private void showQuestion(int isNext) throws Exception {
		int wordIndex = randomIndex(wordCount);
		int i = 0;
		choiceIndices = randomChoices(wordCount, wordIndex, choiceCount);
		// randomIndex returns 1 to 5, so subtracting one gives a position from 0 to 4.
		correctIndex = randomIndex(choiceCount)-1;
		sourceData = (String) this.dictionary.dataByLanguage.get(this.dictionary.sourceLanguage);
		targetData = (String) this.dictionary.dataByLanguage.get(this.dictionary.targetLanguage);
		String sourceWord = this.dictionary.getPhrase(sourceData, wordIndex);
		String targetWord = this.dictionary.getPhrase(targetData, wordIndex);

		choices.setLabel("    "+sourceWord);

		for (Enumeration e = choiceIndices.elements(); e.hasMoreElements();) {
			// The distractor at correctIndex is not used, and the translation takes its slot
			// instead.
			int j = (Integer) e.nextElement();
			if (isNext == 0) {
				if (correctIndex == i) {
					choices.append(targetWord, null);
				} else {
					choices.append(this.dictionary.getPhrase(targetData, j),
							null);
				}
			} else {
				if (correctIndex == i) {
					choices.set(i, targetWord, null);
				} else {
					choices.set(i, this.dictionary
							.getPhrase(targetData, j), null);
				}
			}
			i++;
		}
	}

	// Returns an integer from 1 to wordCount
	private int randomIndex(int wordCount) throws Exception {
		int result = Math.abs(new Random().nextInt()) % wordCount;

		return result + 1;
	}

	// Returns a vector of unique random numbers from 1 to wordCount
	// excluding number n
	private Vector randomChoices(int wordCount, int n, int choiceCount)
			throws Exception {
		int i;
		Vector result = new Vector(choiceCount);
		Random rand = new Random();

		for (i = 0; i < choiceCount; i++) {
			int temp = Math.abs(rand.nextInt()) % wordCount + 1;

			// A repeated value or the excluded index undoes the step by decrementing i, so the
			// loop ends only with choiceCount distinct values. This requires wordCount to exceed
			// choiceCount.
			if (result.indexOf(new Integer(temp)) != -1 || n == temp) {
				i--;
			} else
				result.addElement(new Integer(temp));
		}

		return result;
	}
	
	public void commandAction(Command c, Displayable d) {
		try {
			if (c.getCommandType() == Command.OK) {
				// Both branches count the attempt before building the title, so the division never
				// sees a zero total.
				if(correctIndex == choices.getSelectedIndex()){
					totalCount++;
					correctCount++;
					setTitle("Right. " + correctCount + "/" + totalCount + " "
							+ Integer.toString(Math.abs(correctCount*100/totalCount)) + "%");
				} else {
					totalCount++;
					setTitle("Wrong. " + correctCount + "/" + totalCount + " "
							+ Integer.toString(Math.abs(correctCount*100/totalCount)) + "%");
				}
				showQuestion(1);
			} else if (c.getCommandType() == Command.SCREEN) {
				dictionary.showMainMenu();
			}
		} catch (Exception e) {
		}
	}
}
