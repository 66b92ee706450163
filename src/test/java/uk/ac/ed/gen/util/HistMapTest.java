/*
 * Checks that HistMap counts null as a key and prints its entries as tab-separated pairs, highest
 * count first.
 */
package uk.ac.ed.gen.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HistMapTest {

	@Test
	public void listsTheMostFrequentFirstAndCountsNull() {
		HistMap<String> map = new HistMap<>();
		for (String key : new String[] {"b", null, "a", "b", null, "b"}) {
			map.add(key);
		}
		// b counts 3, null 2 and a 1, so that is the order they print in.
		assertEquals("b\t3\nnull\t2\na\t1\n", map.toString());
	}
}
