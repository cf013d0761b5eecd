/*
 * Converts each visited node into a ProgramNode. A clone of the node is translated with the
 * translator chosen by the node's name, and the original node's children are then set on the
 * result. Each node's name and id, or "none", is printed to standard output.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class ProgramVisitor extends VisitorSupport {

	public ProgramVisitor(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		System.out.println("ProgramVisitor::" + node.getName() + "["
				+ node.getAttributeValue("id", "none") + "]");
		ProgramNode r = this.translate(node.clone(false));
		r.setChilds(node.getChilds());
		return r;
	}

	private ProgramNode translate(UNode node) throws TemplateException {
		ProgramNode r = null;
		if (node instanceof ProgramNode) {
			r = (ProgramNode) node;
		} else {
			r = new ProgramNode(node.getName());
			node.copyTo(r, false);
		}
		ITranslator t;
		try {
			t = TranslateFactory.getTranslator(r.getName(), this.getContext());
		} catch (Exception e) {
			throw new TemplateException(e);
		}
		r = (ProgramNode) t.translate(r);
		return r;
	}
}
