/*
 * Turns the newline-separated text of one game's statistics into a game record and its attached
 * objects, then writes them all to the database. execute walks one StringTokenizer over rawInput
 * and, on each section heading, hands that same tokenizer to a helper that consumes the section's
 * lines, so sections are read strictly in document order. The box score and play-by-play sections
 * also fetch web pages through corpus.crawlPage with parser callbacks bound to the shared game.
 * The game is written first; if it or any later object fails to write, the game is rolled back.
 * execute needs the six-argument constructor, which is the one that sets rawInput and game.
 */
package uk.ac.ed.gen.apps;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.corpus.NflCorpus;
import uk.ac.ed.gen.corpus.wrappers.AbstractObject;
import uk.ac.ed.gen.corpus.wrappers.NflDriveChart;
import uk.ac.ed.gen.corpus.wrappers.NflGame;
import uk.ac.ed.gen.corpus.wrappers.NflIndividualObject;
import uk.ac.ed.gen.corpus.wrappers.NflInterceptions;
import uk.ac.ed.gen.corpus.wrappers.NflOfficials;
import uk.ac.ed.gen.corpus.wrappers.NflPlayByPlay;
import uk.ac.ed.gen.corpus.wrappers.NflScoringPlays;
import uk.ac.ed.gen.corpus.wrappers.NflTeam;
import uk.ac.ed.gen.corpus.wrappers.NflTeamObject;
import uk.ac.ed.gen.corpus.wrappers.NflTeamStats;
import uk.ac.ed.gen.corpus.wrappers.NflText;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

public class NflStatisticsParser {

    private static final Logger logger = Logger.getLogger(NflStatisticsParser.class);
    /**
     * Whole input text; execute splits it on newlines, and StringTokenizer never returns empty
     * tokens, so blank lines are skipped.
     */
    private String rawInput;
    private String boxScoreUrl;
    /**
     * Shared by every helper for the game id and for turning team or player names into team ids;
     * set only by the six-argument constructor.
     */
    private NflGame game;
    private final NflCorpus corpus;
    private Database db;
    private Settings settings;

    public NflStatisticsParser(NflCorpus corpus, String pdfPath, String rawInput, String year, String season, String boxScoreUrl) {
        // Runs first so that db and settings are set before the NflGame below is built from them.
        this(corpus);
        this.rawInput = rawInput;
        this.boxScoreUrl = boxScoreUrl;
        game = new NflGame(db, settings);
        game.setYear(Integer.parseInt(year));
        String seasonType = settings.getProperty("nfl.down.season");
        // Only the length of the configured prefix is used: the season string must begin with that
        // many characters, and the rest must parse as an int, e.g. a 6-character prefix followed
        // by "2" gives season 2; otherwise NumberFormatException.
        game.setSeason(Integer.parseInt(season.substring(seasonType.length())));
        game.setPdfPath(pdfPath);
        logger.info("Processing " + pdfPath);
    }

    public NflStatisticsParser(NflCorpus corpus) {
        this.corpus = corpus;
        this.db = corpus.getDb();
        this.settings = corpus.getSettings();
    }

