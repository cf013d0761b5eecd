/*
 * Renames window nodes to Div in place and returns the same node, without the document wrapper
 * HtmlPreVisitor adds.
 */
package com.galnovex.uap.um.dsl.html;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

public class HtmlVisitor extends VisitorSupport {

	public HtmlVisitor(TemplateContext ctx)
	{
		super(ctx);
	}
	
	public UNode visitWindow(UNode node) {
		node.setName("Div");
		return node;
	}

}
