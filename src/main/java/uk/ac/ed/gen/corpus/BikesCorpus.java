/*
 * Downloads bicycle product pages by category, saves each product's description as a .text file
 * and its specs as a .properties file, then turns selected spec lines into tab-separated event
 * lines in sibling .events files, with extra steps for text clean-up and vocabulary overlap.
 * downloadAll builds listing URLs and passes each to downloadPage, which crawls the listing and
 * hands every product to a DownloadThread on the inherited executor, waiting on a latch.
 * exportDbToModel feeds each included key and value to createEvents, which numbers events through
 * the shared eventId field. postProcess runs the steps chosen by its local flags over the files
 * named in the bikes.list setting; findAndReplace, arrayFindAndReplace and postProcess all add to
 * findReplaceCounter.
 */
package uk.ac.ed.gen.corpus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import opennlp.tools.lang.english.SentenceDetector;

import org.apache.log4j.Logger;

import uk.ac.ed.gen.apps.BikesLinksParserCallback;
import uk.ac.ed.gen.apps.BikesProductParserCallback;
import uk.ac.ed.gen.corpus.wrappers.BikesProductWebWrapper;
import uk.ac.ed.gen.util.Constants;
import uk.ac.ed.gen.util.Database;
import uk.ac.ed.gen.util.Settings;

/**
 * Bicycles Corpus
 */
public class BikesCorpus extends AbstractCorpus {
	private static final Logger logger = Logger.getLogger(BikesCorpus.class);
	private String website;
	/**
	 * Each slug is both the URL segment of a listing page and the name of its subdirectory under
	 * the download path.
	 */
	private String[] categories = new String[]{"mountain", "road", "hybrid", "bmx", "cyclo-cross", "electric", "folding", "jump", "tandem", "touring", "triathlon"};
	/**
	 * Next id handed out by createEvents; exportDbToModel sets it to 0 before each file, so ids in
	 * every .events file start at 0.
	 */
	private int eventId=0;
	/**
	 * Never reset, so counts add up across postProcess calls on the same instance.
	 */
	private int findReplaceCounter = 0;

	public BikesCorpus(Settings settings, Database db, String corpus) {
		super(settings, db, corpus);
		website = settings.getProperty(corpus + ".down.website");
	}

	@Override
	public void downloadAll(String path) {
		for (String category : categories) {
			// The path is joined without a separator, so it must already end in one; mkdir makes
			// only this last level.
			File dirCategory = new File(path + category);
			if (!dirCategory.exists()) {
				dirCategory.mkdir();
			}
			String url;
			// Pages 1 to 5 at 100 per page, so at most 500 products are fetched per category.
			for (int page = 1; page < 6; page++) {
				url = String.format("%s/categories/complete-bikes/%s-bikes?page=%d&per_page=100&price_from=&price_to=&sort=asc",
						website, category, page);
				downloadPage(url, category, dirCategory);
			}
		} 
	}
	
	/**
	 * Always returns true; an interrupt ends the wait early while threads may still be saving
	 * files.
	 */
	public boolean downloadPage(String urlStr, String category, File directory) {
		ArrayList<BikesProductWebWrapper> bikes = crawlPage(urlStr, new BikesLinksParserCallback(category));
		// One count per product; with no products the latch starts at zero and await returns at
		// once.
		final CountDownLatch doneSignal = new CountDownLatch(bikes.size());
		for (final BikesProductWebWrapper bike : bikes) {
			executor.submit(new DownloadThread(doneSignal, bike, directory));
		} // for bikes
		try {
			doneSignal.await();
		} catch (InterruptedException ex) {
		}
		return true;
	}

