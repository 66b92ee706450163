/*
 * Shared base for corpus classes that holds the settings, database, corpus name and an executor,
 * which stays null until setExecutorService is called. crawlPage fetches a URL, feeds its HTML to
 * the given parser callback and returns what the callback gathered, or an empty list if reading or
 * parsing throws an IOException. textToWords splits raw text on whitespace into a set of lowercase
 * words, stemmed if configured, without stop words or one-character tokens.
 */
package uk.ac.ed.gen.corpus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;

import javax.swing.text.html.parser.ParserDelegator;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.apps.MyParserCallback;
import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

import util.Stemmer;

/**
 * This class includes functionality that is common to all Corpus classes.
 */
public abstract class AbstractCorpus implements Corpus {
  private static final Logger logger = Logger.getLogger(AbstractCorpus.class);

  Settings settings;
  Database db;
  String corpus;
  ExecutorService executor;
  boolean stem;

  public AbstractCorpus(Settings settings, Database db, String corpus) {
    this.settings = settings;
    this.db = db;
    this.corpus = corpus;
    // Stemming is on only when eval.stem is exactly the string true; any other value, such as
    // True, leaves it off.
    this.stem = settings.getProperty("eval.stem").equals("true");
  }

  /*
   * (non-Javadoc)
   *
   * @see uk.ac.ed.gen.corpus.Corpus#crawlPage(java.lang.String,
   * uk.ac.ed.gen.apps.MyParserCallback)
   */
  @Override
  public ArrayList crawlPage(String urlStr, MyParserCallback callBack) {
    try {
      URL url = new URL(urlStr);
      URLConnection connection = url.openConnection();
      try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
        ParserDelegator delegator = new ParserDelegator();

        // True makes the Swing parser ignore a charset declared inside the page, since the reader
        // already decodes with the platform default.
        final boolean IGNORE_CHARSET = true;
        delegator.parse(in, callBack, IGNORE_CHARSET);
      }
    } catch (IOException ioe) {
      logger.error(ioe.getMessage());
      // Anything the callback collected before the failure is dropped in favour of an empty list.
      return new ArrayList<>();
    }

    return callBack.getResult();
  }

  /*
   * (non-Javadoc)
   *
   * @see
   * uk.ac.ed.gen.corpus.Corpus#setExecutorService(java.util.concurrent.ExecutorService)
   */
  @Override
  public void setExecutorService(ExecutorService executor) {
    this.executor = executor;
  }

  public Database getDb() {
    return db;
  }

  public Settings getSettings() {
    return settings;
  }

  public HashSet<String> textToWords(HashSet<String> stopWords, String rawText) {
    StringTokenizer strTok = new StringTokenizer(rawText);
    HashSet<String> set = new HashSet<>();

    String token = "";
    while (strTok.hasMoreTokens()) {
      // Tokens are lowercased and trimmed before stemming, and the length test applies to the
      // stemmed form, so "A" becomes "a" and is dropped.
      token = this.stem ? Stemmer.stem(stripString(strTok.nextToken()))
          : stripString(strTok.nextToken());
      // Exclude words which are stop words or only one character long
      if (token.length() > 1 && !stopWords.contains(token)) {
        set.add(token);
      }
    }
    return set;
  }

  protected String stripString(String rawStr) {
    return rawStr.toLowerCase().trim();
  }

  protected HashSet<String> readToHashset(String filename) throws IOException {
    HashSet<String> set = new HashSet<>();
    for (String line : Constants.readFileAsStringLines(filename)) {
      // Lines are normalised like tokens so stop-word lookups match, and duplicate lines collapse
      // into one entry.
      set.add(line.toLowerCase().trim());
    }
    return set;
  }
}
