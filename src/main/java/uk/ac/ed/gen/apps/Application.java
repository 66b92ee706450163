package uk.ac.ed.gen.apps;

import uk.ac.ed.gen.corpus.BikesCorpus;
import uk.ac.ed.gen.corpus.Corpus;
import uk.ac.ed.gen.corpus.CsChallengeCorpus;
import uk.ac.ed.gen.corpus.NflCorpus;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Base of every app: reads the settings file (settings.properties in the working folder, or the
 * file named by the "settings" system property), opens the database and creates the corpus named
 * by the "corpus" setting.
 */
public abstract class Application {

	protected Settings settings;
	protected String corpusString;
	protected Database db;
	protected Corpus corpus;

	public Application() {
		// The settings system property lets a caller point every app at its own file. Without it,
		// settings.properties in the working folder is read.
		settings = new Settings(System.getProperty("settings", "settings.properties"));
		corpusString = settings.getProperty("corpus");
		// The database is made before the switch because each corpus takes it.
		db = new Database(settings);
		// A missing corpus setting leaves corpusString null, and switching on a null String throws
		// NullPointerException.
		switch (corpusString) {
			case "nfl": corpus = new NflCorpus(settings, db, corpusString);
			break;
			case "bikes": corpus = new BikesCorpus(settings, db, corpusString);
			break;
			case "csChallenge": corpus = new CsChallengeCorpus(settings, db, corpusString);
			break;
			default: throw new IllegalArgumentException("Unknown corpus " + corpusString);
		}
	}

	public abstract void execute();
}
