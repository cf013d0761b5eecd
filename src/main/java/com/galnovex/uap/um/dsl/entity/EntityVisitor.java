/*
 * Replaces each entity node with a clone whose fragment buffers hold the merged output of all its
 * children, so the writer pass sees one combined set of accessors per entity.
 */
package com.galnovex.uap.um.dsl.entity;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class EntityVisitor extends VisitorSupport {
	
	public EntityVisitor(TemplateContext ctx) {
		super(ctx);
	}	
	
	public UNode visitEntity(UNode node){
		
		ProgramNode root = (ProgramNode)node.clone(false);
		//将Fieldlist和Fieldlist子节点的w信息进行合并
		for(int index=0;index<node.getChilds().length();index++){
			ProgramNode item = (ProgramNode)node.getChild(index);
			root.getFragmentization().merge(item.getFragmentization());
		} 
		
		return root;
	}
	
	
	
	
}
