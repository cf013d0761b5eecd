/*
 * Turns one model node into a single line of script. The node's attributes and the attributes of
 * its child nodes named "field" are gathered into one JSON object. That object is written as a
 * $UMP$CreateModel call to the output stream named after the project plus "Model".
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

public class ModelVisitor extends VisitorSupport{

	public ModelVisitor(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Field initializers run after super(ctx) returns, so the context given to the constructor is
	 * already set here.
	 */
	private String strProjectName = getContext().getConfigure().getProjectName();

	public  UNode visitContext(UNode node) throws JSONException, IOException{
		// 获取模型名
		String modelName = node.getAttribute("id").getValue();
		
		//JS对象形式描述实体
		JSONObject model_MD = new JSONObject();
		for(UAttribute attr: node.getAttributes()){
			model_MD.put(attr.getName(), attr.getValue());
		}
		
		//JS对象形式描述实体字段集合
		UNodeCollection fields = node.getChilds();
		JSONObject fields_MD = new JSONObject();
		int len = fields.length();
		for (int i=0;i<len;i++) {
			// 获取字段信息
			UNode field = fields.get(i);
			// Only children named "field", in any letter case, are kept. Each one becomes an
			// object of its attributes, keyed by its id attribute, so a repeated id keeps the last
			// field.
			if(field.getName().equalsIgnoreCase("field")){
				JSONObject filed_MD = new JSONObject();
				
				if(!field.getName().equalsIgnoreCase("link"))
				{
					UAttributeCollection attrs = field.getAttributes();
					for (UAttribute attr : attrs) {
						filed_MD.put(attr.getName(), attr.getValue());
					 }
					fields_MD.put(field.getAttribute("id").getValue(), filed_MD);
				}
				
			}
			
		}
		//合并实体描述为一个对象
		//$UMP$CreateModel("Factoring",{NTCODE:'',NAME:'',PROPERTY:''});
		model_MD.put("Fields", fields_MD);
		getContext().getOutStream(strProjectName+"Model").writeln("$UMP$CreateModel(\"" + modelName + "\"," + model_MD.toString() + ");");
		return node;	
	}
	
}
