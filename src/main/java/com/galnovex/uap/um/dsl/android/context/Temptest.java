/*
 * Calls AndroidSupport.getDrawable on names with no dot, one dot, several dots, a leading dot and
 * trailing dots; each result replaces x, and none is checked or printed.
 */
package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.android.AndroidSupport;

public class Temptest {
    public static void main(String[] args) {
		String x = AndroidSupport.getDrawable("label.png.jpg");
		x = AndroidSupport.getDrawable("label");
		x = AndroidSupport.getDrawable("label.png");
		x = AndroidSupport.getDrawable("label....png");
		x = AndroidSupport.getDrawable(".png");
		x = AndroidSupport.getDrawable("xx.");
		x = AndroidSupport.getDrawable("xx....");
		x = "success";
	}
}
