/*
 * Turns a model node into JSON metadata and writes it as one $UMP$CreateModel call to the
 * "<project>Model" output stream. visitContext takes the model id and gets the metadata from
 * CreateMVCModel. CreateMVCModel copies the node's attributes, collects "field" children under
 * "Fields", and recurses into "fieldset" children under "FieldSet". A stream must already be
 * registered under that key, as MVCModelBuilder does before visiting.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UAttributeCollection;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MVCModelScriptVisitor extends VisitorSupport {

	public MVCModelScriptVisitor(TemplateContext ctx) {
		super(ctx);

	}
	
	/**
	 * Field initializers use the project name at construction time, after super(ctx) has set the
	 * context.
	 */
	private String strProjectName = this.getContext().getConfigure().getProjectName();
	String modelOSKey=strProjectName + "Model";
	String modelexOSKey = strProjectName+ "ModelEx";

	public UNode visitContext(UNode node) throws JSONException, IOException {
		String modelName = node.getAttribute("id").getValue();
		
		JSONObject model_MD = CreateMVCModel(node);
				
		// Example: a model with id "Order" gives a line of the form
		// $UMP$CreateModel("Order",{"id":"Order",...,"Fields":{...},"FieldSet":{...}});
		this.getContext().getOutStream(modelOSKey).writeln("$UMP$CreateModel(\"" + modelName + "\"," + model_MD.toString() + ");");
		return node;
	}	
	
	
	private UNode CreateMVCModel_old(UNode node) throws JSONException {

		String modelName = node.getAttribute("id").getValue();
		JSONObject model_MD = new JSONObject();
		
		//model attribute		
		for (UAttribute attr : node.getAttributes()) {
			model_MD.put(attr.getName(),attr.getValue());
		}
		
		
		UNodeCollection  fields = node.getChilds();
		//Field集合
		JSONObject fields_MD = new JSONObject();
		//Fieldset集合
		JSONObject fieldset_MD = new JSONObject();
		
		final int len = fields.length();
		for (int i = 0; i < len; i++) {
			UNode field = fields.get(i);
			
			if(field.getName().equalsIgnoreCase("field")){
				JSONObject filed_MD = new JSONObject();

				// 跳过link
				if(field.getName().equalsIgnoreCase("link")){
					continue;
				}
				
				UAttributeCollection attrs = field.getAttributes();
				//Field的属性
				for (UAttribute attr : attrs) {
					filed_MD.put(attr.getName(),attr.getValue());
				}
				fields_MD.put(field.getAttribute("id").getValue(),filed_MD);
				
			}
			else if (field.getName().equalsIgnoreCase("fieldset")){
				JSONObject filed_MD = new JSONObject();

				// 跳过link
				if(field.getName().equalsIgnoreCase("link")){
					continue;
				}
				
				//Field的属性
				for (UAttribute attr : field.getAttributes()) {
					filed_MD.put(attr.getName(),attr.getValue());
				}
				
				
				//遍历Fieldset的子节点
				for(UNode child : field.getChilds()){
					
				}
				
				
				fieldset_MD.put(field.getAttribute("id").getValue(),filed_MD);
			}
		}
	
		model_MD.put("Fields", fields_MD);
		model_MD.put("FieldSet", fieldset_MD);
				
		try {
			this.getContext().getOutStream(modelOSKey).writeln("$UMP$CreateModel(\"" + modelName + "\"," + model_MD.toString() + ");");
		} catch (IOException e) {
			e.printStackTrace();
		}

		return node;
		
		
	}	
	
	
	/**
	 * Builds the metadata for a model or fieldset node: its own attributes plus "Fields" and
	 * "FieldSet" objects keyed by child id. Because fieldsets recurse into this same method, they
	 * can nest to any depth.
	 */
	private JSONObject CreateMVCModel(UNode node) throws JSONException {

		node.getAttribute("id").getValue();
		JSONObject model_MD = new JSONObject();
		
		//model attribute		
		for (UAttribute attr : node.getAttributes()) {
			model_MD.put(attr.getName(),attr.getValue());
		}		
		
		UNodeCollection  childs = node.getChilds();
		
		JSONObject fields_MD = new JSONObject();
		//Fieldset集合
		JSONObject fieldset_MD = new JSONObject();
		
		
		final int len = childs.length();
		// Children named anything other than "field" or "fieldset" are skipped.
		for (int i = 0; i < len; i++) {
			UNode child = childs.get(i);
			
			if(child.getName().equalsIgnoreCase("field")){
				JSONObject child_MD = new JSONObject();

				// 跳过link
				if(child.getName().equalsIgnoreCase("link")){
					continue;
				}
				
				UAttributeCollection attrs = child.getAttributes();
				//Field的属性
				for (UAttribute attr : attrs) {
					child_MD.put(attr.getName(),attr.getValue());
				}
				// Fields are keyed by id, so a later field with the same id replaces an earlier
				// one.
				fields_MD.put(child.getAttribute("id").getValue(),child_MD);
				
			}
			else if (child.getName().equalsIgnoreCase("fieldset")){
				
				//Fieldset递归生成
				JSONObject child_MD = CreateMVCModel(child);
								
				// Example: fieldset "addr" holding field "city" gives
				// "addr":{"id":"addr","Fields":{"city":{"id":"city"}},"FieldSet":{}}.
				fieldset_MD.put(child.getAttribute("id").getValue(),child_MD);
				
			}
		}
			
		// These are put after the attributes are copied, so they overwrite any attribute named
		// "Fields" or "FieldSet".
		model_MD.put("Fields", fields_MD);
		model_MD.put("FieldSet", fieldset_MD);
			
		return model_MD;
	}	
	
}
