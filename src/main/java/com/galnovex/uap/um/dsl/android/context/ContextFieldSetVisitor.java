package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class ContextFieldSetVisitor extends VisitorSupport {

	public ContextFieldSetVisitor(TemplateContext ctx) {
		super(ctx);
	}
	
	/**
	 * Replaces a fieldset with a field whose type is the context class: ctxId is the parent id +
	 * "_" + UpOne(id), and the type UpOne(ctxId) + "ExtendContext", the class ContextWriter writes
	 * for it. A relation other than "1" wraps the type in
	 * UMContextCollection. The node is renamed to context and registered as a tag under ctxId.
	 */
	public UNode visitFieldset(UNode node) throws TemplateException {
		ProgramNode field = new ProgramNode("field");
		field.addAttribute("id", node.getId());
		
		String ctxId = node.getParent().getId() + "_" + Common.UpOne(node.getId());
		String dataType = Common.UpOne(ctxId) + "ExtendContext";
		String relation = node.getAttributeValue("relation", "1");
		if(relation.equals("1")) {
			field.addAttribute("type", dataType);
		} else {
			field.addAttribute("type", "UMContextCollection<" + dataType + ">");
		}
		
		node.addAttribute("id", ctxId, true);
		node.setName("context");
		this.getContext().addTag(node.getId(), node);
		return field;
	}
}
