/*
 * Runs the context generation passes in order: fieldsets become typed fields and context tags, the
 * tags join the root, and fields emit accessor and mapping fragments. Contexts then merge those
 * fragments, and the writer emits class files.
 */
package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class ContextBuilder extends DefaultBuilder {
    
	public static final String MAPPING = "mapping";
	public static final String REMAPPING = "remapping";

	public ContextBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
		ProgramNode root = Common.convertProgramNode(node);
		root = (ProgramNode)root.accept(new ContextFieldSetVisitor(this.getContext()));
		// Appending the tags between the first two passes is what lets the extracted contexts' own
		// fields reach the field pass.
		for(Object item: this.getContext().getTags().values()) {
			root.addChilds((UNode)item);
		}
		root = (ProgramNode)root.accept(new ContextFieldVisitor(this.getContext()));
		root = (ProgramNode)root.accept(new ContextVisitor(this.getContext()));
		root = (ProgramNode)root.accept(new ContextWriter(this.getContext()));
		return new MarkupNode("done");
	}
}
