package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * One player's punting line for a game: number of punts, average, punts inside the 20 and longest,
 * stored in the punting table.
 */
public class NflPunting extends NflIndividualObject{

    private int number;
    private float average;
    private int inside20, longestGain;

    /**
     * constructor
     * @param db    the database connection
     * @param settings  hashtable of settings
     * @param gameId    game identifier
     * @param teamId    team identifier
     * @param buffer    list of strings from which this object is instantiated
     */
    public NflPunting(Database db, Settings settings, int gameId, int teamId, ArrayList<String> buffer){
        super(db, settings, settings.getProperty("nfl.table.punting"), gameId, teamId);

        // -1 marks a value not yet read; parseBuffer below replaces all four.
        inside20 = -1;
        longestGain = -1;
        number = -1;
        average = -1;

        parseBuffer(buffer);
    }

    @Override
    public void parseBuffer(ArrayList<String> buffer){
        super.parseBuffer(buffer);

        // Entries 1 to 4 hold the numbers in this order. Fewer than five entries throws
        // IndexOutOfBoundsException, and a non-numeric entry throws NumberFormatException out of
        // the constructor.
        number = Integer.parseInt(buffer.get(1));
        average = Float.parseFloat(buffer.get(2));
        inside20 = Integer.parseInt(buffer.get(3));
        longestGain = Integer.parseInt(buffer.get(4));

    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/

    public boolean writeToDb(){
        // The column list must follow the value order built by toString.
        String query = "INSERT INTO " + tableName + "(game_id,team_id,player_id,NO,AVG,I20,LG) VALUES " + toString();

        if( db.executeUpdate(query) > 0 ){
            // The id is read back only after a row was inserted.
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
        return "(" + gameId + "," + teamId + "," + player.getId() + "," + number + "," + average + "," + inside20 + "," + longestGain + ")";
    }
}
