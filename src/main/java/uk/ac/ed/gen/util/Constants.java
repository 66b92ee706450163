package uk.ac.ed.gen.util;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * File, text and PDF helpers shared by the corpora and the apps.
 */
public class Constants {

	private static final Logger logger = Logger.getLogger(Constants.class);

	public enum NFL_ARTICLE_TYPE {QUICK, FULL};

	public static final FilenameFilter pdfFilter = (dir, name) -> name.endsWith(".pdf");
	public static final FilenameFilter htmFilter = (dir, name) -> name.endsWith(".htm");
	public static final FilenameFilter propertiesFilter = (dir, name) -> name.endsWith(".properties");
	public static final FilenameFilter textFilter = (dir, name) -> name.endsWith(".text");

	public static String readFileAsString(String filename) throws IOException {
		// Decoded with the platform's default charset.
		return new String(Files.readAllBytes(Paths.get(filename)));
	}

	/**
	 * @return the lines of the file, or none when it cannot be read (the error is logged)
	 */
	public static String[] readFileAsStringLines(String filename) {
		try {
			// Read as UTF-8. A file that is not valid UTF-8 fails like an unreadable one and gives
			// no lines.
			return Files.readAllLines(Paths.get(filename)).toArray(new String[0]);
		} catch (IOException e) {
			logger.error("Cannot read file " + filename + ": " + e);
			return new String[0];
		}
	}

	/**
	 * Drops the last extension and keeps the folder, e.g. "a/b/g.pdf" gives "a/b/g".
	 */
	public static String stripExtension(String filename) {
		int dot = filename.lastIndexOf('.');
		// A dot in a folder name is not an extension, so "a.b/g" is returned whole. So is "g":
		// with no dot and no separator, -1 is not greater than -1.
		return dot > filename.lastIndexOf(File.separatorChar) ? filename.substring(0, dot) : filename;
	}

	/**
	 * Splits punctuation off the words and joins the tokens by single spaces, e.g. "alloy, 100mm."
	 * gives "alloy , 100mm .". Hyphens, apostrophes and inner dots stay in their words, as
	 * BikesCorpus expects for "11-32", "10-speed", "bike's" and "3.5".
	 */
	public static String tokenize(String text) {
		// A dot is split off only before whitespace or at the end, so "3.5" keeps its dot and
		// "frame." becomes "frame .". The last steps drop the spaces added at the ends and
		// collapse runs of spaces.
		return text.replaceAll("([,;:!?()\"])", " $1 ").replaceAll("\\.(\\s|$)", " . ").trim().replaceAll("\\s+", " ");
	}

	public static void copy(String source, String destination) {
		try {
			Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ioe) {
			logger.error("Cannot copy " + source + " to " + destination + ": " + ioe);
		}
	}

	public static void writeToFile(String filename, String text) {
		try {
			// Written in the platform's default charset, replacing any file already there.
			Files.write(Paths.get(filename), text.getBytes());
		} catch (IOException ioe) {
			logger.error("Cannot write " + filename + ": " + ioe);
		}
	}

	public static void writeToFileStringLines(String filename, String[] lines) {
		// Every line ends in a newline, e.g. {"a", "b"} gives "a\nb\n". No lines gives an empty
		// file rather than a lone newline.
		writeToFile(filename, lines.length == 0 ? "" : String.join("\n", lines) + "\n");
	}

	/**
	 * The text of a PDF, one text line per line, each page ending in a line "<hr>".
	 */
	public static String pdf2html(String pdfPath) throws IOException {
		// The document is closed once its text is read, even if extraction throws.
		try (PDDocument document = PDDocument.load(new File(pdfPath))) {
			PDFTextStripper stripper = new PDFTextStripper();
			stripper.setLineSeparator("\n");
			// The page end is its own line, so page breaks can be found by matching the line
			// "<hr>".
			stripper.setPageEnd("\n<hr>\n");
			return stripper.getText(document);
		}
	}
}
