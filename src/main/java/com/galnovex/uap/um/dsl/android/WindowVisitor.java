/*
 * Gives window and view nodes full width, full height and a vbox layout by adding three
 * attributes; views reuse the window handling unchanged.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

public class WindowVisitor extends VisitorSupport {

	public WindowVisitor(TemplateContext ctx) {
		super(ctx);
	}
	
	public UNode visitWindow(UNode node) {
		node.addAttribute("width", "fill");
		node.addAttribute("height", "fill");
		node.addAttribute("layout", "vbox");
		return node;
	}
	
	public UNode visitView(UNode node) {
		return visitWindow(node);
	}

}
