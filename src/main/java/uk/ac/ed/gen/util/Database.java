package uk.ac.ed.gen.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * JDBC connection made from the db.url, db.user and db.password settings. It connects on the first
 * query, so a corpus that never queries runs without a server. Each ? in a query takes the next of
 * its params. Errors are logged: a failed query gives null and a failed update 0.
 */
public class Database {

	private static final Logger logger = Logger.getLogger(Database.class);

	private final Settings settings;
	private Connection connection;

	public Database(Settings settings) {
		this.settings = settings;
	}

	private Connection getConnection() throws SQLException {
		// Connects once, and every later query reuses the same connection.
		if (connection == null) {
			connection = DriverManager.getConnection(settings.getProperty("db.url"),
					settings.getProperty("db.user"), settings.getProperty("db.password"));
		}
		return connection;
	}

	/**
	 * Each query has its own statement, so a caller can read one result set while it runs others.
	 */
	public ResultSet executeQuery(String query, Object... params) {
		try {
			// The statement is left open, since closing it would also close the result set it
			// returns.
			return prepare(query, params).executeQuery();
		} catch (SQLException e) {
			logger.error(e.getMessage() + " in: " + query);
			// Callers must test for null before reading a result.
			return null;
		}
	}

	public int executeUpdate(String query, Object... params) {
		// An update returns only a count, so its statement can be closed at once.
		try (PreparedStatement statement = prepare(query, params)) {
			return statement.executeUpdate();
		} catch (SQLException e) {
			logger.error(e.getMessage() + " in: " + query);
			return 0;
		}
	}

	private PreparedStatement prepare(String query, Object... params) throws SQLException {
		PreparedStatement statement = getConnection().prepareStatement(query);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are numbered from 1.
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}
}
