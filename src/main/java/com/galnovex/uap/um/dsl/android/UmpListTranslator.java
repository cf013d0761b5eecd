/*
 * Emits Android init code for a listview node: the style attribute picks the view class, then the
 * shared attribute writer runs with UMListBinder as an extra argument.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class UmpListTranslator extends TranslateSupport {

	public UmpListTranslator(TemplateContext ctx) {
		super(ctx);
	}
	
	public UNode translateListview(UNode node) throws TemplateException{
		ProgramNode root = (ProgramNode)node;
		 String id = node.getId(true);	
		
		 String style = node.getAttributeValue("style", "default");
		 // The match is case-sensitive, so only "mac" picks UMMacListView; a missing style or
		 // "Mac" gets UMListViewBase.
		 if(style.equals("mac")) {
			 AndroidSupport.writeInit(root, id, "UMMacListView", true);
		 } else {
			 AndroidSupport.writeInit(root, id, "UMListViewBase", true);
		 }
		
		 AndroidSupport.writeAttribute(id, root, this.getContext(), "UMListBinder");
		 
		 return root;
	}

}
