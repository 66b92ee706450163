/*
 * Runs the NFL apps on shared temp folders and the test database, and checks files, log lines and
 * rows read through one JDBC connection. Tests run by name, so gameBook runs first, then the jobs
 * in number with each rules test after its job, and rollback runs last. Job2 copies what job1
 * downloaded, and job3 stores the chosen games. The later jobs and the job3 rules tests query
 * those rows and files, found through the CHI@GB game book's path.
 */
package uk.ac.ed.gen.apps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.text.html.parser.ParserDelegator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

import uk.ac.ed.gen.corpus.NflCorpus;
import uk.ac.ed.gen.corpus.wrappers.NflGame;
import uk.ac.ed.gen.corpus.wrappers.NflIndividualObject;
import uk.ac.ed.gen.corpus.wrappers.NflTeam;
import uk.ac.ed.gen.util.Constants;

/**
 * Jobs 1 to 6 in their order, against the stand-in NFL website and the test database: download,
 * choose, post-process (and the parser rules it rests on), analyze, validate and report.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NflJobsTest {

	/**
	 * week is the folder under chosen where job2 puts the games of the one week the site serves.
	 */
	static String tmp, down, chosen, week;
	static Connection db;

	@BeforeClass
	public static void setUp() throws Exception {
		tmp = Files.createTempDirectory("nfl").toString() + "/";
		down = tmp + "down/";
		chosen = tmp + "chosen/";
		week = chosen + "2007/REG1/";
		new File(down).mkdir();
		new File(chosen).mkdir();
		// The connection takes the settings an nfl app reads, so it reaches the same _test
		// database that Apps.settings points the apps at.
		db = Apps.connect(Apps.start(AnalyzeCorpus::new, "nfl").settings);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		db.close();
	}

	static String gameId() throws Exception {
		// Null until job3 has stored the game; count then passes null as the id and gets "0".
		return Apps.query(db, "SELECT id FROM game WHERE pdf_path = ?", week + "CHI@GB.pdf");
	}

	static String count(String table) throws Exception {
		// table is joined into the SQL text, so only the fixed table names of these tests go here;
		// the id stays a parameter.
		return Apps.query(db, "SELECT COUNT(*) FROM " + table + " WHERE game_id = ?", gameId());
	}

	@Test
	public void job1DownloadSavesGameBooksAndArticles() throws Exception {
		Downloader downloader = Apps.start(Downloader::new, "nfl", "nfl.down.path", down);
		downloader.execute();

		// Games are saved under season and week folders, with the game book PDF and both articles
		// named by the matchup.
		String dir = down + "2007/REG1/";
		// The PDF must arrive byte for byte, compared with the copy under stubs.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/nfl-site/gamebooks/2007/REG1/CHI@GB.pdf")),
				Files.readAllBytes(Paths.get(dir + "CHI@GB.pdf")));
		assertTrue(Constants.readFileAsString(dir + "CHI@GB_quick.htm").contains("<article><h1>Bears edge Packers in opener</h1><p>GREEN BAY"));
		assertTrue(Constants.readFileAsString(dir + "CHI@GB_full.htm").endsWith("<p>The Bears finished with 300 total yards.</p></article>"));
		assertTrue(new File(dir + "NYG@DAL_full.htm").exists());
		assertTrue(new File(dir + "DEN@SD_quick.htm").exists());
		// DEN@SD has its quick article but no game book, so job2 must leave it out.
		assertFalse(new File(dir + "DEN@SD.pdf").exists());
	}

	@Test
	public void job2ChooseCopiesOnlyCompleteGames() throws Exception {
		ChoosePartOfCorpus choose = Apps.start(ChoosePartOfCorpus::new, "nfl", "nfl.down.path", down,
				"nfl.down.path.choose", chosen);
		choose.execute();

		// Only games with a PDF and both articles are copied; comparing sets ignores the listing
		// order.
		assertEquals(new TreeSet<>(Arrays.asList("CHI@GB.pdf", "CHI@GB_full.htm", "CHI@GB_quick.htm", "NYG@DAL.pdf",
				"NYG@DAL_full.htm", "NYG@DAL_quick.htm")), new TreeSet<>(Arrays.asList(new File(week).list())));
	}

	@Test
	public void job3PostProcessWritesEveryTable() throws Exception {
		// This reads the chosen folder job2 filled, not the download folder.
		ProcessCorpus process = Apps.start(ProcessCorpus::new, "nfl", "nfl.down.path.choose", chosen);
		process.execute();

		String[] players = {"passing", "rushing", "receiving", "fumbles", "kicking", "punting", "kickoff_returns",
				"punt_returns", "defense", "interceptions"};
		// Each player table must give two rows for the game, both with their team and player
		// resolved.
		for (String table : players) {
			assertEquals(table, "2", Apps.query(db, "SELECT COUNT(*) FROM " + table
					+ "_view WHERE game_id = ? AND team IS NOT NULL AND player IS NOT NULL", gameId()));
		}
		assertEquals("2", count("team_stats_view"));
		assertEquals("1", count("officials"));
		assertEquals("3", count("scoring_plays"));
		assertEquals("6", count("drive_chart"));
		assertEquals("6", count("play_by_play"));
		assertEquals("Defense leads the way", Apps.query(db,
				"SELECT content FROM text WHERE game_id = ? AND text_type = 'q' AND sentence_type = 'h2'", gameId()));
		// Exactly one row each, so a name met more than once is not stored again.
		assertEquals("1", Apps.query(db, "SELECT COUNT(*) FROM team WHERE name = ?", "Chicago Bears"));
		assertEquals("1", Apps.query(db, "SELECT COUNT(*) FROM player WHERE name = ?", "C. Benson"));
	}

	/**
	 * The timeout ends the test if the download hangs on the dropped connection.
	 */
	@Test(timeout = 60000)
	public void job1RulesDownloadPassesOverBrokenLinksAndDropsACutGameBook() throws Exception {
		Map<String, String> site = new HashMap<>();
		// Each game has a recap and a box-score link. A@B's box score is linked twice, once before
		// its recap.
		site.put("/scores/2007/REG1", "<a href=\"g/A@B/analyze/box-score\">first</a><a href=\"g/A@B/recap\">A</a>"
				+ "<a href=\"g/A@B/analyze/box-score\">A</a><a href=\"g/C@D/recap\">C</a><a href=\"g/C@D/analyze/box-score\">C</a>"
				+ "<a href=\"g/E@F/recap\">E</a><a href=\"g/E@F/analyze/box-score\">E</a>");
		site.put("/g/A@B/analyze/box-score", "<ul><li onclick=\"window.open('books/A@B.pdf')\">Game Book</li></ul>");
		site.put("/books/A@B.pdf", "%PDF A@B");
		site.put("/g/E@F/analyze/box-score", "<ul><li onclick=\"window.open('books/E@F.pdf')\">Game Book</li></ul>");
		site.put("/books/E@F.pdf", "%PDF E");
		// C@D's box score page is missing, and E@F's game book breaks off mid-download
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String page = site.get(exchange.getRequestURI().getPath());
			// Unknown paths get 404 with no body; known ones get 200 with a chunked body,
			// signalled by length 0.
			exchange.sendResponseHeaders(page == null ? 404 : 200, page == null ? -1 : 0);
			if (page != null) {
				exchange.getResponseBody().write(page.getBytes());
			}
			// E@F's bytes are flushed, then the handler throws before close, so the response ends
			// without its final chunk.
			if (exchange.getRequestURI().getPath().equals("/books/E@F.pdf")) {
				exchange.getResponseBody().flush();
				throw new IOException("connection dropped");
			}
			exchange.close();
		});
		server.start();
		String dir = tmp + "broken/";
		new File(dir).mkdir();
		try {
			// nfl.down.website points the downloader at this server, whose free port came from
			// binding port 0.
			Apps.start(Downloader::new, "nfl", "nfl.down.path", dir,
					"nfl.down.website", "http://localhost:" + server.getAddress().getPort() + "/").execute();
		} finally {
			server.stop(0);
		}

		assertEquals("%PDF A@B", Constants.readFileAsString(dir + "2007/REG1/A@B.pdf"));
		// A cut-off download must leave no file, while C@D's missing box score only skips that
		// game and A@B is still saved.
		assertFalse(new File(dir + "2007/REG1/E@F.pdf").exists());
	}

	@Test
	public void job3RulesOfficialsScoringPlaysAndAttendance() throws Exception {
		// Officials are stored by role in the order the query lists them; CONCAT_WS joins with |
		// and skips NULLs.
		assertEquals("Walter Adams|Carl Peters|Jerome Berg|Jeff Bell|Steve Zimmer|Michael Banks|Tony Sterling",
				Apps.query(db, "SELECT CONCAT_WS('|', referee, umpire, head_linesman, line_judge, field_judge, "
						+ "side_judge, back_judge) FROM officials WHERE game_id = ?", gameId()));
		// Attendance and game time are read from the game row itself.
		assertEquals("70920|3:05", Apps.query(db, "SELECT CONCAT_WS('|', attendance, time) FROM game WHERE id = ?", gameId()));
		String play = "SELECT CONCAT_WS('|', team, quarter, time, description, extra_point, drive_info, visitor, home) "
				+ "FROM scoring_plays_view WHERE game_id = ? AND quarter = ?";
		// visitor and home are the running score after the play: 0 and 7 after the first-quarter
		// touchdown, then 3 and 7 after the field goal.
		assertEquals("Green Bay Packers|1|3:15|D.Driver 12 yd. pass from B.Favre|M.Crosby kick|8-80 4:12|0|7",
				Apps.query(db, play, gameId(), 1));
		// The double bar shows that the field goal's extra point is an empty string, since
		// CONCAT_WS would drop a NULL.
		assertEquals("Chicago Bears|2|0:05|R.Gould 44 yd. field goal||9-51 5:07|3|7", Apps.query(db, play, gameId(), 2));
	}

	@Test
	public void job3RulesTeamComparisonValuesOfEachKind() throws Exception {
		// Values keep their printed form: a decimal average, made-tried-percent,
		// attempts-completions-interceptions, and possession as mm:ss.
		assertEquals("18|4.5|5-13-38.5%|29-18-1|5|42.4|0|0|5|40|1|0|31:04", Apps.query(db,
				"SELECT CONCAT_WS('|', first_downs, avg_gain_per_offensive_play, third_down_efficiency, "
						+ "pass_attempts_completed_intercepted, punts_number, punts_average, fg_blocked, pat_blocked, "
						+ "penalties_no, penalties_yds, fumbles_no, fumbles_lost, time_of_possession) "
						+ "FROM team_stats_view WHERE game_id = ? AND team = ?", gameId(), "Chicago Bears"));
		// 31:04 plus 28:56 makes the full 60:00 of possession.
		assertEquals("16|1|28:56", Apps.query(db, "SELECT CONCAT_WS('|', first_downs, fumbles_lost, time_of_possession) "
				+ "FROM team_stats_view WHERE game_id = ? AND team = ?", gameId(), "Green Bay Packers"));
	}

	@Test
	public void job3RulesDriveChartRowsAndInterceptions() throws Exception {
		// Three of the game's six drives belong to the first team.
		assertEquals("3", Apps.query(db, "SELECT COUNT(*) FROM drive_chart_view WHERE game_id = ? AND team = ?",
				gameId(), "Chicago Bears"));
		// This is the field-goal drive: it began at CHI 20 after a punt and took 9 plays, 51 yards
		// and 5:07. Those figures match the scoring play's "9-51 5:07" drive info.
		assertEquals("Chicago Bears|5:12|5:07|Punt|CHI 20|9|51|51|3", Apps.query(db,
				"SELECT CONCAT_WS('|', team, time_recorded, time_possessed, how_possessed, drive_began, number_play, "
						+ "yds_gain, net_yds, first_down) FROM drive_chart_view WHERE game_id = ? AND how_lost = ?",
				gameId(), "Field Goal"));
		// The interception row gives number 1, yards 25, touchdowns 0 and longest 25.
		assertEquals("Green Bay Packers|1|25|0|25", Apps.query(db, "SELECT CONCAT_WS('|', team, NO, YDS, TD, LG) "
				+ "FROM interceptions_view WHERE game_id = ? AND player = ?", gameId(), "C. Woodson"));
	}

	@Test
	public void job3RulesBoxScoreRowsAndCells() throws Exception {
		// The app is only built, for the database and settings its corpus holds; no job runs.
		NflCorpus corpus = (NflCorpus) Apps.start(AnalyzeCorpus::new, "nfl").corpus;
		NflGame game = new NflGame(corpus.getDb(), corpus.getSettings());
		game.setTeamA(new NflTeam(corpus.getDb(), corpus.getSettings(), "Chicago Bears"));
		game.setTeamB(new NflTeam(corpus.getDb(), corpus.getSettings(), "Green Bay Packers"));
		String row = "<tr class=\"tbdy1\"><td>%s</td><td>%s</td><td>60</td><td>0</td><td>12</td></tr>";
		// In each leaders table, thd2 rows open a section and tbdy1 rows hold players. Cell text
		// is read through links and bold tags, so 18/<b>29</b> gives the figures 18 and 29.
		String page = "<table class=\"gc-team-leaders-table\"><tr><td>Leaders</td></tr>"
				+ "<tr class=\"thd2\"><td>Passing</td></tr>" + String.format(row, "<a href=\"#\">R. Grossman</a>", "18/<b>29</b>")
				+ "</table><table class=\"gc-team-leaders-table\"><tr class=\"thd2\"><td>Rushing</td></tr>"
				+ String.format(row, "B. Jackson", "none") + String.format(row, "B. Favre", "15") + "</table>";
		NflBoxScoreParserCallback callback = new NflBoxScoreParserCallback(corpus.getDb(), corpus.getSettings(), game);
		new ParserDelegator().parse(new StringReader(page), callback, true);

		ArrayList<NflIndividualObject> stats = callback.getResult();
		// Three player rows give two stats; the row whose second cell reads none is the one left
		// out.
		assertEquals(2, stats.size());
		assertEquals("R. Grossman", stats.get(0).getPlayer().getName());
		// Each stat prints the game id, then its team's id; the first stat goes to team A, and the
		// second to team B below.
		assertTrue(stats.get(0).toString().startsWith("(" + game.getId() + "," + game.getTeamA().getId() + ","));
		assertTrue(stats.get(0).toString().endsWith(",18,29,60,0,12)"));
		assertEquals("B. Favre", stats.get(1).getPlayer().getName());
		// 18/29 splits into two figures, while 15 stays one, so the stats differ in length.
		assertTrue(stats.get(1).toString().endsWith(game.getTeamB().getId() + "," + stats.get(1).getPlayer().getId() + ",15,60,0,12)"));
	}

	@Test
	public void job4AnalyzeExportsThePlaysAsSentences() throws Exception {
		Apps.start(AnalyzeCorpus::new, "nfl").execute();

		// The sentences file goes to the working folder, one play per line, padded with two <s>
		// for the 3-gram. The clock and initials are split into single-character tokens.
		assertTrue(Constants.readFileAsString("nfl-play_by_play-3-gram-split_simpleTokenizer.sentences").contains(
				"\n<s> <s> ( 15 : 00 ) R . Gould kicks 65 yards from CHI 30 to GB 5 . K . Bush to GB 25 for 20 yards . </s>\n"));
	}

	@Test
	public void job5ValidateReportsEachArticle() throws Exception {
		String spoilt = week + "NYG@DAL_full.htm";
		// Renaming h1 breaks the DTD. The spoilt article must be logged with its line and never as
		// valid, and it stays changed on disk for later tests.
		Files.write(Paths.get(spoilt), Constants.readFileAsString(spoilt).replace("<h1>", "<headline>").getBytes());
		StringWriter log = Apps.log();
		Apps.start(ValidateCorpus::new, "nfl").execute();

		assertTrue(log.toString().contains(week + "CHI@GB_quick.htm is valid\n"));
		assertTrue(log.toString().contains(week + "CHI@GB_full.htm is valid\n"));
		assertTrue(log.toString().contains(week + "NYG@DAL_quick.htm is valid\n"));
		assertTrue(log.toString().contains(week + "NYG@DAL_full.htm: line 3: "));
		assertTrue(log.toString().contains("headline"));
		assertFalse(log.toString().contains(spoilt + " is valid"));
	}

	@Test
	public void job6ReportWritesEverySection() throws Exception {
		final int id = Integer.parseInt(gameId());
		// The report takes the game id job3 stored; it is final so the lambda can capture it.
		Apps.start(() -> new SQLReportCorpus(id), "nfl").execute();

		String report = Constants.readFileAsString(week + "CHI@GB_report.htm");
		String[] inOrder = {"<h1>General Info</h1>", "<td>70920</td>", "<h3>Officials</h3>", "<td>Walter Adams</td>",
				"<h3>Defense</h3>", "<td>N. Harper</td>", "<h3>Interceptions</h3>", "<td>C. Woodson</td>",
				"<h3>Kicking</h3>", "<td>1/2</td>", "<h3>Passing</h3>", "<td>R. Grossman</td>", "<h3>Rushing</h3>",
				"<td>C. Benson</td>", "<h3>Scoring Plays</h3>", "<td>M.Crosby kick</td>", "<h3>Drive Chart</h3>",
				"<td>Field Goal</td>", "<h3>Team Comparison</h3>", "<td>31:04</td>", "<h3>Play by Play</h3>",
				"R.Gould kicks 65 yards"};
		// Each part is searched from where the previous one was found, so the sections must appear
		// in this order, not merely be present.
		int at = 0;
		for (String part : inOrder) {
			at = report.indexOf(part, at);
			assertTrue(part, at >= 0);
		}
	}

	@Test
	public void rollbackRemovesTheGameWhenARowFailsToWrite() throws Exception {
		NflCorpus corpus = (NflCorpus) Apps.start(AnalyzeCorpus::new, "nfl").corpus;
		// This is a minimal game book with only a date, the matchup and the officials, and %s is
		// the referee.
		String book = "Date: Sunday, 9/9/2007\nChicago Bears At Green Bay Packers\nOfficials\nReferee: %s\n"
				+ "Umpire: A\nHead Linesman: B\nLine Judge: C\nSide Judge: D\nField Judge: E\nBack Judge: F\n";
		// Games are keyed by PDF path here, so the two calls write separate games.
		new NflStatisticsParser(corpus, tmp + "kept.pdf", String.format(book, "Walter Adams"), "2007", "REG1", null).execute();
		// a referee's name longer than its column fails to write
		new NflStatisticsParser(corpus, tmp + "rolled.pdf", String.format(book, "X".repeat(300)), "2007", "REG1", null).execute();

		// The kept game survives the later failure, and the failed game leaves no game row, so its
		// writes are undone together.
		assertEquals("Walter Adams", Apps.query(db, "SELECT o.referee FROM game g JOIN officials o ON o.game_id = g.id "
				+ "WHERE g.pdf_path = ?", tmp + "kept.pdf"));
		assertNull(Apps.query(db, "SELECT id FROM game WHERE pdf_path = ?", tmp + "rolled.pdf"));
	}

	@Test
	public void gameBookWithoutOfficialsAndWithAQuoteInAStatisticIsStored() throws Exception {
		NflCorpus corpus = (NflCorpus) Apps.start(AnalyzeCorpus::new, "nfl").corpus;
		// This game book has no officials section, and its possession times are printed with an
		// apostrophe.
		String book = "Date: Sunday, 9/9/2007\nChicago Bears At Green Bay Packers\nFinal Team Statistics\n"
				+ "TIME OF POSSESSION\n31'04\n28'56\n<hr>\n";
		new NflStatisticsParser(corpus, tmp + "quoted.pdf", book, "2007", "REG1", null).execute();

		// The apostrophe is stored as printed, so a quote in a value does not break the write.
		assertEquals("31'04", Apps.query(db, "SELECT s.time_of_possession FROM game g JOIN team_stats_view s "
				+ "ON s.game_id = g.id WHERE g.pdf_path = ? AND s.team = ?", tmp + "quoted.pdf", "Chicago Bears"));
	}
}
