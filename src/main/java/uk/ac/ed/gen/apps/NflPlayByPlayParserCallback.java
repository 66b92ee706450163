package uk.ac.ed.gen.apps;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.corpus.wrappers.NflGame;
import uk.ac.ed.gen.corpus.wrappers.NflPlayByPlay;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Parser exclusively written for parsing HTML play-by-play documents
 * retrieved from http://www.nfl.com.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflPlayByPlayParserCallback extends MyParserCallback{
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflPlayByPlayParserCallback.class);
   
    /** One time connection to database. */
    private Database db;
    
    /** Collection for storing play-by-play entries of the game. */
    private ArrayList<NflPlayByPlay> playByPlayList; 
      
    /** Buffer to store the texts of the current play. */
    private ArrayList<String> buffer;
    
    private NflGame game;
    
    private Stack stack;

    private Settings settings;
    
    private int counter;
    
    /** 
     * Constructor.
     */
    public NflPlayByPlayParserCallback(Database db, Settings settings, NflGame game) {
    	playByPlayList = new ArrayList<NflPlayByPlay>();
    	this.db = db;
    	this.settings = settings;
    	this.game = game;
    	counter = 0;
    	stack = new Stack();
    	buffer = new ArrayList<String>();
    }

    @Override
    public void handleText(char[] data, int pos) {
    	if (!stack.isEmpty()) {
    		String text = String.valueOf(data).trim();
    		// Text of one character or less and the highlight label are left out of a play's
    		// texts.
    		if (text.length() > 1 && !text.equals("WATCH HIGHLIGHT")) {
    			buffer.add(text);
    		}
    	}
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if (tag.equals(Tag.OL)) {
    		String idAttr = (String) attributes.getAttribute(Attribute.ID);
    		String classAttr = (String) attributes.getAttribute(Attribute.CLASS);
    		// Either the whole list or a per-quarter list starts tracking, and nested lists push
    		// again.
    		if ((idAttr != null && idAttr.equals("pbp-list")) || 
    				(classAttr != null && classAttr.equals("pbp-list-qtr"))) {
    			stack.push(Tag.OL);
    		}
    	} else if (tag.equals(Tag.LI) && !stack.empty()) {
    		stack.push(Tag.LI);
    		// counter numbers plays from 1 across the whole game and is never reset.
    		counter++;
    	}
    }

    @Override
    public void handleEndTag(Tag tag, int pos) {
    	if (tag.equals(Tag.OL) && !stack.isEmpty()) {
    		// The top of the stack is popped without checking it is the OL that was pushed.
    		stack.pop();
    	} else if (tag.equals(Tag.LI) && !stack.isEmpty()) { 
    		// The same buffer object is passed and then cleared, so NflPlayByPlay must read the
    		// values during construction.
    		playByPlayList.add(new NflPlayByPlay(db, settings, game.getId(), 
    			counter, buffer));
    		stack.pop();
    		buffer.clear();
    	}
    }
    
    @Override
	public ArrayList<NflPlayByPlay> getResult() {
		return playByPlayList;
	}
}
