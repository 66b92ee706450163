/*
 * Validates the corpus provided by Application; main takes no arguments and runs one validation
 * pass.
 */
package uk.ac.ed.gen.apps;

import org.apache.log4j.Logger;

public class ValidateCorpus extends Application {

    private static final Logger logger = Logger.getLogger(ValidateCorpus.class);

    @Override
    public void execute() {
        corpus.validate();
    }

    public static void main(String[] args) {
        ValidateCorpus vc = new ValidateCorpus();
        vc.execute();
    }
}
