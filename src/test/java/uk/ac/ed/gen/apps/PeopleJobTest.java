/*
 * Checks the corpus-analysis job end to end: empty files named after people are placed in an input
 * folder under a fresh temporary directory, the job is started with that directory as its base,
 * and its printed output is captured and split into lines. The expected output is one
 * tab-separated line per person giving a type, a blank line, then a histogram of those types.
 */
package uk.ac.ed.gen.apps;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Job 11: each person of the input folder searched on the stand-in service, then the histogram.
 */
public class PeopleJobTest {

	@Test
	public void job11AnalyzePrintsEachPersonsTypeAndTheHistogram() throws Exception {
		// The trailing slash is needed because paths below are built by plain string concatenation
		// onto this base.
		String base = Files.createTempDirectory("people").toString() + "/";
		new File(base + "input").mkdir();
		// Underscores are expected to come out as spaces, and the dot-file is expected to be
		// skipped, since only four person lines are asserted.
		for (String name : new String[] {"Alan_Turing", "Grace_Hopper", "Ada_Lovelace", "Joe_Nobody", ".hidden"}) {
			new File(base + "input/" + name).createNewFile();
		}
		AnalyzeCorpus analyze = Apps.start(AnalyzeCorpus::new, "csChallenge", "csChallenge.down.base", base);

		List<String> lines = Arrays.asList(Apps.stdout(analyze::execute).split("\n"));
		// Four person lines, one blank line and three histogram rows make eight.
		assertEquals(8, lines.size());
		// Person lines are sorted before comparing because the order in which people are printed
		// is not pinned down.
		assertEquals(List.of("Ada Lovelace\tMathematician", "Alan Turing\tComputer Scientist",
				"Grace Hopper\tComputer Scientist", "Joe Nobody\tnull"), lines.subList(0, 4).stream().sorted().toList());
		assertEquals("", lines.get(4));
		// The type with the highest count comes first, and a person with no type found is counted
		// under null.
		assertEquals("Computer Scientist\t2", lines.get(5));
		// Both remaining types have count 1, so their relative order is free and they are sorted
		// first.
		assertEquals(List.of("Mathematician\t1", "null\t1"), lines.subList(6, 8).stream().sorted().toList());
	}
}
