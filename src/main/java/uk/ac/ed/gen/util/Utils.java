package uk.ac.ed.gen.util;

import java.util.Arrays;
import java.util.List;

public class Utils {

	/**
	 * @return the lines of the file, or none when it cannot be read
	 */
	public static List<String> readLines(String path) {
		// The list is fixed-size: adding or removing throws UnsupportedOperationException.
		return Arrays.asList(Constants.readFileAsStringLines(path));
	}
}
