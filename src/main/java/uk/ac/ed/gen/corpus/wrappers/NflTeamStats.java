package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Team totals for one game. They are set field by field and inserted as one row of the team stats
 * table.
 */
public class NflTeamStats extends NflTeamObject{

    /**
     * Counts and yardages stay -1 until their setter is called.
     */
    private int firstDowns, byRushing, byPassing, byPenalty, totalNetYards, totalOffensivePlays, netYardsRushing,
            netYardsPassing, grossYardsPassing, puntsNumber, puntsBlocked, fgBlocked,
            patBlocked, totalReturnYards, penaltiesNumber, penaltiesYards, fumblesNumber,
            fumblesLost, touchdowns, safeties;
    /**
     * Averages are floats. toString prints them with Java's float formatting, so 4.5f appears as
     * 4.5.
     */
    private float averageGainPerOffensivePlay, averageGainPerRushingPlay, averageGainPerPassPlay, puntsAverage, netPuntingAverage;
    /**
     * Compound figures such as "x-y" counts, "x-y-z" passing figures and time of possession are
     * kept as the text received, not split into numbers.
     */
    private String thirdDownEfficiency, fourthDownEfficiency, timesThrownYardsLost, passAttemptsCompletedIntercepted,
            kickoffsNumberInEndZoneTouchbacks, fieldGoalsMadeAttempted, extraPointsMadeAttempted, redZoneEfficiency, goalToGoEfficiency,
            timeOfPossession;

    /**
     * constructor
     * @param db    the database connection
     * @param settings  hashtable of settings
     * @param gameId    game identifier
     * @param teamId    team identifier
     */
    public NflTeamStats(Database db, Settings settings, int gameId, int teamId){
        super(db, settings, settings.getProperty("nfl.table.teamStats"), gameId, teamId);

        // Any statistic whose setter is never called is written as -1 for numbers and as an empty
        // string for text.
        safeties = -1;
        touchdowns = -1;
        fumblesLost = -1;
        fumblesNumber = -1;
        penaltiesYards = -1;
        penaltiesNumber = -1;
        totalReturnYards = -1;
        patBlocked = -1;
        fgBlocked = -1;
        puntsBlocked = -1;
        puntsNumber = -1;
        grossYardsPassing = -1;
        netYardsPassing = -1;
        netYardsRushing = -1;
        totalOffensivePlays = -1;
        totalNetYards = -1;
        byPenalty = -1;
        byPassing = -1;
        byRushing = -1;
        firstDowns = -1;
        netPuntingAverage = -1;
        puntsAverage = -1;
        averageGainPerRushingPlay = -1;
        averageGainPerPassPlay = -1;
        averageGainPerOffensivePlay = -1;
        timeOfPossession = "";
        goalToGoEfficiency = "";
        redZoneEfficiency = "";
        fieldGoalsMadeAttempted = "";
        extraPointsMadeAttempted = "";
        kickoffsNumberInEndZoneTouchbacks = "";
        passAttemptsCompletedIntercepted = "";
        timesThrownYardsLost = "";
        fourthDownEfficiency = "";
        thirdDownEfficiency = "";
    }

    /**
     * sets the average gain per offensive play
     * @param averageGainPerOffensivePlay
     */
    public void setAverageGainPerOffensivePlay(float averageGainPerOffensivePlay){
        this.averageGainPerOffensivePlay = averageGainPerOffensivePlay;
    }

    /**
     * sets the average gain per passing play
     * @param averageGainPerPassPlay
     */
    public void setAverageGainPerPassPlay(float averageGainPerPassPlay){
        this.averageGainPerPassPlay = averageGainPerPassPlay;
    }

    /**
     * sets the average gain per rushing play
     * @param averageGainPerRushingPlay
     */
    public void setAverageGainPerRushingPlay(float averageGainPerRushingPlay){
        this.averageGainPerRushingPlay = averageGainPerRushingPlay;
    }

    /**
     * sets the number of first downs by passing
     * @param byPassing
     */
    public void setByPassing(int byPassing){
        this.byPassing = byPassing;
    }

    /**
     * sets the number of first downs according to penalty
     * @param byPenalty
     */
    public void setByPenalty(int byPenalty){
        this.byPenalty = byPenalty;
    }

    /**
     * sets the number of first downs by rushing
     * @param byRushing
     */
    public void setByRushing(int byRushing){
        this.byRushing = byRushing;
    }

    /**
     * sets the number of made vs attempted extra points, in format "x-y"
     * @param extraPointsMadeAttempted
     */
    public void setExtraPointsMadeAttempted(String extraPointsMadeAttempted){
        this.extraPointsMadeAttempted = extraPointsMadeAttempted;
    }

    /**
     * sets the number of field goals blocked
     * @param fgBlocked
     */
    public void setFgBlocked(int fgBlocked){
        this.fgBlocked = fgBlocked;
    }

