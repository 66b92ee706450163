package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This holds one play-by-play row of a game, ordered by currentId.
 */
public class NflPlayByPlay extends NflOtherObject
{

  private int currentId;

  private String text;

  private String info;

  /**
   * Default constructor.
   *
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game includes game number
   * @param currentId the current id
   * @param buffer the buffer of text
   */
  public NflPlayByPlay(Database db, Settings settings, int gameId,
          int currentId, ArrayList<String> buffer)
  {
    super(db, settings, settings.getProperty("nfl.table.playByPlay"), gameId);
    this.currentId = currentId;
    text = "";
    info = "";
    parseBuffer(buffer);
  }

  /**
   * Take the info and text from the buffer; a single token is the text only.
   *
   * @param buffer the buffer of text
   */
  public void parseBuffer(ArrayList<String> buffer){

    // With two or more tokens, the first is info and the second is text, and any others are
    // ignored. With one token, info stays empty. An empty buffer throws IndexOutOfBoundsException.
    if(buffer.size()>1){
      // Values are escaped here at parse time, so toString inserts them as they are; escaping
      // again would double the backslashes.
      info=escape(buffer.get(0));
      text = escape(buffer.get(1));
    }else{
      text = escape(buffer.get(0));
    }
  }

  /**
   * Escape a string literal value for use inside single quotes in SQL.
   *
   * @param value the value to escape
   * @return the escaped value
   */
  private static String escape(String value){
    return value.replace("\\", "\\\\").replace("'", "\\'");
  }

  @Override
  public boolean writeToDb(){

    String query = "INSERT INTO " + tableName
            + "(game_id,cur_id,info,text) VALUES "
            + toString();
    if(db.executeUpdate(query) > 0)
    {
      id = queryId();
      return true;
    }
    return false;
  }

  @Override
  public String toString(){
    return "(" + gameId + "," + currentId + ",'"+ info +"','" + text + "')";
  }
}
