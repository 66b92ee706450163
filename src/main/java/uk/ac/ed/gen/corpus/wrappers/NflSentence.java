/*
 * Holds one article sentence with its kind and the text type it came from; toString renders these
 * three as double-quoted, comma-separated values that NflText's writeToDb places after the game id
 * in an INSERT.
 */
package uk.ac.ed.gen.corpus.wrappers;

public class NflSentence {

    // kinds of sentence found in an article
    public enum TYPE {ARTICLE, HEADING, SUBHEADING, PARAGRAPH, CAPTION};

    private TYPE type;
    private NflText.TYPE textType;
    private String sentence;

    public NflSentence(NflText.TYPE textType, TYPE type, String sentence){
        this.textType = textType;
        this.type = type;
        this.sentence = sentence;
    }

    public TYPE getType(){
        return type;
    }

    public String getSentence(){
        return sentence;
    }

    @Override
    public String toString(){

        String typeStr = "";
        switch(type){
            case CAPTION:
                typeStr = "c";
                break;
            case PARAGRAPH:
                typeStr = "p";
                break;
            case HEADING:
                typeStr = "h1";
                break;
            case SUBHEADING:
                typeStr = "h2";
                break;
            // ARTICLE keeps the empty string, so the second field is written as "".
            case ARTICLE:
                break;
        }
        // Double quotes in the sentence become single quotes so the enclosing quotes stay
        // balanced; any text type other than QUICK is written as "f".
        return (textType==NflText.TYPE.QUICK?"\"q\"" : "\"f\"") + ",\"" + typeStr + "\",\"" + sentence.replaceAll("\"", "'") + "\"";
    }
}
