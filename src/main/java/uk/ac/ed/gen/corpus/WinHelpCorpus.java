package uk.ac.ed.gen.corpus;

import uk.ac.ed.gen.util.Settings;

/**
 * The Windows help corpus: its export type and the normalisation of its literals.
 */
public class WinHelpCorpus {

	private final Settings settings;

	public WinHelpCorpus(Settings settings) {
		this.settings = settings;
	}

	public String getExportType() {
		return settings.getProperty("winHelp.export.type");
	}

	/**
	 * An object type as one lowercase token, e.g. "Push Button" gives "push_button".
	 */
	public String normaliseLiteral(String literal) {
		// Runs of other characters become one underscore, and an underscore at either end is
		// dropped. For example, " Push-Button! " gives "push_button".
		return literal.trim().toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
	}
}