	@Override
	public void choosePartOf(String sourceDirectory, String destDirectory) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void postProcess(String directory) {
		// With these flag values only the find and the text find-and-replace steps run, and since
		// writeToFile is off the replaced text is not saved.
		boolean findMethod = true;
		boolean findReplace = true;
		boolean splitS = false;
		boolean splitSentences = false;
		boolean combineEvents = false;
		boolean writeToFile = false;
		boolean align = false;
		boolean extractUniqueWords = false;
		boolean measureOverlapInVocabulary = false;
		
		// 't' handles a file as one string; any other value makes find-and-replace take the
		// line-array path, and writeToFile writes lines only for 'a'.
		char fileType = 't';
		// Increased only when a file gets through without an IOException, so the file after a
		// failed one reuses its number.
		int fileCounter=0;
		
		TreeSet<String> treeSet = new TreeSet<String>();
		HashSet<String> stopWords = null;
		
		if (extractUniqueWords) {
			try {
				stopWords = readToHashset("lib/lextek_punct.txt");
			} catch (IOException ioe) {
				logger.error("Cannot open stopwords file", ioe);
				return;
			}
		}
		
		
		// Each enabled step rereads the file, so steps do not build on one another; whichever
		// later step last set text or ar decides what writeToFile saves.
		for (String filename : Constants.readFileAsStringLines(settings.getProperty("bikes.list"))) {
			try {
				String contains="headtube";
				String find="headtube";
				String replace="head tube";
				
				String text=null;
				String[] ar=null;
				
				if (findMethod) {
					if (find(contains, Constants.readFileAsString(filename))) {
						// With findReplace on too, findAndReplace counts the file instead.
						if (!findReplace) {
							findReplaceCounter++;
						}
						System.out.println(fileCounter);
					}
				} // if find

				if (findReplace) {
					if (fileType=='t') {
						text = findAndReplace(contains, find, replace, Constants.readFileAsString(filename));
					} else {
						ar = arrayFindAndReplace(Constants.readFileAsStringLines(filename), fileCounter);
					}
				} // if find and replace

				if (splitS) {
					text = splitS(Constants.readFileAsString(filename));
				}
				
				if (splitSentences) {
					text = splitSentences(Constants.readFileAsString(filename));
				}
				
				if (combineEvents) {
					ar = combineEvents(Constants.readFileAsStringLines(filename), ".type:frame");
				}
				
				if (writeToFile) {
					if (fileType=='a') {
						Constants.writeToFileStringLines(filename, ar);						
					} else {
						Constants.writeToFile(filename, text);						
					}
				}

				// Pairs the text file with the .events file of the same stem and prints the file
				// number followed by the alignment.
				if (align) {
					String stripped = Constants.stripExtension(filename);
					System.out.println(fileCounter);
					System.out.println(alignExample(Constants.readFileAsStringLines(stripped + ".events"), Constants.readFileAsStringLines(filename)));
				}
				
				if (extractUniqueWords) {
					// Vocabulary gathers in one sorted set over all files and is written once
					// after the loop, one word per line.
					treeSet.addAll(extractUniqueWords(Constants.readFileAsStringLines(filename), stopWords));
				}
				fileCounter++;
			} catch (IOException ioe) {
				logger.error("Error with file " + filename);
			} 
		} // for files		
		
		
		if (extractUniqueWords) {
			StringBuilder builder = new StringBuilder();
			for (String s: treeSet) {
				builder.append(s).append("\n");
			}
			Constants.writeToFile("eventsVocabulary", builder.toString());
		}
		
		// Both loops count the same shared words, so the two counts are equal and only the divisor
		// differs; for example 200 text words, 50 event words and 40 shared print 0.2 and 0.8, and
		// an empty set gives NaN.
		if (measureOverlapInVocabulary) {
			// If either vocabulary file fails to load, the error is logged and no overlap printed.
			try {
				HashSet<String> textSet = readToHashset("textVocabulary");
				HashSet<String> eventsSet = readToHashset("eventsVocabulary");
			
				int textVsEvents = 0;
				int eventsVsText = 0;
				for (String word : textSet) {
					if (eventsSet.contains(word)) {
						textVsEvents++;
					}
				}
				for (String word : eventsSet) {
					if (textSet.contains(word)) {
						eventsVsText++;
					}
				}
				System.out.println("Text - Events Overlap : " + (double)textVsEvents / textSet.size());		
				System.out.println("Events - Text Overlap : " + (double)eventsVsText / eventsSet.size());		
			} catch (IOException ioe) {
				logger.error("Cannot open vocabulary file", ioe);
			}
		}
		
		System.out.println((findReplace||findMethod) ? "Find-Replace matched: "+findReplaceCounter : "");
	}
	
	
	/**
	 * The replace only runs when the text holds contains, and find and replace are taken as a
	 * regex and a replacement pattern; for example "headtube 73" becomes "head tube 73", adding
	 * one to the counter only when the text changed.
	 */
	private String findAndReplace(String contains, String find, String replace, String text) {
		String out = text;
		if (text.contains(contains)) {
			out = text.replaceAll(find, replace);
			if (!out.equals(text)) {
				findReplaceCounter++;
			}
		}
		return out;
	}
	
	
	private boolean find(String contains, String text) {
		return text.contains(contains);
	}

	
	/**
	 * True at the first line holding the substring; false for an empty array.
	 */
	private boolean find(String contains, String[] ar) {
		for (String line : ar) {
			if (line.contains(contains)) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * The first ".type:fork" line gets "9" inserted after ".type:" and returns at once; for
	 * example ".type:fork" becomes ".type:9fork".
	 */
	private String[] arrayFindAndReplace(String[] ar, int fileCounter) {
		String type="";
		String category="";
		// Stays 0 when no model line is seen, which is harmless because type is then empty and the
		// cut below is skipped.
		int index=0;
		for (int i=0;i<ar.length;i++) {
			if (ar[i].contains(".type:fork")) {
				type = ar[i];
				ar[i] = new StringBuilder(type).insert(type.indexOf(".type:")+".type:".length(),"9").toString();
				findReplaceCounter++;
				System.out.println(fileCounter+"\t"+ ar[i]);
				return ar;
				
			} else if (ar[i].contains(".type:model")) {
				index=i;
				type = ar[i];
			} else if (ar[i].contains(".type:category")) {
				category = ar[i].substring(ar[i].lastIndexOf(":")+1);
			}
		}
		// With no category line there is nothing to cut.
		if (!category.equals("") && type.contains(category)) {
			ar[index] = type.substring(0,type.indexOf(category)).trim();
			findReplaceCounter++;
			System.out.println(fileCounter+"\t"+ ar[index]);
		}
		return ar;
	}
	
	
	/**
	 * A token of ASCII letters ending in 's, other than one containing women's, becomes its stem
	 * plus a separate 's; "bike's" gives "bike 's ". The result keeps a trailing space.
	 */
	private String splitS(String text) {
		StringBuilder builder = new StringBuilder();
		for (String s : text.split(" ")) {
			if (s.matches("\\p{Alpha}+'s") && !s.contains("women's")) {
				builder.append(s.substring(0, s.indexOf("'"))).append(" 's ");
			} else {
				builder.append(s).append(" ");
			} 
		}
		return builder.toString();
	}
	
	
	/**
	 * A newline follows each space-delimited . ! or ?, then the last character is dropped whenever
	 * a newline occurs past position 0; "Fast . Light . " becomes "Fast .\nLight .\n" and then
	 * "Fast .\nLight .".
	 */
	private String splitSentences(String text) {
		String out = text.replaceAll(" \\. "," \\.\n").replaceAll(" \\! "," \\!\n").replaceAll(" \\? "," \\?\n");
		if (out.lastIndexOf("\n")>0) {
			out = out.substring(0,out.length()-1);
		}
		return out;
	}
	
	
	/**
	 * Skips the first two tab fields (.id and .type) and takes the text after the first colon of
	 * each later field; ".id:3\t.type:fork\t@type:fixed\t$desc:rigid steel" yields the words of
	 * "fixed" and "rigid steel". A value holding another colon keeps only the text up to it.
	 */
	private TreeSet<String> extractUniqueWords(String[] ar,  HashSet<String> stopWords) {
		TreeSet<String> treeSet = new TreeSet<String>();
		for (int i=0; i<ar.length; i++) {
			String[] fields = ar[i].split("\t");
			for (int j=2;j<fields.length;j++) {
				String[] segments = fields[j].split(":");
				if (segments.length>1) {
					treeSet.addAll(textToWords(stopWords, segments[1]));
				}
			}
		}
		return treeSet;
	}
	
	
	private TreeSet<String> extractUniqueWords(String text, HashSet<String> stopWords) {
		TreeSet<String> treeSet = new TreeSet<String>();
		treeSet.addAll(textToWords(stopWords, text));
		return treeSet;
	}

	
	/**
	 * Joins each run of two or more adjacent lines holding name into its first line, adding " , "
	 * and the text after "desc:" from each later line, which must therefore contain "desc:";
	 * ".type:frame\t$desc:alloy" then ".type:frame\t$desc:disc mounts" become
	 * ".type:frame\t$desc:alloy , disc mounts".
	 */
	private String[] combineEvents(String[] input, String name) {
		List<String> list =  new ArrayList<String>();
		
		for (int i=0; i<input.length; i++) {
			// A run needs at least two lines, so the last line starts none.
			if (i+1 < input.length && input[i].contains(name) && input[i+1].contains(name)) {
				StringBuilder combined = new StringBuilder(input[i]);
				int j;
				for (j=i+1; j<input.length; j++) {
					if (input[j].contains(name)) {
						combined.append(" , ").append(input[j].split("desc:")[1]);
					} else {
						break;
					}
				} // for events
				list.add(combined.toString());
				// i ends on the first non-matching line, which the add below then keeps, or past the
				// end when the run reaches it.
				i=j;
			}
			
			if (i < input.length) {
				list.add(input[i]);
			}
		}
		
		return list.toArray(new String[]{});
	}

	
	@Override
	public void analyze() {
		measureOverlap();
	}

	@Override
	public void validate() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void sqlReport(int id) {
		throw new UnsupportedOperationException("Not supported yet.");
	}	

	/**
	 * For each .properties file in every category directory, writes a sibling .events file,
	 * replaced on each run, with events for the keys listed in bikes.db.includeTypes; values lose
	 * parentheses and stop words first.
	 */
	@Override
	public void exportDbToModel() {
		HashSet<String> stopWords=null;
		try {
			stopWords = readToHashset("lib/lextek.txt");
		} catch (IOException ioe) {
			logger.error("Cannot open stopwords file", ioe);
			return;
		}
		
		for (String category : categories) {
			File dirCategory = new File(settings.getProperty(corpus + ".down.path") + category);
			String path = dirCategory.getPath() + "/";

			for (String filename : dirCategory.list(Constants.propertiesFilter)) {
				try (FileOutputStream fos = new FileOutputStream(Constants.stripExtension(path+filename) + ".events")) {
					Set<String> includeProperties = new HashSet<String>();
					includeProperties.addAll(Arrays.asList(settings.getProperty("bikes.db.includeTypes").split(",")));
					
					eventId=0;
					for (String entry : Constants.readFileAsStringLines(path+filename)) {
						// A line with no colon, such as a blank line, has no key and is passed over.
						if (!entry.contains(":")) {
							continue;
						}
						// The key is the text before the first colon and the value everything
						// after it.
						String key = entry.substring(0, entry.indexOf(":"));
						if (includeProperties.contains(key)) {
							String value = removeStopWords(entry.substring(entry.indexOf(":")+1).replaceAll("[()]", "").trim(), stopWords);
							for (String event : createEvents(key, value)) {
								fos.write(event.getBytes());
							}
						} // if indexOf
					} // items in a prop file
				} catch (IOException ioe) {
					logger.error("Error opening file" + path + filename);
				}
			} // for files
		} // for categories
	}
	
	
	/**
	 * Splits on single spaces and drops tokens that exactly match a stop word, so "a red frame"
	 * with "a" listed gives "red frame".
	 */
	private String removeStopWords(String text, HashSet<String> stopWords) {
		StringBuilder out = new StringBuilder();
		for (String s : text.split(" ")) {
			if (!stopWords.contains(s)) {
				out.append(s).append(" ");
			}
		}
		return out.toString().trim();
	}

	
	/**
	 * Every call uses at least one id; a key with no branch below still yields ".id:N\t" with no
	 * type. $ and @ prefixes mark the fields that textContainsEvent matches against text.
	 */
	private String[] createEvents(String key, String value) {
		String out = String.format(".id:%d\t", eventId++);
		List<String> events = new ArrayList<String>();
		if (key.equals("make")) {
			out += String.format(".type:%s\t$brand:%s",key,value);
		} else if (key.equals("model")) {
			out += String.format(".type:%s\t$name:%s",key,value);
		} else if (key.equals("category")) {
			out += String.format(".type:%s\t@name:%s",key,value);
		} else if (key.equals("frame")) {
			// Takes back the id used at the start so the first frame part reuses it; "alloy,
			// tapered head tube" gives two events, ids N and N+1.
			eventId--;
			for (String s : value.split("[,]| / ")) {
				events.add(String.format(".id:%d\t.type:%s\t$desc:%s\n",eventId++,key,s.trim()));
			}
		} else if (key.equals("fork")) {
			// A value without "mm" is fixed, with travel "--" and its first comma or " / " part as
			// the description.
			boolean fixed = !value.contains("mm");
			int tIndex=-1;
			String travel = "--";
			String desc = "--";
			String[] ar = value.split("[,]| / ");
			desc = ar[0];
			// With several parts, any part holding both "mm" and "travel" gives travel from its
			// "mm" word, cut just after "mm"; "Recon, 100mm travel" gives travel "100mm" and
			// description "Recon".
			if (!fixed && ar.length>1) {
				for (String s : ar) {
					if (s.contains("mm") && s.contains("travel")) {
						String[] ar2 = s.split(" ");
						for (String s2 : ar2) {
							if (s2.contains("mm")) {
								travel = s2.substring(0, s2.indexOf("mm")+2);
							}
						}
					}
				}
			} else if (!fixed) {
				// With one part, the word one or two before "travel" is taken if it holds "mm";
				// "RockShox Recon 120mm travel" gives travel "120mm" at index 15 and description
				// "RockShox Recon". A figure at index 0 leaves the whole value as description.
				ar = value.split(" ");
				for (int i=0; i<ar.length; i++) {
					if (ar[i].contains("travel")) {
						// When "travel" is the first word, there is no figure before it.
						if (i>0 && ar[i-1].contains("mm")){
							travel = ar[i-1];
							tIndex = value.indexOf(ar[i-1]);
						} else if (i>1 && ar[i-2].contains("mm")) {
							travel = ar[i-2];
							tIndex = value.indexOf(ar[i-2]);
						}
					}
				}
				desc = value.substring(0,tIndex>0 ? tIndex : value.length()).trim();
			}
			out += String.format(".type:%s\t@type:%s\t@travel:%s\t$desc:%s",key, fixed ? "fixed" : "suspension", travel, desc);
		} else if (key.equals("rear-shock")) {
			out += String.format(".type:%s\t$desc:%s",key,value);
		} else if (key.equals("front-derailleur") || key.equals("rear-derailleur")) {
			// The part before the hyphen is the position, so "rear-derailleur" gives @type:rear.
			out += String.format(".type:derailleur\t@type:%s\t$model:%s",key.substring(0,key.indexOf("-")),value);
		} else if (key.equals("number-of-gears")) {
			out += String.format(".type:%s\t$number:%s",key,value);
		} else if (key.equals("shifters")) {
			out += String.format(".type:%s\t$model:%s",key,value);
		} else if (key.equals("chainrings")) {
			out += String.format(".type:%s\t@type:%s",key, value.replace("tooth","").replace("teeth","").replace("chainrings","").trim());
		} else if (key.equals("cassette")) {
			out += String.format(".type:%s\t",key);
			int sIndex=-1, tIndex=-1;
			String tooth="--", speed="--", make;
			// The multi-part split needs the separators spaced, as in " , " or " / ".
			value = value.replaceAll("cassette","");
			String[] ar = value.split(" , | / ");
			make = ar[0];
			if (ar.length>1) {
				for (String s : ar) {
					// Speed words lose "speed", "spd", every "s" and hyphens, so "10-speed" gives
					// "10"; a tooth part such as "11-32 teeth" gives "11-32".
					if (s.contains("speed") || s.matches("[0-9]+s|[0-9]+spd|[0-9]+-speed")) {
						speed = s.replace("speed","").replace("spd","").replace("s","").replace("-","").trim();
					} else if (s.contains("tooth") || s.contains("teeth") || s.matches("[0-9]+[-/x][0-9]+")) {
						tooth = s.replace("tooth","").replace("teeth", "").trim();
					}
				}
			} else {
				// For "Shimano 10 speed 11-25" the speed is "10" at index 8 and teeth "11-25" at
				// index 17; make is the text before the earlier one, "Shimano".
				ar = value.split(" ");
				for (int i=0; i<ar.length; i++) {
					if (ar[i].contains("speed")) {
						if (ar[i].contains("single")) {
							speed="1";
							sIndex = value.indexOf(ar[i]);
						} else if (i>0) {
							// Takes the word before "speed" as the count, as in "10 speed"; when
							// "speed" is the first word there is none.
							speed = ar[i-1];
							sIndex = value.indexOf(ar[i-1]);
						}
					} else if (ar[i].contains("tooth") || ar[i].contains("teeth")) {
						// A tooth word in first place has no figure before it; the index error is
						// caught and the make printed instead.
						try {
						tooth = ar[i-1];
						tIndex = value.indexOf(ar[i-1]);
						} catch (Exception e) {
							System.out.println(make);
						}
					} else if (ar[i].matches("[0-9]+[-/x][0-9]+[t]?") || ar[i].matches("[0-9]+t")) {
						tooth = ar[i];
						tIndex = value.indexOf(ar[i]);
					}
				}
				// Index tests use > 0, so a figure at the start of the value counts as not found.
				if (sIndex>0 && tIndex>0) {
					make = value.substring(0,sIndex<tIndex ? sIndex : tIndex);
				} else {
					make = value.substring(0,sIndex>0 ? sIndex : tIndex>0 ? tIndex : value.length());
				}
			}
			out += String.format("$make:%s\t@teeth:%s\t@speed:%s", make.trim(), tooth, speed);
		} else if (key.equals("front-brake") || key.equals("rear-brake")) {
			// The model is the text before the first comma or slash.
			out += String.format(".type:%s\t@type:%s\t$model:%s",key,key.substring(0,key.indexOf("-")), value.split("[,/]")[0].trim());
		} else if (key.contains("front-tyre")) {
			out += String.format(".type:tyres\t$model:%s", value);
		} else if (key.equals("saddle")) {
			out += String.format(".type:%s\t$model:%s", key, value);
		}
		
		// Frame events were already added one per part.
		if (!key.equals("frame")){
			events.add(out + "\n");
		}
	
		return events.toArray(new String[]{});
	}
	
	
	@SuppressWarnings("unused")
	private void averageDescriptions() {
		int[] output = new int[2];
		int total=0;
		int totalWords=0;
		int totalSentences=0;
		for (String category : categories) {
			int subTotal=0;
			int categoryWords=0;
			int categorySentences=0;
			File dirCategory = new File(settings.getProperty(corpus + ".down.path") + category);
			String path = dirCategory.getPath();
			for (String filename : dirCategory.list(Constants.textFilter)) {
				output = averageText(path + "/" + filename);
				categoryWords += output[0];
				categorySentences += output[1];
				subTotal++;
			}
			logger.info("Category: " + category + " average word length = " + (double) categoryWords / subTotal);
			logger.info("Category: " + category + " average sentence length = " + (double) categorySentences / subTotal);
			total += subTotal;
			totalWords += categoryWords;
			totalSentences += categorySentences;
		}
		logger.info("Total average word length = " + (double) totalWords / total);
		logger.info("Total average sentence length = " + (double) totalSentences / total);
	}

	
	private int[] averageText(String filename) {
		int[] avg = new int[2];
		try {
			String rawText = Constants.readFileAsString(filename);
			// word count
			avg[0] = rawText.replaceAll(" [.,:] ", " ").split(" ").length;
			// sentence count
			SentenceDetector sd = new SentenceDetector("lib/opennlp-sentdetector/EnglishSD.bin");

			// Spaced punctuation is joined back to the word before it, as "ride . It" to "ride.
			// It", before sentence detection; an IOException leaves both counts at 0.
			avg[1] = sd.sentDetect(rawText.replaceAll(" [.] ", ". ")
					                      .replaceAll(" [,] ", ", ").replaceAll(" [:] ", ": ")).length;
		} catch (IOException ioe) {
			logger.error(ioe.getMessage());
		}
		return avg;
	}
	
	
	/**
	 * For each description, counts its words also found in its own specs; logs the mean shared
	 * count per product and that mean over each side's distinct words per product, for example 3
	 * over 200 db words across 10 products gives 0.15. total grows even when a file fails to load.
	 */
	private void measureOverlap() {
		HashSet<String> stopWords;
		try {
			stopWords = readToHashset("lib/lextek_punct.txt");
		} catch (IOException ioe) {
			logger.error("Cannot open stopwords file", ioe);
			return;
		}
		
		HashSet<String> dbUnique= new HashSet<String>(); // all of the words within database
		HashSet<String> textUnique= new HashSet<String>(); // commulative unique words within text only
		int total=0;
		int counterDbText=0;
		for (String category : categories) {
			File dirCategory = new File(settings.getProperty(corpus + ".down.path") + category);
			String path = dirCategory.getPath() + "/";

			for (String filename : dirCategory.list(Constants.textFilter)) {
				try {
					HashSet<String> descSet = textToWords(stopWords, Constants.readFileAsString(path + filename));
					textUnique.addAll(descSet);

					HashSet<String> specSet = specToWords(stopWords, Constants.stripExtension(path+filename) + ".properties");
					dbUnique.addAll(specSet);

					Iterator<String> iter = descSet.iterator();
					while (iter.hasNext()) {
						if (specSet.contains(iter.next())) {
							counterDbText++;
						}
					}
				} catch (IOException ioe) {
					logger.error("Error opening file" + path + filename);
				}
				total++;
			}
		}
		
		double avgDbText = (double) counterDbText / total;
		logger.info("Average database - text word overlap = " + avgDbText);
		logger.info("Unique Word percentage: database = " + avgDbText / ((double)dbUnique.size() / total) +
				    " text = " + avgDbText / ((double)textUnique.size()/total));

		logger.info("Total number of unique words in database " + dbUnique.size() + " out of " + total + " instances");
	}

	
	/**
	 * Loads the file with java.util.Properties, drops keys listed in bikes.db.ignoreTypes and
	 * collects the words of every remaining value.
	 */
	private HashSet<String> specToWords(HashSet<String> stopWords, String filename) throws IOException {
		HashSet<String> set = new HashSet<String>();
		Properties properties = new Properties();
		try (FileReader reader = new FileReader(filename)) {
			properties.load(reader);
		}
		for (String ignored : settings.getProperty("bikes.db.ignoreTypes").split(",")) {
			properties.remove(ignored);
		}
		for (Object value : properties.values()) {
			set.addAll(textToWords(stopWords, (String) value));
		} 
		return set;
	}
	
	
	/**
	 * Emits "i j1 j2" for each text line i that matches event lines j, skipping lines that match
	 * none; a line naming event 3's value gives "0 3".
	 */
	private String alignExample(String[] events, String[] text) {
		StringBuilder out = new StringBuilder();
		for (int i=0; i<text.length; i++) {
			String alignment="";
			for (int j=0; j<events.length; j++) {
				if (textContainsEvent(text[i], events[j])) {
					alignment += j+" ";
				}
			} // for every event
			if (!alignment.equals("")) {
				out.append(String.format("%d %s\n", i, alignment.substring(0,alignment.length()-1)));
			}
		} // for every sentence
		
		return out.toString();
	}
	
	/**
	 * Any field with $ or @ counts, and its value after the first colon is a plain substring test,
	 * so an empty value matches every line.
	 */
	private boolean textContainsEvent(String text, String event) {
		boolean found=false;
		for (String token : event.split("\t")) {
			if (token.contains("$") || token.contains("@")) {
				if (text.contains(token.substring(token.indexOf(":")+1))) {
					found=true;
					break;
				}
			}
		} // for every event field
		return found;
	}
	
	
	/**
	 * Fetches one product page and saves the description and specs, skipping files that already
	 * exist so a rerun resumes; a non-empty result must hold both parts.
	 */
	class DownloadThread implements Runnable {
		private final CountDownLatch doneSignal;
		private BikesProductWebWrapper bike;
		private File directory;

		public DownloadThread(CountDownLatch doneSignal, BikesProductWebWrapper bike, File directory) {
			this.doneSignal = doneSignal;
			this.bike = bike;
			this.directory = directory;
		}

		public void run() {
			try {
				List<String> result = crawlPage(bike.getUrl(), new BikesProductParserCallback());

				if (!result.isEmpty()) {
					String descFilename = String.format("%s/%s.text", directory, bike.getFilename());
					if (!new File(descFilename).exists()) {
						saveText(result.get(0), descFilename);
					}

					String specsFilename = String.format("%s/%s.properties", directory, bike.getFilename());
					if (!new File(specsFilename).exists()) {
						saveText(bike.toString() + result.get(1), specsFilename);
					}
				}
			} finally {
				// Counted down however run() ends, so downloadPage never waits on a failed product.
				doneSignal.countDown();
			}
		}

		/**
		 * Replaces any existing file, writes in the platform default charset and logs failures
		 * instead of raising them.
		 */
		protected void saveText(String text, String filename) {
			try {
				FileOutputStream out = new FileOutputStream(filename);
				out.write(text.getBytes());
				out.close();
			} catch (IOException ioe) {
				logger.error(ioe.getMessage());
			}
		}
	} // DT

}
