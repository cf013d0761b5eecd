/*
 * Rewrites a UI tree in place toward web markup: each visit method adds uc-* CSS classes, and
 * nodes whose id has a CSS rule (looked up as "#<id>" in the TemplateContext) get its layout
 * property turned into layout classes. For vbox and hbox layouts, visitLayoutAttr also wraps every
 * child in a new Div marked ump-row or ump-col, and visitDiv skips layout handling for divs
 * carrying those marks. visitInput wraps text and number inputs in a Div, returns that Div in
 * place of the input, and marks the input ump-visited so that a later visit of it only clears the
 * mark.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;

import java.io.IOException;

public class WebVisitor extends VisitorSupport {
	public WebVisitor(TemplateContext context) {
		super(context);
	}
	
	public UNode visitNavigatorbar(UNode node)
	{
		visitclassAttr(node, "uc-nvb");
		UNode cssNode = getContext().getRefCss("#" + node.getId());
		visitLayoutAttr(node,cssNode,"");
		// Navigator bars are renamed to Div only after their class and layout classes are set.
		node.setName("Div");
		return node;
	}
	public UNode visitToolbar (UNode node)
	{
		visitclassAttr(node, "uc-tlb");
		UNode cssNode = getContext().getRefCss("#" + node.getId());
		// The hbox default only applies when the CSS rule has a layout value other than vbox or
		// hbox; with no rule, or no layout property, no layout class is added.
		visitLayoutAttr(node,cssNode,CSSHelper.layout_hbox);
		node.setName("Div");
		return node;
	}

	public UNode visitDiv(UNode node)
	{
		// A node already handled carries ump-visited=true; the mark is removed and the node
		// returned unchanged so it is not processed twice.
		if(node.getAttribute("ump-visited")!=null
				&&node.getAttribute("ump-visited").getValue() == "true")
		{
			node.removeAttribute("ump-visited");
			return(node);
		}

		
		//处理view，div，form字段的layout属性，将其转换为class属性。
		if(node.getAttribute("ump-row")!=null
				||node.getAttribute("ump-col")!=null)
		{
			
		}
		else if(node.getAttribute("id") != null 
				&&node.getAttribute("id").getValue()!= "" )
		{
			// Divs with an id take the layout of the CSS rule for #<id>; with no rule they are
			// left as they are.
			UNode cssNode = getContext().getRefCss("#" + node.getId());
			if(cssNode != null)
			{
			  visitLayoutAttr(node,cssNode,"");
			}
		}		
		
		return(node);
	}
	
    
	public UNode visitInput(UNode node) throws IOException
	{
		if(node.getAttribute("ump-visited")!=null
				&&node.getAttribute("ump-visited").getValue() == "true")
		{
			node.removeAttribute("ump-visited");
			return(node);
		}

		//当input类型为number或者text时，需要新增div元素包含
		if(node.getAttribute("type") == null)
			return(node);
		
		String strType = node.getAttribute("type").getValue();
		if(strType.equalsIgnoreCase("text"))
		{
			visitclassAttr(node,CSSHelper.cls_TextBox_input);
			
			UNode nodeDiv = new MarkupNode("Div");
			nodeDiv.addAttribute("class", CSSHelper.cls_TextBox);
			// The wrapper takes the original id and the input is renamed to <id>_input, so id
			// "age" gives Div#age around input#age_input.
			if(node.getAttribute("id")!= null)
		    {
			  nodeDiv.addAttribute("id", node.getAttribute("id").getValue());
			  node.addAttribute("id", node.getAttribute("id").getValue()+"_input",true);
		    }
			
			nodeDiv.addChilds(node);
			// The input now sits inside the returned Div, and this mark makes a later visit of it
			// only strip the mark instead of wrapping it again.
			node.addAttribute("ump-visited", "true");
			return(nodeDiv);
		
		}
		else if(strType.equalsIgnoreCase("number"))
		{
			visitclassAttr(node,CSSHelper.cls_Number_input);
			
			UNode nodeDiv = new MarkupNode("Div");
			nodeDiv.addAttribute("class", CSSHelper.cls_Number);
			if(node.getAttribute("id")!= null)
		    {
			  nodeDiv.addAttribute("id", node.getAttribute("id").getValue());
			  node.addAttribute("id", node.getAttribute("id").getValue()+"_input",true);
		    }
			
			nodeDiv.addChilds(node);
			node.addAttribute("ump-visited", "true");
			return(nodeDiv);
			
		}
		else if(strType.equalsIgnoreCase("datetime"))
		{
			// Datetime, checkbox and button inputs only get a class and are not wrapped.
			visitclassAttr(node, "uc-dt");
		}
		else if(strType.equalsIgnoreCase("checkbox"))
		{
			visitclassAttr(node, "uc-cb");
		}
		else if(strType.equalsIgnoreCase("button"))
		{
			visitclassAttr(node, "uc-btn");
		}
	
		return(node);
	}
	
	public UNode visitLabel(UNode node)
	{
		visitclassAttr(node, "uc-label");
		return node;
	}
			
		    
	/**
	 * private methods to parse attribute
	 */
	private void visitLayoutAttr(UNode node,
			UNode cssNode,String defaultLayout)
	{
		if(node != null && cssNode != null)
		{
			//获得layout属性
			UAttribute attrLayout = cssNode.getAttribute("layout");
			// A CSS rule without a layout property leaves the node untouched, including any
			// default layout.
			if(attrLayout == null)
				return;
			String layout = attrLayout.getValue();
			
			
			if(layout.equalsIgnoreCase("vbox"))
			{
				//把layout属性放入class属性中
				UAttribute attrClass = node.getAttribute("class");
				if(attrClass == null)
				{
					node.addAttribute("class", CSSHelper.layout_vbox);
				}
				else
				{
					String oldClassValue = attrClass.getValue();
					attrClass.setValue(oldClassValue+" "+CSSHelper.layout_vbox);
				}
				
				//对子节点，增加一个div，绑定“row”属性表示新增的div元素的功能是使子元素
				//在父元素的布局中以“行”的形式进行布局
				UNodeCollection childs = node.getChilds();
				// The child count is read once; each slot is replaced by its wrapper, so the count
				// does not change during the loop.
				int len = childs.length();
				
				for(int i = 0 ; i < len ; i++)
				{
					UNode child = childs.get(i);
					UNode row = new MarkupNode("Div");
					row.addAttribute("ump-row", "true");
					row.addChilds(child);
					childs.set(i,row);
					
					// Children without an id, or whose rule has no weight, keep a plain row; a
					// weight of 2 gives the row class layout-box-flex2.
					if(Common.isEmpty(child.getAttributeValue("id",null)))
						continue;
					
					UNode cssNode1 =
							getContext().getRefCss("#" + child.getId());
			        if(cssNode1!= null)
			        {
			        	if(Common.isEmpty(cssNode1.getAttributeValue("weight", null)))
			        		continue;
			        	String weight = cssNode1.getAttributeValue("weight", null);
			        	String flex = "layout-box-flex" + weight;
			        	
			        	if(row.getAttribute("class")== null)
			        	{
			        		row.addAttribute("class", flex);
			        	}
			        	else
			        	{
			        		row.getAttribute("class").setName(
			        				row.getAttribute("class").getValue()+" "+flex
			        				);
			        	}
			        	
			        }					
				}
			}
			else if(layout.equalsIgnoreCase("hbox"))
			{
				UAttribute attrClass = node.getAttribute("class");
				if(attrClass == null)
				{
					node.addAttribute("class", CSSHelper.layout_hbox);
				}
				else
				{
					String oldClassValue = attrClass.getValue();
					attrClass.setValue(oldClassValue+" "+CSSHelper.layout_hbox);
				}
				
				//对子节点，增加一个div，绑定“col ”属性，表示新增的div元素的功能是使子元素在父元素的布局
				//以“列”的形式进行布局
				UNodeCollection childs = node.getChilds();
				int len = childs.length();
				
				// Mirrors the vbox branch with ump-col wrappers, so a child with weight 3 sits in
				// a column with class layout-box-flex3.
				for(int i = 0 ; i < len ; i++)
				{
					UNode child = childs.get(i);
					UNode col = new MarkupNode("Div");
					col.addAttribute("ump-col", "true");
					col.addChilds(child);
					childs.set(i,col);
					
					if(Common.isEmpty(child.getAttributeValue("id",null)))
						continue;
					
					UNode cssNode2 =
							getContext().getRefCss("#" + child.getId());
			        if(cssNode2!= null)
			        {
			        	if(!Common.isEmpty(cssNode2.getAttributeValue("weight", null)))
			        	{
			        		String weight = cssNode2.getAttributeValue("weight", null);
				        	String flex = "layout-box-flex" + weight;
				        	
				        	if(col.getAttribute("class")== null)
				        	{
				        		col.addAttribute("class", flex);
				        	}
				        	else
				        	{
				        		col.getAttribute("class").setName(
				        				col.getAttribute("class").getValue()+" "+flex
				        				);
				        	}
			        	}
			        	if(!Common.isEmpty(cssNode2.getAttributeValue("height", null)))
			        	{
			        	}
			        	
			        }	
				}
			}
			//以默认的方式进行布局,row,col绑定属性的div暂时不做任何布局
			else if(defaultLayout != "")
			{
				UAttribute attrClass = node.getAttribute("class");
				if(attrClass == null)
				{
					node.addAttribute("class", defaultLayout);
				}
				else
				{
					String oldClassValue = attrClass.getValue();
					attrClass.setValue(oldClassValue+" "+defaultLayout);
				}
			}
		}	   
	}
	private void visitclassAttr(UNode node,String className)
	{
	    String new_className = "";
	    if (node.getAttribute("class") != null)
	        new_className = node.getAttribute("class").getValue();
	    
	    // Appends the class after a space when one is present, so class "field" with "uc-label"
	    // becomes "field uc-label"; with no class attribute the name stands alone.
	    new_className += (new_className == "")?(className):(" "+className);
	    node.addAttribute("class", new_className, true);
	}
	
}
