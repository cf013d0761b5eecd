/*
 * Collapses each context node into a single ProgramNode carrying the merged fragments of all its
 * children, so the writer finds every field's generated code on one node.
 */
package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class ContextVisitor extends VisitorSupport {

	public ContextVisitor(TemplateContext ctx) {
		super(ctx);
	}
	
	public UNode visitContext(UNode node) {
		ProgramNode root = (ProgramNode)node.clone(false);
		for(int index = 0; index < node.getChilds().length(); index++) {
			ProgramNode item = (ProgramNode)node.getChild(index);
			root.getFragmentization().merge(item.getFragmentization());
		}
		return root;
	}
	

}
