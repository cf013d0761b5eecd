/*
 * Names of the two fragment buffers that field accessor code is written into.
 */
package com.galnovex.uap.um.dsl.entity;

public class EntityCommon {
	
	public static final String GETSET = "getset";
	public static final String EXTEND_GETSET = "extendgetset";
	
}
