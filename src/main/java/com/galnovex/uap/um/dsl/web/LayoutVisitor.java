/*
 * Translates the layout attributes of a UI DSL tree's CSS entries into CSS properties and wrapper
 * nodes for generated HTML. Each visit method uses the node's id to fetch three things: the HTML
 * tag registered in the template context, the CSS node registered under "#id" (created on first
 * use), and the DSL CSS entry from the context's referenced CSS map. It passes all three to
 * HandleCSS, which maps each DSL attribute to a CSS property. For hbox and vbox layouts,
 * HandleLayout4Box adds one flex wrapper Div per child to the HTML tag. Image, label and button
 * visitors then apply rules of their own, and all sizes pass through handleWidthHeightValue.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

import java.util.HashMap;
import java.util.Iterator;

public class LayoutVisitor extends VisitorSupport {

	public LayoutVisitor(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Looks up the HTML tag registered in the context under the node's plain id. When none exists,
	 * a stack trace is printed and null is returned instead of the exception propagating.
	 */
	private UNode GetHTMLNode(UNode node)
	{   
		if(getContext().getTag(node.getId())!=null)
		{
			return (UNode)getContext().getTag(node.getId());
		}
		else
		{
			try {
				throw new Exception("处理css布局时，一定要有id对应的HtmlNode");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Returns the CSS node registered under "#"+id. Otherwise it creates and registers one, but
	 * only when a DSL CSS entry exists for that id. As a result, the CSS node is non-null whenever
	 * findNodeCSS is, and repeated calls for one id share a single node.
	 */
	private UNode GetCSSNode(UNode node)
	{
		if(getContext().getTag("#"+node.getId())!=null)
		{
			return (UNode)getContext().getTag("#"+node.getId());
		}
		if(findNodeCSS(node)!=null){
			UNode cssNode=new MarkupNode("#"+node.getId());
			getContext().addTag("#"+node.getId(), cssNode);
			return cssNode;
		}
		return null;
	}
	
	/**
	 * Scans every referenced CSS entry and compares its name case-insensitively with "#"+id. It
	 * returns the first match in HashMap iteration order, or null.
	 */
	private UNode findNodeCSS(UNode node)
	{   
		HashMap<String, UNode> cssNodes=getContext().getRefCss();
		UNode cnode =null;
		for(Iterator iterator = cssNodes.values().iterator(); iterator.hasNext();) {
			cnode=(UNode)iterator.next();
			if(cnode.getName().equalsIgnoreCase("#"+node.getId())){
				return cnode;
			}
		}
		return null;
	}
	
	/**
	 * The three lookups are independent, so their order does not matter. HandleCSS returns at once
	 * when there is no DSL entry, leaving the node untouched.
	 */
	public UNode visitNavigatorbar(UNode node)
	{
		    UNode htmlNode = GetHTMLNode(node);
		    UNode cssNode = GetCSSNode(node);
		    UNode cssDSL = findNodeCSS(node);
		    HandleCSS(node, cssDSL, htmlNode, cssNode);
			return node;
	}
	
	public UNode visitView(UNode node)
	{
		    UNode cssDSL = findNodeCSS(node);
		    UNode htmlNode = GetHTMLNode(node);
		    UNode cssNode = GetCSSNode(node);
		    HandleCSS(node, cssDSL, htmlNode, cssNode);
			return node;		 
	}
	
	public UNode visitDiv(UNode node)
	{   
		UNode htmlNode = GetHTMLNode(node);
	    UNode cssNode = GetCSSNode(node);
	    UNode cssDSL = findNodeCSS(node);
		HandleCSS(node, cssDSL, htmlNode, cssNode);
		return node;
	}	
	
	public UNode visitRounddiv(UNode node)
	{   
		UNode htmlNode = this.GetHTMLNode(node);
	    UNode cssNode = this.GetCSSNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
		return node;
	}
	
	public UNode visitTabpage(UNode node)
	{    
		UNode htmlNode = this.GetHTMLNode(node);
	    UNode cssNode = this.GetCSSNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
	    return node;
	}
	
	/**
	 * A list view gets exactly the div treatment.
	 */
	public UNode visitListview(UNode node)
	{
		return visitDiv(node);
	}
	
	/**
	 * Image rules run only when a DSL entry exists, which also guarantees a non-null CSS node.
	 * Source and size go onto the HTML tag's first child, so that child must exist whenever src,
	 * width or height is set.
	 */
	public UNode visitImage(UNode node)
	{    
		UNode htmlNode = this.GetHTMLNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    UNode cssNode = this.GetCSSNode(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
	    if(cssDSL==null){
	    	return node;
	    }
	    
	    if(!cssDSL.getAttributeValue("src", "").equalsIgnoreCase("")){
	    	htmlNode.getChild(0).addAttribute("src", cssDSL.getAttributeValue("src", ""), false);
	    }
	    if(!cssDSL.getAttributeValue("width", "").equalsIgnoreCase("")){
	    	String w=handleWidthHeightValue(cssDSL.getAttributeValue("width", ""));
	    	// The width is appended to any existing inline style. For example, an empty style and
	    	// width "40dp" give ";width:40px".
	    	htmlNode.getChild(0).addAttribute("style", htmlNode.getChild(0).getAttributeValue("style", "")+";width:"+w, true);
	    }
	    if(!cssDSL.getAttributeValue("height", "").equalsIgnoreCase("")){
	    	String h=handleWidthHeightValue(cssDSL.getAttributeValue("height", ""));
	    	htmlNode.getChild(0).addAttribute("style", htmlNode.getChild(0).getAttributeValue("style", "")+";height:"+h, true);
	    }
	    // An unset or "center" align centres the image in both directions; any other align is
	    // written as given.
	    if (cssDSL.getAttributeValue("align", "center").equalsIgnoreCase("center")) {
		 	cssNode.addAttribute("display", "table-cell", true);
			cssNode.addAttribute("text-align", "center", true);
			cssNode.addAttribute("vertical-align", "middle", true);
		 } else {
			cssNode.addAttribute("display", "table-cell", true);
			cssNode.addAttribute("text-align", cssDSL.getAttributeValue("align", ""), true);
			cssNode.addAttribute("vertical-align", cssDSL.getAttributeValue("align", ""), true);
		  
		 }

		return node;
	}
	
	/**
	 * The label's vertical alignment is stored as uc-vertical-align on the HTML tag, and
	 * horizontal alignment goes to text-align on the CSS node. Explicit text-align and
	 * vertical-align entries are applied after align, so they override it.
	 */
	public UNode visitLabel(UNode node)
	{   
		UNode htmlNode = GetHTMLNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    UNode cssNode = GetCSSNode(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
	    if(cssDSL!=null){
		    if(!cssDSL.getAttributeValue("align", "").equalsIgnoreCase("")){
		    	// A "v|h" value is split at the first bar. For example, "middle|right" gives
		    	// uc-vertical-align middle and text-align right. A value starting with the bar
		    	// (index 0) is treated as one plain value.
		    	if(cssDSL.getAttributeValue("align", "").indexOf("|")>0){
		    		int ind=cssDSL.getAttributeValue("align", "").indexOf("|");
		    		String vVal=cssDSL.getAttributeValue("align", "").substring(0,ind);
		    		String hVal=cssDSL.getAttributeValue("align", "").substring(ind+1);
		    		cssNode.addAttribute("text-align", hVal, true);
		    		htmlNode.addAttribute("uc-vertical-align", vVal, true);
		    	}else{
		    		cssNode.addAttribute("text-align", cssDSL.getAttributeValue("align", ""), true);
		    		htmlNode.addAttribute("uc-vertical-align", cssDSL.getAttributeValue("align", ""), true);
		    	}
		    }
		    
		    if(!cssDSL.getAttributeValue("text-align", "").equalsIgnoreCase("")){
		    	cssNode.addAttribute("text-align", cssDSL.getAttributeValue("text-align", ""), true);
		    }
		    
		    if(!cssDSL.getAttributeValue("vertical-align", "").equalsIgnoreCase("")){
		    	htmlNode.addAttribute("uc-vertical-align", cssDSL.getAttributeValue("vertical-align", ""), true);
		    }
	    }
			return node;
	}
	
	
	/**
	 * Dispatches on the type attribute, case-insensitively. A missing type, datetime, checkbox or
	 * any other type returns the node with no layout applied.
	 */
	public UNode visitInput(UNode node)
	{   
		if(node.getAttribute("type")==null){
			return node;
		}
		if(node.getAttributeValue("type", "").equalsIgnoreCase("button"))
		{   
			return visitButton(node);
		}
		else if(node.getAttributeValue("type", "").equalsIgnoreCase("text"))
		{
			return visitTextBox(node);
		}
		else if(node.getAttributeValue("type", "").equalsIgnoreCase("number"))
		{	
			return visitNumber(node);
		}
		else if(node.getAttributeValue("type", "").equalsIgnoreCase("datetime"))
		{   
		}
		else if(node.getAttributeValue("type", "").equalsIgnoreCase("checkbox"))
		{
		}
		
		return node;
	}
	
	
	private UNode visitButton(UNode node)
	{   
		UNode htmlNode = GetHTMLNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    UNode cssNode = GetCSSNode(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
	    if(cssDSL!=null){
		    // Both spellings are accepted. The hyphenated one is checked second, so it is applied
		    // last when both are present.
		    if(!cssDSL.getAttributeValue("backgroundimage", "").equalsIgnoreCase("")){
		    	cssNode.addAttribute("background-image", cssDSL.getAttributeValue("backgroundimage", ""));
		    }
		    if(!cssDSL.getAttributeValue("background-image", "").equalsIgnoreCase("")){
		    	cssNode.addAttribute("background-image", cssDSL.getAttributeValue("background-image", ""));
		    }
	    }
		return node;
	}
	
	private UNode visitTextBox(UNode node)
	{	
		UNode htmlNode = GetHTMLNode(node);
	    UNode cssDSL = findNodeCSS(node);
	    UNode cssNode = GetCSSNode(node);
	    HandleCSS(node, cssDSL, htmlNode, cssNode);
		return node;
	}
	
	/**
	 * Number inputs share the text box handling.
	 */
	private UNode visitNumber(UNode node)
	{	
		return visitTextBox(node);
	}
	
    //处理css属性 
	private UNode HandleCSS(UNode node,UNode cssDSL,UNode htmlNode,UNode cssNode)
	{   
		if(cssDSL==null){
			return node;
		}
		for(UAttribute cssDSLAttr:cssDSL.getAttributes()){
			
			//处理布局（支持水平、垂直）
			if(cssDSLAttr.getName().equalsIgnoreCase("layout")){
				String layout  = cssDSLAttr.getValue();
				if(layout.equalsIgnoreCase("hbox") || layout.equalsIgnoreCase("vbox")){
					// Runs the box layout from inside the attribute loop, so it happens once per
					// layout attribute. The "table" layout is recognised but adds nothing.
					HandleLayout4Box(node,cssDSL,htmlNode,cssNode);
				}
				else if(layout.equalsIgnoreCase("table")){
					
				}
			}
			
			else if(cssDSLAttr.getName().equalsIgnoreCase("weight")){
				// Weight is not a CSS property here; the parent's box layout reads it from the
				// child's entry to choose the flex class.
				;
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("width") || cssDSLAttr.getName().equalsIgnoreCase("height")){
				
				// With a weight present, a zero or empty size (after removing dp and px) becomes
				// "100%". For example, weight 1 with width "0dp" gives width:100%, while width
				// "20dp" gives width:20px. Without a weight the value is only converted.
				if(!cssDSL.getAttributeValue("weight", "").equalsIgnoreCase("")){
					if(!cssDSLAttr.getValue().trim().replace("dp","").replace("px","").equalsIgnoreCase("0") && !cssDSLAttr.getValue().trim().replace("dp","").replace("px","").equalsIgnoreCase("")){
						String val=handleWidthHeightValue(cssDSLAttr.getValue());
						cssNode.addAttribute(cssDSLAttr.getName(), val, true);
					}
					else
					{
						cssNode.addAttribute(cssDSLAttr.getName(), "100%", true);
					}
				}else{
					String whValue=handleWidthHeightValue(cssDSLAttr.getValue());
					cssNode.addAttribute(cssDSLAttr.getName(), whValue, true);
				}
				
				
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("scaletype")){ 
				   // Both recognised scale types produce the same table-cell centring, and any
				   // other value adds nothing.
				   if (cssDSLAttr.getValue().equalsIgnoreCase("center")) {
					 	cssNode.addAttribute("display", "table-cell", true);
						cssNode.addAttribute("text-align", "center", true);
						cssNode.addAttribute("vertical-align", "middle", true);
					 } else if (cssDSLAttr.getValue().equalsIgnoreCase("fitCenter")) {
						cssNode.addAttribute("display", "table-cell", true);
						cssNode.addAttribute("text-align", "center", true);
						cssNode.addAttribute("vertical-align", "middle", true);
					  
					 }
					 
			}
			// Paddings are not copied to the CSS node; a box parent puts them on the child's wrapper.
			else if(cssDSLAttr.getName().equalsIgnoreCase("paddingleft") || cssDSLAttr.getName().equalsIgnoreCase("padding-left"))
			{
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("paddingright") || cssDSLAttr.getName().equalsIgnoreCase("padding-right"))
			{
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("paddingtop") || cssDSLAttr.getName().equalsIgnoreCase("padding-top"))
			{
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("paddingbottom") || cssDSLAttr.getName().equalsIgnoreCase("padding-bottom"))
			{
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("textcolor"))
			{   	
				cssNode.addAttribute("color", cssDSLAttr.getValue(), true);
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("textsize"))
			{   	
				// Font size uses the same unit conversion as widths, so "14" and "14dp" both
				// become "14px".
				String val=handleWidthHeightValue(cssDSLAttr.getValue());
				cssNode.addAttribute("font-size", val, true);
			}
			//text-align , vertical-align
			else if(cssDSLAttr.getName().equalsIgnoreCase("align"))
			{   
				// Here the part before the bar goes to vertical-align and the part after it to
				// text-align, both on the CSS node. Labels later override text-align with their
				// own split.
				if(cssDSLAttr.getValue().indexOf("|")>0){
		    		String firstV=cssDSLAttr.getValue().substring(0,cssDSLAttr.getValue().indexOf("|"));
		    		String secondV=cssDSLAttr.getValue().substring(cssDSLAttr.getValue().indexOf("|")+1);
					cssNode.addAttribute("vertical-align", firstV, true);
					cssNode.addAttribute("text-align", secondV, true);
		    	}else{
		    		cssNode.addAttribute("text-align", cssDSLAttr.getValue(), true);    		
		    	}
			}
			else if(cssDSLAttr.getName().equalsIgnoreCase("margin"))
			{   	
			}
			else
			{
				cssNode.addAttribute(cssDSLAttr.getName(), cssDSLAttr.getValue(), true);
			}
		}
      return node;
			
		}
	
	/**
	 * Adds a layout class to the HTML tag and appends one wrapper Div per child of the DSL node.
	 * Each wrapper carries the child's flex class, size and padding as inline style. The guard
	 * repeats the caller's hbox/vbox check.
	 */
	private void HandleLayout4Box(UNode node,UNode cssDSL,UNode htmlNode,UNode cssNode)
	{   
		String layout = cssDSL.getAttributeValue("layout", "");
		if(layout.equalsIgnoreCase("hbox") || layout.equalsIgnoreCase("vbox")){
			
		}else{
			return;
		}
		
		if(layout.equalsIgnoreCase("hbox")){
			// The class value is built from the DSL node's class attribute, not the HTML tag's,
			// followed by a space and the layout class.
			htmlNode.addAttribute("class", node.getAttributeValue("class", "") +" "+ CSSHelper.layout_hbox, true);
		}else{
			htmlNode.addAttribute("class", node.getAttributeValue("class", "")+" " + CSSHelper.layout_vbox, true);
		}
		
		//1、本层节点的子节点
		//2、每个节点 box-flex=weight，改为weight存储 1-5 
		for(UNode childNode : node.getChilds()){
			UNode childNodeCSSDSL = findNodeCSS(childNode);
			//boxNode box布局的容器
			UNode boxNode = new ProgramNode("Div");
			// The wrapper id is derived from the child id: a child "title" yields "__title_box".
			boxNode.addAttribute("id", "__"+childNode.getId()+"_box", true);
			boxNode.addAttribute("uc-type", "layoutBox", true);
			if(childNodeCSSDSL != null){
				//flex、width、height		
				String flex = childNodeCSSDSL.getAttributeValue("box-flex","0");
					flex = childNodeCSSDSL.getAttributeValue("weight", flex);
				if(flex.equalsIgnoreCase("1")){
					boxNode.addAttribute("class", CSSHelper.box_flex1,true);
				}else if(flex.equalsIgnoreCase("2")){
					boxNode.addAttribute("class", CSSHelper.box_flex2,true);
				}else if(flex.equalsIgnoreCase("3")){
					boxNode.addAttribute("class", CSSHelper.box_flex3,true);
				}else if(flex.equalsIgnoreCase("4")){
					boxNode.addAttribute("class", CSSHelper.box_flex4,true);
				}else if(flex.equalsIgnoreCase("5")){
					boxNode.addAttribute("class", CSSHelper.box_flex5,true);
				}
				String width = childNodeCSSDSL.getAttributeValue("width", "");
				// On the main axis, a flex of "0" means a fixed size. The converted size is
				// written both to the wrapper's style and back into the child's DSL entry. When
				// the child is styled later, its own HandleCSS sees the converted value, and
				// converting a px value again leaves it unchanged.
				if(layout.equalsIgnoreCase("hbox")){
					if(flex.equalsIgnoreCase("0")){ 
						String wValue=handleWidthHeightValue(width);
						boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";width:"+wValue, true);
						childNodeCSSDSL.addAttribute("width", wValue, true);
		            } else {
						
						if (width.equalsIgnoreCase("") || width.equalsIgnoreCase("0")) {
						} else {
							String wValue = handleWidthHeightValue(width);
							// With a weight, a non-empty, non-zero width sizes the child's wrapper.
							boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";width:"+wValue, true);
						}
					}
				}else if(!width.equalsIgnoreCase("")){
					// On the cross axis a given width sizes the child's wrapper, as it does for a
					// child without a CSS DSL entry.
					String wValue=handleWidthHeightValue(width);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";width:"+wValue, true);
				}
				
				
				String height = childNodeCSSDSL.getAttributeValue("height", "");
				// This vertical main axis mirrors the hbox width handling above, using height.
				if(layout.equalsIgnoreCase("vbox")){
					if(flex.equalsIgnoreCase("0")){
						String hValue=handleWidthHeightValue(height);
						boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";height:"+hValue, true);
						childNodeCSSDSL.addAttribute("height", hValue, true);
					} else {
						if (height.equalsIgnoreCase("")
								|| height.equalsIgnoreCase("0")) {
						} else {
							String hValue = handleWidthHeightValue(height);
							boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";height:"+hValue, true);
						}
					}
				}else if(!height.equalsIgnoreCase("")){
					String hValue=handleWidthHeightValue(height);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "")+";height:"+hValue, true);
				}
				
				//PADDING-LEFT
				if((childNodeCSSDSL.getAttribute("paddingleft")!=null || childNodeCSSDSL.getAttribute("padding-left")!=null)){
					String value = childNodeCSSDSL.getAttributeValue("paddingleft", childNodeCSSDSL.getAttributeValue("padding-left", ""));
					value = handleWidthHeightValue(value);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") + ";padding-left:" + value, true);
				}
				
				if((childNodeCSSDSL.getAttribute("paddingright")!=null || childNodeCSSDSL.getAttribute("padding-right")!=null)){
					String value = childNodeCSSDSL.getAttributeValue("paddingright", childNodeCSSDSL.getAttributeValue("padding-right", ""));
					value = handleWidthHeightValue(value);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") + ";padding-right:" + value, true);
				}
				
				if((childNodeCSSDSL.getAttribute("paddingtop")!=null || childNodeCSSDSL.getAttribute("padding-top")!=null)){
					String value = childNodeCSSDSL.getAttributeValue("paddingtop", childNodeCSSDSL.getAttributeValue("padding-top", ""));
					value = handleWidthHeightValue(value);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") + ";padding-top:" + value, true);
				}
				
				if((childNodeCSSDSL.getAttribute("paddingbottom")!=null || childNodeCSSDSL.getAttribute("padding-bottom")!=null)){
					String value = childNodeCSSDSL.getAttributeValue("paddingbottom", childNodeCSSDSL.getAttributeValue("padding-bottom", ""));
					value = handleWidthHeightValue(value);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") + ";padding-bottom:" + value, true);
				}
						
				
			}else{
				// A child without a DSL entry is sized from its own width and height attributes,
				// and gets no flex class or padding.
				String width = childNode.getAttributeValue("width", "");
				if(!width.equalsIgnoreCase("")){
					String wValue = handleWidthHeightValue(width);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") +";width:"+ wValue, true);
				}
				
				String height = childNode.getAttributeValue("height", "");
				if(!height.equalsIgnoreCase("")){
					String hValue = handleWidthHeightValue(height);
					boxNode.addAttribute("style", boxNode.getAttributeValue("style", "") +";height:"+ hValue, true);
				}
			}
		
			//3、将boxNode加入htmlNode
			htmlNode.addChilds(boxNode);
		}
	}
	
	/**
	 * Converts a DSL size to CSS. Null and empty are returned as given, "fill" becomes "inherit"
	 * and "wrap" becomes "auto", both case-insensitively. Unit suffixes are matched
	 * case-sensitively: "12dp" gives "12px", digits alone such as "30" give "30px", "8px" is kept,
	 * and anything else, such as "50%" or "12DP", is returned unchanged.
	 */
	private String handleWidthHeightValue(String value)
	{   
		if(value==null || value.equalsIgnoreCase("")){
			return value;
		}
		else if(value.equalsIgnoreCase("fill")){
			return "inherit";
		}
		else if(value.equalsIgnoreCase("wrap")){
			return "auto";
		}
		else if(value.endsWith("px")){
			return value;
		}
		else if(value.endsWith("dp")){
			value = value.replace("dp", "");
			return value+"px";
		}
		else if(value.matches("[0-9]+")){ //不包含px、dp、wrap、fill情况
			value = value +"px";
		} else {
			return value;
		}
		return value;
	}

	
}
