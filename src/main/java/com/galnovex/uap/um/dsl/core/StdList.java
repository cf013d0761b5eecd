/*
 * Wraps an ArrayList of INameable items with positional access and linear, case-insensitive name
 * lookups. Duplicate names are allowed, so a lookup returns either the first match or all matches.
 */
package com.galnovex.uap.um.dsl.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StdList<T extends INameable> implements  Iterable<T> {
	protected ArrayList<T> innerData = null;
	
	public StdList(){
		innerData = new ArrayList<T>();
	}
	
	/**
	 * Uses ArrayList.indexOf, so items are compared with equals and -1 means absent.
	 */
	public int indexOf(T item){
		return innerData.indexOf(item);
	}
	
	public List<T> findByName(String name){
		ArrayList<T> result = new ArrayList<T>();
		
		for (T item:innerData) {
			if (item.getName().equalsIgnoreCase(name))
				result.add(item);
		}
		
		return result;
	}
	
	/**
	 * Returns the first item whose name matches ignoring case, or null when none does.
	 */
	public T find(String name) {
		for (T item:innerData) {
			if (item.getName().equalsIgnoreCase(name))
				return item;
		}
		
		return null;
	}
	
	/**
	 * Treats null like an empty list, so callers can test an optional list in one step.
	 */
	public static boolean isEmpty(StdList<?> value) {
		if (value == null || value.innerData.size() < 1) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public Iterator<T> iterator() {
		return innerData.iterator();
	}
	
	public int length() {
		return innerData.size();
	}
	
	public void remove(int index) {
		innerData.remove(index);
	}	
	
	public void remove(String name) {
		// The index advances only when nothing was removed, so in [x, X, y] removing "x" drops
		// both adjacent matches without skipping the second.
		for (int index = 0; index < innerData.size();) {
			T item = innerData.get(index);
			if (item.getName().equalsIgnoreCase(name))
				innerData.remove(index);
			else
				index++;
		}
	}
	
	public T get(int index) {
		return innerData.get(index);
	}

	public void set(int index, T value) {
		innerData.set(index, value);
	}

	public void clear() {
		innerData.clear();
	}

}
