package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * An abstraction for various items in a NFL game box score which all share the
 * game id, team id, and player properties.
 *
 *
 */
public abstract class NflIndividualObject extends AbstractObject
{

  protected int gameId;

  protected int teamId;

  protected NflPlayer player;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflIndividualObject(Database db, Settings settings, String tableName,
          int gameId, int teamId)
  {
    super(db, settings, tableName);
    this.gameId = gameId;
    this.teamId = teamId;
  }

  /**
   * Parse out the player object of the buffer.
   *
   * @param buffer an arraylist of the tokens to parse
   */
  public void parseBuffer(ArrayList<String> buffer)
  {
    // Token 0 is the player's name. Building the NflPlayer looks the name up and inserts it if
    // missing, so parsing can write to the db. Subclasses call this first and read their
    // statistics from token 1 on.
    player = new NflPlayer(db, settings, buffer.get(0));
  }

  /**
   * Get the player object of this object.
   *
   * @return the player
   */
  public NflPlayer getPlayer()
  {
    return player;
  }
}
