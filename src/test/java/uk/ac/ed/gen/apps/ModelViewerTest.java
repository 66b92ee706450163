/*
 * Drives a ModelViewer through its private Swing fields, read by reflection, on two instances a
 * and b written to a fresh temp folder before each test. Buttons are pressed with doClick, and
 * panes are read or edited directly. The key field holds the folder plus the instance name without
 * extension, so it tells which instance is open.
 */
package uk.ac.ed.gen.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;

import org.junit.Before;
import org.junit.Test;

import uk.ac.ed.gen.util.Constants;

/**
 * Job 12: the viewer on two instances, each with events, text and another file.
 */
public class ModelViewerTest {

	String base;
	ModelViewer viewer;

	@Before
	public void setUp() throws Exception {
		base = Files.createTempDirectory("viewer").toString() + "/";
		for (String name : new String[] {"a", "b"}) {
			write(name + ".events", ".id:0\t.type:fork\t$desc:" + name + " fork\n");
			write(name + ".text", "The " + name + " bike has a fork .\n");
			write(name + ".properties", "make:" + name + "\n");
		}
		write("list", "a.events\nb.events\n");
		// The arguments are the folder, the list file, the extension shown in the other pane, the
		// events extension, null, the text extension and the keywords to highlight. The list names
		// each instance by its events file, relative to the folder.
		viewer = new ModelViewer(base, base + "list", ".properties", ".events", null, ".text", new String[] {"fork"});
	}

	void write(String name, String text) throws Exception {
		Files.write(Paths.get(base + name), text.getBytes());
	}

	String read(String name) throws Exception {
		return Constants.readFileAsString(base + name);
	}

	@SuppressWarnings("unchecked")
	<T> T field(String name) throws Exception {
		java.lang.reflect.Field field = ModelViewer.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(viewer);
	}

	String key() throws Exception {
		return this.<JTextField>field("keyField").getText();
	}

	boolean highlighted(String pane, int pos) throws Exception {
		JTextPane textPane = field(pane);
		Color color = StyleConstants.getBackground(textPane.getStyledDocument().getCharacterElement(pos).getAttributes());
		// A character with no background attribute gets StyleConstants' default, black, so it
		// counts as not highlighted.
		return color.equals(new Color(247, 248, 126));
	}

	@Test
	public void job12SaveWritesOnlyTheEditedPaneAndMovesOn() throws Exception {
		// The viewer opens on the first listed instance and fills all three panes from its files.
		assertEquals(base + "a", key());
		assertEquals(".id:0\t.type:fork\t$desc:a fork\n", this.<JTextPane>field("eventsTextPane").getText());
		assertEquals("The a bike has a fork .\n", this.<JTextPane>field("trueTextPane").getText());
		assertEquals("make:a\n", this.<JTextPane>field("otherTextPane").getText());

		this.<JTextPane>field("eventsTextPane").setText(".id:0\t.type:fork\t$desc:rigid fork\n");
		// Save writes only the events pane, back to a.events, and leaves a.text, a.properties and
		// b.events as they were. It then moves on to b.
		this.<AbstractButton>field("saveButton").doClick();

		assertEquals(".id:0\t.type:fork\t$desc:rigid fork\n", read("a.events"));
		assertEquals("The a bike has a fork .\n", read("a.text"));
		assertEquals("make:a\n", read("a.properties"));
		assertEquals(".id:0\t.type:fork\t$desc:b fork\n", read("b.events"));
		assertEquals(base + "b", key());
	}

	@Test
	public void unreadableOrUnwritableFileLeavesTheOtherPanesAndKeepsTheEdit() throws Exception {
		// c's events file is a folder: it can be neither read nor written
		new java.io.File(base + "c.events").mkdir();
		write("c.text", "The c bike has a fork .\n");
		write("list", "a.events\nc.events\n");
		// The viewer is built again so it reads the new list, with c second; reading c.events
		// fails because it is a folder.
		viewer = new ModelViewer(base, base + "list", ".properties", ".events", null, ".text", new String[] {"fork"});
		this.<AbstractButton>field("nextButton").doClick();
		// The failed events read still leaves the text pane filled for c.
		assertEquals("The c bike has a fork .\n", this.<JTextPane>field("trueTextPane").getText());

		this.<JTextPane>field("eventsTextPane").setText(".id:0\t.type:fork\n");
		// Writing to a folder fails, so the viewer stays on c and the edit stays in the pane
		// instead of being replaced.
		this.<AbstractButton>field("saveButton").doClick();
		assertEquals(base + "c", key());
		assertEquals(".id:0\t.type:fork\n", this.<JTextPane>field("eventsTextPane").getText());
	}

	@Test
	public void viewerWithoutAnEventsExtensionShowsTheOtherPanes() throws Exception {
		// With null for the events extension, the text pane is still filled and the key is left
		// empty.
		viewer = new ModelViewer(base, base + "list", ".properties", null, null, ".text", new String[] {"fork"});
		assertEquals("The a bike has a fork .\n", this.<JTextPane>field("trueTextPane").getText());
		assertEquals("", key());
	}

	@Test
	public void nextPrevAndSelectWrapAroundTheInstances() throws Exception {
		AbstractButton next = field("nextButton");
		// Next from the last instance wraps to the first, and prev from the first wraps to the
		// last. Select jumps to the spinner's index, counting from 0.
		next.doClick();
		assertEquals(base + "b", key());
		next.doClick();
		assertEquals(base + "a", key());
		this.<AbstractButton>field("prevButton").doClick();
		assertEquals(base + "b", key());
		this.<JSpinner>field("spinner").setValue(0);
		this.<AbstractButton>field("selectButton").doClick();
		assertEquals(base + "a", key());
	}

	@Test
	public void keywordsAndSearchAreHighlighted() throws Exception {
		// "fork" from the command line, in the events and text panes
		assertTrue(highlighted("eventsTextPane", ".id:0\t.type:".length()));
		assertTrue(highlighted("trueTextPane", "The a bike has a ".length()));
		assertFalse(highlighted("trueTextPane", "The a ".length()));

		// The search highlights bike where it occurs in the text pane. The other pane, holding
		// "make:a", has no match and stays plain.
		this.<JTextField>field("searchField").setText("bike");
		this.<AbstractButton>field("searchButton").doClick();
		assertTrue(highlighted("trueTextPane", "The a ".length()));
		assertFalse(highlighted("otherTextPane", 0));
	}
}
