package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents the Drive Chart in the box score of a NFL game.
 *
 *
 */
public class NflDriveChart extends NflTeamObject
{

  private String timeRecorded;

  private String timePossessed;

  private String howPossessed;

  private String driveBegan;

  private int numberPlay;

  private int yardsGain;

  private int netYards;

  private int firstDown;

  private String howLost = "";

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game includes game number
   * @param teamId the id of the team of the object
   */
  public NflDriveChart(Database db, Settings settings, int gameId, int teamId,
          ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.driveChart"), gameId,
            teamId);
    // parseBuffer runs straight after and overwrites every field set here, so these placeholders
    // only matter if that order changes.
    timeRecorded = driveBegan = howPossessed = timePossessed = "";
    firstDown = netYards = yardsGain = numberPlay = -1;
    parseBuffer(buffer);
  }

  /**
   * Parse the drive chart tokens at their fixed positions.
   *
   * @param buffer an arraylist of the tokens to parse
   */
  private void parseBuffer(ArrayList<String> buffer)
  {
    // Tokens sit at fixed positions; indexes 0, 2, 8 and 11 are skipped. The buffer needs at least
    // 13 tokens, or get throws IndexOutOfBoundsException, and tokens 6, 7, 9 and 10 must be plain
    // integers, or parseInt throws NumberFormatException.
    timeRecorded = buffer.get(1);
    timePossessed = buffer.get(3);
    howPossessed = buffer.get(4);
    driveBegan = buffer.get(5);
    numberPlay = Integer.parseInt(buffer.get(6));
    yardsGain = Integer.parseInt(buffer.get(7));
    netYards = Integer.parseInt(buffer.get(9));
    firstDown = Integer.parseInt(buffer.get(10));
    howLost = buffer.get(12);
  }

  @Override
  public boolean writeToDb()
  {
    // The column list must stay in the same order as the values built by toString.
    String query = "INSERT INTO " + tableName
            + "(game_id,team_id,time_recorded,time_possessed,how_possessed,"
            + "drive_began,number_play,yds_gain,net_yds,first_down,how_lost) VALUES "
            + toString();
    if(db.executeUpdate(query) > 0)
    {
      id = queryId();
      return true;
    }
    return false;
  }

  @Override
  public String toString()
  {
    // Text fields are escaped and single-quoted, while numbers are written bare.
    return "(" + gameId + "," + teamId + ",'" + escape(timeRecorded) + "','"
            + escape(timePossessed) + "','" + escape(howPossessed) + "','"
            + escape(driveBegan) + "',"
            + numberPlay + "," + yardsGain + "," + netYards + "," + firstDown
            + ",'" + escape(howLost) + "')";
  }

  /**
   * Escape a string literal value for use inside single quotes in SQL.
   *
   * @param value the value to escape
   * @return the escaped value
   */
  private static String escape(String value)
  {
    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
    // doubled again. For example, a'b\ becomes a\'b\\.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  /**
   * Edit this row in db.
   *
   * @return true if updated, else false
   * @throws java.sql.SQLException
   */
  public boolean alter() throws SQLException
  {
    // The row is matched on game_id and every parsed field except team_id and how_lost, so only
    // how_lost can differ. If several rows match, only the first is updated.
    String query = "SELECT id FROM " + tableName + " WHERE game_id=" + gameId
            + " AND time_recorded='" + escape(timeRecorded)
            + "' AND time_possessed='" + escape(timePossessed)
            + "' AND how_possessed='" + escape(howPossessed)
            + "' AND drive_began='" + escape(driveBegan) + "' AND number_play="
            + numberPlay + " AND yds_gain=" + yardsGain + " AND net_yds="
            + netYards + " AND first_down=" + firstDown;
    ResultSet res = db.executeQuery(query);
    if(res.next())
    {
      id = res.getInt("id");

      query = "UPDATE " + tableName + " SET how_lost='" + escape(howLost) + "' WHERE id="
              + id;
      return db.executeUpdate(query) > 0;
    }
    return false;
  }
}
