/*
 * Runs the bike apps as their mains would, each built through Apps.start on the bikes corpus with
 * a download folder put over the settings, then checks the files they leave. Tests run in
 * lexicographic name order, so job10 runs first, then job7, job8 and job9. Job8 reads descriptions
 * that job7 saved in the shared folder, so renaming either can break the chain. Jobs 9 and 10
 * build their own folders through products and depend on nothing before them.
 */
package uk.ac.ed.gen.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.html.parser.ParserDelegator;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import uk.ac.ed.gen.corpus.wrappers.BikesProductWebWrapper;
import uk.ac.ed.gen.util.Constants;

/**
 * Jobs 7 to 10 against the stand-in bike shop: download, post-process, analyze and export, and the
 * rules they rest on.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BikesJobsTest {

	/**
	 * These are the category folders products creates, so each one exists even when it holds no
	 * product.
	 */
	static final String[] CATEGORIES = {"mountain", "road", "hybrid", "bmx", "cyclo-cross", "electric", "folding",
			"jump", "tandem", "touring", "triathlon"};

	/**
	 * This is the download folder shared by job7 and job8; it is made once for the class.
	 */
	static String down;

	@BeforeClass
	public static void setUp() throws Exception {
		// It ends in a slash because every path below is built by plain string concatenation onto
		// it.
		down = Files.createTempDirectory("bikes").toString() + "/";
	}

	/** A download folder of its own, with every category and the given products in mountain. */
	static String products(String... nameAndLines) throws Exception {
		String path = Files.createTempDirectory("bikes").toString() + "/";
		for (String category : CATEGORIES) {
			new File(path + category).mkdir();
		}
		// Arguments come in pairs, a file name then its content; an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < nameAndLines.length; i += 2) {
			Files.write(Paths.get(path + "mountain/" + nameAndLines[i]), nameAndLines[i + 1].getBytes());
		}
		return path;
	}

	@Test
	public void job7DownloadSavesDescriptionsAndSpecs() throws Exception {
		Downloader downloader = Apps.start(Downloader::new, "bikes", "bikes.down.path", down);
		downloader.execute();

		// A product is saved under its category folder as make_slug, with .text for the
		// description and .properties for the specs.
		String product = down + "mountain/specialized_rockhopper-mountain-bike";
		// The description is stored in tokenized form, with the full stop split off as " . ".
		assertTrue(Constants.readFileAsString(product + ".text").startsWith("The Rockhopper is a hardtail mountain bike with a light alloy "
				+ "frame and a tapered headtube . It climbs"));
		String specs = Constants.readFileAsString(product + ".properties");
		// Specs start with make, model, category and filename in this order, then url. The fork
		// and cassette lines show that values are lowercased and that commas stand apart as
		// tokens.
		assertTrue(specs.startsWith("make:specialized\nmodel:rockhopper mountain bike\ncategory:mountain\n"
				+ "filename:specialized_rockhopper-mountain-bike\nurl:"));
		assertTrue(specs.contains("\nfork:rockshox recon gold , 100mm travel\n"));
		assertTrue(specs.contains("\ncassette:shimano hg62 , 10-speed , 11-36\n"));
		// Three mountain descriptions, two road spec files and an empty bmx folder: a category
		// with no products still gets its folder.
		assertEquals(3, new File(down + "mountain").list((dir, name) -> name.endsWith(".text")).length);
		assertEquals(2, new File(down + "road").list((dir, name) -> name.endsWith(".properties")).length);
		assertEquals(0, new File(down + "bmx").list().length);
	}

	@Test
	public void job8PostProcessCountsTheFindReplaceMatches() throws Exception {
		String list = down + "bikes.list";
		// This lists two of job7's descriptions, so the test needs job7's files on disk. The last
		// printed line must report exactly one find-replace match across both.
		Files.write(Paths.get(list), (down + "mountain/specialized_rockhopper-mountain-bike.text\n"
				+ down + "mountain/trek_marlin-mountain-bike.text\n").getBytes());
		ProcessCorpus process = Apps.start(ProcessCorpus::new, "bikes", "bikes.list", list);

		assertTrue(Apps.stdout(process::execute).endsWith("Find-Replace matched: 1\n"));
	}

	@Test
	public void job9AnalyzeLogsTheWordOverlap() throws Exception {
		AnalyzeCorpus analyze = Apps.start(AnalyzeCorpus::new, "bikes",
				"bikes.down.path", products("a.text", "A light alloy frame .",
						"a.properties", "make:acme\nurl:http://alloy\nframe:alloy frame"));
		// The appender is attached after start, so it collects what execute logs. It stays on the
		// root logger for the rest of the run, and contains ignores any later lines.
		StringWriter log = Apps.log();
		analyze.execute();

		assertTrue(log.toString().contains("Average database - text word overlap = 2.0\n"));
		assertTrue(log.toString().contains("Total number of unique words in database 3 out of 1 instances\n"));
	}

	@Test
	public void job10ExportWritesOneEventPerSpecAndFramePart() throws Exception {
		// a covers every spec kind. b and c drop the commas and the travel word, and d has a blank
		// line and figures after their words.
		String path = products("a.properties", "make:acme\nmodel:rocket mountain bike\ncategory:mountain\n"
				+ "filename:acme_rocket-mountain-bike\nurl:http://shop\nframe:alloy , tapered / internal routing\n"
				+ "fork:rockshox recon , 100mm travel\nrear-shock:fox float\nfront-derailleur:shimano deore\n"
				+ "rear-derailleur:sram x9\nnumber-of-gears:30\nshifters:sram x7\nchainrings:42/32/24 teeth\n"
				+ "cassette:shimano hg62 , 10-speed , 11-36\nfront-brake:shimano slx with hydraulic disc , 180mm rotor\n"
				+ "rear-brake:avid bb7 / 160mm\nfront-tyre:maxxis ardent 2.25\nsaddle:wtb volt\nweight:12 kg",
				"b.properties", "fork:suntour xcm 100mm travel\ncassette:shimano tz 7 speed 14-28t",
				"c.properties", "fork:carbon blades , alloy steerer\ncassette:single-speed 16 tooth",
				"d.properties", "make:acme\n\nfork:travel 100mm\ncassette:speed 9\n");
		ExportDbToModel export = Apps.start(ExportDbToModel::new, "bikes", "bikes.down.path", path);
		export.execute();

		// Spec lines become events numbered from 0 in file order. Frame splits on commas and
		// slashes into three events, fork gains type and travel, the brakes get their side and
		// drop "with" and the rotor, and front-tyre becomes tyres. Url, filename and weight give
		// no event.
		assertEquals(".id:0\t.type:make\t$brand:acme\n"
				+ ".id:1\t.type:model\t$name:rocket mountain bike\n"
				+ ".id:2\t.type:category\t@name:mountain\n"
				+ ".id:3\t.type:frame\t$desc:alloy\n"
				+ ".id:4\t.type:frame\t$desc:tapered\n"
				+ ".id:5\t.type:frame\t$desc:internal routing\n"
				+ ".id:6\t.type:fork\t@type:suspension\t@travel:100mm\t$desc:rockshox recon \n"
				+ ".id:7\t.type:rear-shock\t$desc:fox float\n"
				+ ".id:8\t.type:derailleur\t@type:front\t$model:shimano deore\n"
				+ ".id:9\t.type:derailleur\t@type:rear\t$model:sram x9\n"
				+ ".id:10\t.type:number-of-gears\t$number:30\n"
				+ ".id:11\t.type:shifters\t$model:sram x7\n"
				+ ".id:12\t.type:chainrings\t@type:42/32/24\n"
				+ ".id:13\t.type:cassette\t$make:shimano hg62\t@teeth:11-36\t@speed:10\n"
				+ ".id:14\t.type:front-brake\t@type:front\t$model:shimano slx hydraulic disc\n"
				+ ".id:15\t.type:rear-brake\t@type:rear\t$model:avid bb7\n"
				+ ".id:16\t.type:tyres\t$model:maxxis ardent 2.25\n"
				+ ".id:17\t.type:saddle\t$model:wtb volt\n", Constants.readFileAsString(path + "mountain/a.events"));
		// With no commas the figures are still picked out. "7 speed" gives @speed:7, and the t
		// stays on the teeth figure 14-28t.
		assertEquals(".id:0\t.type:fork\t@type:suspension\t@travel:100mm\t$desc:suntour xcm\n"
				+ ".id:1\t.type:cassette\t$make:shimano tz\t@teeth:14-28t\t@speed:7\n", Constants.readFileAsString(path + "mountain/b.events"));
		// A fork with no travel word is typed fixed with -- for travel. A single-speed cassette
		// gives @speed:1, and its bare 16 is the teeth.
		assertEquals(".id:0\t.type:fork\t@type:fixed\t@travel:--\t$desc:carbon blades \n"
				+ ".id:1\t.type:cassette\t$make:single-speed\t@teeth:16\t@speed:1\n", Constants.readFileAsString(path + "mountain/c.events"));
		// a blank line, and travel and speed with no figure before them
		assertEquals(".id:0\t.type:make\t$brand:acme\n.id:1\t.type:fork\t@type:suspension\t@travel:--\t$desc:travel 100mm\n"
				+ ".id:2\t.type:cassette\t$make:speed 9\t@teeth:--\t@speed:--\n", Constants.readFileAsString(path + "mountain/d.events"));
	}

	@Test
	public void linksParserTakesTheNameLinkOfEachNestedProduct() throws Exception {
		// Only the first link in each div of class name counts, at any depth under a product; the
		// menu, image, reviews and footer links are skipped. The filename is make_slug from the
		// URL with the trailing -9 dropped, while the URL keeps it.
		String page = "<div id=\"menu\"><a href=\"http://shop/home\">Home</a></div><div id=\"product_list\">"
				+ "<div class=\"product\"><div class=\"image\"><a href=\"http://shop/img\">img</a></div>"
				+ "<div class=\"name\"><a href=\"http://shop/products/acme/one-road-bike\">One</a>"
				+ "<a href=\"http://shop/reviews\">Reviews</a></div></div>"
				+ "<div class=\"product\"><div><div class=\"name\"><a href=\"http://shop/products/acme/two-road-bike-9\">"
				+ "Two</a></div></div></div></div><div id=\"footer\"><a href=\"http://shop/about\">About</a></div>";
		BikesLinksParserCallback callback = new BikesLinksParserCallback("road");
		new ParserDelegator().parse(new StringReader(page), callback, true);

		List<String> filenames = new ArrayList<String>();
		for (BikesProductWebWrapper bike : callback.getResult()) {
			filenames.add(bike.getFilename() + " " + bike.getUrl());
		}
		assertEquals(List.of("acme_one-road-bike http://shop/products/acme/one-road-bike",
				"acme_two-road-bike http://shop/products/acme/two-road-bike-9"), filenames);
	}
}
