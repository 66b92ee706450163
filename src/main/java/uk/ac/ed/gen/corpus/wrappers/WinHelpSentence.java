package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.ac.ed.gen.corpus.WinHelpCorpus;

/**
 * A sentence of a Windows help document and the environment events it describes. Its lines are:
 * <pre>
 * [sentence] the text of the sentence
 * [action]\u0001cmd|n|environment command\u0001obj|n|object name|object type   (one event, \u0001 as separator)
 * a flag line that ends in 0 for a required event, anything else for an optional one
 * a detail line, whose text after the last | is what a type_into event types
 * </pre>
 * and then the next event, starting with [action] again.
 */
public class WinHelpSentence extends WinHelp {

	private final String text;

	private final List<WinHelpEvent> events = new ArrayList<WinHelpEvent>();

	public WinHelpSentence(WinHelpCorpus corpus, String[] lines) {
		super(corpus);
		text = lines[0].replace("[sentence]", "").trim();
		parse(Arrays.copyOfRange(lines, 1, lines.length), "[action]");
	}

	@Override
	public void add(String[] lines) {
		events.add(new WinHelpEvent(corpus, lines));
	}

	public String getText() {
		return text;
	}

	public int getNumberOfEvents() {
		return events.size();
	}

	/**
	 * @return one line per event, numbered from firstId
	 */
	public String eventsToString(int firstId) {
		StringBuilder str = new StringBuilder();
		for (WinHelpEvent event : events) {
			str.append(".id:").append(firstId++).append("\t").append(event);
		}
		return str.toString();
	}

	/**
	 * @return the sentence, numbered 0, aligned to each of its events
	 */
	public String getAlignments() {
		StringBuilder str = new StringBuilder("0");
		for (int i = 0; i < events.size(); i++) {
			str.append(" ").append(i);
		}
		return str.toString();
	}

	@Override
	public String toString() {
		return eventsToString(0);
	}
}
