/*
 * Builds a corpus of games from a configured website: per-game PDF box scores and two recap
 * articles are downloaded into year/season directories, games with a complete file set are
 * selected, and each PDF is parsed into database statistics. downloadAll walks fixed years and a
 * configured numbered range; download crawls each scores page into game wrappers and hands every
 * wrapper to a DownloadThread on the inherited executor, blocking on a CountDownLatch until each
 * task has counted down. postProcess crawls the same scores pages again to map each game's file
 * name to its box-score URL before parsing. The public word-set methods read the inherited db and
 * turn a game's rows into stop-word-filtered sets.
 */
package uk.ac.ed.gen.corpus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.concurrent.CountDownLatch;

import javax.swing.text.html.parser.ParserDelegator;

import opennlp.tools.lang.english.SentenceDetector;
import opennlp.tools.tokenize.SimpleTokenizer;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.apps.NflArticleParserCallback;
import uk.ac.ed.gen.apps.NflCorpusArticleParserCallback;
import uk.ac.ed.gen.apps.NflLinksParserCallback;
import uk.ac.ed.gen.apps.NflPdfLinkParserCallback;
import uk.ac.ed.gen.apps.NflSQLReport;
import uk.ac.ed.gen.apps.NflStatisticsParser;
import uk.ac.ed.gen.corpus.wrappers.NflDriveChart;
import uk.ac.ed.gen.corpus.wrappers.NflGameWebWrapper;
import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.DOMValidateDTD;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Corpus for one configured site; the corpus name passed to the constructor is the prefix of every
 * settings key it reads.
 */
public class NflCorpus extends AbstractCorpus {

    private static final Logger logger = Logger.getLogger(NflCorpus.class);
    /**
     * Base URL read from "<corpus>.down.website". Every page URL is made by appending "scores/..."
     * directly, so the value must end with a path separator.
     */
    private String website;

    /**
     * With corpus "abc", the website comes from the setting "abc.down.website".
     */
    public NflCorpus(Settings settings, Database db, String corpus) {
        super(settings, db, corpus);
        this.website = settings.getProperty(corpus + ".down.website");
    }

    /**
     * path is used as a prefix with no separator added, so it must end in "/". Example: path
     * "data/", season type "REG", lower 1, upper 2 gives directories data/2007/REG1 and
     * data/2007/REG2, and pages website + "scores/2007/REG1" and "scores/2007/REG2". The same is
     * done for each of the three years.
     */
    @Override
    public void downloadAll(String path) {
        String[] dates = {"2007", "2008", "2009"};

        String seasonType = settings.getProperty(corpus + ".down.season");
        // parseInt throws NumberFormatException if a bound setting is missing or not numeric. If
        // lower is greater than upper, the inner loop runs zero times and only the year
        // directories are made.
        int lower = Integer.parseInt(settings.getProperty(corpus + ".down.season.lower"));
        int upper = Integer.parseInt(settings.getProperty(corpus + ".down.season.upper"));

        for (String date : dates) {

            File dir = new File(path + date);

            // mkdir creates one level and its result is not checked, so the directory named by
            // path must already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }

            for (int season = lower; season <= upper; season++) {
                File dirSeason = new File(path + date + "/" + seasonType + season);
                if (!dirSeason.exists()) {
                    dirSeason.mkdir();
                }

                // The URL uses the same year and season segments as the directory name, so
                // postProcess can rebuild it later from the directory names alone.
                String url = this.website + "scores/" + date + "/" + seasonType + season;

                download(url, dirSeason);
            }
        }
    }

    /**
     * The links callback is given the target directory, so each wrapper it yields carries the
     * folder that its DownloadThread writes into. The result is true on every path. If the waiting
     * thread is interrupted, the method returns without waiting for tasks still running.
     */
    public boolean download(String urlStr, File directory) {
        ArrayList<NflGameWebWrapper> games = crawlPage(urlStr, new NflLinksParserCallback(website, directory));

        // The latch starts at the number of games. Each task counts it down once, so await returns
        // only after every submitted game has finished. With no games, the count is zero and await
        // returns at once.
        CountDownLatch doneSignal = new CountDownLatch(games.size());
        for (NflGameWebWrapper game : games) {
            executor.submit(new DownloadThread(doneSignal, game));
        }
        try {
            doneSignal.await();
        } catch (InterruptedException ie) {}
        return true;
    }

