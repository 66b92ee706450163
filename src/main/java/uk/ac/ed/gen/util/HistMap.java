package uk.ac.ed.gen.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Histogram of keys (null included); toString lists "key TAB count" lines, the most frequent first.
 */
public class HistMap<T> {

	private final Map<T, Integer> map = new LinkedHashMap<>();

	public void add(T key) {
		// A new key starts at 1, and a seen key gains 1.
		map.merge(key, 1, Integer::sum);
	}

	@Override
	public String toString() {
		List<Map.Entry<T, Integer>> entries = new ArrayList<>(map.entrySet());
		// Most frequent first. The sort is stable, so keys with equal counts keep the order in
		// which they were first added.
		entries.sort((a, b) -> b.getValue() - a.getValue());
		StringBuilder str = new StringBuilder();
		for (Map.Entry<T, Integer> entry : entries) {
			str.append(entry.getKey()).append("\t").append(entry.getValue()).append("\n");
		}
		return str.toString();
	}
}
