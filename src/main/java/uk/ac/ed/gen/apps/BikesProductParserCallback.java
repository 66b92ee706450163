package uk.ac.ed.gen.apps;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.util.Constants;

/**
 * Parses the HTML page of the product in search of specifications and 
 * descriptions.
 *
 */
public class BikesProductParserCallback extends MyParserCallback
{
	private final static Logger logger = 
			Logger.getLogger(BikesProductParserCallback.class);
	
	private String text;
	private String specs;
	
	private Stack<Tag> stack;
	private boolean begin = false;
	
	/**
	 * Constructor.
	 */
	public BikesProductParserCallback()
	{
		super();
		this.specs = "";
		this.stack = new Stack<Tag>();
	}
	
	public void handleText(final char[] data, final int pos)
	{
		if (stack.empty())
		{
			return;
		}
		// Each pushed marker takes only the first text chunk after it, then is popped, so later
		// text is ignored.
		if (stack.peek().equals(Tag.P))
		{
			this.text = Constants.tokenize(String.valueOf(data));
			stack.pop();
		}
		else if (stack.peek().equals(Tag.DT))
		{
			// Spec names have spaces turned into hyphens, and the value that follows is appended
			// to the same line.
			this.specs += String.valueOf(data).replaceAll(" ", "-").toLowerCase();
			stack.pop();
		}
		else if (stack.peek().equals(Tag.DD))
		{
			// The value drops colons and ends the line, giving one "name value" line for each
			// dt/dd pair.
			this.specs += Constants.tokenize(String.valueOf(data)).replaceAll(":", "").toLowerCase() + "\n";
			stack.pop();
		}
	}
	
	public void handleStartTag(Tag t, MutableAttributeSet a, int pos)
	{
		if (t.equals(Tag.DIV))
		{
			if (begin)
			{
				stack.add(Tag.DIV);
			}
			String attr = (String) a.getAttribute(Attribute.ID);
			if (attr != null)
			{
				if (attr.equals("features_tab"))
				{
					this.begin = true;
					stack.add(Tag.DIV);
				}
				else if (attr.equals("product_description"))
				{
					// Marks the description div, so its first text becomes the description.
					stack.add(Tag.P);
				}
			}
		}
		else
		{
			if (begin)
			{
				if (t.equals(Tag.DT))
				{
					stack.add(Tag.DT);
				}
				else if (t.equals(Tag.DD))
				{
					stack.add(Tag.DD);
				}
			}
		}
	}
	
	public void handleEndTag(Tag t, int pos)
	{
		// Closing the spec list or emptying the stack ends collection; later DIV end tags are then
		// left on the stack.
		if (stack.empty() || t.equals(Tag.DL))
		{
			this.begin = false;
			return;
		}
		
		if (begin)
		{
			if (t.equals(Tag.DIV))
			{
				stack.pop();
			}
		}
	}
	
	/**
	 * Returns an ArrayList of two elements, the first is a text document 
	 * that describes the bicycle and the second is a document that includes
	 * some physical characteristics of the product.
	 * 
	 * @return The ArrayList of docs, one about the description and one about
	 * some of the important physical characteristics.
	 */
	public ArrayList<String> getResult()
	{
		// The text stays null if no description text was seen, while specs starts empty.
		ArrayList<String> result = new ArrayList<String>(2);
		result.add(this.text);
		result.add(this.specs);
		return result;
	}
}
