package uk.ac.ed.gen.util;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The settings of the toolkit, read from a properties file. A missing key gives null.
 */
public class Settings extends Properties {

	private static final Logger logger = Logger.getLogger(Settings.class);

	public Settings(String filename) {
		try (FileReader in = new FileReader(filename)) {
			load(in);
		} catch (IOException ioe) {
			logger.error("Cannot read settings file " + filename, ioe);
		}
	}
}
