/*
 * Generates entity Java classes. The input is converted to a ProgramNode, then three passes run in
 * a fixed order: one writes accessor fragments for each field, one merges them into each entity,
 * and one renders the files. Only a marker node named done is returned, not the tree.
 */
package com.galnovex.uap.um.dsl.entity;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class EntityBuilder extends DefaultBuilder {

	public EntityBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
		
		ProgramNode root = Common.convertProgramNode(node);
		
		root = (ProgramNode) root.accept(new EntityReadyVisitor(this.getContext()));
		
		root = (ProgramNode) root.accept(new EntityVisitor(this.getContext()));
		
		root = (ProgramNode) root.accept(new EntityWriter(this.getContext()));
		
		return new MarkupNode("done");
	}

}