    /**
     * Scans lines for section headings and delegates to a parser for each; any helper that calls
     * nextToken past the end of the input throws NoSuchElementException, which propagates out of
     * execute.
     */
    public void execute() throws Exception {
        NflTeam teamA = null;
        NflTeam teamB = null;
        NflOfficials officials = null;
        boolean scoringPlaysParsed = false;
        ArrayList<NflIndividualObject> individualList = new ArrayList<NflIndividualObject>();
        ArrayList<NflTeamObject> teamList = new ArrayList<NflTeamObject>();
        ArrayList<NflPlayByPlay> playByPlayList = new ArrayList<NflPlayByPlay>();
        StringTokenizer strTok = new StringTokenizer(rawInput, "\n");
        while (strTok.hasMoreTokens()) {
            String line = strTok.nextToken();
            if (line.contains("Date: ")) {
                // The team line follows the "Date: " line; both teams are set on the game here,
                // before later sections look up team ids.
                line = strTok.nextToken();
                String[] teams = extractTeams(line);
                teamA = new NflTeam(db, settings, teams[0].trim());
                teamB = new NflTeam(db, settings, teams[1].trim());
                game.setTeamA(teamA);
                game.setTeamB(teamB);
            } else if (line.contains("Officials")) {
                officials = parseOfficials(strTok);
            } else if (line.contains("Scoring Plays") && !scoringPlaysParsed) {
                ArrayList<NflScoringPlays> scoringPlaysList = new ArrayList<NflScoringPlays>();
                // The helper returns the line that ended the list, normally "Paid Attendance", and
                // the line after it is expected to hold the kickoff time.
                line = parseScoringPlays(strTok, scoringPlaysList);
                teamList.addAll(scoringPlaysList);

                if (line.contains("Paid Attendance")) {
                    game.setAttendance(extractAttendance(line));
                }

                line = strTok.nextToken();

                if (line.contains("Time")) {
                    game.setTime(extractTime(line));
                }
                scoringPlaysParsed = true;
            } else if (line.contains("INTERCEPTIONS")) {
                // The crawled box score list replaces the empty initial list, and the
                // interceptions parsed from the text are appended to it.
                individualList = corpus.crawlPage(boxScoreUrl, new NflBoxScoreParserCallback(db, settings, game));
                individualList.addAll(parseInterceptions(strTok));
            } else if (line.contains("Final Team Statistics")) {
                teamList.addAll(parseTeamComparison(strTok));
            } else if (line.contains("Ball Possession And Drive Chart")) {
                // Each team's chart is a team-name line, header lines up to one containing "Given
                // Up", then drive rows up to "Average".
                line = strTok.nextToken(); //Team1 Name
                int teamId = game.getTeamId(line);
                while (!line.contains("Given Up")) {
                    line = strTok.nextToken();
                }
                line = strTok.nextToken();
                // parseDriveChart returns "" after storing a drive, so the next call reads a fresh
                // line; any other non-"Average" line it returns is re-split as the start of the
                // next drive.
                while (!line.contains("Average")) {
                    line = parseDriveChart(strTok, game.getId(), teamId, teamList, line);
                }

                line = strTok.nextToken(); //Team2 Name
                teamId = game.getTeamId(line);
                while (!line.contains("Given Up")) {
                    line = strTok.nextToken();
                }
                line = strTok.nextToken();
                while (!line.contains("Average")) {
                    line = parseDriveChart(strTok, game.getId(), teamId, teamList, line);
                }
            } else if (line.contains("Play By Play")) {
                // Replaces the last path segment of the box score URL, e.g. ".../game/boxscore"
                // becomes ".../game/play-by-play".
                String urlStr = boxScoreUrl.substring(0, boxScoreUrl.lastIndexOf("/")) + "/play-by-play";
                playByPlayList = corpus.crawlPage(urlStr, new NflPlayByPlayParserCallback(db, settings, game));
                // Play by play is the last section handled; any text after this heading is not
                // parsed.
                break;
            }
        }

        // Officials stay null if no "Officials" line was seen, and the game is written without them.
        ArrayList<AbstractObject> list = new ArrayList<AbstractObject>();
        if (officials != null) {
            list.add(officials);
        }
        // Write order is officials, individual stats, team stats, play-by-play, then the text
        // record with the PDF path.
        list.addAll(individualList);
        list.addAll(teamList);        
        list.addAll(playByPlayList);
        list.add(new NflText(db, settings, game.getId(), game.getPdfPath()));

        // Nothing else is written when the game row fails.
        if (game.writeToDb()) {
            for (AbstractObject o : list) {
                if (!o.writeToDb()) {
                    // Stops at the first failed write; the game's rollback runs and the remaining
                    // objects are not written.
                    rollback();
                    return;
                }
            }
        } else {
            rollback();
        }
        return;
    }

    private void rollback() {
        // Undoing is delegated entirely to the game; this method adds only the error log naming
        // the PDF.
        game.rollback();
        logger.error(game.getPdfPath() + " did not write to DB");
    }

