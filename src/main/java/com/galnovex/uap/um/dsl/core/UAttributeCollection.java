/*
 * Holds a node's attributes in a hash map keyed by lower-cased name, so lookups, tests and
 * removals ignore case while each UAttribute keeps its original spelling. Cloning copies every
 * attribute into a new collection.
 */
package com.galnovex.uap.um.dsl.core;

import com.galnovex.uap.um.dsl.ICloneable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UAttributeCollection implements ICloneable<UAttributeCollection>, Iterable<UAttribute> {
	private HashMap<String, UAttribute> attrs = new HashMap<String, UAttribute>();

	public UAttributeCollection() {
	}

	@Override
	public UAttributeCollection clone() {
		UAttributeCollection result = new UAttributeCollection();
		for (String key : attrs.keySet()) {
			result.attrs.put(key, attrs.get(key).clone());
		}

		return result;
	}

	public static boolean isEmpty(UAttributeCollection value) {
		if (value == null || value.attrs.size() < 1) {
			return true;
		}

		return false;
	}

	// 添加属性
	public void add(String name, String value) {
		// Replaces any attribute with the same name, ignoring case, and the new attribute takes
		// the default STRING type.
		attrs.put(name.toLowerCase(), new UAttribute(name, value));
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		String s = "";

		// Attributes come out in HashMap iteration order, not insertion order, separated by single
		// spaces.
		for (UAttribute attr : attrs.values()) {
			buff.append(s + attr.toString());
			s = " ";
		}

		return buff.toString();
	}

	public boolean containsKey(String name) {
		return attrs.containsKey(name.toLowerCase());
	}

	public UAttribute get(String name) {
		return attrs.get(name.toLowerCase());
	}

	public void remove(String name) {
		attrs.remove(name.toLowerCase());
	}

	public void add(UAttribute attribute) {
		// The key is taken from the name at insertion time; renaming the attribute afterwards does
		// not change its key.
		attrs.put(attribute.getName().toLowerCase(), attribute);
	}

	@Override
	public Iterator<UAttribute> iterator() {
		return attrs.values().iterator();
	}

	public Set<String> keySet() {
		// Returns the map's own key view, which holds lower-cased names.
		return attrs.keySet();
	}
}
