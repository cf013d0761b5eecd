package com.galnovex.uap.um.dsl.core;

/**
 * An item that lists can find by name.
 */
public interface INameable {
	String getName();
}
