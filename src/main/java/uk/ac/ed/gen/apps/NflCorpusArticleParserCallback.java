package uk.ac.ed.gen.apps;

import java.util.ArrayList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

/**
 * Parser exclusively written for parsing HTML article documents.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflCorpusArticleParserCallback extends MyParserCallback {
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflCorpusArticleParserCallback.class);
   
    /** Raw text collected from the document. */
    String rawText;
        
    public NflCorpusArticleParserCallback() {
    	rawText = "";
    }

    @Override
    public void handleText(char[] data, int pos) {
    	// A space is added after each text run so words from adjacent elements do not merge.
    	rawText += String.valueOf(data) + " ";
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	
    }
    
    @Override
	public ArrayList<String> getResult() {
		// The result always holds exactly one string, possibly empty.
		ArrayList<String> result = new ArrayList<String>(1); 
		result.add(rawText);
		return result;
	}
}
