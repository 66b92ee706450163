package uk.ac.ed.gen.corpus.wrappers;

import java.util.HashSet;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a game in the current NFL (nfl) season.
 *
 *
 */
public class NflGame extends AbstractObject
{

  private int year;

  private int season;

  private int attendance;

  private String time;

  private String pdfPath;

  private NflTeam teamA;

  private NflTeam teamB;

  // hold the player objects to find which team they belong to
  private HashSet<NflPlayer> teamASet;

  private HashSet<NflPlayer> teamBSet;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   */
  public NflGame(Database db, Settings settings)
  {
    super(db, settings, settings.getProperty("nfl.table.game"));
    // The id is fixed at construction as one past what queryId returns, and writeToDb inserts it
    // explicitly rather than letting the table assign one.
    id = queryId() + 1;
    attendance = 0;
    time = "";
    teamASet = new HashSet<NflPlayer>();
    teamBSet = new HashSet<NflPlayer>();
  }

  /**
   * @param attendance the attendance to set
   */
  public void setAttendance(int attendance)
  {
    this.attendance = attendance;
  }

  /**
   * @param season the season to set
   */
  public void setSeason(int season)
  {
    this.season = season;
  }

  /**
   * Set the year (4-digit) of the game.
   *
   * @param year the year to set
   */
  public void setYear(int year)
  {
    this.year = year;
  }

  /**
   * @param time the time to set
   */
  public void setTime(String time)
  {
    this.time = time;
  }

  /**
   * @param teamA the teamA to set
   */
  public void setTeamA(NflTeam teamA)
  {
    this.teamA = teamA;
  }

  /**
   * @param teamB the teamB to set
   */
  public void setTeamB(NflTeam teamB)
  {
    this.teamB = teamB;
  }

  /**
   * @param pdfPath the pdfPath to set
   */
  public void setPdfPath(String pdfPath)
  {
    this.pdfPath = pdfPath;
  }

  /**
   * Add player and the team he belongs to to the game object.
   *
   * @param player the player object
   * @param team the team of the player
   */
  public void addPlayer(NflPlayer player, NflTeam team)
  {
    // This is an identity check. Any team that is not the same object as teamA, including null, is
    // put in teamB's set.
    if(team == teamA)
    {
      teamASet.add(player);
    } else
    {
      teamBSet.add(player);
    }
  }

  /**
   * @return the teamA
   */
  public NflTeam getTeamA()
  {
    return teamA;
  }

  /**
   * @return the teamB
   */
  public NflTeam getTeamB()
  {
    return teamB;
  }

  /**
   * Find the team id of which the player belongs to.
   *
   * @param name the player's name
   * @return the team id
   */
  public int getTeamIdOfPlayer(String name)
  {
    // The lookup works with a name-only player because NflPlayer equality and hash use the name
    // alone. A name in both sets gives teamA, and a name in neither gives -1.
    if(teamASet.contains(new NflPlayer(name)))
    {
      return teamA.id;
    }
    if(teamBSet.contains(new NflPlayer(name)))
    {
      return teamB.id;
    }
    return -1;
  }

  /**
   * Find the team id of a player when only his team string is given.
   *
   * @param teamStr the team string
   * @return the id of teamA if the names match, else the id of teamB
   */
  public int getTeamId(String teamStr)
  {
    // The substring test runs both ways, so a shorter or longer form of teamA's name still
    // matches. Any string that does not match is taken as teamB without checking it.
    if(teamA.getName().contains(teamStr) || teamStr.contains(teamA.getName()))
    {
      return teamA.id;
    }
    return teamB.id;
  }

  /**
   * Get the pdf path of the game.
   *
   * @return the pdf path
   */
  public String getPdfPath()
  {
    return pdfPath;
  }

  @Override
  public boolean writeToDb()
  {
    String query = "INSERT INTO " + tableName
            + "(id,year,season,time,attendance,pdf_path,teamA_id,teamB_id) VALUES "
            + toString();
    return db.executeUpdate(query) > 0;
  }

  @Override
  public String toString()
  {
    // teamA and teamB must be set first. A null time or pdfPath is written as the text 'null',
    // because escape passes null through and concatenation prints it.
    return "(" + id + "," + year + "," + season + ",'" + escape(time) + "',"
            + attendance + ",'" + escape(pdfPath) + "'," + teamA.id + ","
            + teamB.id + ")";
  }

  /**
   * Escape a string literal value for use inside single quotes in SQL.
   *
   * @param value the value to escape
   * @return the escaped value
   */
  private static String escape(String value)
  {
    // Backslashes are doubled before quotes are escaped, so a\'s becomes a\\\'s.
    return value == null ? null
            : value.replace("\\", "\\\\").replace("'", "\\'");
  }
}
