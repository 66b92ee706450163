/*
 * Stand-in for the English sentence detector of the old OpenNLP API, which no registry serves.
 * It reads no model file and hands on to java.text.BreakIterator.
 */
package opennlp.tools.lang.english;

import java.io.IOException;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SentenceDetector {

	/**
	 * @param modelFile the model the original loaded; not read here
	 */
	public SentenceDetector(String modelFile) throws IOException {
	}

	public String[] sentDetect(String text) {
		BreakIterator iterator = BreakIterator.getSentenceInstance(Locale.ENGLISH);
		iterator.setText(text);
		List<String> sentences = new ArrayList<String>();
		for (int start = iterator.first(), end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
			String sentence = text.substring(start, end).trim();
			if (!sentence.isEmpty()) {
				sentences.add(sentence);
			}
		}
		return sentences.toArray(new String[0]);
	}
}
