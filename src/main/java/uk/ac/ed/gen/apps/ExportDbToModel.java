package uk.ac.ed.gen.apps;

/**
 * Calls exportDbToModel method from Corpus object.
 *
 */
public class ExportDbToModel extends Application
{

	public void execute()
	{
		// Delegates the export to the corpus held by Application.
		corpus.exportDbToModel();
	}
	
	public static void main(String[] args)
	{
		ExportDbToModel export = new ExportDbToModel();
		export.execute();
	}
}
