package com.galnovex.uap.um.dsl.core;

/**
 * Value type of an attribute; numeric types are printed unquoted.
 */
public enum AttributeType {
	STRING, INTEGER, DOUBLE, UNKNOWN
}
