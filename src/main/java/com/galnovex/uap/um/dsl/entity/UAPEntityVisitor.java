/*
 * Converts nodes from one model format into the entity tree shape. Attribute nodes become field
 * nodes with id and datatype set, entity nodes get an id copied from name, component nodes pass
 * through unchanged, and every other node is renamed to the collection node name.
 */
package com.galnovex.uap.um.dsl.entity;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

public class UAPEntityVisitor extends VisitorSupport {
	
	public UAPEntityVisitor(TemplateContext ctx) {
		super(ctx);
	}	
	
	public UNode visitComponent(UNode node){
		
		return node;
	}
	
	public UNode visitEntity(UNode node){
		node.addAttribute("id", node.getAttributeValue("name", "null"),true);
		return node;
	}
	
	public UNode visitAttribute(UNode node){
		
		node.setName("field");
		String dataType = node.getAttributeValue("datatype", "String");
		
		// Two fixed type codes are mapped to String and Integer; any other datatype value is kept
		// as it is.
		if(dataType.equals("BS000010000100001001"))
			dataType = "String";

		if(dataType.equals("BS000010000100001004"))
			dataType = "Integer";

		node.addAttribute("datatype", dataType,true);
		node.addAttribute("id", node.getAttributeValue("name", "null"),true);
		return node;
	}
	
	@Override
	public UNode visit(UNode node){
		
		String name = node.getName().toLowerCase();
		
		if(name.equals("attribute")){
			return visitAttribute(node);
		}
		if(name.equals("entity")){
			return visitEntity(node);
		}
		
		if(name.equals("component")){
			return visitComponent(node);
		}
		
		node.setName(UNode.COLLECTION_NODE);
		return node;
	}
	
}
