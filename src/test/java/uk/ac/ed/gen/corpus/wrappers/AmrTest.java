/*
 * Tests the AMR dictionaries and the objects built from them, covering both the default settings
 * and the linearize export type. Cluster frames from the dictionaries drive which fields an
 * AmrRecord has and how it prints, while the role map in linearize mode gives each role an integer
 * id. The settings helper layers overrides onto the properties file, so each test runs against the
 * same data with only the named keys changed.
 */
package uk.ac.ed.gen.corpus.wrappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import uk.ac.ed.gen.corpus.wrappers.AmrRecord.FieldType;
import uk.ac.ed.gen.util.Settings;

/**
 * Job 13: the AMR dictionaries in both modes, records built from their cluster frames, and the
 * word2vec alignment line.
 */
public class AmrTest {

	/**
	 * Arguments are taken as key and value pairs, so an odd count throws an index error when the
	 * last key's value is read.
	 */
	static Settings settings(String... keysAndValues) {
		Settings settings = new Settings("settings.properties");
		for (int i = 0; i < keysAndValues.length; i += 2) {
			settings.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		return settings;
	}

	@Test
	public void job13Event3RecordsPrintTheirFields() {
		AmrDictionaries dictionaries = new AmrDictionaries(settings(), false);
		// A record built this way takes its fields from the WANT cluster frame.
		AmrRecord record = new AmrRecord(dictionaries, new AmrConcept("want", "01"),
				dictionaries.getAmrClusterFramesMap().get("WANT"));
		String head = ".id:" + record.id + "\t.type:WANT\t@concept:want\t";
		// A record counts as empty until a field value is added.
		assertTrue(record.isEmpty());
		// Only arg0 and arg1 become fields even though the cluster also lists time and wiki, and
		// unset fields print as double dashes.
		assertEquals(head + "@arg0:--\t@arg1:--", record.toString());

		// Surrounding double quotes are stripped, so the value prints as boy, whereas adding time
		// returns false because the record has no such field.
		assertTrue(record.addFieldValue("arg0", "\"boy\""));
		assertFalse(record.addFieldValue("time", "now"));
		assertFalse(record.isEmpty());
		// toStringNonEmpty omits arg1, which still has no value.
		assertEquals(head + "@arg0:boy", record.toStringNonEmpty());
		// The STR field type prints the field with a dollar prefix instead of the at sign.
		assertTrue(record.addFieldValue(FieldType.STR, "arg1", "go"));
		assertEquals(head + "@arg0:boy\t$arg1:go", record.toString());
	}

	@Test
	public void event3LeavesOutRareAndExcludedRolesAndTypesTheRest() {
		AmrDictionaries dictionaries = new AmrDictionaries(settings(), false);
		Map<String, AmrClusterFrame> clusters = dictionaries.getAmrClusterFramesMap();
		// boy has no sense and still finds its frame; girl has none and noise no cluster
		assertEquals(Set.of("WANT", "PERSON"), clusters.keySet());
		// The cluster prints its name, then a map of its roles.
		assertEquals("WANT\t{arg0=arg0, arg1=arg1, time=time, wiki=wiki}", clusters.get("WANT").toString());
		int arg0 = 0;
		// Keeps the count of the role named arg0, which is expected to be 15.
		for (AmrRole role : clusters.get("WANT").getAggregatedRoles()) {
			arg0 = role.getName().equals("arg0") ? role.getCounts() : arg0;
		}
		assertEquals(15, arg0);

		// A frame line's concept keeps its sense in toString, while getName drops it, giving
		// look-up from look-up-05.
		assertEquals("look-up-05", new AmrFrame("look-up-05\targ0 4").getConcept().toString());
		assertEquals("look-up", new AmrFrame("look-up-05\targ0 4").getConcept().getName());

		AmrRecord person = new AmrRecord(dictionaries, new AmrConcept("boy", "--"), clusters.get("PERSON"));
		// The PERSON cluster gives mod and quant fields, and quant prints with a hash prefix.
		assertEquals(".id:" + person.id + "\t.type:PERSON\t@concept:boy\t@mod:--\t#quant:--", person.toString());
	}

	@Test
	public void job13LinearizeGivesEachRoleItsOwnId() {
		AmrDictionaries dictionaries = new AmrDictionaries(settings("amr.export.type", "linearize"), true);
		Map<AmrRole, Integer> roles = dictionaries.getAmrRoles();
		// In linearize mode role names keep their colon, and an <unk> role is added.
		assertEquals(Set.of(":arg0", ":arg1", ":arg0-of", ":time", "<unk>"), names(roles));
		assertEquals(Set.of(0, 1, 2, 3, 4), new HashSet<>(roles.values()));
		// The role with a count of 30 finds the same id as the plain key, so lookup does not
		// depend on the count.
		assertEquals(roles.get(new AmrRole(":time")), dictionaries.getAmrRoleOrderId(new AmrRole(":time", 30)));
		// A role missing from the map is given the id of <unk>.
		assertEquals(roles.get(new AmrRole("<unk>")), dictionaries.getAmrRoleOrderId(new AmrRole(":mod-r")));
		assertEquals("location", dictionaries.getAmrNeClusters().get("city"));
		assertEquals("person", dictionaries.getAmrNeClusters().get("organization"));
		assertTrue(dictionaries.getLinearizedFilter().containsAll(List.of("and", "person", "date-entity", "monetary-quantity")));
		// With this configuration no frames map is built.
		assertNull(dictionaries.getAmrFramesMap());

		// Turning on reentrance roles adds :mod-r, so the map grows from five roles to six.
		roles = new AmrDictionaries(settings("amr.export.type", "linearize", "amr.down.reentrancesRoles", "true"), false)
				.getAmrRoles();
		assertEquals(6, roles.size());
		assertTrue(roles.containsKey(new AmrRole(":mod-r")));
	}

	/**
	 * Collects role names so the key set can be compared as plain strings.
	 */
	static Set<String> names(Map<AmrRole, Integer> roles) {
		Set<String> names = new HashSet<>();
		for (AmrRole role : roles.keySet()) {
			names.add(role.getName());
		}
		return names;
	}

	@Test
	public void job13Word2VecAlignmentPrintsItsLine() {
		// Fields are joined with triple bars, and the last two numeric arguments print in reverse
		// order: 10 and 20 come out as 20 then 10.
		assertEquals("PERSON_0|||person|||Alan Turing|||3 4|||3|||20|||10", new AmrWord2VecAlignment("PERSON_0",
				"person", List.of("Alan", "Turing"), List.of(3, 4), 3, 10, 20).toString());
	}
}
