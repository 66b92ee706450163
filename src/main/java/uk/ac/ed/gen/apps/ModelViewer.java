/*
 * Lets a user step through a list of instances, each made of up to four text files, and view and
 * edit them in four panes with the given keywords highlighted. Changed text is written back to
 * disk. The constructor loads every instance into list, which then serves as the last-read or
 * last-saved baseline. Every navigation sets the spinner and clicks the select button, so
 * showInstance wraps the index, copies that baseline into currentModelView and refills the panes.
 * Saving copies the pane text into that copy, writes only the files that differ from the baseline,
 * updates the baseline and moves on.
 */
package uk.ac.ed.gen.apps;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.util.Constants;

public class ModelViewer extends javax.swing.JPanel {
	/**
	 * Logs save failures. Read failures go to standard output instead.
	 */
	private static final Logger logger = Logger.getLogger(ModelViewer.class);
	/**
	 * Holds one entry per line of the list file, in file order, and the spinner value indexes it.
	 * Save writes successful edits back into the matching entry, so later compares and revisits
	 * see the saved text.
	 */
	private List<ModelView> list = new ArrayList<ModelView>();
	/**
	 * Holds a copy of the shown entry, not the entry itself, so edits can be compared against the
	 * list entry before anything is written.
	 */
	private ModelView currentModelView;

	protected UndoManager undoManager = new UndoManager();

	/**
	 * Puts a yellow background on keyword matches. defaultAttr is a white background used to reset
	 * a pane before new text goes in.
	 */
	private MutableAttributeSet highlightAttr = new SimpleAttributeSet();
	private MutableAttributeSet defaultAttr = new SimpleAttributeSet();

	/**
	 * These are highlighted in every pane each time an instance is shown. When no keyword
	 * arguments are given, main passes a single empty string.
	 */
	private String[] keywords;
	
	private javax.swing.JTextPane alignTextPane;
	private javax.swing.JPanel bottomPanel;
	private javax.swing.JTextPane eventsTextPane;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JTextField keyField;
	private javax.swing.JPanel middlePanel;
	private javax.swing.JButton nextButton;
	private javax.swing.JTextPane otherTextPane;
	private javax.swing.JButton prevButton;
	private javax.swing.JButton saveButton;
	private javax.swing.JButton searchButton;
	private javax.swing.JTextField searchField;
	private javax.swing.JButton selectButton;
	private javax.swing.JSpinner spinner;
	private javax.swing.JSplitPane splitPane;
	private javax.swing.JSplitPane splitPaneBottom;
	private javax.swing.JSplitPane splitPaneMiddle;
	private javax.swing.JPanel topPanel;
	private javax.swing.JTextPane trueTextPane;


	public ModelViewer(String basePath, String listFilename, String otherExtension, String eventsExtension,
			String alignExtension, String trueTextExtension, String[] keywords) {
		
		this.keywords = keywords;
		
		StyleConstants.setBackground(highlightAttr, new Color(247, 248, 126));
		StyleConstants.setBackground(defaultAttr, Color.WHITE);

		// Each line of the list file yields one instance. Its four paths share basePath plus the
		// line with stripExtension applied, and differ only in the appended extension. A null
		// extension means that view has no file: the ModelView gets a null name and shows empty
		// text for it.
		for (String filename : Constants.readFileAsStringLines(listFilename)) {
			String stripped = basePath + Constants.stripExtension(filename);
			list.add(new ModelView((otherExtension != null ? stripped + otherExtension : null),
					(eventsExtension != null ? stripped + eventsExtension : null),
					(alignExtension != null ? stripped + alignExtension : null),
					(trueTextExtension != null ? stripped + trueTextExtension : null)));
		}

		// Must run before the spinner and buttons below are used, since they are created here.
		initComponents();

		// initially set to the first instance
		spinner.setValue(0);
		// Goes through the same listener as a user click, so instance 0 is loaded and highlighted
		// before the panel is shown.
		selectButton.doClick();
		// The resize listeners set up in initComponents reset these halves again whenever the
		// panes are resized.
		splitPaneMiddle.setDividerLocation(.5);
		splitPaneBottom.setDividerLocation(.5);
		splitPane.setDividerLocation(.5);

		((javax.swing.JSpinner.DefaultEditor) spinner.getEditor()).getTextField().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
			}

