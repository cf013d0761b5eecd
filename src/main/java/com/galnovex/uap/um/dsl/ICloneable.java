package com.galnovex.uap.um.dsl;

/**
 * Deep copy of an object.
 */
public interface ICloneable<T> {
	/**
	 * The copy must be independent, so changes to it never reach the source.
	 */
	T clone();
}