    /**
     * Reads exactly seven lines in fixed order, one per position; a line without the expected
     * label is still consumed and that position stays unset.
     */
    private NflOfficials parseOfficials(StringTokenizer strTok) {
        NflOfficials officials = new NflOfficials(db, settings, game.getId());
        String line = strTok.nextToken();
        if (line.contains("Referee")) {
            officials.setReferee(extractOfficial(line, "Referee"));
        }
        line = strTok.nextToken();
        if (line.contains("Umpire")) {
            officials.setUmpire(extractOfficial(line, "Umpire"));
        }
        line = strTok.nextToken();
        if (line.contains("Head Linesman")) {
            officials.setHeadLinesman(extractOfficial(line, "Head Linesman"));
        }
        line = strTok.nextToken();
        if (line.contains("Line Judge")) {
            officials.setLineJudge(extractOfficial(line, "Line Judge"));
        }
        line = strTok.nextToken();
        if (line.contains("Side Judge")) {
            officials.setSideJudge(extractOfficial(line, "Side Judge"));
        }
        line = strTok.nextToken();
        if (line.contains("Field Judge")) {
            officials.setFieldJudge(extractOfficial(line, "Field Judge"));
        }
        line = strTok.nextToken();
        if (line.contains("Back Judge")) {
            officials.setBackJudge(extractOfficial(line, "Back Judge"));
        }
        return officials;
    }

    /**
     * Skips to the "Visitor  Home" header (two spaces), then reads each play as team line,
     * quarter, details, visitor score, home score, and one more line that is either the next team
     * or "Paid Attendance".
     */
    private String parseScoringPlays(StringTokenizer strTok, ArrayList<NflScoringPlays> scoringPlaysList) {
        String line = "";
        NflScoringPlays scoringPlays = null;
        while (strTok.hasMoreTokens()) {
            line = strTok.nextToken();
            if (line.contains("Visitor  Home")) {
                break;
            }
        }
        // If the header was never found the tokenizer is exhausted here and nextToken throws.
        line = strTok.nextToken();
        while (!line.contains("Paid Attendance")) {
            // The play's team id comes from its team-name line, looked up through the game.
            scoringPlays = new NflScoringPlays(db, settings, game.getId(), game.getTeamId(line));
            line = strTok.nextToken();
            if (isNumber(line)) {
                scoringPlays.setQuarter(Integer.parseInt(line));
            }
            line = strTok.nextToken();
            // Details split into time, description, extra point and drive info, in that order.
            String[] stats = extractScoringPlays(line);
            scoringPlays.setTime(stats[0]);
            scoringPlays.setDescription(stats[1]);
            scoringPlays.setExtraPoint(stats[2]);
            scoringPlays.setDriveInfo(stats[3]);
            line = strTok.nextToken();
            if (isNumber(line)) {
                scoringPlays.setVisitor(Integer.parseInt(line));
            }
            line = strTok.nextToken();
            if (isNumber(line)) {
                scoringPlays.setHome(Integer.parseInt(line));
            }
            // This line becomes the next play's team name, or ends the loop when it contains "Paid
            // Attendance".
            line = strTok.nextToken();
            scoringPlaysList.add(scoringPlays);
        }
        return line;
    }

    /**
     * Groups lines per player until a line containing "PUNTING": a name line starts a new player
     * and flushes the previous one into an NflInterceptions whose team comes from the name.
     */
    private ArrayList parseInterceptions(StringTokenizer strTok) {
        ArrayList<NflInterceptions> list = new ArrayList<NflInterceptions>();
        String line = "";
        ArrayList<String> buffer = new ArrayList<String>();
        while (!line.contains("PUNTING")) {
            line = strTok.nextToken();

            // Matches one capital initial, a dot and a capitalised lowercase surname, e.g.
            // "J.Smith", stored as "J. Smith"; names with other capitals or hyphens do not start a
            // player.
            if (line.matches("[A-Z]\\.[A-Z][a-z]*")) {
                if (buffer.isEmpty()) {
                    String[] ar = line.split("\\.");
                    buffer.add(ar[0] + ". " + ar[1]);
                } else {
                    NflInterceptions stat = new NflInterceptions(db, settings, game.getId(), game.getTeamIdOfPlayer(buffer.get(0)), buffer);
                    list.add(stat);
                    buffer.clear();
                    String[] ar = line.split("\\.");
                    buffer.add(ar[0] + ". " + ar[1]);
                }
            } else if (!line.equals("Total") && !buffer.isEmpty() && buffer.size() <= 5) {
                String[] ar = line.split(" ");
                for (String token : ar) {
                    // Tokens containing a dot, such as averages like "12.5", are dropped.
                    if (!token.contains(".")) {
                        buffer.add(token);
                    }
                }
            }
        }
        // Flushes the last player, since no further name line triggers it.
        if (!buffer.isEmpty()) {
            NflInterceptions stat = new NflInterceptions(db, settings, game.getId(), game.getTeamIdOfPlayer(buffer.get(0)), buffer);
            list.add(stat);
            buffer.clear();
        }
        return list;
    }

