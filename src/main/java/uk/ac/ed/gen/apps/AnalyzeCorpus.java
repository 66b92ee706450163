package uk.ac.ed.gen.apps;

import org.apache.log4j.Logger;

/**
 * Calls analyze method from Corpus object.
 *
 */
public class AnalyzeCorpus extends Application
{
	private final static Logger logger = 
			Logger.getLogger(AnalyzeCorpus.class);
	
	public void execute()
	{
		// Delegates all analysis to the corpus held by Application.
		corpus.analyze();
	}
	
	public static void main(String[] args)
	{
		// Run data analysis
		AnalyzeCorpus ac = new AnalyzeCorpus();
		ac.execute();
	}	
}
