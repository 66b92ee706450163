package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Wrapper for all defence-related items extracted from nfl game pages
 */
public class NflDefense extends NflIndividualObject {

    private int tackles, assists;
    private int intercepted;
    /**
     * -1 marks a statistic not yet parsed.
     */
    private int ff = -1; // forced fumbles
    private float sack;

    /**
     * Inits the object
     * @param db the database to store the object
     * @param settings includes the table name for the db object write operations
     * @param gameId the current game id
     * @param teamId team id (local table)
     * @param buffer where the object reads its fields from
     */
    public NflDefense(Database db, Settings settings, int gameId, int teamId, ArrayList<String> buffer) {
        super(db,settings, settings.getProperty("nfl.table.defense"), gameId, teamId);
        intercepted = -1;
        assists = -1;
        tackles = -1;
        sack = -1.0f;
        parseBuffer(buffer);
    }

    /**
     * Parses the buffer to extract the defense statistics
     * @param buffer
     */
    @Override
    public void parseBuffer(ArrayList<String> buffer) {
        super.parseBuffer(buffer);
        // parse tackles, assists
        String[] ar = buffer.get(1).split("-");
        tackles = Integer.parseInt(ar[0]);
        assists = Integer.parseInt(ar[1]);

        sack = Float.parseFloat(buffer.get(2));
        intercepted = Integer.parseInt(buffer.get(3));
        ff = Integer.parseInt(buffer.get(4));
    }

    /**
     * Write object to database table
     * @return true iff the function is successful
     */
    @Override
    public boolean writeToDb() {
        String query = "INSERT INTO " + tableName + "(game_id,team_id,player_id,TKL,AST,SCK,INTER,FF) VALUES " + toString();
        if (db.executeUpdate(query) > 0) {
            // After a successful insert the id is the table's largest id, which assumes no other
            // row was inserted meanwhile.
            id = queryId();
            return true;
        }
        else return false;
    }

    @Override
    public String toString() {
        // The value order must match the column list in writeToDb.
        return "(" + gameId + "," + teamId + "," + player.getId() + "," + tackles + "," + assists + "," + sack + "," +
                intercepted + "," + ff + ")";
    }

}
