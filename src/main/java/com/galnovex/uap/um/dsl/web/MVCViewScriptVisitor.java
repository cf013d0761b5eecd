/*
 * Writes one control initialization line per visited view element into the "<project>ViewBase"
 * output stream. Each visit method maps the element's tag or type to a control type name. Inputs
 * and labels also carry a JSON controlData payload. Only text inputs and labels write an active
 * $UMP$Init call; the other controls write it as a JavaScript comment. For bound inputs,
 * findContext supplies the model whose id becomes the binding data source, and input events are
 * then passed to ControlFactory.BuildInputEvent.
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

public class MVCViewScriptVisitor extends VisitorSupport {

	public MVCViewScriptVisitor(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Walks up the parent chain from node and returns the model object named by the "context"
	 * attribute of the nearest "view" ancestor. A "window" ancestor's context is not returned; the
	 * search carries on above it. Returns null when node is null or no such view exists.
	 */
	private UNode findContext(UNode node,String bindfield){
		if (node == null ) return null;
		
		UNode curNode = node;
		
		while (curNode.getParent() != null) {
			//看父节点是否有context
			UNode parentNode = curNode.getParent();
			if(parentNode.getName().equalsIgnoreCase("view") ){
				UAttribute attr = parentNode.getAttribute("context");
				if(attr != null){
					//找到了
					UNode ctxNode = this.getContext().getModelObject(attr.getValue());
					
					return ctxNode;
				}
			}else if (parentNode.getName().equalsIgnoreCase("window")){
				
				UAttribute attr = parentNode.getAttribute("context");
				if(attr != null){
					//window的context不作为结果,继续向上查找
					this.getContext().getModelObject(attr.getValue());
				}
				
			}
			
			curNode = parentNode;
			
		}
		
		
		return null;
	}
	

	private UNode script = new MarkupNode("Script");
	
	public UNode getScript() {
		return script;
	}
	
	/**
	 * Field initializers run after super(ctx), so the stream names are fixed when the visitor is
	 * constructed.
	 */
	private String strProjectName = this.getContext().getConfigure().getProjectName();
	private String ViewBaseName=strProjectName + "ViewBase";
	private String ViewName = strProjectName + "View";
	
	public UNode visitInput(UNode inputNode) throws IOException, JSONException{
		
		String id = inputNode.getAttribute("id").getValue();
		
		boolean isBindField =  inputNode.getAttribute("bindfield") != null;
		
		String strBindfieldValue = "";
		if(isBindField){
			strBindfieldValue = inputNode.getAttribute("bindfield").getValue();
		}
				
		String strType = inputNode.getAttributeValue("type", "");
		
		String jType = "";
		// The type is compared in any letter case. Any other type leaves jType empty, and that
		// empty type then appears in the commented-out init line.
		if (strType.equalsIgnoreCase("text")) {
			jType = "UMP.UI.TextBox";		
		}else if (strType.equalsIgnoreCase("number")) {
			jType = "UMP.UI.Number";		
		}else if (strType.equalsIgnoreCase("datetime")) {
			jType = "UMP.UI.DateTimePicker";
		}else if (strType.equalsIgnoreCase("checkbox")) {
			jType = "UMP.UI.Checkbox";
		}else if (strType.equalsIgnoreCase("button")) {
			jType = "UMP.UI.Button";
		}
		
		
		//根据NODE逐层向上查找成员变量context
		String ctxName="";
		// A bound input needs an enclosing view context, because that context's id names the data
		// source.
		if (isBindField){
			String bindfield = inputNode.getAttribute("bindfield").getValue();
			UNode ctxNode = this.findContext(inputNode, bindfield);
			ctxName = ctxNode.getAttribute("id").getValue();
		}
		
		JSONObject jsonControlData = new JSONObject();
		JSONObject jsonData = new JSONObject();
		jsonControlData.put("Data", jsonData);
		JSONObject jsonUserData = new JSONObject();
		jsonControlData.put("UserData", jsonUserData);
		
		JSONObject jsonInitData = new JSONObject();
		jsonInitData.put("Type", jType);
		
		// Example: input "txtName" of type "text", bound to "name" under a view whose context
		// model has id "Customer", gives BindingInfo {JControlID:"txtName",
		// JControlType:"UMP.UI.TextBox", DataSourceName:"Customer", DataSourceType:"Model",
		// FieldsNames:{value:"name"}} with two-way binding.
		if (isBindField){
			JSONObject jsonBindingInfo = new JSONObject();
			jsonBindingInfo.put("JControlID", id);
			jsonBindingInfo.put("JControlType", jType);
			jsonBindingInfo.put("DataSourceName", ctxName);
			jsonBindingInfo.put("DataSourceType", "Model");
			//其实以下位置是一个字典
			JSONObject jsonFieldsNames = new JSONObject();
			jsonFieldsNames.put("value", strBindfieldValue);
			
			jsonBindingInfo.put("FieldsNames", jsonFieldsNames);			
			jsonBindingInfo.put("BindingType", "UMP.UI.DataBinding.DataBindingType.DoubleWay");
			
			jsonInitData.put("BindingInfo", jsonBindingInfo);			
		}
		
		jsonControlData.put("InitData", jsonInitData);
		
		//ControlData 外层
		JSONObject jsonControlDataRoot = new JSONObject();
		jsonControlDataRoot.put("controlData", jsonControlData);
		// Only text boxes get an active call. The type is written unquoted, as a script
		// expression, followed by the controlData JSON and true.
		if (jType == "UMP.UI.TextBox") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    $UMP$Init('" + id + "', " + jType + "," + jsonControlDataRoot.toString() + ",true);");
			}
		else{
			//Init函数名称
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + "," + jsonControlDataRoot.toString() + ",true);");
		}
		
		//Event
		ControlFactory.BuildInputEvent(inputNode,this.getContext());
		
		return inputNode;
		
	}
	
	/**
	 * Writes a commented-out init line only when the tag name is "reference" in any case;
	 * otherwise nothing is written.
	 */
	public UNode visitReference(UNode node) throws IOException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("reference")) {
			jType = "UMP.UI.Reference";
		}
		
		//Init函数名称
		if (jType != "") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + ");");
		}
		return node;
	}
	
	/**
	 * A "select" tag maps to the drop-down control type, and its init line is written commented
	 * out.
	 */
	public UNode visitSelect(UNode node) throws IOException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("select")) {
			jType = "UMP.UI.DropDownList";
		}
		
		//Init函数名称
		if (jType != "") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + ");");
		}
		return node;
	}
	
	/**
	 * A "NavigatorBar" tag, matched in any case, gets a commented-out init line.
	 */
	public UNode visitNavigatorbar(UNode node) throws IOException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("NavigatorBar")) {
			jType = "UMP.UI.NavigatorBar";
		}
		//Init函数名称
		if (jType != "") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + ");");
		}
		return node;
	}

	/**
	 * A "ToolBar" tag, matched in any case, gets a commented-out init line.
	 */
	public UNode visitToolbar(UNode node) throws IOException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("ToolBar")) {
			jType = "UMP.UI.ToolBar";
		}
		
		//Init函数名称
		if (jType != "") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + ");");
		}
		
		return node;
	}
	
	/**
	 * Unlike the other commented-out lines, this one also passes an empty options object and true.
	 */
	public UNode visitTabcontrol(UNode node) throws IOException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("TabControl")) {
			jType = "UMP.UI.TabControl";
		}
		
		//Init函数名称
		if (jType != "") {
			getContext().getOutStream(ViewBaseName).writeln(
					"    //$UMP$Init('" + id + "', " + jType + ",{},true);");
		}
		return node;
	}
	
	/**
	 * Labels get an active init call, with the node content as Data.value and node.getId() as both
	 * ID and InitData.JControlID. Example: label "lblTitle" with content "Name" gives
	 * $UMP$Init('lblTitle',
	 * UMP.UI.Label,{"controlData":{"ID":"lblTitle","Data":{"value":"Name"},...}},true);
	 */
	public UNode visitLabel(UNode node) throws IOException, JSONException{
		String tagName = node.getName();
		String id = node.getAttribute("id").getValue();
		String jType = "";
		if (tagName.equalsIgnoreCase("label")) {
			jType = "UMP.UI.Label";
		}
		
		//Init函数名称
		if (jType != "") {
			JSONObject propertyData = new JSONObject();
			JSONObject controlData = new JSONObject();
			JSONObject cd_Data = new JSONObject();
			JSONObject cd_InitData = new JSONObject();
			JSONObject cd_UserData = new JSONObject();
			controlData.put("ID", node.getId());
			controlData.put("Data", cd_Data);
			controlData.put("InitData", cd_InitData);
			controlData.put("UserData", cd_UserData);
			
			cd_Data.put("value", node.getContent());
			cd_InitData.put("JControlID", node.getId());
			
			propertyData.put("controlData", controlData);
			
			getContext().getOutStream(ViewBaseName).writeln(
					"    $UMP$Init('" + id + "', " + jType + "," + propertyData.toString() +",true);");
			
			
		}
		return node;
	}
	
}
