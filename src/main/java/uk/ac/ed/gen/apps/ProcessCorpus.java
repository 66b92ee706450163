package uk.ac.ed.gen.apps;

/**
 * Runs post processing on the corpus path set by the "<corpus>.down.path.choose" property.
 */
public class ProcessCorpus extends Application {

    @Override
    public void execute() {
        corpus.postProcess(settings.getProperty(corpusString + ".down.path.choose"));
    }

    public static void main(String[] args) {
        ProcessCorpus pc = new ProcessCorpus();
        pc.execute();
    }
}