    /**
     * Reads until a line containing "<hr>"; each recognised label line is followed by team A's
     * value line and then team B's, and both stats objects are returned even if no label matched.
     */
    private ArrayList parseTeamComparison(StringTokenizer strTok) {
        ArrayList<NflTeamStats> list = new ArrayList<NflTeamStats>();
        String line = "";
        NflTeamStats statsTeamA = new NflTeamStats(db, settings, game.getId(), game.getTeamA().getId());
        NflTeamStats statsTeamB = new NflTeamStats(db, settings, game.getId(), game.getTeamB().getId());

        while (!line.contains("<hr>")) {
            line = strTok.nextToken();
            if (line.contains("TOTAL FIRST DOWNS")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setFirstDowns");
            } else if (line.contains("By Rushing")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setByRushing");
            } else if (line.contains("By Passing")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setByPassing");
            } else if (line.contains("By Penalty")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setByPenalty");
            } else if (line.contains("THIRD DOWN EFFICIENCY")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setThirdDownEfficiency");
            } else if (line.contains("FOURTH DOWN EFFICIENCY")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setFourthDownEfficiency");
            } else if (line.contains("TOTAL NET YARDS")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTotalNetYards");
            } else if (line.contains("Total Offensive Plays")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTotalOffensivePlays");
            } else if (line.contains("Average gain per offensive play")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setAverageGainPerOffensivePlay");
            } else if (line.contains("NET YARDS RUSHING")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setNetYardsRushing");
            } else if (line.contains("Average gain per rushing play")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setAverageGainPerRushingPlay");
            } else if (line.contains("NET YARDS PASSING")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setNetYardsPassing");
            } else if (line.contains("Times thrown - yards lost attempting to pass")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTimesThrownYardsLost");
            } else if (line.contains("Gross yards passing")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setGrossYardsPassing");
            } else if (line.contains("PASS ATTEMPTS-COMPLETIONS-HAD INTERCEPTED")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setPassAttemptsCompletedIntercepted");
            } else if (line.contains("Avg gain per pass play")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setAverageGainPerPassPlay");
            } else if (line.contains("KICKOFFS Number-In End Zone-Touchbacks")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setKickoffsNumberInEndZoneTouchbacks");
            } else if (line.contains("PUNTS Number and Average")) {
                // Value is "number-average", e.g. "5-43.2" gives 5 punts and a 43.2 average; each
                // part is set only if it parses.
                line = strTok.nextToken();
                String[] ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamA.setPuntsNumber(Integer.parseInt(ar[0]));
                    }
                    if (isFloat(ar[1])) {
                        statsTeamA.setPuntsAverage(Float.parseFloat(ar[1]));
                    }
                }
                line = strTok.nextToken();
                ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamB.setPuntsNumber(Integer.parseInt(ar[0]));
                    }
                    if (isFloat(ar[1])) {
                        statsTeamB.setPuntsAverage(Float.parseFloat(ar[1]));
                    }
                }
            } else if (line.equals("Had Blocked")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setPuntsBlocked");
            } else if (line.contains("FGs - PATs Had Blocked")) {
                line = strTok.nextToken();
                String[] ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamA.setFgBlocked(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamA.setPatBlocked(Integer.parseInt(ar[1]));
                    }
                }
                line = strTok.nextToken();
                ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamB.setFgBlocked(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamB.setPatBlocked(Integer.parseInt(ar[1]));
                    }
                }
            } else if (line.contains("Net Punting Average")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setNetPuntingAverage");
            } else if (line.contains("TOTAL RETURN YARDAGE")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTotalReturnYards");
            } else if (line.contains("PENALTIES Number and Yards")) {
                // Value is "number-yards", e.g. "7-55" gives 7 penalties for 55 yards.
                line = strTok.nextToken();
                String[] ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamA.setPenaltiesNumber(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamA.setPenaltiesYards(Integer.parseInt(ar[1]));
                    }
                }
                line = strTok.nextToken();
                ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamB.setPenaltiesNumber(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamB.setPenaltiesYards(Integer.parseInt(ar[1]));
                    }
                }
            } else if (line.contains("FUMBLES Number and Lost")) {
                line = strTok.nextToken();
                String[] ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamA.setFumblesNumber(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamA.setFumblesLost(Integer.parseInt(ar[1]));
                    }
                }
                line = strTok.nextToken();
                ar = line.split("-");
                if (ar.length > 0) {
                    if (isNumber(ar[0])) {
                        statsTeamB.setFumblesNumber(Integer.parseInt(ar[0]));
                    }
                    if (isNumber(ar[1])) {
                        statsTeamB.setFumblesLost(Integer.parseInt(ar[1]));
                    }
                }
            } else if (line.contains("TOUCHDOWNS")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTouchdowns");
            } else if (line.contains("EXTRA POINTS Made-Attempts")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setExtraPointsMadeAttempted");
            } else if (line.contains("FIELD GOALS Made-Attempts")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setFieldGoalsMadeAttempted");
            } else if (line.contains("RED ZONE EFFICIENCY")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setRedZoneEfficiency");
            } else if (line.contains("GOAL TO GO EFFICIENCY")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setGoalToGoEfficiency");
            } else if (line.contains("SAFETIES")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setSafeties");
            } else if (line.contains("TIME OF POSSESSION")) {
                extractTeamStat(strTok, statsTeamA, statsTeamB, "setTimeOfPossession");
            }
        }
        list.add(statsTeamA);
        list.add(statsTeamB);
        return list;
    }

    /*
     * Collects the 13 fields of one drive and stores it when the last field is text.
     * Returns "Average" at the end of the chart, "" after a stored drive, or the
     * last line read otherwise.
     */
    public String parseDriveChart(StringTokenizer strTok, int gameId, int teamId, ArrayList list, String prevLine) {
        String line = "";
        ArrayList<String> buffer = new ArrayList<String>();
        // Keeps reading whole lines until at least 13 fields exist; every token of the last line
        // read is kept, so the buffer can exceed 13.
        while (buffer.size() < 13) {
            String[] ar = null;
            // A line handed back by the caller is split first instead of reading a new one, and is
            // used only once.
            if (prevLine.equals("")) {
                line = strTok.nextToken();
                ar = line.split(" ");
            } else {
                ar = prevLine.split(" ");
                prevLine = "";
            }
            for (int i = 0; i < ar.length; i++) {
                // "Average" ends the chart even mid-drive; the partial buffer is discarded.
                if (ar[i].equals("Average")) {
                    return ar[i];
                } else if (ar[i].equals("") || ar[i].equals("*")) {
                    continue;
                } else if (i > 0 && (isText(ar[i]) && isText(ar[i - 1]) || isNumber(ar[i]) && isCapitalText(ar[i - 1]))) {
                    buffer.set(buffer.size() - 1, buffer.get(buffer.size() - 1) + " " + ar[i]);
                } else {
                    buffer.add(ar[i]);
                }
            }
        }
        // A drive counts only if its 13th field is text; otherwise nothing is stored and the last
        // line read goes back to the caller.
        if (!isText(buffer.get(12))) {
            return line;
        }
        list.add(new NflDriveChart(db, settings, gameId, teamId, buffer));
        return "";
    }

    private String[] extractTeams(String teamStr) {
        // Removes bold tags (the pattern also covers "<b>" and "</b>") and splits on "At", e.g.
        // "<b>Away At Home</b>" gives "Away " and " Home", which the caller trims.
        return teamStr.replaceAll("</*b>", "").split("At");
    }

    private String extractOfficial(String officialStr, String position) {
        officialStr = officialStr.replace(position + ":", "");
        // Removes the "Position:" label and any parenthesised digits, e.g. "Referee: X Y (12)"
        // gives "X Y".
        return officialStr.replaceAll("\\(\\d*\\)", "").trim();
    }

    private String[] extractScoringPlays(String scoringStr) {
        String[] stats = new String[4];
        int index = scoringStr.indexOf(" ");
        // The first space-delimited token is kept as the time only if it looks like "m:ss", else
        // the time is empty.
        stats[0] = scoringStr.substring(0, index).matches("\\d*:\\d{2}") ? scoringStr.substring(0, index).trim() : "";
        int index2 = scoringStr.indexOf("(");
        if (index2 > 0) {
            stats[1] = scoringStr.substring(index, index2).trim();
            // Text from "(" on is split at ")": "3:21 5 yd run (kick) 8-75" gives description "5
            // yd run", extra point "kick", drive "8-75".
            String[] ar = scoringStr.substring(index2).trim().replace("(", "").split("\\)");
            if (ar.length > 1) {
                stats[2] = ar[0].trim();
                stats[3] = ar[1].trim();
            } else {
                stats[2] = "";
                // With a single group, e.g. "(8-75)", it is taken as drive info and the extra
                // point is empty.
                stats[3] = ar[0];
            }
        } else {
            stats[1] = scoringStr.substring(index).trim();
            stats[3] = "";
            stats[2] = "";
        }
        return stats;
    }

    private int extractAttendance(String str) {
        str = str.replace("Paid Attendance: ", "");
        // Parses with the default locale's grouping, so "65,432" gives 65432 where comma is the
        // grouping separator; a parse failure is logged and 0 returned.
        DecimalFormat df = new DecimalFormat();
        try {
            return df.parse(str).intValue();
        } catch (ParseException ex) {
            logger.error(ex.getMessage());
        }
        return 0;
    }

    private String extractTime(String str) {
        return str.replace("Time: ", "").trim();
    }

    /**
     * Calls the setter named methodName on both teams, choosing its int, float or String overload
     * from the form of team A's value; the method must be declared on the stats object's own
     * runtime class.
     */
    private void extractTeamStat(StringTokenizer strTok, NflTeamStats teamA, NflTeamStats teamB, String methodName) {
        String line = strTok.nextToken();
        try {
            // In the int and float branches team B's line is always consumed but set only if it
            // has the same form as team A's.
            if (isNumber(line)) {
                teamA.getClass().getDeclaredMethod(methodName, int.class).invoke(teamA, Integer.parseInt(line));
                line = strTok.nextToken();
                if (isNumber(line)) {
                    teamB.getClass().getDeclaredMethod(methodName, int.class).invoke(teamB, Integer.parseInt(line));
                }
            } else if (isFloat(line)) {
                teamA.getClass().getDeclaredMethod(methodName, float.class).invoke(teamA, Float.parseFloat(line));
                line = strTok.nextToken();
                if (isFloat(line)) {
                    teamB.getClass().getDeclaredMethod(methodName, float.class).invoke(teamB, Float.parseFloat(line));
                }
            } else {
                teamA.getClass().getDeclaredMethod(methodName, String.class).invoke(teamA, line);
                teamB.getClass().getDeclaredMethod(methodName, String.class).invoke(teamB, strTok.nextToken());
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
    }

    private static boolean isNumber(String str) {
        // Optional minus then digits only: "07" and "-3" match, "+3" and "" do not.
        return str.matches("[-]?\\d+");
    }

    private static boolean isText(String str) {
        // Letters, commas and spaces only, at least one character.
        return str.matches("[A-Za-z, ]+");
    }

    private static boolean isCapitalText(String str) {
        // Optional leading "*" then uppercase letters only.
        return str.matches("[\\*]?[A-Z]+");
    }

    private static boolean isFloat(String str) {
        // Needs digits on both sides of the dot: "4.5" matches, ".5" and "4." do not.
        return str.matches("[-]?\\d+\\.\\d+");
    }

    public boolean isRawInputEmpty() {
        // True only for the empty string.
        return rawInput.equals("");
    }
}
