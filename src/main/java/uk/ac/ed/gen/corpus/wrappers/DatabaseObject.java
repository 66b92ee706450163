package uk.ac.ed.gen.corpus.wrappers;

/**
 * Interface that should be implemented by all classes
 * that relate to a database table. It generically defines
 * the functions that every class needs to have in order to
 * work with MySQL.
 */
public interface DatabaseObject {

    /**
     * Gets generic object id
     * @return its id
     */
    int getId ();

    /**
     * Queries the next id that corresponds to this object
     * @return its id
     */
    int queryId ();

    /**
     * Writes current object to the DB
     * @return true iff successful, false otherwise
     */
    boolean writeToDb ();

    /**
     * Function to rollback the database status in case of error.
     * @return true iff the operation is successful
     */
    boolean rollback ();
}
