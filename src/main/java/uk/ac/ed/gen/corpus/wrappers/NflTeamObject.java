package uk.ac.ed.gen.corpus.wrappers;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Base for rows tied to one team in one game. It carries both ids for the subclasses' inserts.
 */
public abstract class NflTeamObject extends AbstractObject {

    protected int gameId, teamId;

    /**
     * constructor
     * @param db	the database connection
     * @param settings  hashtable of settings
     * @param tableName	the table name to which the object is written to
     * @param gameId game identifier
     * @param teamId team identifier
     */
    public NflTeamObject(Database db, Settings settings, String tableName, int gameId, int teamId){
        super(db, settings, tableName);
        this.gameId = gameId;
        this.teamId = teamId;
    }
}
