package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Abstract class for database tables
 * (and its queries/insertions).
 */
public abstract class AbstractObject implements DatabaseObject {

    /* Database and table name */
    protected final Database db;
    /**
     * Subclasses read table names and other keys from these settings.
     */
    protected final Settings settings;
    protected String tableName;

    /* Open variables */
    protected int id;

    static protected final Logger logger = Logger.getLogger(AbstractObject.class);

    /**
     * Inits the class
     */
    public AbstractObject() {
        // Both final fields stay null here, so any query method called on an object built this way
        // throws on db.
        db = null;
        settings = null;
    }

    /**
     * Sets the database and table
     * @param db
     * @param settings
     * @param tableName
     */
    public AbstractObject (Database db, Settings settings, String tableName) {
        this.db = db;
        this.settings = settings;
        this.tableName = tableName;
    }

    /**
     * Gets the id
     * @return the id
     */
    @Override
    public int getId () {
        return id;
    }

    /**
     * Queries the id of the object from the DB
     * @return the id
     */
    @Override
    public int queryId () {
        // Returns 0 when the query fails, so 0 doubles as "no id found"; the value is the largest
        // id in the table, read after an insert to pick up the new row's id.
        int qId = 0;
        // MAX(id) is null on an empty table and getInt then yields 0.
        String query = "SELECT MAX(id) AS id FROM " + tableName;
        ResultSet res = db.executeQuery(query);
        try {
            res.next();
            qId = res.getInt("id");
        }
        catch (SQLException e) {
            logger.error(e.getMessage());
        }
        return qId;
    }

    /**
     * Generic rollback for database object
     * @return true iff the query is successful
     */
    @Override
    public boolean rollback () {
        // Deletes by the stored id, so it only removes this row once writeToDb has set id; with id
        // still 0 it targets a row with id 0.
        String query = "DELETE FROM " + tableName + " WHERE id=" + id;
        return db.executeUpdate(query) > 0;
    }

    /**
     * Write object to the table
     * To be defined by each class
     * @return true iff the function is successful
     */
    @Override
    abstract public boolean writeToDb ();

    /**
     * Helper function to write object to db
     * @param fields that match the term object in the toString function
     * @return true iff the function is successful
     */
    public boolean writeToDb (String fields) {
        // Prepare the query
        String query = String.format("INSERT INTO %s (%s) VALUES %s", tableName, fields, toString());

        // Execute the query and return the status
        return db.executeUpdate(query) > 0;
    }
}
