package uk.ac.ed.gen.corpus.wrappers;

import java.io.File;

/**
 * This holds information for game that is derived from a webpage.
 *
 *
 */
public class NflGameWebWrapper
{

  private String recapUrl;

  private String boxScoreUrl;

  private String opponents;

  private String pdfUrl;

  private String quickText;

  private String fullText;

  private File directory;

  /**
   * Default constructor.
   *
   * @param recapUrl the url to the recap page of the game
   */
  public NflGameWebWrapper(String recapUrl, File directory)
  {
    this.recapUrl = recapUrl;
    this.directory = directory;
    // opponents is derived once from the recap url; equals and hashCode depend on it alone.
    opponents = extractTeamsFromUrl(recapUrl);
  }

  /**
   * @return the recapUrl
   */
  public String getRecapUrl()
  {
    return recapUrl;
  }

  /**
   * @return the boxScoreUrl
   */
  public String getBoxScoreUrl()
  {
    return boxScoreUrl;
  }

  /**
   * Get the directory where all downloaded files for this game should be put.
   *
   * @return the directory file
   */
  public File getDirectory()
  {
    return directory;
  }

  /**
   * @return the opponents
   */
  public String getOpponents()
  {
    return opponents;
  }

  /**
   * @return the pdfUrl
   */
  public String getPdfUrl()
  {
    return pdfUrl;
  }

  /**
   * Get the quick text version of the game webpages in text format.
   *
   * @return the quickText
   */
  public String getQuickText()
  {
    return quickText;
  }

  /**
   * Get the full text version of the game webpages in text format.
   *
   * @return the fullText
   */
  public String getFullText()
  {
    return fullText;
  }

  /**
   * Set the box score url only if it belongs to the same opponents.
   *
   * @param boxScoreUrl the boxScoreUrl to set
   * @return true if set, else false
   */
  public boolean setBoxScoreUrl(String boxScoreUrl)
  {
    // Only a url naming the same opponents segment is kept. Two urls with no "@" segment both give
    // "" and therefore match.
    String op = extractTeamsFromUrl(boxScoreUrl);
    if(op.equals(opponents))
    {
      this.boxScoreUrl = boxScoreUrl;
      return true;
    }
    return false;
  }

  /**
   * @param pdfUrl the pdfUrl to set
   */
  public void setPdfUrl(String pdfUrl)
  {
    this.pdfUrl = pdfUrl;
  }

  /**
   * @param quickText the quickText to set
   */
  public void setQuickText(String quickText)
  {
    this.quickText = quickText;
  }

  /**
   * @param fullText the fullText to set
   */
  public void setFullText(String fullText)
  {
    this.fullText = fullText;
  }

  /**
   * Extract the two team abbreviations from the base recap url to see which
   * game it is.
   *
   * @param url the url to extract from
   */
  private String extractTeamsFromUrl(String url)
  {
    // split drops trailing empty strings, so a trailing slash makes no difference. For example,
    // .../TEN@PIT/recap gives "TEN@PIT"; any other url uses the third segment from the end. Too
    // few segments throw ArrayIndexOutOfBoundsException.
    String[] ar = url.split("/");
    if(ar[ar.length - 1].equals("recap"))
    {
      return ar[ar.length - 2].contains("@") ? ar[ar.length - 2] : "";
    }
    return ar[ar.length - 3].contains("@") ? ar[ar.length - 3] : "";
  }

  /**
   * A string representing this wrapper.
   *
   * @return the string
   */
  @Override
  public String toString()
  {
    return opponents + "\nrecapUrl: " + recapUrl + "\nboxScoreUrl: "
            + boxScoreUrl + "\npdfUrl: " + pdfUrl;
  }

  /**
   * The opponents string is unique for each game, so compare them.
   *
   * @param o the object to compare to this one
   * @return true if equal, else false
   */
  @Override
  public boolean equals(Object o)
  {
    // An argument that is not a wrapper, including null, throws ClassCastException instead of
    // returning false.
    if(!(o instanceof NflGameWebWrapper))
    {
      throw new ClassCastException();
    }
    NflGameWebWrapper t = (NflGameWebWrapper)o;
    return t.opponents.equals(opponents);
  }

  /**
   * Calculate a suitable hash code for this object.
   *
   * @return the integer hash code
   */
  @Override
  public int hashCode()
  {
    int hash = 5;
    // The hash is built from opponents only, so it agrees with equals.
    hash = 23 * hash + (opponents != null ? opponents.hashCode() : 0);
    return hash;
  }
}
