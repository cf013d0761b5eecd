/*
 * Walks a template tree in two ways. Import nodes of type css load a CSS file and register its
 * entries in the shared context. Every other visited element whose id matches a registered #id
 * entry gets that entry's attributes copied on as data-css-* attributes. Entries are looked up at
 * visit time, so only elements visited after the matching import has registered them are merged.
 */
package com.galnovex.uap.um.dsl.design;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class CssCombineVisitor extends VisitorSupport {

	public CssCombineVisitor(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		
		UNode result = super.visit(node);
		
		if(result!=null){
			String id = result.getAttributeValue("id", null);
			if(id!=null && id.trim().length()>0){
				UNode refCss = getContext().getRefCss("#"+id);
				if(refCss!=null){
					
					Iterator<UAttribute> it = refCss.getAttributes().iterator();
					while(it.hasNext()){
						UAttribute css = it.next();
						if(css==null){
							continue;
						}
						// An attribute named color with value red on the #btn entry becomes
						// data-css-color=red; it is written on the incoming node rather than on
						// result.
						node.addAttribute("data-css-"+css.getName(), css.getValue());
					}
					
					return result;
				}
			}
		}
		
		return result;
	}

	public UNode visitImport(UNode node){
		
		String type = node.getAttributeValue("type", "dsl");
		String ref = node.getAttributeValue("ref", "dsl");
		
		// With currentPath /a and ref main.css this gives /a/main.css on a platform whose
		// separator is '/'.
		String refFilePath = this.getContext().getCurrentPath()+File.separator+ref;

		if("css".equalsIgnoreCase(type)){
			
			ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, getContext());
			
			try {
				UNode cssNodes = loader.load(refFilePath);				
				for(UNode cssNode:cssNodes.getChilds()){
					getContext().addRefCss(cssNode);
				}
			} catch (IOException e) {
				// Load failures are only printed, so no entries are registered and the import node
				// is still returned.
				e.printStackTrace();
			} catch (TemplateLoaderException e) {
				e.printStackTrace();
			}
		}
		
		return node;
	}
	
}
