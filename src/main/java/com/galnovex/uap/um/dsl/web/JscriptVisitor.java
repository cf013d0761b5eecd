/*
 * Generates the JavaScript initialization for web controls as nodes are visited, writing $Init
 * lines to the output stream named after the project. visitInput maps the input type to a UI class
 * and builds a JSON config, with optional double-way binding to the model object that findContext
 * locates. The other visit methods write a bare $Init line for their tag. Only text, number and
 * button inputs and tab controls get a live call; the rest are written inside a JS comment.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JscriptVisitor extends VisitorSupport {

	public JscriptVisitor(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Exposed through getScript; none of the visit methods here add to it.
	 */
	private  UNode script = new MarkupNode("Script");

	public UNode getScript() {
		return script;
	}

	/**
	 * Set during construction after super(ctx) has stored the context, and used as the name of
	 * every output stream this class writes.
	 */
	private String strProjectName = getContext().getConfigure().getProjectName();
	

	/**
	 * Walks upward from the node's parent. The first view ancestor with a context attribute ends
	 * the walk with the model object that attribute names; for a window ancestor the context is
	 * looked up but the walk goes on. Returns null for a null node or when no view supplies a
	 * context.
	 */
	private UNode findContext(UNode node,String bindfield)
	{
		//find the model context
		if(node == null)
		{
			return null;
		}
		UNode curNode =node;
		
		while(curNode.getParent() != null)
		{
			UNode parentNode =  curNode.getParent();
			if(parentNode.getName().equalsIgnoreCase("view"))
			{
				UAttribute attr = parentNode.getAttribute("context");
				if(attr != null)
				{
					//can't find return null
					UNode ctxNode = getContext().getModelObject(attr.getValue());
					return ctxNode;
				}
			}
			
			if(parentNode.getName().equalsIgnoreCase("window"))
			{
				UAttribute attr = parentNode.getAttribute("context");
				if(attr != null)
				{
					getContext().getModelObject(attr.getValue());
				}
			}
			
			curNode =  curNode.getParent();
		}
		
		return null;
	}
	public UNode visitInput(UNode node) throws IOException, JSONException
	{
		 
		 String id = node.getAttribute("id").getValue();
		 boolean isBindField = node.getAttribute("bindfield")!= null;
		 String strBindfield  ="";
		 if(isBindField)
		 {
			 strBindfield  = node.getAttribute("bindfield").getValue();
		 }
		 
		 // An unrecognised type leaves jType empty, and the init line is then written commented
		 // out.
		 String strType  = node.getAttribute("type").getValue();	
		 String jType  = "";
		 
		 if(strType.equalsIgnoreCase("text"))
		 {
			 jType  = "UMP.UI.TextBox"; 
		 }
		 
		 if(strType.equalsIgnoreCase("number"))
		 {
			 jType  = "UMP.UI.Number"; 
		 }
		 
		 if(strType.equalsIgnoreCase("datetime"))
		 {
			 jType  = "UMP.UI.DateTimePicker"; 
		 }
		 
		 if(strType.equalsIgnoreCase("checkbox"))
		 {
			 jType  = "UMP.UI.Checkbox"; 
		 }
		 
		 if(strType.equalsIgnoreCase("button"))
		 {
			 jType  = "UMP.UI.Button"; 
		 }
		 
		 String ctxName ="";
		 if(isBindField)
		 {
			 String bindfield= node.getAttribute("bindfield").getValue(); 
			 UNode ctxNode = findContext(node,bindfield);
			 // The data source name is the id attribute of the resolved model object.
			 ctxName = ctxNode.getAttribute("id").getValue();
		 }
		 
		 // Resulting shape: Data and UserData are empty objects, and InitData holds Type plus,
		 // when bound, BindingInfo with the control id and type, the model id as a Model data
		 // source, the field under _fv_0, and double-way binding.
		 JSONObject jsonControlData = new JSONObject();
		 	JSONObject jsonData = new JSONObject();
		 	jsonControlData.put("Data", jsonData);
		 	JSONObject jsonUserData = new JSONObject();		
		 	jsonControlData.put("UserData", jsonUserData);
		 	
		 	JSONObject jsonInitData = new JSONObject();
		 		jsonInitData.put("Type", jType);
		 	if(isBindField)
		 	{
		 		JSONObject jsonBindingInfo = new JSONObject();
		 			jsonBindingInfo.put("JControlID", id);
		 			jsonBindingInfo.put("JControlType",jType);  
		 			jsonBindingInfo.put("DataSourceName",ctxName); 
		 			jsonBindingInfo.put("DataSourceType","Model");  
		 					
		 			JSONObject jsonFieldsNames = new JSONObject();
		 				jsonFieldsNames.put("_fv_0", strBindfield);
		 			jsonBindingInfo.put("FieldsNames", jsonFieldsNames);
		 			jsonBindingInfo.put("BindingType","UMP.UI.DataBinding.DataBindingType.DoubleWay"); 
		 		jsonInitData.put("BindingInfo", jsonBindingInfo); 
		 	} 	
		 	
		 jsonControlData.put("InitData", jsonInitData); 
		 
		 
		 // jType only ever holds one of the literals assigned above, and equal literals are the
		 // same interned object, so the identity comparison matches. jType is written unquoted,
		 // e.g. $Init('name', UMP.UI.TextBox,{...});
		 if(jType =="UMP.UI.TextBox" || jType =="UMP.UI.Button" || jType =="UMP.UI.Number")
		 {
			 getContext().getOutStream(strProjectName).writeln("    $Init('" + id + "', " +jType + "," + jsonControlData.toString()+");");
		 }else {
			 getContext().getOutStream(strProjectName).writeln("    //$Init('" + id + "', " +jType + "," + jsonControlData.toString()+");");
		 }
		return node;
	}
	@SuppressWarnings("unchecked")
	public UNode visitReference(UNode node) throws IOException
	{
		 
		 String tagName = node.getName();
		 String id = node.getAttribute("id").getValue();
		 String jType ="";
		 if (tagName.equalsIgnoreCase("reference")) {
			jType = "UMP.UI.Reference";
		 }
		 
		 if(jType != "")
			 getContext().getOutStream(strProjectName).writeln("    //$Init('" + id + "', " +jType + ");");
		return node;
	}
	
	@SuppressWarnings("unchecked")
	public UNode visitSelect(UNode node) throws IOException
	{
		 
		 String tagName = node.getName();
		 String id = node.getAttribute("id").getValue();
		 String jType ="";
		 if (tagName.equalsIgnoreCase("select")) {
			jType = "UMP.UI.DropDownList";
		 }
		 
		 if(jType != "")
			 getContext().getOutStream(strProjectName).writeln("    //$Init('" + id + "', " +jType + ");");
		return node;
	}
	@SuppressWarnings("unchecked")
	public UNode visitNavigatorbar(UNode node) throws IOException
	{
		 
		 String tagName = node.getName();
		 String id = node.getAttribute("id").getValue();
		 String jType ="";
		 if (tagName.equalsIgnoreCase("NavigatorBar")) {
			jType = "UMP.UI.NavigatorBar";
		 }
		 
		 if(jType != "")
			 getContext().getOutStream(strProjectName).writeln("    //$Init('" + id + "', " +jType + ");");
		return node;
	}
	
	@SuppressWarnings("unchecked")
	public UNode visitToolbar(UNode node) throws IOException
	{
		 
		 String tagName = node.getName();
		 String id = node.getAttribute("id").getValue();
		 String jType ="";
		 if (tagName.equalsIgnoreCase("ToolBar")) {
			jType = "UMP.UI.ToolBar";
		 }
		 
		 if(jType != "")
			 getContext().getOutStream(strProjectName).writeln("    //$Init('" + id + "', " +jType + ");");
		return node;
	}	

	@SuppressWarnings("unchecked")
	public UNode visitTabcontrol(UNode node) throws IOException
	{
		 
		 String tagName = node.getName();
		 String id = node.getAttribute("id").getValue();
		 String jType ="";
		 if (tagName.equalsIgnoreCase("TabControl")) {
			jType = "UMP.UI.TabControl";
		 }
		 
		 // Unlike the reference, select and bar visitors, tab controls get a live $Init call, with
		 // no config object.
		 if(jType != "")
			 getContext().getOutStream(strProjectName).writeln("    $Init('" + id + "', " +jType + ");");
		return node;
	}	
}
