/*
 * Builds the control-tree JSON that WebBuilder puts into the ViewBase script. It also checks tag
 * names against the control names that UIMappingFactory reads from its mapping file.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class TPLHelper {
	//控件应该在映射文档中存在
	public static Boolean IsUMPControl(String type){
		
		ArrayList controlArrayList = new ArrayList();
		
		// The mapping file is read again on every call. If reading fails, the stack trace is
		// printed, the list stays empty and the result is false.
		try {
			UIMappingFactory mhelper = UIMappingFactory.getInstance();
			controlArrayList = mhelper.GetControlArrayList();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return controlArrayList.contains(type);
		
	}

	
	/**
	 * Walks the node tree depth first, and every node is recursed into. For example, <grid
	 * id="g1"><col/></grid> gives
	 * {"Tag":"grid","id":"g1","Children":[{"Tag":"col","Children":[]}]}.
	 */
	public static JSONObject CreateControlTreeJSON(UNode node) throws JSONException{
		//以"Tag"作为标签名属性名
		//以"Children" 作为子控件属性名称; 其实际值为 JSON数组对象； 
		JSONObject rootJSON = new JSONObject();
		
		String name = node.getName();
		Boolean needRecurse = IsUMPControl(name);
		//自身标签
		rootJSON.put("Tag", name);
		//属性列表
		for(UAttribute attr: node.getAttributes()){
			rootJSON.put(attr.getName(), attr.getValue());
		}
		//子节点
		UNodeCollection children = node.getChilds();
		JSONArray childrenJSON = new JSONArray();
		int len = children.length();
		for (int i=0;i<len;i++){
			UNode child = children.get(i);
			JSONObject childJSON = CreateControlTreeJSON(child);
			childrenJSON.put(childJSON);
		}
		
		// This is put last, so an attribute named "Children" is replaced, while an attribute named
		// "Tag" replaces the tag name.
		rootJSON.put("Children", childrenJSON);
		return rootJSON;		
	}
	public static JSONObject CreateControlTree1(){
		return null;
	}
}
