package uk.ac.ed.gen.apps;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.util.Constants.NFL_ARTICLE_TYPE;

/**
 * Parser exclusively written for parsing HTML documents retrieved from
 * http://www.nfl.com.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflArticleParserCallback extends MyParserCallback {

	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflArticleParserCallback.class);
    
    /** Collection where we store results when parsing finished */
    private ArrayList<String> result;
    
    /** Article text to be returned if everything goes fine. */
    private String article;
    
    /** Indicates if we are already inside article or not. Hence, do we add 
     * text to article or not. */
    private boolean foundArticle;
    
    /** Is article inside a div tag that is not visible. */
    private boolean removeForMobile;
    
    /** Current depth of nested div tags. Needed to know when article 
     * ends. */
    private int countDiv;
    
    /** Value of countDiv when article started. */
    private int initCountDiv;
    
    /** Value of countDiv when caption started. */
    private int captionDiv;
    
    /** Class value of div that indicates beginning of article. */
    private String divValue;
    
    /** Div attribute that indicates beginning of article. */
    private Attribute divAttribute;
    
    /** Tag stack that stores hierarchical structure of any non-visible text 
     * found inside article. Structure is created by div tags. */
    private Stack divStack;
    
    /** 
     * Constructor.
     * @param type is either quick (print) view or full version of an article.
     */
    public NflArticleParserCallback(NFL_ARTICLE_TYPE type) {
    	// The header names a DTD so the output can be parsed as an XML article; the root element
    	// itself is added when the article div is found.
    	article = "<?xml version=\"1.0\"?>\n<!DOCTYPE article SYSTEM \"src/article.dtd\">\n";
    	foundArticle = false;
    	result = new ArrayList<String>();
    	removeForMobile = false;
    	captionDiv = 0;
    	divStack = new Stack();
    	// If type is neither QUICK nor FULL, divAttribute stays null and no div is ever recognised
    	// as the article start.
    	if(type == NFL_ARTICLE_TYPE.QUICK) {
    		divAttribute = Attribute.CLASS;
    		divValue = "articleText";
    	} else if (type == NFL_ARTICLE_TYPE.FULL) {
    		divAttribute = Attribute.ID;
    		divValue = "gc-fullstory";
    	}
    }

    @Override
    public void handleText(char[] data, int pos) {
    	// Text is kept only inside the article, outside any styled div and outside a
    	// removeformobile block. The parser has decoded its entities, so & and < are escaped
    	// again for the XML.
    	if(foundArticle && divStack.empty() && !removeForMobile) {
			article += String.valueOf(data).replace("&", "&amp;").replace("<", "&lt;");
		}
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if (tag.equals(Tag.DIV)) {
    		countDiv++;
    		String attr = (String) attributes.getAttribute(divAttribute);
    		if(attr != null && attr.equals(divValue)) {
    			// Stores the depth outside the article div, so the article ends when countDiv
    			// drops back to this value on the matching close.
    			initCountDiv = countDiv - 1;
    			foundArticle = true;
    			article += "<article>";
    		}
    	}
    	// This also runs for the div that just opened the article, so its own class and style
    	// attributes are checked too.
    	if(foundArticle) {
    		if (tag.equals(Tag.H1)) {
    			article += "<h1>";
    		} else if (tag.equals(Tag.P)) {
        		article += "<p>";
        	} else if (tag.equals(Tag.SPAN) || tag.equals(Tag.B)) {
        		article += "<h2>";
        	} else if (tag.equals(Tag.DIV)) {
        		String attr = (String) attributes.getAttribute(Attribute.CLASS);
        		if(attr != null && attr.equals("removeformobile")) {
        			removeForMobile = true;
        		}
        		attr = (String) attributes.getAttribute(Attribute.STYLE);
        		if (attr != null || removeForMobile || !divStack.empty()) {
        			// Any div with a style attribute is treated as hidden, and so is a removeformobile
        			// div; every div inside them is stacked too, so text is dropped until the
        			// outermost hidden div has closed.
        			divStack.push(Tag.DIV);
        		}
        	}
    	}
    }

    @Override
    public void handleSimpleTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if (foundArticle) {
    		if (tag.equals(Tag.IMG) && !removeForMobile) {
    			article += "<caption>";
    			// Records the div depth at the image so the caption can be closed when that div
    			// ends.
    			captionDiv = countDiv;
    		} else if (tag.equals(Tag.BR)	&& !fetchLastTagAdded().equals("<br />") && divStack.empty() ) {
    			article += "<br />";
    		}
    	}
    	
	}
    
    /** Fetches the tag that was last added to result, or "" when text was added after it. */
    private String fetchLastTagAdded() {
		int lastIndexOfLeft = article.lastIndexOf("<");
		int lastIndexOfRight = article.lastIndexOf(">") + 1;
		// A '<' at index 0 is not accepted, so an article beginning with a tag returns an empty
		// string here.
		if (lastIndexOfLeft > 0 && lastIndexOfRight == article.length()) {
			return article.substring(lastIndexOfLeft, lastIndexOfRight);
		}
		return "";
	}

	@Override
    public void handleEndTag(Tag tag, int pos) {
		if (tag.equals(Tag.DIV)) {
			// Depth is tracked before the article check so initCountDiv comparisons stay aligned
			// outside the article too.
			countDiv--;
		}
    	if (foundArticle) {
    		if (tag.equals(Tag.H1)) {
    			article += "</h1>";
    		} else if (tag.equals(Tag.P)) {
				article += "</p>";
			} else if (tag.equals(Tag.TD) && captionDiv > 0) {
    			article += "<br />";
    		} else if (tag.equals(Tag.SPAN) || tag.equals(Tag.B)) {
				article += "</h2>";
			} else if (tag.equals(Tag.TABLE) && captionDiv > 0) {
				article += "</caption>";
				captionDiv = 0;
    		} else if (tag.equals(Tag.DIV)) {
    			// Closes the caption when the div that held the image ends, that is once depth
    			// falls one below captionDiv.
    			if(captionDiv > 0 && captionDiv == countDiv + 1) {
    				article += "</caption>";
    				captionDiv = 0;
    			}
    			if(!divStack.empty()) {
	    			divStack.pop();
	    			// removeForMobile is cleared when the outermost hidden div closes.
	    			if(divStack.empty()) {
	    				removeForMobile = false;
	    			}
    			}
    			if(countDiv == initCountDiv) {
    				foundArticle = false;
    				article += "</article>";
    			}
    		}
    	}
    }
    
    @Override
	public ArrayList<String> getResult() {
    	// Each call appends the article again, so calling twice yields two copies.
    	result.add(article);
		return result;
	}
}
