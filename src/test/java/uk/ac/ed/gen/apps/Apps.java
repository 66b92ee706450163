package uk.ac.ed.gen.apps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.function.Supplier;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

import uk.ac.ed.gen.util.Settings;

/**
 * Test helpers: an app built as its main builds it, but on a chosen corpus; the log and the
 * standard output of a run; and parameterised queries on the test database.
 */
public class Apps {

	/** @param settings keys and values put over those of settings.properties */
	public static <T extends Application> T start(Supplier<T> app, String corpus, String... settings)
			throws IOException {
		Properties properties = settings();
		properties.setProperty("corpus", corpus);
		// Settings come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException at
		// the last key.
		for (int i = 0; i < settings.length; i += 2) {
			properties.setProperty(settings[i], settings[i + 1]);
		}
		// A new file per call, so apps built in different tests never share settings.
		File file = File.createTempFile("settings", ".properties");
		file.deleteOnExit();
		try (FileWriter out = new FileWriter(file)) {
			properties.store(out, null);
		}
		// Application reads this property in its constructor, so it only needs to be set while the
		// app is built.
		System.setProperty("settings", file.getPath());
		try {
			return app.get();
		} finally {
			// Cleared even if construction throws, so a later app falls back to
			// settings.properties.
			System.clearProperty("settings");
		}
	}

	/** settings.properties, with db.url on the test database that test.sh makes beside its own */
	public static Settings settings() {
		Settings settings = new Settings("settings.properties");
		// Every app started through here, and every connect on these settings, uses the test
		// database.
		settings.setProperty("db.url", settings.getProperty("db.url") + "_test");
		return settings;
	}

	/** Collects what is logged from now on. */
	public static StringWriter log() {
		StringWriter out = new StringWriter();
		// Each call adds another appender that is never removed. Only what is logged after the
		// call is collected.
		Logger.getRootLogger().addAppender(new WriterAppender(new PatternLayout("%m%n"), out));
		return out;
	}

	public static String stdout(Runnable run) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			run.run();
		} finally {
			// Restored even when the run throws.
			System.setOut(old);
		}
		return out.toString();
	}

	public static Connection connect(Properties settings) throws SQLException {
		return DriverManager.getConnection(settings.getProperty("db.url"), settings.getProperty("db.user"),
				settings.getProperty("db.password"));
	}

	/** @return the first column of the first row, or null */
	public static String query(Connection connection, String sql, Object... params) throws SQLException {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			ResultSet res = statement.executeQuery();
			// Only the first row is read. The result set closes with its statement.
			return res.next() ? res.getString(1) : null;
		}
	}
}
