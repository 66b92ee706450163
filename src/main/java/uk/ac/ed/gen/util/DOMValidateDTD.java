/*
 * Parses the file with a validating DOM builder and reports only by logging. Warnings go out at
 * warn level. Each error clears the shared flag and is logged with its line. A fatal error is
 * rethrown, so the parse stops and the catch below reports it. The file is logged as "is valid"
 * only when no error was seen, and the NFL validation test looks for exactly that line.
 */
package uk.ac.ed.gen.util;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Validates an XML file against the DTD its DOCTYPE names. The file is parsed from a stream, so a
 * relative DTD path is resolved from the working folder.
 */
public class DOMValidateDTD {

	private static final Logger logger = Logger.getLogger(DOMValidateDTD.class);

	public static void validate(final String filename) {
		// This is a one-element array because the anonymous handler can reach only effectively
		// final locals, yet it must clear the flag.
		final boolean[] valid = {true};
		try (InputStream in = new FileInputStream(filename)) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new ErrorHandler() {
				public void warning(SAXParseException e) {
					logger.warn(filename + ": line " + e.getLineNumber() + ": " + e.getMessage());
				}

				public void error(SAXParseException e) {
					valid[0] = false;
					logger.error(filename + ": line " + e.getLineNumber() + ": " + e.getMessage());
				}

				// Rethrowing ends the parse at the first fatal error, and the SAXParseException
				// catch logs it once, with its line.
				public void fatalError(SAXParseException e) throws SAXParseException {
					throw e;
				}
			});
			builder.parse(in);
		} catch (SAXParseException e) {
			valid[0] = false;
			logger.error(filename + ": line " + e.getLineNumber() + ": " + e.getMessage());
		} catch (Exception e) {
			valid[0] = false;
			logger.error(filename + ": " + e.getMessage());
		}
		if (valid[0]) {
			logger.info(filename + " is valid");
		}
	}
}
