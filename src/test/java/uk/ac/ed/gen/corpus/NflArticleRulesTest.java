/*
 * Tests the two steps an NFL article goes through. First, an HTML page is fed through the Swing
 * HTML parser into the article callback, which emits XML for the story part only. Second, a
 * download thread's saveText writes that text to a file, rewriting ampersands and closing a
 * caption left open. The download thread is built with null arguments, which is enough for
 * saveText alone.
 */
package uk.ac.ed.gen.corpus;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.StringReader;

import javax.swing.text.html.parser.ParserDelegator;

import org.junit.Test;

import uk.ac.ed.gen.apps.NflArticleParserCallback;
import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.Constants.NFL_ARTICLE_TYPE;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * The rules the NFL download rests on: how an article page becomes article XML, and the repair of
 * a caption left open before the article is saved.
 */
public class NflArticleRulesTest {

	/**
	 * Prefix every article emitted by the parser callback is expected to begin with, so expected
	 * strings are built on it.
	 */
	static final String HEADER = "<?xml version=\"1.0\"?>\n<!DOCTYPE article SYSTEM \"src/article.dtd\">\n";

	@Test
	public void articleParserWritesCaptionsAndSubheadingsAndDropsHiddenDivs() throws Exception {
		// The nav div and the paragraph after the story div lie outside the gc-fullstory block and
		// must not appear. Bold text inside a paragraph should become an h2. Photo divs should
		// become captions, with table cells each followed by a break. Divs styled display:none are
		// dropped together with anything nested inside them.
		String page = "<html><body><div id=\"nav\">Menu</div><div id=\"gc-fullstory\"><h1>Title</h1><p><b>Sub</b></p>"
				+ "<div class=\"photo\"><img src=\"a.jpg\"><table><tr><td>One</td><td>Two</td></tr></table></div>"
				+ "<div class=\"photo\"><img src=\"b.jpg\">Closed by its div</div>"
				+ "<div style=\"display:none\">Hidden<div>Nested</div></div>"
				+ "<div class=\"removeformobile\" style=\"display:none\"><img src=\"c.jpg\">Mobile</div>"
				+ "<p>Shown</p></div><p>After</p></body></html>";
		// FULL selects the gc-fullstory layout, while the next test uses QUICK with an articleText
		// div.
		NflArticleParserCallback callback = new NflArticleParserCallback(NFL_ARTICLE_TYPE.FULL);
		new ParserDelegator().parse(new StringReader(page), callback, true);

		// The first result only is checked, and images never appear in the output.
		assertEquals(HEADER + "<article><h1>Title</h1><p><h2>Sub</h2></p><caption>One<br />Two<br /></caption>"
				+ "<caption>Closed by its div</caption><p>Shown</p></article>", callback.getResult().get(0));
	}

	@Test
	public void articleWithEntitiesAndAMobileOnlyDivIsSavedAsXml() throws Exception {
		// Here the mobile-only div has no display:none style and is still expected to be dropped.
		String page = "<html><body><div class=\"articleText\"><p>Bears &amp; Packers</p>"
				+ "<div class=\"removeformobile\">Mobile</div><p>Score 10 &lt; 14</p></div></body></html>";
		NflArticleParserCallback callback = new NflArticleParserCallback(NFL_ARTICLE_TYPE.QUICK);
		new ParserDelegator().parse(new StringReader(page), callback, true);
		Settings settings = new Settings("settings.properties");
		File file = File.createTempFile("article", ".htm");
		file.deleteOnExit();
		// saveText is expected to replace the ampersand with the word and, while the escaped
		// less-than sign stays escaped.
		new NflCorpus(settings, new Database(settings), "nfl").new DownloadThread(null, null).saveText(
				callback.getResult().get(0), file.getPath());

		// The header written by the parser survives saving unchanged.
		assertEquals(HEADER + "<article><p>Bears and Packers</p><p>Score 10 &lt; 14</p></article>",
				Constants.readFileAsString(file.getPath()));
	}

	@Test
	public void savedArticleHasItsOpenCaptionClosed() throws Exception {
		Settings settings = new Settings("settings.properties");
		NflCorpus corpus = new NflCorpus(settings, new Database(settings), "nfl");
		File file = File.createTempFile("article", ".htm");
		file.deleteOnExit();

		// The caption is opened but never closed before a paragraph begins.
		corpus.new DownloadThread(null, null).saveText(
				"<article><caption>Open<p>Rain & wind</p><caption>Closed</caption></article>", file.getPath());

		// The repair inserts an empty caption pair in place of the open tag and leaves Open as
		// plain text, while the later closed caption is untouched.
		assertEquals("<article><caption></caption>Open<p>Rain and wind</p><caption>Closed</caption></article>",
				Constants.readFileAsString(file.getPath()));
		// A closing caption tag with no opening tag before it is left as it is.
		corpus.new DownloadThread(null, null).saveText("<article><p>Stray</p></caption></article>", file.getPath());
		assertEquals("<article><p>Stray</p></caption></article>", Constants.readFileAsString(file.getPath()));
	}
}
