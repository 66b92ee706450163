/*
 * Tests the sumtime wrappers against a live database. A forecast row is written first, because
 * every text, MMO, wave and alignment row is tied to it. Those rows are then read back through
 * plain JDBC queries and rebuilt with the wrappers' result-set constructors. A per-instance run
 * suffix keeps names distinct between runs, so rows left by earlier runs do not collide. Event
 * types are checked for their display text and for returning the same id when looked up again.
 */
package uk.ac.ed.gen.corpus.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import uk.ac.ed.gen.apps.Apps;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Job 15: a forecast written to the sumtime tables with its text lines, an MMO row, a wave row and
 * an alignment, then read back. Names and texts go in as SQL literals, as these wrappers expect.
 */
public class SumtimeTest {

	final Settings settings = Apps.settings();
	final Database db = new Database(settings);
	/**
	 * The nanosecond clock is appended to file and type names so each test instance writes names
	 * of its own.
	 */
	final String run = Long.toString(System.nanoTime());

	@Test
	public void job15ForecastIsWrittenAndReadBack() throws Exception {
		// Filename and user are passed with their SQL quotes, while the time is given day first
		// and is expected back as 2011-10-14 11:52:18.0.
		SumtimeForecast forecast = new SumtimeForecast(db, settings, "'forecast" + run + ".txt'",
				new String[] {"'jsmith'", "14/10/2011 11:52:18"});
		assertTrue(forecast.writeToDb());
		String wind = "'wind10M" + run + "'";
		// Both lines share a section and a field type and differ only in line number, 1 and 2.
		SumtimeText first = new SumtimeText(db, settings, forecast, new String[] {"'MAIN.1'", wind, "'SW 10-15, veering W. '"}, 1);
		SumtimeText second = new SumtimeText(db, settings, forecast, new String[] {"'MAIN.1'", wind, "'Gusts 25 later'"}, 2);
		// Because the check short-circuits, the second line is not written if the first write
		// fails.
		assertTrue(first.writeToDb() && second.writeToDb());
		SumtimeMmoData mmo = new SumtimeMmoData(db, settings, forecast, new String[] {"'12.00'", "1.5", "2.5", "3.5", "2",
				"6.0", "'M'", "12.5", "8.5", "225", "15", "1.0", "2.0", "3.0", "0.5", "0.0", "11.0", "14.0", "0.1", "0.6",
				"5.0", "0.2"});
		assertTrue(mmo.writeToDb());
		SumtimeWaveData wave = new SumtimeWaveData(db, settings, forecast, new String[] {"'15.00'", "'SW'", "15", "20", "25",
				"1.5", "6.0", "'W'", "1.0", "8"});
		assertTrue(wave.writeToDb());
		// The alignment links the forecast, the first text line and the MMO row under the model
		// type mmo.
		assertTrue(new SumtimeAlignment(db, settings, forecast, first, mmo, "mmo").writeToDb());

		// The connection is opened in try-with-resources so it is closed even when an assertion
		// fails.
		try (Connection connection = Apps.connect(settings)) {
			ResultSet res = select(connection, "SELECT * FROM sumtime_forecast WHERE id = ?", forecast.getId());
			SumtimeForecast read = new SumtimeForecast(db, settings, res);
			// getFilename returns the name without its quotes, so they are added back before
			// comparing.
			assertEquals("'forecast" + run + ".txt'", "'" + read.getFilename() + "'");
			assertEquals("2011-10-14 11:52:18.0", read.getForecastTime().toString());

			// The join supplies the field type's text, and the aliases fieldText, lineNumber and
			// ftype name the columns the SumtimeText result-set constructor is given, ordered by
			// line number.
			res = select(connection, "SELECT t.section, f.text AS fieldText, t.text, t.line_nbr AS lineNumber, "
					+ "t.ftype_id AS ftype FROM sumtime_text t JOIN sumtime_field_type f ON f.id = t.ftype_id "
					+ "WHERE t.forecast_id = ? ORDER BY t.line_nbr", forecast.getId());
			SumtimeText line = new SumtimeText(db, settings, forecast, res);
			// The field type contributes the WIND (10M) prefix, and the text comes back tokenized,
			// so 10-15 becomes 10 - 15 and W. becomes W .
			assertEquals("WIND (10M) : SW 10 - 15 , veering W . \n", line.toText());
			assertEquals("MAIN.1", line.section);
			// Moves to the second line, which must share the first line's field type id.
			res.next();
			assertEquals(line.fieldTypeId, new SumtimeText(db, settings, forecast, res).fieldTypeId);

			res = select(connection, "SELECT * FROM sumtime_mmo_data WHERE id = ?", mmo.getId());
			// Numeric values print with six decimal places, so only the first fields are compared.
			assertTrue(new SumtimeMmoData(db, settings, forecast, res).toString().startsWith("(0,12.00,1.500000,2.500000,"
					+ "3.500000,2,6.000000,null,12.500000,8.500000,225,15,"));
			res = select(connection, "SELECT * FROM sumtime_wave_data WHERE id = ?", wave.getId());
			assertEquals("(0,15.00,SW,15,20,25,1.500000,6.000000,W,1.000000,8)",
					new SumtimeWaveData(db, settings, forecast, res).toString());
			// The alignment row stores the MMO row's id as its entry id.
			assertEquals(Integer.toString(mmo.getId()), Apps.query(connection,
					"SELECT entry_id FROM sumtime_alignment WHERE forecast_id = ? AND model_type = 'mmo'", forecast.getId()));
			// The wave row's id is also an id in sumtime_model, and that row points back at the
			// forecast.
			assertEquals(Integer.toString(forecast.getId()), Apps.query(connection,
					"SELECT forecast_id FROM sumtime_model WHERE id = ?", wave.getId()));
		}
	}

	/**
	 * Binds a single integer id and advances to the first row, so callers can read columns
	 * straight away.
	 */
	static ResultSet select(Connection connection, String sql, int id) throws Exception {
		PreparedStatement statement = connection.prepareStatement(sql);
		statement.setInt(1, id);
		ResultSet res = statement.executeQuery();
		res.next();
		return res;
	}

	@Test
	public void eventTypesAreMappedToTheirText() {
		// Each name is paired with the text its event type should carry, and sunshine carries an
		// empty text.
		String[][] names = {{"lightningTemperature", "LIGHTNING RISK : "}, {"temperature", "TEMP (C) : "},
				{"cloud", "CLOUD (OKTAS/FT) : "}, {"waveSigHeight", "SIG HT : "}, {"wind50M", "(50M) : "},
				{"windconf", "WIND (KTS) CONF "}, {"sunshine", ""}};
		for (String[] name : names) {
			// The run suffix makes a new type name each run, and the expected text still follows
			// from the name it starts with.
			String literal = "'" + name[0] + run + "'";
			SumtimeEventType type = new SumtimeEventType(db, settings, literal);
			assertEquals("(" + type.getId() + "," + literal + ",'" + name[1] + "')", type.toString());
			// Building the type a second time with the same name gives back the same id rather
			// than a new row.
			assertEquals(type.getId(), new SumtimeEventType(db, settings, literal).getId());
		}
	}

	@Test
	public void mainPrintsItsSample() throws Exception {
		// The output of main is captured and compared with its two fixed sample lines.
		assertEquals("3 - 4 , 7.8 -- 11.4 today . Tomorrow it's going to be sunny.\n(1,3.232324,2001-04-03 04:00:00.0)\n",
				Apps.stdout(() -> {
					try {
						SumtimeForecast.main(new String[0]);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}));
	}
}
