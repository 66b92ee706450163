package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a Interceptions row in the box score of a NFL game.
 *
 *
 */
public class NflInterceptions extends NflIndividualObject
{

  private int number;

  private int yards;

  private int touchdown;

  private int longestGain = -1;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflInterceptions(Database db, Settings settings, int gameId,
          int teamId, ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.interceptions"), gameId,
            teamId);
    touchdown = yards = number = -1;
    parseBuffer(buffer);
  }

  @Override
  public void parseBuffer(ArrayList<String> buffer)
  {
    super.parseBuffer(buffer);
    number = Integer.parseInt(buffer.get(1));
    yards = Integer.parseInt(buffer.get(2));
    // The touchdown token may arrive wrapped in bold tags, so it is filtered. For example,
    // "<b>1</b>" gives 1.
    touchdown = filterNumber(buffer.get(3));
    longestGain = Integer.parseInt(buffer.get(4));
  }

  @Override
  public boolean writeToDb()
  {
    // The column order must match the value order in toString.
    String query = "INSERT INTO " + tableName
            + "(game_id,team_id,player_id,NO,YDS,TD,LG) VALUES "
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
    return "(" + gameId + "," + teamId + "," + player.getId() + "," + number
            + "," + yards + "," + touchdown + "," + longestGain + ")";
  }

  /**
   * Filter the string to extract the number only
   *
   * @param str the string to extract from
   * @return the number
   */
  private int filterNumber(String str)
  {
    // Only these exact lowercase tags are removed; any other leftover text makes parseInt throw
    // NumberFormatException.
    str = str.replace("<b>", "");
    return Integer.parseInt(str.replace("</b>", ""));
  }
}
