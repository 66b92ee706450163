/*
 * Extends the anonymization alignment with two word2vec ids, one for the NL side and one for the
 * AMR side, and serializes all fields as a single line separated by "|||".
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.util.List;

/**
 * Alignment class used with the word2vec aligner
 */
public class AmrWord2VecAlignment extends AmrAnonymizationAlignment {

    int nlWord2vecId;
    int amrWord2VecId;

    public AmrWord2VecAlignment(String anonymizedToken, String amrTokens, List<String> nlTokens, List<Integer> nlIds,
                                int anonymizedNlId, int nlWord2vecId, int amrWord2VecId) {
        super(anonymizedToken, amrTokens, nlTokens, nlIds, anonymizedNlId);
        this.nlWord2vecId = nlWord2vecId;
        this.amrWord2VecId = amrWord2VecId;
    }

    @Override
    public String toString() {
        // The AMR word2vec id is written before the NL one, the reverse of the constructor's
        // argument order.
        return String.format("%s|||%s|||%s|||%s|||%s|||%s|||%s",
                anonymizedToken, amrToken, tokensToString(nlTokens), idsToString(), anonymizedNlId, amrWord2VecId, nlWord2vecId);
    }
}
