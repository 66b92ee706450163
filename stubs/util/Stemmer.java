/*
 * Stand-in for the Porter stemmer class util.Stemmer, which no registry serves.
 * It hands on to OpenNLP's PorterStemmer.
 */
package util;

import opennlp.tools.stemmer.PorterStemmer;

public class Stemmer {

	public static String stem(String word) {
		return new PorterStemmer().stem(word);
	}
}
