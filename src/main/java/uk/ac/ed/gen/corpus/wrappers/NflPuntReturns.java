package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * This represents a Punt Returns row in the box score of a NFL game.
 */
public class NflPuntReturns extends NflIndividualObject{

  private int number;

  private float average;

  private int touchdown;

  private int longestGain = -1;

  /**
   * Default constructor.
   * @param db the database
   * @param settings the settings object
   * @param gameId the id of the corresponding game
   * @param teamId the id of the team of the object
   */
  public NflPuntReturns(Database db, Settings settings, int gameId, int teamId,
                   ArrayList<String> buffer){
    super(db,settings,settings.getProperty("nfl.table.puntReturns")
          , gameId, teamId);
    touchdown=number=-1;
    average=-1;
    parseBuffer(buffer);
  }

  @Override
  public void parseBuffer(ArrayList<String> buffer){
    super.parseBuffer(buffer);
    number=Integer.parseInt(buffer.get(1));
    // The average may be fractional, e.g. "8.5". It is written back using the float's default
    // string form.
    average=Float.parseFloat(buffer.get(2));
    touchdown=Integer.parseInt(buffer.get(3));
    longestGain=Integer.parseInt(buffer.get(4));
  }

  @Override
  public boolean writeToDb(){

    // The column order must match the value order in toString.
    String query ="INSERT INTO "+ tableName +
        "(game_id,team_id,player_id,NO,AVG,TD,LG) VALUES "
            +toString();
    if(db.executeUpdate(query)>0){
      this.id=queryId();
      return true;
    }
    return false;
  }

  @Override
  public String toString(){
    return "("+gameId+","+teamId+","+player.getId()+","+number+","+average
        +","+touchdown+","+longestGain+")";
  }
    
}
