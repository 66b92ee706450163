package uk.ac.ed.gen.apps;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Class for downloading the corpus according to the links collected 
 * (see uk.ac.ed.gen.corpus and uk.ac.ed.gen.corpus.wrappers).
 */
public class Downloader extends Application
{
	private final static Logger logger = Logger.getLogger(Downloader.class);
	
	int threads;
	
	/**
	 * Constructor.
	 */
	public Downloader()
	{
		// Throws NumberFormatException at construction if "eval.threads" is missing or not a
		// number.
		this.threads = 
				Integer.parseInt(settings.getProperty("eval.threads"));
	}

	public void execute()
	{
		ExecutorService executor = Executors.newFixedThreadPool(threads);
		try
		{
			// The pool is handed to the corpus before downloading and shut down however
			// downloadAll ends.
			corpus.setExecutorService(executor);
			corpus.downloadAll(
					settings.getProperty(this.corpusString + ".down.path"));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage());
		}
		finally
		{
			executor.shutdown();
		}
	}
	
	public static void main(String args[])
	{
		Downloader d = new Downloader();
		d.execute();
	}
}
