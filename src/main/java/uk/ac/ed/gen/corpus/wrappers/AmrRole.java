package uk.ac.ed.gen.corpus.wrappers;

/**
 * An AMR role with the number of times it was seen; roles are equal by name.
 */
public class AmrRole {

	private final String name;
	private int counts;

	public AmrRole(String name) {
		this(name, 0);
	}

	public AmrRole(String name, int counts) {
		this.name = name;
		this.counts = counts;
	}

	public String getName() {
		return name;
	}

	public int getCounts() {
		return counts;
	}

	public void addCounts(int counts) {
		this.counts += counts;
	}

	@Override
	public boolean equals(Object o) {
		// Counts take no part in equality, so a set holds one role per name whatever its counts.
		return o instanceof AmrRole && ((AmrRole) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		// Hashes by name only, to agree with equals.
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
