package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a Kicking row in the box score of a NFL game.
 *
 *
 */
public class NflKicking extends NflIndividualObject
{

  private String forwardGain;

  private int longestGain;

  private String xp = "";

  private int points;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflKicking(Database db, Settings settings, int gameId, int teamId,
          ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.kicking"), gameId,
            teamId);
    points = longestGain = -1;
    forwardGain = "";
    parseBuffer(buffer);
  }

  @Override
  public void parseBuffer(ArrayList<String> buffer)
  {
    super.parseBuffer(buffer);
    // The FG and XP tokens are kept as text and stored quoted, while tokens 2 and 4 must be
    // integers.
    forwardGain = buffer.get(1);
    longestGain = Integer.parseInt(buffer.get(2));
    xp = buffer.get(3);
    points = Integer.parseInt(buffer.get(4));
  }

  @Override
  public boolean writeToDb()
  {
    // The column order must match the value order in toString.
    String query = "INSERT INTO " + tableName
            + "(game_id,team_id,player_id,FG,LG,XP,PTS) VALUES "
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
    return "(" + gameId + "," + teamId + "," + player.getId() + ",'"
            + escape(forwardGain) + "'," + longestGain + ",'" + escape(xp)
            + "'," + points + ")";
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
    // doubled again.
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }
}
