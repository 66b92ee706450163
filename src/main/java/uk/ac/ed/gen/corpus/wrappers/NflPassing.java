package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a Passing row in the box score of a NFL game.
 *
 *
 */
public class NflPassing extends NflIndividualObject
{

  private int completed;

  private int attempted;

  private int yards;

  private int touchdown;

  private int intercepted = -1;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflPassing(Database db, Settings settings, int gameId, int teamId,
          ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.passing"), gameId,
            teamId);
    touchdown = yards = attempted = completed = -1;
    parseBuffer(buffer);
  }

  @Override
  public void parseBuffer(ArrayList<String> buffer)
  {
    super.parseBuffer(buffer);

    // Token 1 has the form completed/attempted, e.g. "18/27" gives 18 and 27. A token without a
    // slash throws ArrayIndexOutOfBoundsException.
    String[] ar = buffer.get(1).split("/");
    completed = Integer.parseInt(ar[0]);
    attempted = Integer.parseInt(ar[1]);
    yards = Integer.parseInt(buffer.get(2));
    touchdown = Integer.parseInt(buffer.get(3));
    intercepted = Integer.parseInt(buffer.get(4));
  }

  @Override
  public boolean writeToDb()
  {
    // The column order must match the value order in toString.
    String query = "INSERT INTO " + tableName
            + "(game_id,team_id,player_id,CMP,ATT,YDS,TD,INTER) VALUES "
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
    return "(" + gameId + "," + teamId + "," + player.getId() + "," + completed
            + "," + attempted + "," + yards + "," + touchdown + ","
            + intercepted + ")";
  }
}
