package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * One player's receiving line for a game: receptions, yards, touchdowns and longest gain, stored
 * in the receiving table.
 */
public class NflReceiving extends NflIndividualObject{

    private int recorded, yards, touchdown, longestGain;

    /**
     * constructor
     * @param db    the database connection
     * @param settings  hashtable of settings
     * @param gameId    game identifier
     * @param teamId    team identifier
     * @param buffer    list of strings from which this object is instantiated
     */
    public NflReceiving(Database db, Settings settings, int gameId, int teamId, ArrayList<String> buffer){
        super(db, settings, settings.getProperty("nfl.table.receiving"), gameId, teamId);

        // -1 marks a value not yet read; parseBuffer below replaces all four.
        touchdown = -1;
        longestGain = -1;
        yards = -1;
        recorded = -1;

        parseBuffer(buffer);
    }

    @Override
    public void parseBuffer(ArrayList<String> buffer){
        super.parseBuffer(buffer);

        // Entries 1 to 4 hold the numbers in this order. A short buffer throws
        // IndexOutOfBoundsException and a non-numeric entry throws NumberFormatException, so
        // construction fails.
        recorded = Integer.parseInt(buffer.get(1));
        yards = Integer.parseInt(buffer.get(2));
        touchdown = Integer.parseInt(buffer.get(3));
        longestGain = Integer.parseInt(buffer.get(4));

    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/
    public boolean writeToDb(){
        // REC, YDS, TD, LG must stay in the order toString emits them.
        String query = "INSERT INTO " + tableName + "(game_id,team_id,player_id,REC,YDS,TD,LG) VALUES " + toString();

        if( db.executeUpdate(query) > 0 ){
            // The id is read back only when the insert affected a row.
            id = queryId();
            return true;
        }

        return false;
    }

    /**
     * output string
     * @return	string representation
     */
    public String toString(){
        return "(" + gameId + "," + teamId + "," + player.getId() + "," + recorded + "," + yards + "," + touchdown + "," + longestGain + ")";
    }
}
