package uk.ac.ed.gen.apps;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.corpus.wrappers.NflGame;
import uk.ac.ed.gen.corpus.wrappers.NflIndividualObject;
import uk.ac.ed.gen.corpus.wrappers.NflTeam;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Parser exclusively written for parsing HTML box score documents
 * retrieved from http://www.nfl.com.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflBoxScoreParserCallback extends MyParserCallback{
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflBoxScoreParserCallback.class);
   
    /** One time connection to database. */
    private Database db;
    
    /** Collection for storing raw team statistics */
    private ArrayList<NflIndividualObject> stats; 
   
    /** Name of current statistics object that the parser is dealing with. */
    private String currentObjectClassName;
    
    /** Buffer to store metrics of each individual object. */
    private ArrayList<String> buffer;
    
    private NflGame game;
    
    private NflTeam currentTeam;
    
    private Stack stack;

    private Settings settings;
    
    private int counter = -1;
    
    /** 
     * Constructor.
     * @param db is used to connect to database in order to save text.
     */
    public NflBoxScoreParserCallback(Database db, Settings settings, NflGame game) {
    	stats = new ArrayList<NflIndividualObject>();
    	this.db = db;
    	this.settings = settings;
    	this.game = game;
    	this.currentTeam = game.getTeamA();
    	stack = new Stack();
    	buffer = new ArrayList<String>();
    }

    @Override
    public void handleText(char[] data, int pos) {
    	// The top of the stack tells whether text is a section heading row or a player row.
    	if (!stack.isEmpty() && stack.peek().equals("stat")) {
    		if (String.valueOf(data).equals("Passing")) {
				currentObjectClassName = "NflPassing";
			} else if (String.valueOf(data).equals("Rushing")) {
				currentObjectClassName = "NflRushing";
			} else if (String.valueOf(data).equals("Receiving")) {
				currentObjectClassName = "NflReceiving";
			} else if (String.valueOf(data).equals("Fumbles")) {
				currentObjectClassName = "NflFumbles";
			} else if (String.valueOf(data).equals("Kicking")) {
				currentObjectClassName = "NflKicking";
			} else if (String.valueOf(data).equals("Punting")) {
				currentObjectClassName = "NflPunting";
			} else if (String.valueOf(data).equals("Kickoff Returns")) {
				currentObjectClassName = "NflKickoffReturns";
			} else if (String.valueOf(data).equals("Punt Returns")) {
				currentObjectClassName = "NflPuntReturns";
			} else if (String.valueOf(data).equals("Defense")) {
				currentObjectClassName = "NflDefense";
			}
    	} else if (!stack.isEmpty() && stack.peek().equals("object")) {
    		// Cells that produced no text leave gaps; they are padded with "-1" so each value
    		// stays at its column index. For example, counter 3 with buffer size 1 adds "-1" at
    		// indices 1 and 2.
    		if (counter > buffer.size()) {
    			for(int i=buffer.size(); i<counter; i++) {
    				buffer.add(i, "-1");
    			}
    		}
    		// A further text run of the same cell is joined to the cell's value.
    		if (counter < buffer.size()) {
    			buffer.set(counter, buffer.get(counter) + String.valueOf(data));
    		} else {
    			buffer.add(counter, String.valueOf(data));
    		}
    	}
    }

    @Override
    public void handleStartTag(Tag tag, MutableAttributeSet attributes, int pos) {
    	if (tag.equals(Tag.TABLE)) {
    		String classAttr = (String) attributes.getAttribute(Attribute.CLASS);
    		if (classAttr != null && classAttr.equals("gc-team-leaders-table")) {
    			// Only team leaders tables start tracking; row and cell handling is ignored
    			// outside them.
    			stack.push(Tag.TABLE);
    		}
    	} else if (tag.equals(Tag.TR) && !stack.empty()) {
    		String classAttr = (String) attributes.getAttribute(Attribute.CLASS);
    		if (classAttr != null) {
    			if (classAttr.equals("thd2")) {
        			stack.push("stat");
    			} else if (classAttr.equals("tbdy1")) {
    				stack.push("object");
    			}
    		}
    	} else if (!stack.empty() && stack.peek().equals("object") && tag.equals(Tag.TD)) {
    		// counter is the zero-based column index of the current cell, starting from -1 per
    		// row.
    		counter++;
    	}
    }

    @Override
    public void handleEndTag(Tag tag, int pos) {
    	if (tag.equals(Tag.TABLE) && !stack.isEmpty()) {
    		stack.pop();
    		// The first closed leaders table belongs to team A; every later one is attributed to
    		// team B.
    		currentTeam = game.getTeamB();
    	} else if (tag.equals(Tag.TR) && !stack.isEmpty() && !stack.peek().equals(Tag.TABLE)) {
    		// Only a heading or player row was pushed; any other row leaves the table marker on top.
    		if (stack.pop().equals("object")) {
    			try {
    				String prefix = "uk.ac.ed.gen.corpus.wrappers.";
    				// The wrapper class is chosen by the last section heading seen and must offer
    				// a (Database, Settings, int, int, ArrayList) constructor.
    				Constructor constructor = Class.forName(prefix + 
    						currentObjectClassName).getConstructor(Database.class, Settings.class, 
    							int.class, int.class,	ArrayList.class);
					NflIndividualObject stat = 
						(NflIndividualObject) constructor.newInstance(db, settings, this.game.getId(), 
							currentTeam.getId(), buffer);
					game.addPlayer(stat.getPlayer(), currentTeam);
					stats.add(stat);
				} 
    			catch (Exception e) {
					// The row is dropped; the buffer and counter are reset below all the same.
					logger.error(e.getMessage());
				}
    			buffer.clear();
    			counter = -1;
    		}
    	}
    }
    
    @Override
	public ArrayList<NflIndividualObject> getResult() {
		return stats;
	}
}
