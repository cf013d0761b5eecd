/*
 * Names two window kinds, DEFAULT and LISTVIEW, with no fields or behavior.
 */
package com.galnovex.uap.um.dsl.android;

public enum WindowType {
	DEFAULT,
	LISTVIEW
}
