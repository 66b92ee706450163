package uk.ac.ed.gen.corpus.wrappers;

/**
 * An AMR concept and its sense, written "name-sense".
 */
public class AmrConcept {

	private final String name;
	private final String sense;

	public AmrConcept(String name, String sense) {
		this.name = name;
		this.sense = sense;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		// For example, name "want" and sense "01" give "want-01". A null sense prints as "null".
		return name + "-" + sense;
	}
}
