/*
 * Prepares entity trees for generation. Each field node gets accessor code appended to two
 * fragment buffers: getset, whose methods call get and set with the field key, and extendgetset,
 * whose overrides delegate to super. Fieldlist and entitylist nodes are renamed to the collection
 * node name.
 */
package com.galnovex.uap.um.dsl.entity;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class EntityReadyVisitor extends VisitorSupport {
	
	public EntityReadyVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitField(UNode node) {
		
		ProgramNode root = (ProgramNode)node;
		String methodName = Common.UpOne(root.getId(true));
		String fieldname = "\""+root.getId() +"\"";
		String datatype = root.getAttributeValue("datatype", "Object");
		// The comparison includes the quotes and ignores case, so a field with id id or ID uses
		// the ClassKey.IDField key and is always typed Integer.
		if(fieldname.equalsIgnoreCase("\"id\"")){
			fieldname = "ClassKey.IDField";
			datatype = "Integer";
		}
		
		root.getFragmentization().writeln(EntityCommon.GETSET,"public {1} get{0}() {",methodName,datatype);
		// For id age and datatype Integer this emits return (Integer)get("age");.
		root.getFragmentization().writeln(EntityCommon.GETSET,"  return ({1})get({0});",fieldname,datatype);
		root.getFragmentization().writeln(EntityCommon.GETSET,"}");
		
		root.getFragmentization().writeln(EntityCommon.GETSET,"public void set{0}({1} value) {",methodName,datatype);
		root.getFragmentization().writeln(EntityCommon.GETSET,"  set({0},value);",fieldname);
		root.getFragmentization().writeln(EntityCommon.GETSET,"}");
		
		
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"public {1} get{0}() {",methodName,datatype);
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"  return super.get{0}();",methodName);
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"}");
		
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"public void set{0}({1} value) {",methodName,datatype);
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"  super.set{0}(value);",methodName);
		root.getFragmentization().writeln(EntityCommon.EXTEND_GETSET,"}");		
		
		return root;
	}
	
	public UNode visitFieldlist(UNode node){
		// This is the same collection name that UAPEntityVisitor gives to nodes it does not
		// recognise.
		node.setName(UNode.COLLECTION_NODE);
		return node;
	}
	
	public UNode visitEntitylist(UNode node){
		node.setName(UNode.COLLECTION_NODE);
		return node;
	}
	
}
