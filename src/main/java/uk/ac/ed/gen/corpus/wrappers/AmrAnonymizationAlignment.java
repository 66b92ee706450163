package uk.ac.ed.gen.corpus.wrappers;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Alignment of an anonymized AMR token to the NL tokens it stands for.
 */
public class AmrAnonymizationAlignment {

	String anonymizedToken;
	String amrToken;
	List<String> nlTokens;
	List<Integer> nlIds;
	int anonymizedNlId;

	/**
	 * The lists are stored as passed, not copied, so later changes by the caller show here.
	 */
	public AmrAnonymizationAlignment(String anonymizedToken, String amrToken, List<String> nlTokens,
			List<Integer> nlIds, int anonymizedNlId) {
		this.anonymizedToken = anonymizedToken;
		this.amrToken = amrToken;
		this.nlTokens = nlTokens;
		this.nlIds = nlIds;
		this.anonymizedNlId = anonymizedNlId;
	}

	/**
	 * @return the tokens separated by single spaces
	 */
	String tokensToString(List<String> tokens) {
		// An empty list gives an empty string.
		return String.join(" ", tokens);
	}

	/**
	 * @return the NL ids separated by single spaces
	 */
	String idsToString() {
		// Ids stay in list order, e.g. [3, 4] gives "3 4". No ids gives an empty string.
		return nlIds.stream().map(String::valueOf).collect(Collectors.joining(" "));
	}
}
