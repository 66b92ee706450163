/*
 * Collects product links from a listing page as the HTML parser reports tags to it. A div with id
 * product_list starts the listing, and a div with class name marks that the next anchor's href is
 * a product URL. Each URL becomes a BikesProductWebWrapper tagged with the constructor's category,
 * and getResult returns the list once parsing ends.
 */
package uk.ac.ed.gen.apps;

import java.util.ArrayList;
import java.util.Stack;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML.Attribute;
import javax.swing.text.html.HTML.Tag;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.corpus.wrappers.BikesProductWebWrapper;

/**
 * Parses a bikes HTML page in search of product urls.
 *
 */
public class BikesLinksParserCallback extends MyParserCallback
{	
	private final static Logger logger = 
			Logger.getLogger(BikesLinksParserCallback.class);
	
	
	private ArrayList<BikesProductWebWrapper> bikes;
	private String category;

	/**
	 * Inside the listing, each opening div pushes DIV and each closing div pops it; an A on top
	 * means a product link is awaited.
	 */
	private Stack<Tag> stack;
	private boolean begin = false;
	
	/**
	 * Constructor.
	 * @param category The category of the products.
	 */
	public BikesLinksParserCallback(String category)
	{
		super();
		this.bikes = new ArrayList<BikesProductWebWrapper>();
		this.category = category;
		this.stack = new Stack<Tag>();
	}
	
	public void handleText(final char[] data, final int pos){}

	public void handleStartTag(Tag t, MutableAttributeSet a, int pos)
	{
		if (t.equals(Tag.DIV))
		{
			if (begin)
			{
				stack.add(Tag.DIV);
			}
			String attr = (String) a.getAttribute(Attribute.ID);
			if (attr != null && attr.equals("product_list"))
			{
				this.begin = true;
				stack.add(Tag.DIV);
			}
			else
			{
				attr = (String) a.getAttribute(Attribute.CLASS);
				if (attr != null)
				{
					if (attr.equals("name"))
					{
						stack.add(Tag.A);
					}
				}
			}
		}
		else if (!stack.empty())
		{
			if (stack.peek().equals(Tag.A))
			{
				// Only the first anchor after a name div is taken. Its marker is popped even when
				// href is missing, so later anchors wait for the next name div.
				if (t.equals(Tag.A))
				{
					String href = (String) a.getAttribute(Attribute.HREF);
					if (href != null)
					{
						this.bikes.add(new BikesProductWebWrapper(href, this.category));
					}
					else
					{
						logger.error("Error with url");
					}
					stack.pop();
				}	
			}
		}
	}

	public void handleEndTag(Tag t, int pos)
	{
		// Once every pushed div has closed, the listing is over and begin is reset.
		if (stack.empty())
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
	
	public ArrayList<BikesProductWebWrapper> getResult()
	{
		return this.bikes;
	}
}
