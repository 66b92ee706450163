package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a player of whom is listed in a NFL game's statistics.
 *
 *
 */
public class NflPlayer extends AbstractObject
{

  private String name;

  /**
   * Constructor for a new player not registered yet in the db.
   *
   * @param name the name of the player
   */
  public NflPlayer(String name)
  {
    // This constructor does not touch the db; it builds a lookup key for name-based sets.
    this.name = name;
  }

  /**
   * Constructor for a player who might be registered in the db.
   *
   * @param db the database
   * @param settings the settings object
   * @param name the name of the player
   */
  public NflPlayer(Database db, Settings settings, String name)
  {
    super(db, settings, settings.getProperty("nfl.table.player"));
    this.name = name;
    String query = "SELECT id FROM " + tableName + " WHERE name=?";
    ResultSet res = db.executeQuery(query, name);
    try
    {
      if(res.next())
      {
        id = res.getInt("id");
      } else
      {
        // A new id is one past queryId, with -1 taken to mean no rows, so the first player gets id
        // 1.
        int qId = queryId();
        id = qId == -1 ? 1 : qId + 1;
        if(!writeToDb())
        {
          // This exception is caught below and only logged. The object keeps the id chosen above
          // even though no row was written.
          throw new SQLException("Player object " + toString()
                  + " was not written to db");
        }
      }
    }
    catch(SQLException e)
    {
      // Lookup and insert failures never reach the caller.
      logger.error(e.getMessage());
    }
  }

  /**
   * Get the name of the player being represented.
   *
   * @return the name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Set the name of the player.
   *
   * @param name the player's name
   */
  public void setName(String name)
  {
    this.name = name;
  }

  @Override
  public boolean writeToDb()
  {
    String query = "INSERT INTO " + tableName + "(id,name) VALUES (?,?)";
    return db.executeUpdate(query, id, name) > 0;
  }

  @Override
  public String toString()
  {
    return "(" + id + ",'" + name + "')";
  }

  /**
   * Check for equality by comparing names, test for instance first to throw
   * exception.
   *
   * @param o the object to compare with this player
   * @return true if names equal, else false
   */
  @Override
  public boolean equals(Object o)
  {
    // An argument that is not a player, including null, throws ClassCastException instead of
    // returning false.
    if(!(o instanceof NflPlayer))
    {
      throw new ClassCastException();
    }
    NflPlayer p = (NflPlayer)o;
    return p.name.equals(name);
  }

  /**
   * Compute the hash code for the object.
   *
   * @return the hash code
   */
  @Override
  public int hashCode()
  {
    int hash = 5;
    // The hash uses the name only, matching equals; NflGame's player sets rely on this.
    hash = 53 * hash + (name != null ? name.hashCode() : 0);
    return hash;
  }

  @Override
  public boolean rollback()
  {
    // Nothing is undone here; the method always reports success.
    return true;
  }
}