			public void keyReleased(KeyEvent e) {
				// select the instance on pressing the "Enter" key
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					selectButton.doClick();
				}
			}

			public void keyTyped(KeyEvent e) {
			}

		});
	}

	/**
	 * Reads the spinner, wraps it around the ends of list, and shows a fresh copy of that entry.
	 * Example with 3 instances: Next at index 2 sets 3, which is greater than 2 and becomes 0;
	 * Prev at index 0 sets -1, which becomes 2.
	 */
	private void showInstance() {
		
		int spinnerValue = (Integer) spinner.getValue();

		// reset index when ends reached
		if (spinnerValue > list.size() - 1) {
			// Writing the wrapped value back keeps the displayed number in line with the instance
			// actually shown.
			spinner.setValue(spinnerValue = 0);
		} else if (spinnerValue < 0) {
			spinner.setValue(spinnerValue = list.size() - 1);
		}

		// A new copy on each show discards unsaved pane edits of the previous instance, while the
		// list entry keeps the baseline.
		currentModelView = new ModelView(list.get(spinnerValue));
		
		showText(currentModelView.otherText, otherTextPane);
		showText(currentModelView.eventsText, eventsTextPane);
		showText(currentModelView.alignText, alignTextPane);
		showText(currentModelView.trueText, trueTextPane);
		keyField.setText(currentModelView.key);
		// Puts the caret at the end, so the end of a long key stays in view in the field.
		keyField.setCaretPosition(currentModelView.key.length());
	}

	/**
	 * Resets the pane's attributes, replaces its text, then highlights every keyword. A keyword
	 * that is absent leaves the pane untouched.
	 */
	private void showText(String text, JTextPane pane) {
		// Resets the pane's input attributes to a plain white background before the old text is
		// replaced.
		pane.setCharacterAttributes(defaultAttr, false);
		pane.setText(text);
		// Each found keyword moves the caret again, so the caret ends at the first match of the
		// last keyword, in array order, that is present. With keywords "a" and "b" both present,
		// it lands on the first "b".
		for (String keyword : keywords) {
			searchText(keyword, text, pane);
		}
	}

	/**
	 * Highlights every non-overlapping match of keyword in pane and moves the caret to the first
	 * one. Offsets are computed on text, so text must match what the pane holds for the highlights
	 * to line up.
	 */
	private void searchText(String keyword, String text, JTextPane pane) {
		if (text.contains(keyword)) {
			Integer[] positions = getPosInText(keyword, text);
			for (Integer pos : positions) {
				pane.getStyledDocument().setCharacterAttributes(pos, keyword.length(), highlightAttr, false);
			}
			// positions has at least one entry here because contains was checked first.
			pane.setCaretPosition(positions[0]);
		}
	}

	/**
	 * Returns start offsets of non-overlapping matches, each search resuming after the previous
	 * match. For "ab" in "xabab" this gives 1 and 3. The empty keyword gives only 0. The caller
	 * only invokes this when the text contains keyword, so the first entry is never -1.
	 */
	private Integer[] getPosInText(String keyword, String text) {
		int length = keyword.length();
		List<Integer> listOfPos = new ArrayList<Integer>();
		int pos = text.indexOf(keyword);
		listOfPos.add(pos);
		while (pos > -1 && length > 0) {
			pos = text.indexOf(keyword, pos + length);
			if (pos > -1) {
				listOfPos.add(pos);
			}
		}
		return listOfPos.toArray(new Integer[] {});
	}

	/**
	 * Only changes the spinner. The click on select does the loading, and showInstance handles
	 * going past the last instance.
	 */
	private void advanceInstance() {
		spinner.setValue((Integer) spinner.getValue() + 1);
		selectButton.doClick();
	}

	/**
	 * Going below zero is wrapped to the last instance by showInstance.
	 */
	private void prevInstance() {
		spinner.setValue((Integer) spinner.getValue() - 1);
		selectButton.doClick();
	}

	/**
	 * Saves the current instance and moves on to the next one only when every needed write
	 * succeeds.
	 */
	public void save() {
		// Pane edits exist only in the panes until they are copied here, so this must come before
		// the compare inside ModelView.save.
		updateCurrentModelView();
		try {
			// The list entry at the spinner index is the baseline. The spinner still holds the
			// shown index, because showInstance wrapped it.
			currentModelView.save(list.get((Integer) spinner.getValue()));
		} catch (IOException ioe) {
			// The instance stays shown with its edits, so they can be saved again.
			logger.error(ioe.getMessage());
			return;
		}
		// The next instance is read from list, whose entry for the saved instance now carries the
		// written text.
		advanceInstance();
	}

	/**
	 * Copies all four panes into the current copy, including panes with no file. save skips those
	 * because their file name is null.
	 */
	private void updateCurrentModelView() {
		currentModelView.otherText = otherTextPane.getText();
		currentModelView.eventsText = eventsTextPane.getText();
		currentModelView.alignText = alignTextPane.getText();
		currentModelView.trueText = trueTextPane.getText();
	}

	/**
	 * Holds the four texts of one instance, the file each came from, and a key shown in the top
	 * bar. The same type serves both as the baseline held in list and as the editable copy in
	 * currentModelView.
	 */
	class ModelView {
		private String otherText;
		private String eventsText;
		private String trueText;
		private String alignText;
		private String key;

		private String otherFilename;
		private String eventsFilename;
		private String trueTextFilename;
		private String alignFilename;

		/**
		 * Copies the fields one by one. Strings are immutable, so sharing them keeps the copy
		 * independent of later edits.
		 */
		public ModelView(ModelView modelView) {
			this.otherText = modelView.otherText;
			this.otherFilename = modelView.otherFilename;
			this.eventsText = modelView.eventsText;
			this.eventsFilename = modelView.eventsFilename;
			this.alignText = modelView.alignText;
			this.alignFilename = modelView.alignFilename;
			this.trueText = modelView.trueText;
			this.trueTextFilename = modelView.trueTextFilename;
			this.key = modelView.key;
		}

		/**
		 * Reads each given file; missing names, and files that cannot be read, give empty text. The
		 * key is the events file name without its extension, empty without an events file.
		 */
		public ModelView(String otherFilename, String eventsFilename, String alignFilename, String trueTextFilename) {
			this.eventsFilename = eventsFilename;
			eventsText = read(eventsFilename);
			this.trueTextFilename = trueTextFilename;
			trueText = read(trueTextFilename);
			this.alignFilename = alignFilename;
			alignText = read(alignFilename);
			this.otherFilename = otherFilename;
			otherText = read(otherFilename);
			// extension has to match the events files extension
			key = (eventsFilename != null ? Constants.stripExtension(eventsFilename) : "");
		}

		/**
		 * Returns empty text for a null name and on a read error, so the compares in save never
		 * meet null text.
		 */
		private String read(String filename) {
			try {
				return (filename != null ? Constants.readFileAsString(filename) : "");
			} catch (IOException ioe) {
				System.out.println("Error reading file " + filename);
				return "";
			}
		}

		/**
		 * Writes only views that have a file and differ from oldModelView, then records the
		 * written text in oldModelView so an unchanged save writes nothing. A failed write stops
		 * the save before its text is recorded.
		 */
		public void save(ModelView oldModelView) throws IOException {
			// A view with no file is never written, whatever its pane shows. Example: if only the
			// events text changed, one file is written and the other three are skipped.
			if (otherFilename != null && !oldModelView.otherText.equals(otherText)) {
				saveText(otherFilename, otherText);
				oldModelView.otherText = otherText;
			}
			if (eventsFilename != null && !oldModelView.eventsText.equals(eventsText)) {
				saveText(eventsFilename, eventsText);
				oldModelView.eventsText = eventsText;
			}
			if (alignFilename != null && !oldModelView.alignText.equals(alignText)) {
				saveText(alignFilename, alignText);
				oldModelView.alignText = alignText;
			}
			if (trueTextFilename != null && !oldModelView.trueText.equals(trueText)) {
				saveText(trueTextFilename, trueText);
				oldModelView.trueText = trueText;
			}
		}

		/**
		 * Replaces the whole file with text in the platform default encoding.
		 */
		private void saveText(String filename, String text) throws IOException {
			try (FileOutputStream fos = new FileOutputStream(filename)) {
				fos.write(text.getBytes());
			}
		}

		/**
		 * True when any of the four texts differs from oldModelView, whether or not that view has
		 * a file.
		 */
		public boolean saveNeeded(ModelView oldModelView) {
			return !(otherText.equals(oldModelView.otherText)
					&& eventsText.equals(oldModelView.eventsText) && alignText.equals(oldModelView.alignText) && trueText
						.equals(oldModelView.trueText));
		}
	}

	/**
	 * Holds the results found on keyword searching.
	 */
	class FindResultsManager {
		private JTextPane pane;
		private String keyword;
		private ArrayList<Integer> listOfResults = new ArrayList<Integer>();

		public FindResultsManager(String viewString, String keyword) {
			if (viewString.equals("Other")) {
				this.keyword = keyword;
			}
		}

		public void getResults() {
			for (ModelView view : list) {
			}
		}

		class FindResult {
			int instance;
			int pos;

			public FindResult(int instance, int pos) {
				this.instance = instance;
				this.pos = pos;
			}
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		topPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		keyField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		spinner = new javax.swing.JSpinner();
		selectButton = new javax.swing.JButton();
		prevButton = new javax.swing.JButton();
		nextButton = new javax.swing.JButton();
		saveButton = new javax.swing.JButton();
		searchField = new javax.swing.JTextField();
		searchButton = new javax.swing.JButton();
		splitPane = new javax.swing.JSplitPane();
		middlePanel = new javax.swing.JPanel();
		splitPaneMiddle = new javax.swing.JSplitPane();
		jScrollPane1 = new javax.swing.JScrollPane();
		otherTextPane = new javax.swing.JTextPane();
		jScrollPane2 = new javax.swing.JScrollPane();
		eventsTextPane = new javax.swing.JTextPane();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		bottomPanel = new javax.swing.JPanel();
		splitPaneBottom = new javax.swing.JSplitPane();
		jScrollPane3 = new javax.swing.JScrollPane();
		alignTextPane = new javax.swing.JTextPane();
		jScrollPane4 = new javax.swing.JScrollPane();
		trueTextPane = new javax.swing.JTextPane();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();

		// Builds the top bar in one GridBagLayout row: key, instance spinner, navigation and save
		// buttons, then the search field and button.
		topPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

		topPanel.setLayout(new GridBagLayout());

		jLabel1.setText("Key: ");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 0);
		topPanel.add(jLabel1, gridBagConstraints);

		// Shows the instance key for reading only.
		keyField.setEditable(false);
		keyField.setPreferredSize(new java.awt.Dimension(300, 27));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 10);
		topPanel.add(keyField, gridBagConstraints);

		jLabel6.setText("Instance: ");
		topPanel.add(jLabel6, new GridBagConstraints());

		// Uses an unbounded number model; showInstance, not the model, wraps out-of-range values.
		spinner.setModel(new javax.swing.SpinnerNumberModel());
		spinner.setPreferredSize(new java.awt.Dimension(65, 28));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		topPanel.add(spinner, gridBagConstraints);

		selectButton.setText("Select");
		selectButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		topPanel.add(selectButton, gridBagConstraints);

		// The mnemonics P, N, S and R give keyboard shortcuts for Prev, Next, Save and Search.
		prevButton.setMnemonic('P');
		prevButton.setText("Prev");
		prevButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				prevButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		topPanel.add(prevButton, gridBagConstraints);

		nextButton.setMnemonic('N');
		nextButton.setText("Next");
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		topPanel.add(nextButton, gridBagConstraints);

		saveButton.setMnemonic('S');
		saveButton.setText("Save");
		saveButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		topPanel.add(saveButton, gridBagConstraints);

		searchField.setPreferredSize(new java.awt.Dimension(150, 27));
		searchField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				searchFieldKeyReleased(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 20, 0, 5);
		topPanel.add(searchField, gridBagConstraints);

		searchButton.setMnemonic('R');
		searchButton.setText("Search");
		searchButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		topPanel.add(searchButton, gridBagConstraints);

		// Splits the view vertically: the upper half holds the Other and Events panes, and the
		// lower half holds the Align and True Text panes, each pair in its own horizontal split.
		splitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		// Puts the divider back in the middle on every resize, so a divider the user dragged snaps
		// back when the window is resized.
		splitPane.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				splitPaneComponentResized(evt);
			}
		});

		middlePanel.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				middlePanelComponentResized(evt);
			}
		});

		jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));

		otherTextPane.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPane1.setViewportView(otherTextPane);

		splitPaneMiddle.setLeftComponent(jScrollPane1);

		eventsTextPane.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPane2.setViewportView(eventsTextPane);

		splitPaneMiddle.setRightComponent(jScrollPane2);

		jLabel2.setText("Other");

		jLabel3.setText("Events");

		// Puts the two labels in a row at the top and the split pane 23 pixels below in an
		// overlapping group, so the labels sit above the left and right panes.
		GroupLayout middlePanelLayout = new GroupLayout(middlePanel);
		middlePanel.setLayout(middlePanelLayout);
		middlePanelLayout.setHorizontalGroup(middlePanelLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				middlePanelLayout.createSequentialGroup().addComponent(jLabel2).addPreferredGap(
						LayoutStyle.ComponentPlacement.RELATED, 875, Short.MAX_VALUE).addComponent(jLabel3)).addGroup(
				middlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(splitPaneMiddle,
						GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE)));
		middlePanelLayout.setVerticalGroup(middlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						middlePanelLayout.createSequentialGroup().addGroup(
								middlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										jLabel2).addComponent(jLabel3)).addContainerGap(300, Short.MAX_VALUE)).addGroup(
						middlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
								GroupLayout.Alignment.TRAILING,
								middlePanelLayout.createSequentialGroup().addGap(23, 23, 23).addComponent(splitPaneMiddle,
										GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
										.addContainerGap())));

		splitPane.setLeftComponent(middlePanel);

		splitPaneBottom.addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent evt) {
				splitPaneBottomComponentResized(evt);
			}
		});

		alignTextPane.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPane3.setViewportView(alignTextPane);

		splitPaneBottom.setLeftComponent(jScrollPane3);

		trueTextPane.setBackground(new java.awt.Color(255, 255, 255));
		jScrollPane4.setViewportView(trueTextPane);

		splitPaneBottom.setRightComponent(jScrollPane4);

		jLabel4.setText("Align");

		jLabel5.setText("True Text");

		// Uses the same arrangement as the middle panel, with a 27-pixel offset for the split
		// pane.
		GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
		bottomPanel.setLayout(bottomPanelLayout);
		bottomPanelLayout
				.setHorizontalGroup(bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(
								bottomPanelLayout.createSequentialGroup().addComponent(jLabel4).addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED, 864, Short.MAX_VALUE).addComponent(jLabel5))
						.addGroup(
								bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
										splitPaneBottom, GroupLayout.DEFAULT_SIZE, 954,
										Short.MAX_VALUE)));
		bottomPanelLayout.setVerticalGroup(bottomPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						bottomPanelLayout.createSequentialGroup().addGroup(
								bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
										jLabel4).addComponent(jLabel5)).addContainerGap(244, Short.MAX_VALUE)).addGroup(
						bottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
								GroupLayout.Alignment.TRAILING,
								bottomPanelLayout.createSequentialGroup().addGap(27, 27, 27).addComponent(splitPaneBottom,
										GroupLayout.DEFAULT_SIZE, 234, Short.MAX_VALUE))));

		splitPane.setRightComponent(bottomPanel);

		// Places the top bar 18 pixels from the top and the split pane from 80 pixels down,
		// filling the rest of the height.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addComponent(topPanel,
						GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
						GroupLayout.PREFERRED_SIZE).addContainerGap(
						GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						layout.createSequentialGroup().addContainerGap().addComponent(splitPane,
								GroupLayout.DEFAULT_SIZE, 954, Short.MAX_VALUE).addGap(15, 15, 15))));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(18, 18, 18).addComponent(topPanel,
						GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(605, Short.MAX_VALUE)).addGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(80, 80, 80).addComponent(splitPane,
								GroupLayout.DEFAULT_SIZE, 584, Short.MAX_VALUE).addContainerGap())));
	}

	/**
	 * This handler and the ones below only delegate; the behaviour lives in the methods they call.
	 */
	private void selectButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		showInstance();
	}

	private void middlePanelComponentResized(java.awt.event.ComponentEvent evt)
	{
		splitPaneMiddle.setDividerLocation(.5);
	}

	private void splitPaneBottomComponentResized(java.awt.event.ComponentEvent evt)
	{
		splitPaneBottom.setDividerLocation(.5);
	}

	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		save();
	}

	private void nextButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		advanceInstance();
	}

	private void prevButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		prevInstance();
	}

	/**
	 * Highlights add to any earlier highlighting. Matches are looked up in the texts held by
	 * currentModelView, which are the loaded texts until a save copies pane edits into it. An
	 * empty search field does nothing.
	 */
	private void searchButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		String keyword = searchField.getText();
		if (!keyword.equals("")) {
			searchText(keyword, currentModelView.otherText, otherTextPane);
			searchText(keyword, currentModelView.eventsText, eventsTextPane);
			searchText(keyword, currentModelView.alignText, alignTextPane);
			searchText(keyword, currentModelView.trueText, trueTextPane);
		}
	}

	/**
	 * Enter in the search field runs the same search as clicking the button.
	 */
	private void searchFieldKeyReleased(java.awt.event.KeyEvent evt)
	{
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			searchButton.doClick();
		}
	}

	private void splitPaneComponentResized(java.awt.event.ComponentEvent evt)
	{
		splitPane.setDividerLocation(.5);
	}

	/**
	 * Expects a base path, a list file, four extensions and optional keywords. The word "null"
	 * given as an extension means that view has no files.
	 */
	public static void main(String[] args) {
		try {
			// A failure here is ignored, and Swing's default look stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}

		// With fewer than six arguments, prints the usage line and returns without opening a
		// window.
		if (args.length < 6) {
			System.err
					.println("parameters: [basePath listFile other_extension events_extension align_extension text_extension keyword(s)]");
			return;
		}

		JFrame frame = new JFrame("Model Viewer");
		frame.setSize(500, 500);
		// This default is used when no keywords are given.
		String[] keywords = { "" };
		if (args.length > 6) {
			List<String> list = new ArrayList<String>();
			// Every argument from the seventh on is a keyword; for example, seven arguments give
			// one keyword, args[6].
			for (int i = 6; i < args.length; i++) {
				list.add(args[i]);
			}
			keywords = list.toArray(new String[] {});
		}
		frame.add(new ModelViewer(args[0], args[1], (args[2].equals("null") ? null : args[2]), (args[3]
				.equals("null") ? null : args[3]), (args[4].equals("null") ? null : args[4]),
				(args[5].equals("null") ? null : args[5]), keywords));
		// Sizes the frame to the panel's preferred layout.
		frame.pack();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
