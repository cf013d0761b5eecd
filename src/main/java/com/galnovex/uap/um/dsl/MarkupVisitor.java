/*
 * A visitor whose visit returns each node exactly as given, skipping whatever the inherited visit
 * does.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 标签处理器
 * 
 * 
 */
public class MarkupVisitor extends VisitorSupport {

	public MarkupVisitor(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		return node;
	}
}
