/*
 * Collects shared design resources into the template context while walking a tree: rules from
 * imported CSS, widget definitions from imported DSL files, and action nodes keyed by id. A
 * ref-css attribute is rewritten into a css import. The nested WidgetDefineView walks each loaded
 * widget file and registers its definitions.
 */
package com.galnovex.uap.um.dsl.design;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

public class DesignVisitor extends VisitorSupport {

	public DesignVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitImport(UNode node) throws Exception{
		
		UAttribute attr = node.getAttribute("ref-css");
		if(attr!=null){
			node.addAttribute("ref", attr.getValue());
			node.addAttribute("type", "css");
			node.removeAttribute("ref-css");
			// The rewritten node, now carrying ref and type=css without ref-css, is passed back
			// through this visitor so the ref branch below does the loading.
			return node.accept(this);
		}
	
		attr = node.getAttribute("ref");
		
		if(attr==null){
			return null;
		}

		String reffile = attr.getValue();
		if(Common.isEmpty(reffile)){
			return null;
		}else{
			
			String type = node.getAttributeValue("type", "css");
			// Path and file are joined with no separator, so currentPath /a/ and x.css give
			// /a/x.css; types other than widget and css load nothing and return the node.
			String reffull = this.getContext().getCurrentPath()+reffile;
			
			//如果加载的是控件，将其写入参考表中，后面可以使用
			if(type.equalsIgnoreCase("widget")){
				ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.DSL,getContext());
				UNode ref = loader.load(reffull);
				ref.accept(new WidgetDefineView(getContext()));
			}else if(type.equalsIgnoreCase("css")){
				
				ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, getContext());
				UNode css = loader.load(reffull);
				
				 
				for(UNode item:css.getChilds()){
					getContext().addRefCss(item);
				}
				return node;
				
			}
				
		}
	
		return node;
	}
	
	
	public class WidgetDefineView extends VisitorSupport{
		
		public WidgetDefineView(TemplateContext ctx){
			super(ctx);
		}
		
		public UNode visitWidgetdefine(UNode node)  throws TemplateException{
			UAttribute attr = node.getAttribute("id");
			// A missing or empty id stops the build, because definitions are stored by id.
			if(attr==null || attr.getValue().isEmpty()){
				throw new TemplateException("Widget必须有id属性和值\n"+node.toString());
			}else{
				getContext().addRefWidgets(attr.getValue(), node);
			}
			return null;
		}
		
	}
	

	public UNode visitAction(UNode node){
		getContext().getActions().put(node.getId(), node);
		return node;
	}
	
}
