/*
 * Runs Corpus.choosePartOf with the two paths read from settings under corpusString + ".down.path"
 * and corpusString + ".down.path.choose"; main builds the application and executes it.
 */
package uk.ac.ed.gen.apps;

import org.apache.log4j.Logger;

/**
 * Calls choosePartOf method from Corpus object.
 */
public class ChoosePartOfCorpus extends Application
{
	private final static Logger logger = 
			Logger.getLogger(ChoosePartOfCorpus.class);
	
	/**
	 * Constructor.
	 */
	public ChoosePartOfCorpus()
	{

	}

	public void execute()
	{
		corpus.choosePartOf(
				settings.getProperty(this.corpusString + ".down.path"), 
				settings.getProperty(
						this.corpusString + ".down.path.choose"));
	}
	
	public static void main(String[] args)
	{
		ChoosePartOfCorpus choose = new ChoosePartOfCorpus();
		choose.execute();
	}	
}
