/*
 * Emits Android init code for tab controls and their pages: a tabcontrol becomes an UmpTabControl
 * followed by a setup() call, and each tabpage becomes an UmpTabPage with a tag and an optional
 * selected image.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class UmpTabTranslator extends TranslateSupport {

	public UmpTabTranslator(TemplateContext ctx) {
		super(ctx);
	}
	/**
	 * This is static, so every instance shares it, and it holds the id of the last tabcontrol
	 * translated; the page method does not read it.
	 */
	private static String tabId = "";
	public UNode translateTabcontrol(UNode node) throws TemplateException{
		ProgramNode root = (ProgramNode)node;
		 
		 tabId = node.getId(true);
		 
	     AndroidSupport.writeInit(root, tabId, "UmpTabControl", true);
		 AndroidSupport.writeAttribute(tabId, root, this.getContext());
		 root.getFragmentization().writeln("init", "{0}.setup();", tabId);
		 return node;
	}
	
	public UNode translateTabpage(UNode node){
		ProgramNode root = (ProgramNode)node;
		String id = node.getId(true);
		
		AndroidSupport.writeInit(root, id, "UmpTabPage", true);
		AndroidSupport.writeAttribute(id, root, this.getContext());
		
		// Without a tag attribute the page id itself is used, so id "page1" yields
		// page1.setTag("page1");.
		UAttribute attr = root.getAttribute("tag");
		if(attr != null){
			root.getFragmentization().writeln("init", "{0}.setTag(\"{1}\");", id, attr.getValue());
		}else{
			root.getFragmentization().writeln("init", "{0}.setTag(\"{1}\");", id, id);		
		}
		attr = root.getAttribute("selectImage");
		if(attr != null){
			root.getFragmentization().writeln("init", "{0}.setSelectImage(R.drawable.{1});", id, attr.getValue());
		}
		return node;
	}
	
	
}
