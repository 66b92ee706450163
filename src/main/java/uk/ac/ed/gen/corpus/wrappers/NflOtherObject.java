package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This is the base for game-level rows that carry a game id but no team or player.
 */
public abstract class NflOtherObject extends AbstractObject
{

  protected int gameId;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   */
  public NflOtherObject(Database db, Settings settings, String tableName, int gameId)
  {
    super(db, settings, tableName);
    this.gameId = gameId;
  }
}
