/*
 * Reads a control mapping XML file, whose root has child elements that carry a name attribute, and
 * keeps those names in one static list. GetControlArrayList parses the file and adds any names it
 * has not seen before. IsUMPControl only looks at that list, so it returns false for every name
 * until GetControlArrayList has run at least once.
 */
package com.galnovex.uap.um.dsl.web;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

//单例， 使用时请注意！
public class UIMappingFactory {
	private static UIMappingFactory instance = null;
	public static UIMappingFactory getInstance(){
		if(instance==null){
			instance = new UIMappingFactory();
		}
		return instance;
		
	}
	
	
	//<root><control name="grid"/></root>;
	
	
	private static ArrayList ControlTypeArrayList = new ArrayList();

	
	
	public Document GetControlTreeDOM() throws ParserConfigurationException, SAXException, IOException{
		// The path is relative, so it is resolved against the process working directory and is
		// found only when that directory holds src/resource/web.
		String path = "src/resource/web/CTreeMapping.xml";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 不解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc= db.parse(new File(path));
		
		return doc;
	}
	
	public ArrayList GetControlArrayList() throws ParserConfigurationException, SAXException, IOException{
		
		Document doc = GetControlTreeDOM();
		Element root = doc.getDocumentElement();

		NodeList nodelist = root.getChildNodes();
		int len = nodelist.getLength();
		for(int i=0;i<len;i++){
			Node node = nodelist.item(i);
			if(node.getNodeType() == node.ELEMENT_NODE){
				Element e = (Element)node;
				String name = e.getAttribute("name");
				// The list is static and is never cleared, so repeated calls keep the earlier
				// names and skip duplicates.
				if(!ControlTypeArrayList.contains(name)){
					ControlTypeArrayList.add(name);
				}
			}
		}
		
		return ControlTypeArrayList;
		
	}
	
	public Boolean IsUMPControl(String type){
		
		return ControlTypeArrayList.contains(type);
		
	}

	

}
