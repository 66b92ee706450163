package uk.ac.ed.gen.corpus.wrappers;

import java.util.List;

/**
 * Interface that defines an alignment produced after AMR anonymization.
 * Implementing classes vary depending on the aligner used.
 */
public interface AnonymizationAlignment {

    /**
     * Gets the anonymized token
     * @return the token
     */
    String getAnonymizedToken ();

    /**
     * Gets the canonicalized input tokens
     * @return the tokens
     */
    List<String> getCanonicalizedInputTokens ();

    /**
     * Gets the NL alignment tokens
     * @return the tokens
     */
    List<String> getNlTokens ();

    /**
     * Gets the NL alignment ids
     * @return the ids
     */
    List<Integer> getNlIds ();

    /**
     * Gets the actual NL anonymization token id
     * @return the id
     */
    int getAnonymizedNlId ();

    /**
     * Checks that the alignment has the node id in the AMR side
     * @param nodeId the alignment node id in the AMR graph
     * @return true, iff the node exists in the aligner
     */
    boolean containsNode (int nodeId);

    /**
     * Checks that the input/nl have been aligned
     * @return true iff OK
     */
    boolean isEmpty ();

    /**
     * Gets a readable string representation, extracting only the NL alignment
     * @return the string
     */
    String nlToString ();
}
