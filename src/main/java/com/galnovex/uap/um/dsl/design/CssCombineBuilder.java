/*
 * Runs a CssCombineVisitor that shares this builder's context over the given node and returns
 * whatever that visit yields.
 */
package com.galnovex.uap.um.dsl.design;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class CssCombineBuilder extends DefaultBuilder {
	
	public CssCombineBuilder(TemplateContext ctx){
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {

		UNode root = node.accept(new CssCombineVisitor(this.getContext()));		
		return root;
	}

}