    /**
     * sets the number of made vs attempted field goals, in format "x-y"
     * @param fieldGoalsMadeAttempted
     */
    public void setFieldGoalsMadeAttempted(String fieldGoalsMadeAttempted){
        this.fieldGoalsMadeAttempted = fieldGoalsMadeAttempted;
    }


    /**
     * sets the number of first downs
     * @param firstDowns
     */
    public void setFirstDowns(int firstDowns){
        this.firstDowns = firstDowns;
    }

    /**
     * sets the number of fourth downs made vs attempted, in format "x-y"
     * @param fourthDownEfficiency
     */
    public void setFourthDownEfficiency(String fourthDownEfficiency){
        this.fourthDownEfficiency = fourthDownEfficiency;
    }

    /**
     * sets the number of fumbles lost
     * @param fumblesLost
     */
    public void setFumblesLost(int fumblesLost){
        this.fumblesLost = fumblesLost;
    }

    /**
     * sets the total number of fumbles
     * @param fumblesNumber
     */
    public void setFumblesNumber(int fumblesNumber){
        this.fumblesNumber = fumblesNumber;
    }

    /**
     * sets the number goal to gol efficiency, in format "x-y"
     * @param goalToGoEfficiency
     */
    public void setGoalToGoEfficiency(String goalToGoEfficiency){
        this.goalToGoEfficiency = goalToGoEfficiency;
    }

    /**
     * sets the gross yard b passing
     * @param grossYardsPassing
     */
    public void setGrossYardsPassing(int grossYardsPassing ){
        this.grossYardsPassing = grossYardsPassing;
    }

    /**
     * sets the number of kickoffs in end zone and touchbacks, in format "x-y"
     * @param kickoffsNumberInEndZoneTouchbacks
     */
    public void setKickoffsNumberInEndZoneTouchbacks(String kickoffsNumberInEndZoneTouchbacks){
        this.kickoffsNumberInEndZoneTouchbacks = kickoffsNumberInEndZoneTouchbacks;
    }


    /**
     * sets the net punting average
     * @param netPuntingAverage
     */
    public void setNetPuntingAverage(float netPuntingAverage){
        this.netPuntingAverage = netPuntingAverage;
    }

    /**
     * sets the net yard by passing
     * @param netYardsPassing
     */
    public void setNetYardsPassing(int netYardsPassing){
        this.netYardsPassing = netYardsPassing;
    }

    /**
     * sets the net yard by rushing
     * @param netYardsRushing
     */
    public void setNetYardsRushing(int netYardsRushing){
        this.netYardsRushing = netYardsRushing;
    }

    /**
     * sets the number of pass attempts vs completed vs interceptered, in format "x-y-z"
     * @param passAttemptsCompletedIntercepted
     */
    public void setPassAttemptsCompletedIntercepted(String passAttemptsCompletedIntercepted){
        this.passAttemptsCompletedIntercepted = passAttemptsCompletedIntercepted;
    }

    /**
     * sets the number of blocked points after touchdown
     * @param patBlocked
     */
    public void setPatBlocked(int patBlocked){
        this.patBlocked = patBlocked;
    }

    /**
     * sets the number of penalties
     * @param penaltiesNumber
     */
    public void setPenaltiesNumber(int penaltiesNumber){
        this.penaltiesNumber = penaltiesNumber;
    }

    /**
     * sets the number of penalty yards
     * @param penaltiesYards
     */
    public void setPenaltiesYards(int penaltiesYards){
        this.penaltiesYards = penaltiesYards;
    }

    /**
     * sets the average number of punt yards
     * @param puntsAverage
     */
    public void setPuntsAverage(float puntsAverage){
        this.puntsAverage = puntsAverage;
    }

    /**
     * sets the number of punts blocked
     * @param puntsBlocked
     */
    public void setPuntsBlocked(int puntsBlocked){
        this.puntsBlocked = puntsBlocked;
    }

    /**
     * sets the number of punts
     * @param puntsNumber
     */
    public void setPuntsNumber(int puntsNumber){
        this.puntsNumber = puntsNumber;
    }

    /**
     * sets the number of red zone efficiency, in format "x-y"
     * @param redZoneEfficiency
     */
    public void setRedZoneEfficiency(String redZoneEfficiency){
        this.redZoneEfficiency = redZoneEfficiency;
    }

    /**
     * sets the number of safeties
     * @param safeties
     */
    public void setSafeties(int safeties){
        this.safeties = safeties;
    }

    /**
     * sets the number of third downs made vs attempted, in format "x-y"
     * @param thirdDownEfficiency
     */
    public void setThirdDownEfficiency(String thirdDownEfficiency){
        this.thirdDownEfficiency = thirdDownEfficiency;
    }

    /**
     * sets the time of possession
     * @param timeOfPossession
     */
    public void setTimeOfPossession(String timeOfPossession){
        this.timeOfPossession = timeOfPossession;
    }

