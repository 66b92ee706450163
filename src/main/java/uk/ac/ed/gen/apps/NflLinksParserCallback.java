package uk.ac.ed.gen.apps;

import java.io.File;
import java.util.ArrayList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.corpus.wrappers.NflGameWebWrapper;

/**
 * Parser exclusively written for parsing HTML documents retrieved from
 * http://www.nfl.com.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflLinksParserCallback extends MyParserCallback {
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflLinksParserCallback.class);
   
    /** Collection where we store results when parsing finished */
    private ArrayList<NflGameWebWrapper> games;
    
    /** Game currently being assembled from its recap and box score links. */
    private NflGameWebWrapper currentGame;
    
    /** NFL top level domain. */
    private String website;
    
    /** Directory where downloaded xhtml box scores are to be stored. */
    private File directory;
        
    /** 
     * Constructor.
     */
    public NflLinksParserCallback(String website, File directory) {
    	games = new ArrayList<NflGameWebWrapper>();
    	this.website = website;
    	this.directory = directory;
    }

    @Override
    public void handleText(char[] data, int pos) {
    	
		
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if (tag.equals(Tag.A)) {
    		String href = (String) attributes.getAttribute(Attribute.HREF);
    		// A recap link starts a new game; the next box-score link completes it and adds it to
    		// the list.
    		if(href != null && href.contains("recap")) {
    			currentGame = new NflGameWebWrapper(website + href, directory);
    		} else if (href != null && href.contains("analyze/box-score") && currentGame != null) {
    			// A box-score link that comes before any recap link, or a second one after the
    			// same recap link, has no game to complete and is passed over.
    			if(!currentGame.setBoxScoreUrl(website + href)) {
    				logger.error(currentGame.getOpponents() + " has no box-score link");
    			}
    			games.add(currentGame);
    			// Clearing currentGame means a second box-score link with no new recap link cannot
    			// reuse a game that was already added.
    			currentGame = null;
    		}
    	}
    }

	@Override
	public ArrayList<NflGameWebWrapper> getResult() {
		return games;
	}
}
