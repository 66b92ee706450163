package uk.ac.ed.gen.apps;

import java.util.ArrayList;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

/**
 * Parser exclusively written for parsing HTML documents retrieved from
 * http://records.nfl.com/superbowl.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflPdfLinkParserCallback extends MyParserCallback {
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflPdfLinkParserCallback.class);
    
    /** NFL top level domain. */
    private String website;
    
    /** Pdf link to be returned as a result. */
    private String link;
        
    /** 
     * Constructor.
     */
    public NflPdfLinkParserCallback(String website) {
    	this.website = website;
    }

    @Override
    public void handleText(char[] data, int pos) {
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if(tag.equals(Tag.LI)) {
    		// The PDF address sits in the onclick attribute of a list item, not in an href.
    		String href = (String) attributes.getAttribute("onclick");
    		if(href != null && href.contains(".pdf")) {
    			// If several items match, the last one wins; with none, the result holds null.
    			link = website + extractPdfUrlFromUrl(href);
    		}
    	}
    }

	@Override
	public ArrayList<String> getResult() {
		ArrayList<String> result = new ArrayList<String>(1);
		result.add(link);
		return result;
	}
	
	/** Removes junk html from pdf url using appropriate string manipulations.
	 * @param pdfUrl is the url of the pdf in junk html that cannot be used.
	 * @return the text between the first quote and the last quote.
	 */
	private String extractPdfUrlFromUrl(String pdfUrl) {
		int indexOfLeftQuote = pdfUrl.indexOf("'");
		// For example, both "location.href='/a.pdf'" and "open('/a.pdf')" give "/a.pdf".
		return pdfUrl.substring(indexOfLeftQuote + 1, pdfUrl.lastIndexOf("'"));
	}
}
