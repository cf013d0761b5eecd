/*
 * Keeps INameable items in insertion order while a map of lower-cased names gives case-insensitive
 * lookup by name. Adding a name already present replaces that item in its existing position, and
 * removal rebuilds the map because later positions shift.
 */
package com.galnovex.uap.um.dsl.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DoubleList<T extends INameable> implements Iterable<T> {
	private ArrayList<T> innerData = new ArrayList<T>();
	/**
	 * Maps each lower-cased name to its index in innerData and has to stay in step with it after
	 * every change.
	 */
	private HashMap<String, Integer> map = new HashMap<String, Integer>();

	public static boolean isEmpty(DoubleList<?> value) {
		if (value == null || value.innerData.size() < 1) {
			return true;
		}

		return false;
	}

	public void add(T value) {
		// Null items are ignored rather than stored.
		if (value == null) {
			return;
		}

		// Example: adding "Title" when "title" sits at index 2 overwrites slot 2, so the list
		// length and order stay the same.
		String name = value.getName().toLowerCase();
		if (map.containsKey(name)) {
			int index = map.get(name);
			innerData.set(index, value);
		}
		else {
			innerData.add(value);
			map.put(name, innerData.size() - 1);
		}
	}

	public boolean containsKey(String name) {
		return map.containsKey(name.toLowerCase());
	}

	public void remove(String name) {
		name = name.toLowerCase();
		if (containsKey(name)) {
			int index = map.get(name);
			innerData.remove(index);
			// After index 1 is removed from [a, b, c], c moves from 2 to 1, so every map entry is
			// recomputed.
			rebuildmap();
		}
	}

	protected void rebuildmap() {
		map.clear();
		for (int i = 0; i < innerData.size(); i++) {
			map.put(innerData.get(i).getName().toLowerCase(), i);
		}
	}

	public T get(String name) {
		name = name.toLowerCase();

		if (map.containsKey(name)) {
			int index = map.get(name);
			if (innerData.size() > index && index >= 0) {
				return (innerData.get(index));
			}
		}

		return null;
	}

	@Override
	public String toString() {
		return innerData.toString();
	}

	@Override
	public Iterator<T> iterator() {
		return innerData.iterator();
	}

}
