package uk.ac.ed.gen.corpus.wrappers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import uk.ac.ed.gen.corpus.WinHelpCorpus;
import uk.ac.ed.gen.util.Settings;

/**
 * Job 14: a Windows help document of two sentences and their events, rendered in each export type.
 */
public class WinHelpTest {

	static final String[] LINES = {"[document] 7",
			"[sentence] click start",
			"[action]\u0001cmd|1|left_click\u0001obj|1|Start|Push Button", "flag|0", "detail|",
			"",
			"[sentence] type notepad into the run box",
			"[action]\u0001cmd|2|left_click\u0001obj|2|Run...|Menu Item", "flag|1", "detail|",
			"[action]\u0001cmd|3|type_into\u0001obj|3|Open:|Editable Text", "flag|0", "detail|text| notepad"};

	static final String EVENTS = ".id:0\t.type:push_button\t@envCmd:left_click\t$objName:start\t@typeInto:--\t@objType:push_button\n"
			+ ".id:1\t.type:menu_item\t@envCmd:left_click\t$objName:run\t@typeInto:--\t@objType:menu_item\n"
			+ ".id:2\t.type:editable_text\t@envCmd:type_into\t$objName:open\t@typeInto:notepad\t@objType:editable_text\n";

	static String render(String exportType, Map<String, String> treebank) {
		Settings settings = new Settings("settings.properties");
		settings.setProperty("winHelp.export.type", exportType);
		WinHelpCorpus corpus = new WinHelpCorpus(settings);
		return (treebank == null ? new WinHelpDocument(corpus, LINES) : new WinHelpDocument(corpus, LINES, treebank)).toString();
	}

	@Test
	public void job14DocumentRendersEachExportType() {
		assertEquals("$NAME\nwinHelpRL_Example_7\n$TEXT\nclick start .\ntype notepad into the run box .\n$EVENTS\n" + EVENTS
				+ "$ALIGN\n0 0\n1 1 2\n", render("docsWithManySentences", null));
		assertEquals("$NAME\nwinHelpRL_Example_7\n$TEXT\nclick start .\ntype notepad into the run box .\n$EVENTS\n" + EVENTS
				+ "$RECORD_TREE\n(S (A 0) (B 1 2))\n$ALIGN\n0 0\n1 1 2",
				render("docsWithManySentences", Map.of("winHelpRL_Example_7", "(S (A 0) (B 1 2))")));
		assertEquals("Example_7_sent_0\nclick start .\n" + EVENTS.split("\n")[0] + "\n0 0\n"
				+ "Example_7_sent_1\ntype notepad into the run box .\n" + EVENTS.split("\n", 2)[1].replace(".id:1", ".id:0")
						.replace(".id:2", ".id:1") + "0 0 1\n", render("sentencesAsDocs", null));
		assertEquals("Example_7\tX\tclick start. type notepad into the run box. \n", render("sentencesAsDocsMallet", null));
		assertEquals("<s> <s> click start . type notepad into the run box . </s>\n", render("sentencesOnly", null));
		assertEquals("error", render("other", null));
	}

	@Test
	public void extractLeavesOutTheBlankLinesBeforeTheNextPart() {
		WinHelp document = new WinHelpDocument(new WinHelpCorpus(new Settings("settings.properties")), LINES);
		WinHelp.Result result = document.extract(new String[] {"[s] a", "x", "", "", "[s] b", "y", ""}, "[s]", 0);
		assertEquals(4, result.index);
		assertArrayEquals(new String[] {"[s] a", "x"}, result.lines);
		result = document.extract(new String[] {"[s] a", "", "x", "", "[s] b"}, "[s]", 0);
		assertArrayEquals(new String[] {"[s] a", "", "x"}, result.lines);
	}
}
