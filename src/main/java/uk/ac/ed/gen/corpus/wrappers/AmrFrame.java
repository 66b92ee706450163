package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AmrFrame {

    private final AmrConcept concept;

    private final AmrRole[] args;

    /**
     * Creates an AMR frame from the input, which should be of the following form
     * @param input fields separated by TAB in the following format:
     *          concept-sense    roles1 freq1    roles2 freq2 ...
     */
    public AmrFrame(String input) {
        String[] tokens = input.split("\t");
        // Parse the concept
        concept = parseConcept(tokens[0]);
        // Parse the roles
        List <AmrRole> roles = new ArrayList<> (tokens.length - 1);
        for (int i = 1; i < tokens.length; i++) {
            // Each role entry needs a space then an integer count, or toks[1] or valueOf throws.
            String[] toks = tokens[i].split(" ");
            roles.add(new AmrRole(toks[0], Integer.valueOf(toks[1])));
        }

        args = roles.toArray( new AmrRole[0]);
    }

    private AmrConcept parseConcept(String input) {
        // The sense follows the last dash, e.g. "a-b-01" becomes name "a-b" and sense "01".
        int dash = input.lastIndexOf("-");
        String name = (dash >= 0) ? input.substring(0, dash) : input;
        // With no sense, "--" is used as the sense.
        String sense = (dash >= 0) ? input.substring(dash + 1) : "--";
        return new AmrConcept(name, sense);
    }

    public AmrConcept getConcept() {
        return concept;
    }

    public AmrRole[] getArgs() {
        return args;
    }

    @Override
    public String toString() {
        return String.format("%s\t%s", concept, Arrays.toString(args));
    }

}
