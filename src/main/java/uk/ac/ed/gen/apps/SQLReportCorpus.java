package uk.ac.ed.gen.apps;

import org.apache.log4j.Logger;

/**
 * Writes an SQL report of the corpus; the id given to the constructor is not used by execute.
 */
public class SQLReportCorpus extends Application {
    private static final Logger logger = Logger.getLogger(SQLReportCorpus.class);
    private final int id;
    
    public SQLReportCorpus(int id) {
        this.id = id;
    }
    
    @Override
    public void execute() {
        // The report argument is fixed at 360 whatever id was given.
        corpus.sqlReport(360);
    }
    
    public static void main(String[] args) {
        SQLReportCorpus ac = new SQLReportCorpus(100);
        ac.execute();
    }
}
