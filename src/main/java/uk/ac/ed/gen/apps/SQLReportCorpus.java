package uk.ac.ed.gen.apps;

import org.apache.log4j.Logger;

/**
 * Writes an SQL report of the game whose id is given to the constructor.
 */
public class SQLReportCorpus extends Application {
    private static final Logger logger = Logger.getLogger(SQLReportCorpus.class);
    private final int id;
    
    public SQLReportCorpus(int id) {
        this.id = id;
    }
    
    @Override
    public void execute() {
        corpus.sqlReport(id);
    }
    
    public static void main(String[] args) {
        // The game id is the first argument.
        SQLReportCorpus report = new SQLReportCorpus(Integer.parseInt(args[0]));
        report.execute();
    }
}
