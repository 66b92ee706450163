package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents the Officials row in the box score of a NFL game.
 *
 *
 */
public class NflOfficials extends NflOtherObject
{

  private String referee;

  private String umpire;

  private String headLinesman;

  private String lineJudge;

  private String fieldJudge;

  private String sideJudge;

  private String backJudge = "";

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game includes game number
   */
  public NflOfficials(Database db, Settings settings, int gameId)
  {
    super(db, settings, settings.getProperty("nfl.table.officials"), gameId);
    // An official whose setter is never called is stored as an empty string.
    sideJudge = fieldJudge = lineJudge = headLinesman = umpire = referee = "";
  }

  /**
   * @param referee the referee to set
   */
  public void setReferee(String referee)
  {
    this.referee = referee;
  }

  /**
   * @param umpire the umpire to set
   */
  public void setUmpire(String umpire)
  {
    this.umpire = umpire;
  }

  /**
   * @param headLinesman the headLinesman to set
   */
  public void setHeadLinesman(String headLinesman)
  {
    this.headLinesman = headLinesman;
  }

  /**
   * @param lineJudge the lineJudge to set
   */
  public void setLineJudge(String lineJudge)
  {
    this.lineJudge = lineJudge;
  }

  /**
   * @param fieldJudge the fieldJudge to set
   */
  public void setFieldJudge(String fieldJudge)
  {
    this.fieldJudge = fieldJudge;
  }

  /**
   * @param sideJudge the sideJudge to set
   */
  public void setSideJudge(String sideJudge)
  {
    this.sideJudge = sideJudge;
  }

  /**
   * @param backJudge the backJudge to set
   */
  public void setBackJudge(String backJudge)
  {
    this.backJudge = backJudge;
  }

  @Override
  public boolean writeToDb()
  {
    // The column order must match the value order in toString.
    String query = "INSERT INTO "
            + tableName
            + "(game_id,referee,umpire,head_linesman,line_judge,field_judge,side_judge,back_judge) VALUES "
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
    // The setters accept null. A null name is written as the text 'null', because escape passes
    // null through and concatenation prints it.
    return "(" + gameId + ",'" + escape(referee) + "','" + escape(umpire)
            + "','" + escape(headLinesman) + "','" + escape(lineJudge) + "','"
            + escape(fieldJudge) + "','" + escape(sideJudge) + "','"
            + escape(backJudge) + "')";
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
    return value == null ? null
            : value.replace("\\", "\\\\").replace("'", "\\'");
  }
}
