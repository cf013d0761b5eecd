/*
 * Adds no handlers of its own to VisitorSupport's reflective dispatch.
 */
package com.galnovex.uap.um.dsl;

public class WidgetVisitor extends VisitorSupport {

	public WidgetVisitor(TemplateContext ctx) {
		super(ctx);
	}

}
