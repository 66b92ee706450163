package uk.ac.ed.gen.apps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import opennlp.tools.lang.english.SentenceDetector;
import opennlp.tools.tokenize.SimpleTokenizer;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import uk.ac.ed.gen.corpus.wrappers.NflSentence;
import uk.ac.ed.gen.corpus.wrappers.NflText.TYPE;

/**
 * Parser exclusively written for parsing XML articles.
 * Parser follows callback pattern that we could thus be notified as the
 * structural pieces of the document are encountered. 
 * 
 */
public class NflCorpusArticleSaxParserCallback extends DefaultHandler{
    
	/** Log4j logging system */
    private static final Logger logger = 
    	Logger.getLogger(NflCorpusArticleSaxParserCallback.class);
   
    /** Raw text collected until it is segmented into sentences. */
    String rawText;
        
    /** Stack is used to keep track of parent tags. */
    private Stack stack;
    
    /** Sentence segmentor provided by OpenNLP. */
    private SentenceDetector sentDetector;
    
    /** Tokenizer that separates data into individual tokens. */
    private SimpleTokenizer tokenizer;
    
    /** Collection for storing raw sentences of an article. */
    private ArrayList<NflSentence> sentences;
    
    /** Temporary holder of an array of raw sentences returned by NLP sentence
     * segmentor. */
    private String[] rawSentences;
    
    /** Type of text we are parsing. Whether it is an article, blog or tweet. */
    private TYPE textType;
    
    /**
     * Constructor. Arraylist holding sentences is initialized here.
     * Sentence detector data model is loaded here.
     * A new stack is initialized. 
     * @param textType is the type of data we are working with. It can be a 
     * 		  tweet, blog or article.
     */
    public NflCorpusArticleSaxParserCallback(TYPE textType) throws IOException {
    	this.stack = new Stack();
    	this.sentences = new ArrayList<NflSentence>();
    	this.rawText = "";
    	this.textType = textType;
    	
    	// Loads the sentence detection model.
    	sentDetector = new SentenceDetector(
				"lib/opennlp-sentdetector/EnglishSD.bin");
    	tokenizer = new SimpleTokenizer();
    }
    
    @Override
    public void characters (char ch[], int start, int length) throws SAXException {
       // Only text inside an article element is collected.
       if (!stack.isEmpty()) {
    	   rawText += new String(ch, start, length);
       }
    }
    
    @Override
    public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		
		if (qName.equals("article")) {
			stack.push(NflSentence.TYPE.ARTICLE);
		} else if (qName.equals("br")) {
			// A line break becomes a newline so it can act as a break in the raw text.
			rawText += "\n";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
    	if (qName.equals("article")) {
			stack.pop();
		} else if (qName.equals("h1")) {
			addSentences(NflSentence.TYPE.HEADING);
		} else if (qName.equals("h2")) {
        	addSentences(NflSentence.TYPE.SUBHEADING);
		} else if (qName.equals("p")) {
			addSentences(NflSentence.TYPE.PARAGRAPH);
		} else if (qName.equals("caption")) {
			addSentences(NflSentence.TYPE.CAPTION);
		}
	}
	
	/**
	 * Takes raw string of data and segments it into sentences. Each segmented
	 * sentence is then stored inside the collection.
	 * @param type is the linguistic type of text we are working with.
	 */
	private void addSentences(NflSentence.TYPE type) {
		// The » marker is replaced before segmentation, and text of one character or less is
		// skipped as empty.
		rawText = rawText.replace("»", " ").trim();
		if (rawText.length() > 1) {
			// Each sentence is retokenised and rejoined with single spaces, so punctuation comes
			// out as separate tokens.
			rawSentences = sentDetector.sentDetect(rawText);		
			for(String sentence : rawSentences) {
				String temp = "";
				String[] tokens = tokenizer.tokenize(sentence);
				for(String token : tokens) {
					temp += token + " ";
				}
				sentences.add(new NflSentence(textType, type, temp.trim()));
			}
		}
		// The buffer is cleared even when nothing was added, so stray text never carries into the
		// next element.
		rawText = "";
	}
    
    public ArrayList<NflSentence> getResult() {
		return sentences;
	}
}