    /**
     * Copies only games whose three files all exist side by side: X.pdf, X_quick.htm and
     * X_full.htm. Example: a season folder holding A.pdf, A_quick.htm, A_full.htm, B.pdf and
     * B_quick.htm copies A's three files and nothing of B. Every entry under sourceDir + year is
     * treated as a season directory.
     */
    @Override
    public void choosePartOf(String sourceDir, String destDir) {
        String[] datesChoose = {"2007", "2008", "2009"};
        for (String date : datesChoose) {
            (new File(destDir + date)).mkdir();
            // File.list returns null when the year directory does not exist, and the for-each loop
            // then throws NullPointerException.
            for (String season : (new File(sourceDir + date)).list()) {
                (new File(destDir + date + "/" + season)).mkdir();

                String[] pdfFilesArray = new File(sourceDir + date + "/" + season).list(Constants.pdfFilter);
                // The .htm names go into a set so that each PDF's two companion names are checked
                // in constant time.
                HashSet<String> filesSet = new HashSet<String>();
                filesSet.addAll(Arrays.asList(new File(sourceDir + date + "/" + season).list(Constants.htmFilter)));

                for (String pdfFile : pdfFilesArray) {
                    String strippedFilename = Constants.stripExtension(pdfFile);
                    if (filesSet.contains(strippedFilename + "_quick.htm") && filesSet.contains(strippedFilename + "_full.htm")) {
                        Constants.copy(sourceDir + date + "/" + season + "/" + pdfFile, destDir + date + "/" + season + "/" + pdfFile);
                        Constants.copy(sourceDir + date + "/" + season + "/" + strippedFilename + "_quick.htm", destDir + date + "/" + season + "/" + strippedFilename + "_quick.htm");
                        Constants.copy(sourceDir + date + "/" + season + "/" + strippedFilename + "_full.htm", destDir + date + "/" + season + "/" + strippedFilename + "_full.htm");
                    }
                }
            }

        }
    }

    /**
     * Each entry of directory is taken as a year and each entry inside it as a season. Their names
     * are pasted into the scores URL, so they must match the site's path segments, as the names
     * made by downloadAll do. directory must end in "/".
     */
    @Override
    public void postProcess(String directory) {
        // Maps each game's opponents string to its box-score URL. download saved PDFs as opponents
        // + ".pdf", so the file name without its extension is the key. The map is never cleared,
        // so entries build up across seasons and a repeated key keeps the latest URL.
        HashMap<String, String> gamesMap = new HashMap<String, String>();

        String[] dates = (new File(directory)).list();

        for (String date : dates) {
            for (String season : (new File(directory + date)).list()) {
                // get list of games in dir (from the box score links page again!)
                ArrayList<NflGameWebWrapper> games =
                        crawlPage(this.website + "scores/" + date + "/" + season,
                        new NflLinksParserCallback(this.website, null));
                // A null directory is passed to the callback because nothing is written here; the
                // crawl is only for the game list.
                for (NflGameWebWrapper game : games) {
                    gamesMap.put(game.getOpponents(), game.getBoxScoreUrl());
                }
                String[] pdfFilesArray = new File(directory + date + "/" + season).list(Constants.pdfFilter);
                for (String pdfFile : pdfFilesArray) {
                    // parse for stats
                    try {
                        String pdfPath = directory + date + "/" + season + "/" + pdfFile;
                        // gamesMap.get returns null when no crawled game matches the file name,
                        // and that null is passed on as the box-score URL.
                        NflStatisticsParser summaryParser = new NflStatisticsParser(
                                this,
                                pdfPath,
                                Constants.pdf2html(pdfPath),
                                date,
                                season,
                                gamesMap.get(Constants.stripExtension(pdfFile)));
                        // A PDF whose conversion yields no text is logged and skipped instead of
                        // being parsed.
                        if (!summaryParser.isRawInputEmpty()) {
                            summaryParser.execute();
                        } else {

                            logger.error("Couldn't process " + pdfPath);
                        }
                    } catch (Exception ex) {
                        // Any exception for one PDF is logged here, so the remaining PDFs of the
                        // season are still processed.
                        logger.error(ex.getMessage(), ex);
                    }
                }
            }
        }
    }

    /**
     * The only analysis run is the play-by-play export.
     */
    @Override
    public void analyze() {
        exportPlayByPlay();
    }