    /**
     * sets the yard lost when thrown
     * @param timesThrownYardsLost
     */
    public void setTimesThrownYardsLost(String timesThrownYardsLost ){
        this.timesThrownYardsLost = timesThrownYardsLost;
    }


    /**
     * sets the total net yard (by rushing, by passing, by penalty)
     * @param totalNetYards
     */
    public void setTotalNetYards(int totalNetYards){
        this.totalNetYards = totalNetYards;
    }

    /**
     * sets the total number of offensive plays
     * @param totalOffensivePlays
     */
    public void setTotalOffensivePlays(int totalOffensivePlays){
        this.totalOffensivePlays = totalOffensivePlays;
    }

    /**
     * sets the total number of return yards
     * @param totalReturnYards
     */
    public void setTotalReturnYards(int totalReturnYards){
        this.totalReturnYards = totalReturnYards;
    }

    /**
     * sets the total number of touchdowns
     * @param touchdowns
     */
    public void setTouchdowns(int touchdowns){
        this.touchdowns = touchdowns;
    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/
    public boolean writeToDb(){
        // 36 copies of "?," plus a final "?" give 37 placeholders, one per listed column. Adding a
        // column means extending the column list, the repeat count and the argument list together,
        // in the same order.
        String query = "INSERT INTO " + tableName + "(game_id,team_id,first_downs,by_rushing,by_passing,by_penalty,third_down_efficiency,fourth_down_efficiency,total_net_yards,total_offensive_plays,avg_gain_per_offensive_play,net_yards_rushing,avg_gain_per_rushing_play,net_yards_passing,times_thrown_yards_lost,gross_yards_passing,pass_attempts_completed_intercepted,avg_gain_per_pass_play,kickoffs_number_in_end_zone_touchbacks,punts_number,punts_average,punts_blocked,fg_blocked,pat_blocked,net_punting_average,total_return_yds,penalties_no,penalties_yds,fumbles_no,fumbles_lost,touchdowns,extra_points_made_att,field_goals_made_att,red_zone_efficiency,goal_to_go_efficiency,safeties,time_of_possession) VALUES (" + "?,".repeat(36) + "?)";

        // Arguments follow the column list position by position. Two same-typed fields swapped
        // here would be stored in each other's columns without any error.
        if( db.executeUpdate(query, gameId, teamId, firstDowns, byRushing, byPassing, byPenalty, thirdDownEfficiency, fourthDownEfficiency, totalNetYards, totalOffensivePlays, averageGainPerOffensivePlay, netYardsRushing, averageGainPerRushingPlay, netYardsPassing, timesThrownYardsLost, grossYardsPassing, passAttemptsCompletedIntercepted, averageGainPerPassPlay, kickoffsNumberInEndZoneTouchbacks, puntsNumber, puntsAverage, puntsBlocked, fgBlocked, patBlocked, netPuntingAverage, totalReturnYards, penaltiesNumber, penaltiesYards, fumblesNumber, fumblesLost, touchdowns, extraPointsMadeAttempted, fieldGoalsMadeAttempted, redZoneEfficiency, goalToGoEfficiency, safeties, timeOfPossession) > 0 ){
            // The id is read back only when the insert affected a row.
            id = queryId();
            return true;
        }

        return false;
    }

    /**
     * output string
     * @return	string representation
     */
    public String toString(){
        // Text fields are wrapped in single quotes and numbers are not. The order matches the
        // column list of writeToDb.
        return "(" + gameId + "," + teamId + "," + firstDowns + "," + byRushing + "," + byPassing + "," + byPenalty + ",'" + thirdDownEfficiency + "','" + fourthDownEfficiency + "'," + totalNetYards + "," + totalOffensivePlays +  "," + averageGainPerOffensivePlay + "," + netYardsRushing + "," + averageGainPerRushingPlay + "," +  netYardsPassing + "," +  "'" + timesThrownYardsLost + "'" + "," +  grossYardsPassing + "," +  "'" + passAttemptsCompletedIntercepted + "'" + "," +  averageGainPerPassPlay + "," +  "'" + kickoffsNumberInEndZoneTouchbacks + "'" + "," + puntsNumber + "," + puntsAverage + "," + puntsBlocked + "," + fgBlocked + "," + patBlocked + "," +  netPuntingAverage + "," + totalReturnYards + "," + penaltiesNumber + "," + penaltiesYards + "," +  fumblesNumber + "," + fumblesLost + "," +  touchdowns + "," +  "'" + extraPointsMadeAttempted + "'" + "," +  "'" + fieldGoalsMadeAttempted + "'" + "," +  "'" + redZoneEfficiency + "'" + "," +  "'" + goalToGoEfficiency + "'" + "," +  safeties + "," + "'" + timeOfPossession + "'" + ")";
    }
}
