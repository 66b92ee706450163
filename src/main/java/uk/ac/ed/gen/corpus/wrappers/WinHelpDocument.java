/*
 * Represents one help document. Its id comes from the header line, and its sentences come from the
 * inherited parse, which splits the remaining lines on "[sentence]" markers and calls add once per
 * block. toString picks an output layout from the corpus export type. An optional treebank map,
 * keyed by "winHelpRL_Example_" plus the id, adds a record tree to the many-sentences layout.
 */
package uk.ac.ed.gen.corpus.wrappers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import uk.ac.ed.gen.corpus.WinHelpCorpus;

public class WinHelpDocument extends WinHelp {

	String id;
	
	String exportType;
	
	private List<WinHelpSentence> sentences = new ArrayList<WinHelpSentence>();
	
	private Map<String,String> treebankMap;
	
	/**
	 * Takes the id as the second space-separated token of the first line, e.g. "[document] 42"
	 * gives "42". The lines need at least one entry, and the first must have two tokens.
	 */
	public WinHelpDocument(WinHelpCorpus corpus, String[] lines){
		super(corpus);
		exportType = corpus.getExportType();
		//Parse ID
		id = lines[0].trim().split(" ")[1];
		//Parse Sentences
		parse(Arrays.copyOfRange(lines,1,lines.length),"[sentence]");
	}
	
	public WinHelpDocument(WinHelpCorpus corpus, String[] lines, Map<String,String> treebankMap){
		// The map is set after the sentences are parsed, because parsing never reads it.
		this(corpus,lines);
		this.treebankMap = treebankMap;
	}
	
	public List<String> getSentencesText(){
		List<String> list = new ArrayList<String>();
		for(WinHelpSentence sentence : sentences)
			list.add(sentence.getText());
		return list;
	}
	
	@Override
	public void add(String[] lines) {
		// parse calls this once for each sentence block, in document order.
		sentences.add(new WinHelpSentence(corpus, lines));
	}

	/**
	 * Writes each sentence on its own line, ending in " .".
	 */
	public String getText() {
		StringBuilder strSents = new StringBuilder();
		for(WinHelpSentence sent : sentences)
			strSents.append(sent.getText()).append(" .").append("\n");
		return strSents.toString();
	}
	
	/**
	 * Pads with order-1 start markers and puts the whole document on one line. For order 3 that
	 * gives "<s> <s> s1 . s2 . </s>".
	 */
	public String getTextLM(int order) {
		StringBuilder strSents = new StringBuilder();
		for(int i = 0; i < order-1; i++)
			strSents.append("<s> ");
		for(WinHelpSentence sent : sentences)
			strSents.append(sent.getText()).append(" . ");
		strSents.append("</s>").append("\n");
		return strSents.toString();
	}
	
	/**
	 * Emits one block per sentence, with ids such as Example_42_sent_0, then the sentence text,
	 * its events and its alignments.
	 */
	public String getDocumentsPerSentence(){
		StringBuilder str = new StringBuilder();
		String exampleId = String.format("Example_%s",id);
		int counter = 0;
		for(WinHelpSentence sent : sentences){
			str.append(exampleId).append(String.format("_sent_%s\n",counter++));
			str.append(sent.getText()).append(" .\n");
			str.append(sent.toString());
			str.append(sent.getAlignments()).append("\n");
		}
		return str.toString();
	}
	
	public String getSentencesAsDocument() {
		StringBuilder strSents = new StringBuilder();
		StringBuilder strActions = new StringBuilder();
		StringBuilder strAligns = new StringBuilder();
		// currId numbers events across the whole document. Sentences with 2 and 3 events get ids
		// 0-1 and 2-4, giving align lines "0 0 1" and "1 2 3 4".
		int currId = 0, i = 0;
		for(WinHelpSentence sent : sentences){
			strSents.append(sent.getText()).append(" .").append("\n");
			strActions.append(sent.eventsToString(currId));
			strAligns.append(getAlignments(i++, currId, sent.getNumberOfEvents())).append("\n");
			currId+= sent.getNumberOfEvents();
		}
		// Drops the last newline. A document with no sentences leaves the builder empty, so this
		// call throws.
		strAligns.deleteCharAt(strAligns.length()-1);
		String name = "winHelpRL_Example_"+id;
		// A name missing from the treebank map prints as "null". Only the layout without a map
		// ends with a newline.
		return treebankMap == null ? 
				String.format("$NAME\n%s\n$TEXT\n%s$EVENTS\n%s$ALIGN\n%s\n",name,strSents.toString(),strActions.toString(),strAligns.toString()) :
				String.format("$NAME\n%s\n$TEXT\n%s$EVENTS\n%s" +
								"$RECORD_TREE\n%s\n$ALIGN\n%s",name,strSents.toString(),strActions.toString(),
								treebankMap.get(name),strAligns.toString());
	}
	
	/**
	 * Gives the sentence number followed by its event ids, e.g. (1, 2, 3) yields "1 2 3 4".
	 */
	private String getAlignments(int sentNo, int currId, int numberOfEvents){
		StringBuilder str = new StringBuilder();
		str.append(sentNo);
		for(int i = currId; i < currId + numberOfEvents; i++)
			str.append(" ").append(i);
		return str.toString();
	}
	
	public String getSentencesAsDocumentMallet(){
		StringBuilder strSents = new StringBuilder();
		for(WinHelpSentence sent : sentences)
			strSents.append(sent.getText()).append(". ");
		// Gives one tab-separated line with a constant X in the middle column, e.g.
		// "Example_42\tX\ts1. s2. ".
		return String.format("Example_%s\tX\t%s\n", id,strSents.toString());
	}
	
	public String toString(){
		// An unknown export type returns the literal string "error".
		if(exportType.equals("docsWithManySentences"))
			return getSentencesAsDocument();
		else if(exportType.equals("sentencesAsDocs"))
			return this.getDocumentsPerSentence();
		else if(exportType.equals("sentencesAsDocsMallet"))
			return this.getSentencesAsDocumentMallet();
		else if(exportType.equals("sentencesOnly"))
			return this.getTextLM(3);
		else
			return "error";
	}
}
