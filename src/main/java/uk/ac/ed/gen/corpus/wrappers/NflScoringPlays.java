package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * One scoring play of a game for a team. It is filled through setters and inserted as a single
 * row.
 */
public class NflScoringPlays extends NflTeamObject{

    /**
     * Values never set are written as they stand: quarter 0, both scores -1, strings empty.
     */
    private int quarter = 0, visitor, home = -1;
    private String time, description, extraPoint, driveInfo;

    /**
     * constructor
     * @param db    the database connection
     * @param settings  hashtable of settings
     * @param gameId    game identifier
     * @param teamId    team identifier
     */
    public NflScoringPlays(Database db, Settings settings, int gameId, int teamId){
        super(db, settings, settings.getProperty("nfl.table.scoringPlays"), gameId, teamId);

        visitor = -1;
        driveInfo = "";
        extraPoint = "";
        description = "";
        time = "";
    }

    /**
     * sets the string description
     * @param description another possibly description of the scoring play
     */
    public void setDescription(String description){
        this.description = description;
    }

    /**
     * sets the string describing the drive information (from where the team starts to move the ball and where the team makes touchdown)
     * @param driveInfo	drive information
     */
    public void setDriveInfo(String driveInfo){
        this.driveInfo = driveInfo;
    }

    /**
     * sets the string describing the extra point
     * @param extraPoint extra point description
     */
    public void setExtraPoint(String extraPoint){
        this.extraPoint = extraPoint;
    }

    /**
     * sets home score after the touchdown
     * @param home points after the touchdown
     */
    public void setHome(int home){
        this.home = home;
    }

    /**
     * sets the quarter when the touch down happened
     * @param quarter   the quarter number
     */
    public void setQuarter(int quarter){
        this.quarter = quarter;
    }

    /**
     * sets the time in minutes and seconds and the end of touchdown
     * @param time
     */
    public void setTime(String time){
        this.time = time;
    }

    /**
     * sets visitor score after the touchdown
     * @param visitor points after the touchdown
     */
    public void setVisitor(int visitor){
        this.visitor = visitor;
    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/
    public boolean writeToDb(){
        String query = "INSERT INTO " + tableName + "(game_id,team_id,quarter,time,description,extra_point,drive_info,visitor,home) VALUES " + toString();

        if( db.executeUpdate(query) > 0 ){
            id = queryId();
            return true;
        }

        return false;
    }

    /**
     * output string
     * @return	object string representation
     */
    public String toString(){
        // Strings are escaped and wrapped in single quotes, while numbers go in unquoted. The
        // value order must match the column list in writeToDb.
        return "(" + gameId + "," + teamId + "," + quarter + ",'" + quote(time) + "','" + quote(description) + "','" + quote(extraPoint) + "','" + quote(driveInfo) + "'," + visitor + "," + home + ")";
    }

    /**
     * escapes backslashes and single quotes for use inside a quoted SQL literal
     * @param s	the string to escape
     * @return	the escaped string
     */
    private static String quote(String s){
        // A null yields null, which the concatenation in toString renders as the text null inside
        // the quotes.
        if( s == null )
            return null;
        // Backslashes are doubled before quotes are escaped. The other order would double the
        // backslash added for each quote, so O'Neil would become O\\'Neil and end the literal
        // early. Here O'Neil becomes O\'Neil and a\b becomes a\\b.
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }
}
