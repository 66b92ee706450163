package uk.ac.ed.gen.corpus.wrappers;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import uk.ac.ed.gen.apps.NflCorpusArticleSaxParserCallback;
import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * All sentences of a game's quick and full articles, written one row per sentence.
 */
public class NflText extends NflOtherObject {

    public enum TYPE{QUICK, FULL};
    private ArrayList<NflSentence> sentences;


    /**
     * constructor
     * @param db    the database connection
     * @param settings  hashtable of settings
     * @param gameId    game identifier
     * @param pdfPath    path whose name without extension locates the text files of the object
     */
    public NflText(Database db, Settings settings, int gameId, String pdfPath){
        super(db, settings, settings.getProperty("nfl.table.text"), gameId);

        // sentences of the text
        sentences = new ArrayList<NflSentence>();

        // Both files share this prefix: for game.pdf they are game_quick.htm and game_full.htm.
        String filename = Constants.stripExtension(pdfPath);
        loadText(TYPE.QUICK, filename);
        // Quick sentences are loaded first, so they come before full ones in the list and in the
        // inserts.
        loadText(TYPE.FULL, filename);
    }

    /**
     * loads the text out of an htm file
     * @param type	text type (quick or full)
     * @param prefix	path to the file without its type suffix
     */
    private void loadText(NflText.TYPE type, String prefix){

        // selects the appropriate file suffix
        String suffix  = (type == NflText.TYPE.QUICK ? "_quick.htm" : "_full.htm");

        // parse the file
        try (FileInputStream in = new FileInputStream(prefix + suffix)) {
            // new instance of the callback class passed to the parser
            NflCorpusArticleSaxParserCallback callBack = new NflCorpusArticleSaxParserCallback(type);

            SAXParserFactory factory = SAXParserFactory.newInstance();
            // do not resolve external general entities
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            SAXParser saxParser = factory.newSAXParser();
            saxParser.parse(in, callBack);

            // Reached only after a complete parse, so a failed file adds no sentences.
            sentences.addAll(callBack.getResult());
        } catch (Exception ioe){
            // A missing or malformed file is logged and skipped, and the other text type still
            // loads.
            logger.error(ioe.getMessage());
        }
    }

    /**
     * writes one object to the database
     * @return 	true if successful, otherwise false
     **/
    public boolean writeToDb(){
        // The prefix ends after gameId. Each NflSentence supplies the remaining three values and
        // the closing parenthesis is added per row.
        String query = "INSERT INTO " + tableName + "(game_id,text_type,sentence_type,content) VALUES (" + gameId + ",";

        for(NflSentence sentence: sentences){
            // Stops at the first row not inserted, and rows already written stay. An empty
            // sentence list returns true.
            if( db.executeUpdate(query + sentence + ")") == 0 )
                return false;
        }

        return true;
    }

}
