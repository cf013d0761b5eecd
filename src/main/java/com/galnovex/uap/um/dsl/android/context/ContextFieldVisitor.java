/*
 * Turns each field node into Java source fragments for its context class. These are a getter and
 * setter pair in "getset", an overriding pair that delegates to super in "extendgetset", and, when
 * a from attribute is given, one copy line each way in the mapping and remapping fragments.
 * ContextVisitor later merges these into the owning context.
 */
package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class ContextFieldVisitor extends VisitorSupport {

	public ContextFieldVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitField(UNode node) {
		ProgramNode root = (ProgramNode)node;
		
		String methodName = Common.UpOne(root.getId(true));
		String fieldname = "\"" + root.getId() + "\"";
		String datatype = root.getAttributeValue("type", "Object");
		this.buildMethod(root, methodName, fieldname, datatype);
		// With id "name" and from "userName", this writes
		// toObject.setValue("name",fromObject.getValue("userName")); to mapping and the reverse
		// copy to remapping; an empty from writes neither.
		String from = root.getAttributeValue("from", "");
		if(!Common.isEmpty(from)) {
			root.getFragmentization().writeln(ContextBuilder.MAPPING, "toObject.setValue(\"{0}\",fromObject.getValue(\"{1}\"));", root.getId(), from);
			root.getFragmentization().writeln(ContextBuilder.REMAPPING, "fromObject.setValue(\"{1}\",toObject.getValue(\"{0}\"));", root.getId(), from);
		}
		return root;
	}
	
	/**
	 * Lowercasing is used only for comparison: empty or "string" in any case maps to String, and
	 * "int" or "integer" maps to Integer. Any other value, such as "Date" or the "Object" default,
	 * comes back unchanged in its original case.
	 */
	private String getJavaType(String type) {
		String t = type.toLowerCase();
		if(Common.isEmpty(t) || t.equals("string")) {
			return "String";
		} else if(t.equals("integer") || t.equals("int")) {
			return "Integer";
		}
		return type;
	}
	
	private void buildMethod(ProgramNode root, String methodName, String fieldname, String datatype) {
		
		datatype = this.getJavaType(datatype);
		
		//原始getter setter方法
		root.getFragmentization().writeln("getset", "public {1} get{0}() throws ContextMappingException{", methodName, datatype);
		// fieldname arrives already quoted, so the getter reads the field by its id string, e.g.
		// return (String)getValue("name");.
		root.getFragmentization().writeln("getset", "  return ({1})getValue({0});", fieldname, datatype);
		root.getFragmentization().writeln("getset", "}");
		root.getFragmentization().writeln("getset", "public void set{0}({1} value) throws ContextMappingException {", methodName, datatype);
		root.getFragmentization().writeln("getset", "  setValue({0},value);", fieldname);
		root.getFragmentization().writeln("getset", "}");
		
		
		
		//扩展用getter setter
		root.getFragmentization().writeln("extendgetset", "public {1} get{0}()  throws ContextMappingException{", methodName, datatype);
		root.getFragmentization().writeln("extendgetset", "  return super.get{0}();", methodName);
		root.getFragmentization().writeln("extendgetset", "}");
		root.getFragmentization().writeln("extendgetset", "public void set{0}({1} value)  throws ContextMappingException{", methodName, datatype);
		root.getFragmentization().writeln("extendgetset", "  super.set{0}(value);", methodName);
		root.getFragmentization().writeln("extendgetset", "}");
	}

}
