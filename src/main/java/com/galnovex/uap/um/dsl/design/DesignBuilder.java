/*
 * Runs a DesignVisitor with this builder's context over the tree and returns its result, so
 * imports, widget definitions and actions get registered in that context.
 */
package com.galnovex.uap.um.dsl.design;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class DesignBuilder extends DefaultBuilder {

	public DesignBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
        UNode root = node.accept(new DesignVisitor(this.getContext()));
        return root;
	}

}
