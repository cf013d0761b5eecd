/*
 * Builds an HTML markup tree from UI description nodes. Each public translate method makes or
 * reuses an HTML element keyed by the source node's id, copies the source attributes onto it, and
 * adds wrapper children or CSS classes for composite widgets. GetHTMLNode is the shared entry
 * point: it stores each element it creates in the TemplateContext tag map under the node id, so a
 * later call for the same id returns that element rather than a new one. The translate methods
 * return the source node, not the HTML element, so the generated markup is reached through the
 * context. translateInput routes inputs to the private text, number and button builders by their
 * type attribute.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class WebSupportTranslator extends TranslateSupport {

	public WebSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}
	
	//define html elements
    private UNode GetHTMLNode(UNode node,String tagName,String ucType)
    {
    	// An element already registered for this id wins even if tagName or ucType differ from the
    	// earlier call, and nothing is added to it here.
    	if(getContext().getTag(node.getId()) != null)
    	{
    		return (UNode)getContext().getTag(node.getId());
    	}
    	
    	// An empty tag name creates nothing and yields null, so callers that go on to add
    	// attributes need a non-empty tagName.
    	if(!(tagName.equalsIgnoreCase("")))
    	{
    		UNode htmlNode = new MarkupNode(tagName);
    		if(ucType != null )
    		{
    			htmlNode.addAttribute("uc-type", ucType);   	
    		}
    		
    		htmlNode.addAttribute("id",node.getId());
    		// Registering the element under the node id is what lets a later call for the same id
    		// find and return it.
    		getContext().addTag(node.getId(), htmlNode);
    		return htmlNode;
    	}
    	
    	return null;
    }

	public UNode translateWindow(UNode node) {
		node.getId(true);
    	 
    	GetHTMLNode(node,"Div","window");
		    
        return node;
	}

	public UNode translateView(UNode node) {
		node.getId(true);
		GetHTMLNode(node,"Div","view");
		return node;
	}
	
    public UNode translateDiv(UNode node)
    {
         node.getId(true);
         UNode htmlNode = GetHTMLNode(node,"Div","div");
         
         for(UAttribute attr : node.getAttributes())
         {
        	 // Width and height become style declarations instead of attributes, each appended to
        	 // the current style after a semicolon; width=fill then height=40 on a div with no
        	 // style yields ";width:100%;height:40px".
        	 if(attr.getName().equalsIgnoreCase("height") || attr.getName().equalsIgnoreCase("width"))
        	 {
                 String val = handleWidthHeightValue(attr.getValue());
                 htmlNode.addAttribute(
                		 "style", 
                		 htmlNode.getAttributeValue("style", "") + ";" + attr.getName() + ":" + val , 
                		 true
                		 );
        	 }
        	 else	 
                 htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
         }
         return node;
    }
    
    public UNode translateRounddiv(UNode node)
    {
         node.getId(true);
         GetHTMLNode(node,"Div","rounddiv");
         
         return node;
    }

	public UNode translateLabel(UNode node) {
		node.getId(true);
		UNode htmlNode = GetHTMLNode(node, "label", "label");
		for(UAttribute attr : node.getAttributes())
		{
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		}
		
		// The label text moves to the HTML element, and uc-label is added to the class after the
		// attribute copy, so class "box" on the source ends as "box uc-label".
		htmlNode.setContent(node.getContent());
    	AddclassAttr(htmlNode, "uc-label");
		return node;
	}

	public UNode translateImage(UNode node) {
		// The cast requires a ProgramNode; any other UNode throws ClassCastException before markup
		// is built.
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		UNode htmlNode = GetHTMLNode(node,"div","img");
		
		// The picture is an inner img with id <id>_img while the source attributes go on the outer
		// div, so id "logo" gives div#logo containing img#logo_img.
		UNode img = new MarkupNode("img");
		img.addAttribute("id", node.getId() +"_img",true);
		htmlNode.addChilds (img);
		
		for(UAttribute attr : node.getAttributes())
			htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		
		return root;
	}

	public UNode translateNavigatorbar(UNode node) {
		node.getId(true);
		UNode htmlNode = GetHTMLNode(node,"div",node.getName());
		for(UAttribute attr :node.getAttributes())
			htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		HTMLHelper.AppendAttibuteValue(htmlNode,"class",CSSHelper.cls_Navigatorbar);
		return node;
	}

	public UNode translateToolbar(UNode node) {
		node.getId(true);
		UNode htmlNode = GetHTMLNode(node,"div",node.getName());
		for(UAttribute attr :node.getAttributes())
			htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		HTMLHelper.AppendAttibuteValue(htmlNode,"class",CSSHelper.cls_Toolbar);
		return node;
	}

	public UNode translateInput(UNode node) {
		// Inputs without a type, and datetime or checkbox inputs, are returned without any markup
		// being built.
		if(node.getAttribute("type") == null)
			return node;
		if(node.getAttributeValue("type","").equalsIgnoreCase("button"))
		{
		    return (translateButton(node));
	    }
		else if(node.getAttributeValue("type","").equalsIgnoreCase("text"))
		{
		    return (translateTextBox(node));					
		}
		else if(node.getAttributeValue("type","").equalsIgnoreCase("number"))
		{
			return (translateNumber(node));
		}
		else if(node.getAttributeValue("type","").equalsIgnoreCase("datetime"))
		{
		}                                                                        
		else if(node.getAttributeValue("type","").equalsIgnoreCase("checkbox"))
		{
		}
		return node;
	}
	
	private UNode translateTextBox(UNode node)
	{
		// Text boxes become a div with uc-type <name>_text wrapping a new element named like the
		// source node; an input with id "user" gives div#user containing input#user_input.
		UNode htmlNode = GetHTMLNode(node, "div", (node.getName()+ "_text"));		
		
		HTMLHelper.AppendAttibuteValue(htmlNode, "class", CSSHelper.cls_TextBox);
		htmlNode.addAttribute("id", node.getId(),true);
	    
	    UNode inputNode = new MarkupNode(node.getName());
	    HTMLHelper.AppendAttibuteValue(inputNode, "class", CSSHelper.cls_TextBox_input);
	    inputNode.addAttribute("id", node.getId() + "_input",true);
	    
	    htmlNode.addChilds( inputNode);
	    return node;
	}
	private UNode translateNumber(UNode node)
	{
		// Same wrapper shape as the text box, with the number classes and a <name>_number uc-type.
		UNode htmlNode = GetHTMLNode(node, "div", (node.getName()+ "_number"));
		HTMLHelper.AppendAttibuteValue(htmlNode, "class", CSSHelper.cls_Number);
		htmlNode.addAttribute("id", node.getId(),true);
	    UNode inputNode = new MarkupNode(node.getName());
	    HTMLHelper.AppendAttibuteValue(inputNode, "class", CSSHelper.cls_Number_input);
	    inputNode.addAttribute("id", node.getId() + "_input",true);
	    
	    htmlNode.addChilds (inputNode);
	    return node;
	}
	
	private UNode translateButton(UNode node)
	{
		int buttonType = 0;
		
		if(node.getAttribute("background-image") == null && node.getAttribute("backgroundimage") == null)
		{
		    buttonType = 0;	
		} 
	    else 
	    {
	        buttonType = 1;
	    }
		
		// Buttons become an anchor holding two nested spans: the outer span gets id <id>_span and
		// the inner one the outer span's id plus "_span".
		UNode htmlNode = GetHTMLNode(node,"a",(node.getName()+"_button"));
		HTMLHelper.AppendAttibuteValue(htmlNode,"class",CSSHelper.cls_Button);
		htmlNode.addAttribute("id", node.getId(),true);
	        //Create span node
	        UNode span1 = new MarkupNode("span");
	        HTMLHelper.AppendAttibuteValue(span1, "class", CSSHelper.cls_Button_span);
	        span1.addAttribute ("id", node.getId() + "_span",true);

	            UNode span2 = new MarkupNode("span");

	            //html span1 -> span2
		        HTMLHelper.AppendAttibuteValue(span2, "class", CSSHelper.cls_Button_span_span);
	            span2.addAttribute("id", span1.getId() + "_span",true);
	            span1.addChilds( span2);
	            htmlNode.addChilds(span1);
	        
	        // A background-image or backgroundimage attribute becomes an inline style
	        // background-image:url('...') on the anchor instead of being copied; every other
	        // attribute is copied as is.
	        for(UAttribute attr : node.getAttributes())
	        {
	        	if(attr.getName().equalsIgnoreCase("background-image") || attr.getName().equalsIgnoreCase("backgroundimage"))
	            {
	        		HTMLHelper.AppendAttibuteValue(htmlNode, "style", "background-image:url('" + attr.getValue() + "')");
	            }
	        	else
	        	{
	        		htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
	        	
	        	}
	        }

		return node;
	}
	private void AddclassAttr(UNode node, String className)	
	{
	    String new_className = "";
	    if (node.getAttribute("class") != null)
	        new_className = node.getAttribute("class").getValue();
	    
	    // The new name is appended after a space when a class is present, so class "box" with
	    // className "uc-label" becomes "box uc-label"; with no class attribute the name stands
	    // alone.
	    new_className += (new_className == "")?(className):(" "+className);
	    node.addAttribute("class", new_className, true);
	}
	
	public UNode translateSelect(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		// Select, option and reference use their own element name as both the HTML tag and the
		// uc-type.
		UNode htmlNode = GetHTMLNode(node,node.getName(),node.getName());
		for(UAttribute attr : node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}

	public UNode translateOption(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		UNode htmlNode = GetHTMLNode(node,node.getName(),node.getName());
		for(UAttribute attr: node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		
		return root;
	}

	public UNode translateReference(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		UNode htmlNode = GetHTMLNode(node,node.getName(), node.getName());
		for(UAttribute attr : node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}

	public UNode translateTabcontrol(UNode node) 
	{
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		// Tab controls, tab pages, list views and sliding views all become a div whose uc-type is
		// the source element name.
		UNode htmlNode = GetHTMLNode(node, "div",node.getName());
		for(UAttribute attr : node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}

	public UNode translateTabpage(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		UNode htmlNode = GetHTMLNode(node,"div",node.getName());
		for(UAttribute attr: node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}

	public UNode translateListview(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		UNode htmlNode = GetHTMLNode(node,"div",node.getName());
		for(UAttribute attr: node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}

	public UNode translateSlidingview(UNode node) {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		
		UNode htmlNode = GetHTMLNode(root, "div", node.getName());
		for(UAttribute attr: node.getAttributes())
		    htmlNode.addAttribute(attr.getName(), attr.getValue(), true);
		return root;
	}
		
	private String handleWidthHeightValue(String value)
	{	
		// Null or empty values are returned unchanged.
		if(value != null && !value.equalsIgnoreCase(""))
		{
			// fill maps to 100% and wrap to auto; values ending in px pass through, bare digits
			// get px ("40" gives "40px"), and anything else, such as "50%", is returned as given.
			if(value.equalsIgnoreCase("fill"))
				return "100%";
			if(value.equalsIgnoreCase("wrap"))
				return "auto";
			if(value.endsWith("px"))
				return value;
			if(value.endsWith("dp"))
			{
				// replace removes every "dp" in the string, not just the suffix, before px is
				// added, so "12dp" gives "12px".
				value = value.replace("dp", "");
				return value+"px";
			}
			if(value.matches("[0-9]+"))
			{
				return value+"px";
			}
			
		}
		return value;		
	}
	
}