    private void alterDriveChartTable(String rawInput, int gameId) throws Exception {

        NflStatisticsParser parser = new NflStatisticsParser(this);
        ArrayList<NflDriveChart> list = new ArrayList<NflDriveChart>();

        StringTokenizer strTok = new StringTokenizer(rawInput, "\n");
        String line = "";
        while (strTok.hasMoreTokens()) {
            line = strTok.nextToken();

            if (!line.contains("Ball Possession And Drive Chart")) {
                continue;
            }
            while (!((line = strTok.nextToken()).contains("Given Up"))) {
            }

            // Read first drive chart
            // home
            line = strTok.nextToken();
            while (!line.contains("Average")) {
                line = parser.parseDriveChart(strTok, gameId, -1, list, line);
            }

            // Read again for away
            while (!((line = strTok.nextToken()).contains("Given Up"))) {
            }
            line = strTok.nextToken();
            while (!line.contains("Average")) {
                line = parser.parseDriveChart(strTok, gameId, -1, list, line);
            }

            break;
        }

        for (NflDriveChart driveChart : list) {
            if(!driveChart.alter()) {
                logger.error(driveChart.getId() + " was not altered succesfully");
            }
        }
    }

    private void parseErrorLog(String filename) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(filename));

            String line = "";
            int index = 0;
            while ((line = br.readLine()) != null) {
                if ((index = line.indexOf("data/")) != -1) {
                    String fileStr = line.substring(index);

                    BufferedReader fin = new BufferedReader(new FileReader(fileStr));

                    String l = "";
                    String rawText = "";

                    while ((l = fin.readLine()) != null) {
                        rawText += l + "\n";
                    }

                    fin.close();

                    DownloadThread dt = new DownloadThread(null, null);

                    dt.saveText(rawText, fileStr);
                }
            }


            br.close();
        } catch (IOException ex) {
            logger.error(ex.getMessage());
        }
    }


    /**
     * The article paths come from pdf_path by swapping its extension for "_quick.htm" and
     * "_full.htm", the naming DownloadThread uses. A SQLException ends the loop, so rows after the
     * failing one are not validated.
     */
    @Override
    public void validate() {
        String query = "SELECT pdf_path FROM game";
        try {
            ResultSet res = db.executeQuery(query);
            while (res.next()) {
                String strippedFilename = Constants.stripExtension(res.getString("pdf_path"));
                DOMValidateDTD.validate(strippedFilename + "_quick.htm");
                DOMValidateDTD.validate(strippedFilename + "_full.htm");
            }
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Delegates the report for one game to NflSQLReport using this corpus's connection.
     */
    @Override
    public void sqlReport(int gameId) {
        NflSQLReport.report(db, gameId);
    }

    private void averagePlayByPlay() {
        String query = "SELECT text FROM play_by_play";
        try {
            int counter = 0;
            ResultSet res = db.executeQuery(query);
            while (res.next()) {
                counter += res.getString("text").split(" ").length;
            }

            query = "SELECT count(*) as count FROM play_by_play";
            res = db.executeQuery(query);
            res.next();
            int number = res.getInt("count");
            logger.info("Average play-by-play word length = " + ((double) counter / number));
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Writes a file in the working directory with one line per play-by-play row, in the form "<s>
     * <s> tokens </s>", with two start markers on each line. Example: the text "Smith runs 3
     * yards." gives "<s> <s> Smith runs 3 yards . </s>", because SimpleTokenizer splits
     * punctuation from words.
     */
    private void exportPlayByPlay() {
        String query = "SELECT game_id, text FROM play_by_play";
        // try-with-resources flushes and closes the stream even when a row fails. The exception is
        // then logged at the catch below, and the lines already written are kept.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream("nfl-play_by_play-3-gram-split_simpleTokenizer.sentences"))) {
            SimpleTokenizer tokenizer = new SimpleTokenizer();

            int curGameId, prevGameId;
            // Both IDs start at 0, so a blank line also comes before the first row unless its
            // game_id is 0.
            curGameId = prevGameId = 0;

            ResultSet res = db.executeQuery(query);
            while (res.next()) {

                curGameId = res.getInt("game_id");
                // A blank line is written whenever game_id differs from the previous row's. Games
                // are therefore separated only where the result set returns their rows one after
                // another; the query has no ORDER BY.
                if (prevGameId != curGameId)
                    bos.write("\n".getBytes());


                StringBuilder str = new StringBuilder();
                for (String t : tokenizer.tokenize(res.getString("text")))
                    str.append(t).append(" ");

                // getBytes uses the platform default charset.
                bos.write(("<s> <s> " + str.toString().trim() + " </s>\n").getBytes());

                prevGameId = curGameId;
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

    }

    private void averageStories() {
        String query = "SELECT pdf_path FROM game";
        try {
            int[] output = new int[2];
            int counterQuickWords = 0;
            int counterQuickSentences = 0;
            int counterFullWords = 0;
            int counterFullSentences = 0;

            ResultSet res = db.executeQuery(query);
            while (res.next()) {
                String strippedFilename = Constants.stripExtension(res.getString("pdf_path"));

                output = averageText(strippedFilename + "_quick.htm");
                counterQuickWords += output[0];
                counterQuickSentences += output[1];

                output = averageText(strippedFilename + "_full.htm");
                counterFullWords += output[0];
                counterFullSentences += output[1];
            }

            query = "SELECT count(*) as count FROM game";
            res = db.executeQuery(query);
            res.next();
            int number = res.getInt("count");
            logger.info("Average quick summary word length = " + ((double) counterQuickWords / number));
            logger.info("Average quick summary sentence length = " + ((double) counterQuickSentences / number));
            logger.info("Average full story word length = " + ((double) counterFullWords / number));
            logger.info("Average full story sentence length = " + ((double) counterFullSentences / number));
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }

    }

    private void averageStoriesOverlap() {
        String query = "SELECT id, pdf_path FROM game";
        try {
            int counterDbQuick = 0;
            int counterDbFull = 0;
            int counterQuickFull = 0;
            int counterPbpQuick = 0;
            int counterPbpFull = 0;
            int counterDbPbp = 0;

            HashSet<String> dbUnique = new HashSet<String>();
            HashSet<String> quickUnique = new HashSet<String>();
            HashSet<String> fullUnique = new HashSet<String>();
            HashSet<String> pbpUnique = new HashSet<String>();
            HashSet<String> stopWords;

            try {
                stopWords = this.readToHashset("lib/stopwords.txt");
            } catch (IOException ioe) {
                logger.error("Cannot open stopwords file", ioe);
                return;
            }

            HashSet<String> quickSet, fullSet, dbSet, pbpSet;
            ResultSet res = db.executeQuery(query);
            while (res.next()) {
                String strippedFilename = Constants.stripExtension(res.getString("pdf_path"));

                String quickText = stripText(strippedFilename + "_quick.htm");
                quickSet = textToWords(stopWords, quickText);
                quickUnique.addAll(quickSet);

                String fullText = stripText(strippedFilename + "_full.htm");
                fullSet = textToWords(stopWords, fullText);
                fullUnique.addAll(fullSet);

                dbSet = dbToWords(stopWords, res.getInt("id"));
                dbUnique.addAll(dbSet);

                pbpSet = playByPlayToWords(stopWords, res.getInt("id"));
                pbpUnique.addAll(pbpSet);

                Iterator<String> iter = quickSet.iterator();
                while (iter.hasNext()) {
                    if (dbSet.contains(iter.next()))
                        counterDbQuick++;
                }

                iter = fullSet.iterator();
                while (iter.hasNext()) {
                    if (dbSet.contains(iter.next()))
                        counterDbFull++;
                }

                iter = quickSet.iterator();
                while (iter.hasNext()) {
                    if (fullSet.contains(iter.next()))
                        counterQuickFull++;
                }

                iter = fullSet.iterator();
                while (iter.hasNext()) {
                    if (pbpSet.contains(iter.next()))
                        counterPbpFull++;
                }

                iter = quickSet.iterator();
                while (iter.hasNext()) {
                    if (pbpSet.contains(iter.next()))
                        counterPbpQuick++;
                }

                iter = dbSet.iterator();
                while (iter.hasNext()) {
                    if (pbpSet.contains(iter.next()))
                        counterDbPbp++;
                }
            }
            query = "SELECT count(*) as count FROM game";
            res = db.executeQuery(query);
            res.next();
            int number = res.getInt("count");
            double avgDbQuick = ((double) counterDbQuick / number);
            double avgDbFull = ((double) counterDbFull / number);
            double avgQuickFull = ((double) counterQuickFull / number);
            double avgPbpQuick = ((double) counterPbpQuick / number);
            double avgPbpFull = ((double) counterPbpFull / number);
            double avgDbPbp = ((double) counterDbPbp / number);

            logger.info("Average database - quick summaries word overlap = " + avgDbQuick);
            logger.info("Unique Word percentage: database = " + (avgDbQuick / ((double) dbUnique.size() / number))
                    + " quick summaries = " + (avgDbQuick / ((double) quickUnique.size() / number)));
            logger.info("Average database - full stories word overlap = " + avgDbFull);
            logger.info("Unique Word percentage: database = " + (avgDbFull / ((double) dbUnique.size() / number))
                    + " full stories = " + (avgDbFull / ((double) fullUnique.size() / number)));
            logger.info("Average quick summaries - full stories word overlap = " + avgQuickFull);
            logger.info("Unique Word percentage: quick = " + (avgQuickFull / ((double) quickUnique.size() / number))
                    + " full stories = " + (avgQuickFull / ((double) fullUnique.size() / number)));
            logger.info("Average play_by_play - quick summaries word overlap = " + avgPbpQuick);
            logger.info("Unique Word percentage: play_by_play = " + (avgPbpQuick / ((double) pbpUnique.size() / number))
                    + " quick summaries = " + (avgPbpQuick / ((double) quickUnique.size() / number)));
            logger.info("Average play_by_play - full stories word overlap = " + avgPbpFull);
            logger.info("Unique Word percentage: play_by_play = " + (avgPbpFull / ((double) pbpUnique.size() / number))
                    + " full stories = " + (avgPbpFull / ((double) fullUnique.size() / number)));
            logger.info("Average database - play_by_play word overlap = " + avgDbPbp);
            logger.info("Unique Word percentage: database = " + (avgDbPbp / ((double) dbUnique.size() / number))
                    + " play_by_play = " + (avgDbPbp / ((double) pbpUnique.size() / number)));
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }
    }

    private int[] averageText(String filename) {
        int[] avg = new int[2];
        String rawText = stripText(filename);

        avg[0] = rawText.split(" ").length;

        try {
            SentenceDetector sd = new SentenceDetector("lib/opennlp-sentdetector/EnglishSD.bin");
            avg[1] = sd.sentDetect(rawText).length;
        } catch (IOException ioe) {
            logger.error(ioe.getMessage());
        }

        return avg;
    }

    /**
     * Feeds the HTML file to Swing's ParserDelegator, with its charset directive ignored, and
     * returns the first string the callback collected. If the file cannot be read, the error is
     * logged and "" is returned.
     */
    public String stripText(String filename) {
        String rawText = "";
        try (BufferedReader in = new BufferedReader(new FileReader(filename))) {
            NflCorpusArticleParserCallback callBack = new NflCorpusArticleParserCallback();
            new ParserDelegator().parse(in, callBack, true);
            rawText = (String) callBack.getResult().get(0);
        } catch (IOException ioe) {
            logger.error(ioe.getMessage(), ioe);
        }

        return rawText;
    }

    /**
     * Unions the words of the game row, matched on its own "id" column, with the words of every
     * listed table and view, matched on game_id. A SQLException stops the remaining lookups, and
     * the words gathered so far are still returned.
     */
    public HashSet<String> dbToWords(HashSet<String> stopWords, int gameId) {
        HashSet<String> set = new HashSet<String>();
        try {
            set.addAll(tableToWords(stopWords, gameId, "id", "game"));

            set.addAll(tableToWords(stopWords, gameId, "officials"));
            set.addAll(tableToWords(stopWords, gameId, "defense_view"));
            set.addAll(tableToWords(stopWords, gameId, "fumbles_view"));
            set.addAll(tableToWords(stopWords, gameId, "interceptions_view"));
            set.addAll(tableToWords(stopWords, gameId, "kicking_view"));
            set.addAll(tableToWords(stopWords, gameId, "kickoff_returns_view"));
            set.addAll(tableToWords(stopWords, gameId, "passing_view"));
            set.addAll(tableToWords(stopWords, gameId, "punting_view"));
            set.addAll(tableToWords(stopWords, gameId, "punt_returns_view"));
            set.addAll(tableToWords(stopWords, gameId, "receiving_view"));
            set.addAll(tableToWords(stopWords, gameId, "rushing_view"));
            set.addAll(tableToWords(stopWords, gameId, "scoring_plays_view"));
            set.addAll(tableToWords(stopWords, gameId, "drive_chart_view"));
            set.addAll(tableToWords(stopWords, gameId, "team_stats_view"));
            set.addAll(tableToWords(stopWords, gameId, "play_by_play"));
        } catch (SQLException e) {
            logger.error(e.getMessage(), e);
        }
        return set;
    }

    /**
     * Convenience overload for tables that point at the game through a "game_id" column.
     */
    public HashSet<String> tableToWords(HashSet<String> stopWords, int gameId, String tableName) throws SQLException {
        return tableToWords(stopWords, gameId, "game_id", tableName);
    }

    /**
     * Reads the column names with "desc" and takes them from its "Field" column. It then collects
     * words from every remaining column of every row whose idField equals gameId.
     */
    public HashSet<String> tableToWords(HashSet<String> stopWords, int gameId, String idField, String tableName) throws SQLException {
        HashSet<String> set = new HashSet<String>();
        String query = "desc " + tableName;
        ResultSet res = db.executeQuery(query);
        ArrayList<String> fields = new ArrayList<String>();

        while (res.next()) {
            fields.add(res.getString("Field"));
        }
        // The key columns are dropped so that ID numbers never enter the word set.
        fields.remove("id");
        fields.remove("game_id");
        query = "SELECT * FROM " + tableName + " WHERE " + idField + "=" + gameId;
        res = db.executeQuery(query);
        while (res.next()) {
            for (String field : fields) {
                // Each value is stripped, split on whitespace, and each token is stripped again.
                // Only tokens longer than one character that are not in stopWords are kept, so the
                // stop list must be in the same stripped form.
                StringTokenizer strTok = new StringTokenizer(stripString(res.getString(field)));
                while (strTok.hasMoreTokens()) {
                    String token = stripString(strTok.nextToken());
                    if (token.length() > 1 && !stopWords.contains(token))
                        set.add(token);
                }
            }
        }

        return set;
    }

    /**
     * Uses the same token filter as tableToWords, applied only to the text column of this game's
     * play-by-play rows.
     */
    public HashSet<String> playByPlayToWords(HashSet<String> stopWords, int gameId) throws SQLException {
        HashSet<String> set = new HashSet<String>();
        String query = "SELECT text FROM play_by_play WHERE game_id=" + gameId;
        ResultSet res = db.executeQuery(query);

        while (res.next()) {
            StringTokenizer strTok = new StringTokenizer(stripString(res.getString("text")));
            while (strTok.hasMoreTokens()) {
                String token = stripString(strTok.nextToken());
                if (token.length() > 1 && !stopWords.contains(token))
                    set.add(token);
            }
        }

        return set;
    }

    @Override
    public void exportDbToModel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * One download task per game, run on the outer executor and using the outer website and
     * crawlPage. The steps run in order: resolve the PDF link from the box-score page, then fetch
     * the PDF, the quick recap and the full story. Each file is skipped if it already exists, so
     * running download again only fetches what is missing.
     */
    class DownloadThread implements Runnable {

        private final CountDownLatch doneSignal;
        private NflGameWebWrapper game;

        public DownloadThread(CountDownLatch doneSignal, NflGameWebWrapper game) {
            this.doneSignal = doneSignal;
            this.game = game;
        }

        @Override
        public void run() {
            try {
                // The first link found on the box-score page is taken as the PDF. An exception
                // here, such as get(0) on an empty result, ends run early and skips all three
                // files for this game.
                game.setPdfUrl((String) crawlPage(game.getBoxScoreUrl(), new NflPdfLinkParserCallback(website)).get(0));

                // File names are built from getOpponents(), which postProcess later uses to match
                // PDFs to box-score URLs.
                String filename = game.getDirectory().getPath() + "/" + game.getOpponents() + ".pdf";
                if (!(new File(filename).exists()))
                    downloadBinary(game.getPdfUrl(), filename);

                filename = game.getDirectory().getPath() + "/" + game.getOpponents() + "_quick" + ".htm";
                if (!(new File(filename).exists())) {
                    // A null first element means the page gave no article, and nothing is written.
                    // An empty article is only logged, so no file is created and a later run will
                    // try again.
                    ArrayList<String> recap =
                            crawlPage(game.getRecapUrl(), new NflArticleParserCallback(Constants.NFL_ARTICLE_TYPE.QUICK));
                    if (recap.get(0) != null) {
                        game.setQuickText(recap.get(0));
                        if (!game.getQuickText().equals(""))
                            saveText(game.getQuickText(), filename);
                        else
                            logger.info(filename + " not found");
                    }
                }

                filename = game.getDirectory().getPath() + "/" + game.getOpponents() + "_full" + ".htm";
                if (!(new File(filename).exists())) {
                    // The full story is fetched from the recap URL with "/full-story" appended.
                    ArrayList<String> fullStory =
                            crawlPage(game.getRecapUrl() + "/full-story", new NflArticleParserCallback(Constants.NFL_ARTICLE_TYPE.FULL));
                    if (fullStory.get(0) != null) {
                        game.setFullText(fullStory.get(0));
                        if (!game.getFullText().equals(""))
                            saveText(game.getFullText(), filename);
                        else
                            logger.info(filename + " not found");
                    }
                } else {
                    logger.info(filename + " not found");
                }
            } finally {
                // The latch is counted down however run() ends, so download() never waits on a
                // game whose task failed.
                doneSignal.countDown();
            }
        }

        /**
         * Writes the text after sanityCheck, encoded with the platform default charset. An
         * IOException is only logged.
         */
        protected void saveText(String rawText, String filename) {
            try {
                FileOutputStream out = new FileOutputStream(filename);
                out.write(sanityCheck(rawText).getBytes());
                out.close();
            } catch (IOException ioe) {
                logger.error(ioe.getMessage());
            }
        }

        /**
         * Does sanity check on the raw file: closes caption tags that were left open.
         *
         * @param rawTextIn
         * @throws java.io.IOException
         */
        private String sanityCheck(String rawTextIn) throws IOException {
            String CAPTION_START = "caption>";
            int tagLength = CAPTION_START.length();
            String CAPTION_END = "</caption>";
            String rawTextOut = "";
            // "&", raw or escaped as "&amp;", is replaced by "and" before tags are scanned, so every
            // index below refers to the replaced text, not the input; an escaped "<" ("&lt;") stays.
            rawTextIn = rawTextIn.replaceAll("&(?:amp;|(?!lt;))", "and");

            // offset marks the start of text not yet copied to the output. The first search begins
            // at index 8, so any match has a preceding character for the "<" check.
            int index = 0, offset = 0;
            Stack<Integer> stack = new Stack<Integer>();
            // Scans every "caption>" occurrence: one preceded by "<" is an opening tag and its
            // index is pushed; any other (e.g. "</caption>") pops the latest opener. What stays on
            // the stack is the set of openers never closed. A closing tag with no opener left on
            // the stack is passed over.
            while ((index = rawTextIn.indexOf(CAPTION_START, index + tagLength)) != -1) {

                // pushes it to stack if it is a starting tag
                if (rawTextIn.substring(index - 1, index).equals("<")) {

                    stack.push(index);
                } else if (!stack.empty()) {

                    stack.pop();
                }


            }

            // start writing the fixed version

            for (int errorIndex : stack) {
                // Stack iterates from bottom to top, that is, in push order, so the indices rise
                // and the copied slices never overlap. Example: "<p>hello<caption>A" has its
                // opener at index 9. The output is the substring (0, 17) + "</caption>", then "A"
                // at the next step, giving "<p>hello<caption></caption>A", so the closer comes
                // straight after the open tag.
                rawTextOut += rawTextIn.substring(offset, errorIndex + tagLength) + CAPTION_END;
                offset = errorIndex + tagLength;
            }
            // Appends the text after the last inserted closer. With an empty stack, the whole text
            // is returned.
            rawTextOut += rawTextIn.substring(offset);

            return rawTextOut;
        }

        /**
         * Streams the response body to the file through a 256-byte buffer until read reports end
         * of stream. For example, a 1000-byte body takes four reads if each one fills the buffer:
         * 256, 256, 256 and 232 bytes.
         */
        private void downloadBinary(String url, String filename) {
            try {
                URL downloadLocation = new URL(url);
                URLConnection connection = downloadLocation.openConnection();
                try (BufferedInputStream in =
                        new BufferedInputStream(connection.getInputStream());
                     FileOutputStream out = new FileOutputStream(filename)) {

                    int length = 256;
                    int bytesRead = 0;
                    byte[] buffer = new byte[length];
                    while ((bytesRead = in.read(buffer, 0, length)) > 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
            } catch (IOException ioe) {
                logger.error(ioe.getMessage());
                // A partly written file would be taken as downloaded by the next run.
                new File(filename).delete();
            }
        }
    }
}
