package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a Fumbles row in the box score of a NFL game.
 *
 *
 */
public class NflFumbles extends NflIndividualObject
{

  private int fumbles;

  private int lost;

  private int recorded;

  private int yards;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflFumbles(Database db, Settings settings, int gameId, int teamId,
          ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.fumbles"), gameId,
            teamId);
    yards = recorded = lost = fumbles = -1;
    parseBuffer(buffer);
  }

  @Override
  public void parseBuffer(ArrayList<String> buffer)
  {
    // The superclass reads the player from token 0 first; tokens 1 to 4 must all be integers.
    super.parseBuffer(buffer);
    fumbles = Integer.parseInt(buffer.get(1));
    lost = Integer.parseInt(buffer.get(2));
    recorded = Integer.parseInt(buffer.get(3));
    yards = Integer.parseInt(buffer.get(4));
  }

  @Override
  public boolean writeToDb()
  {
    // The column order must match the value order in toString.
    String query = "INSERT INTO " + tableName
            + "(game_id,team_id,player_id,FUM,LOST,REC,YDS) VALUES "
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
    // player is set by parseBuffer in the constructor, so getId is not reached on an unparsed
    // object.
    return "(" + gameId + "," + teamId + "," + player.getId() + "," + fumbles
            + "," + lost + "," + recorded + "," + yards + ")";
  }
}
