package uk.ac.ed.gen.corpus.wrappers;

import java.sql.ResultSet;
import java.sql.SQLException;

import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * A team row keyed by name. Constructing one finds the existing row or creates it.
 */
public class NflTeam extends AbstractObject{

    private String name;

    /**
     * constructor
     * @param db	the database connection
     * @param settings hashtable of settings
     * @param name	the team name
     */
    public NflTeam(Database db, Settings settings, String name){
        super(db, settings, settings.getProperty("nfl.table.team"));

        this.name = name;

        // check if the team is already there
        String query = "SELECT id FROM " + tableName + " WHERE name='" + quote(name) + "'";
        // A stored row with the same name supplies the id, so each name gets a single row.
        ResultSet res = db.executeQuery(query);

        try {
            if( res.next() )
                id = res.getInt("id");
            else {

                // get the next available id  and increment it by one
                int qId = queryId();
                // The new id is one past queryId's result: 41 gives 42, and -1 gives 1.
                id = ( (qId == -1) ? 1 : qId + 1 );

                if( ! writeToDb() ){
                    throw new SQLException("Team object " + toString() + " was not written to db");
                }
            }
        } catch(SQLException e){
            // Failures are only logged. The constructor still returns, and id keeps whatever it
            // held at that point.
            logger.error(e.getMessage());
        }
    }

    /**
     * get the team name
     * @return	the team name
     */
    public String getName(){
        return name;
    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/
    public boolean writeToDb(){
        String query = "INSERT INTO " + tableName + "(id,name) VALUES " + toString();

        return ( db.executeUpdate(query) > 0 );
    }

    /**
     * output string
     * @return	object string representation
     */
    public String toString(){
        return "(" + id + ",'" + quote(name) + "')";
    }

    /**
     * escapes backslashes and single quotes for use inside a quoted SQL literal
     * @param s	the string to escape
     * @return	the escaped string
     */
    private static String quote(String s){
        if( s == null )
            return null;
        return s.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Rolling back a team does nothing
     */
    public boolean rollback(){
        // Team is not deleted
        return true;
    }


    /**
     * Compares two team objects on the basis of their names
     * @param o	The object to compare with
     * @return	true if team names are the same, otherwise false
     */
    public boolean equals(Object o){

        if( !(o instanceof NflTeam) )
            throw new ClassCastException();

        NflTeam t = (NflTeam)o;
        return t.name.equals(name);
    }

    /**
     * @return an int value resulting from a hash function over the team's name
     */
    public int hashCode(){
        // Depends only on name, as equals does. A null name gives 7*37 = 259.
        int hash = 7;
        hash = 37*hash + (this.name!=null ? this.name.hashCode() : 0);
        return hash;
    }

}
