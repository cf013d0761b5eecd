/*
 * Translates a button group node into Objective-C lines for a UMSegmentedControl, written into the
 * node's named fragment buffers. translateButtongroup declares and creates the control, picks one
 * form of background, and sets frame and layout fields from values that getLayout computes. It
 * then adds the control to its parent's layout view. getLayout returns its results by appending to
 * the StringBuffers the caller passes in, so each buffer should start empty.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSButtonGroupSupportTranslator extends TranslateSupport {

	public IOSButtonGroupSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}
	
	/**
	 * A width or height of fill, which is also the default, becomes a frame expression: the parent
	 * controller's view when bSelfView is set, otherwise the parent's own control. With no parent
	 * it is the screen's application frame. Any other value is copied as written. Weight and
	 * paddings default to 0.
	 */
	private void getLayout(boolean bSelfView,UNode node,StringBuffer window_width,StringBuffer window_height,StringBuffer window_weightUMPView,StringBuffer window_paddingLeftUMP,StringBuffer window_paddingTopUMP,StringBuffer window_paddingRightUMP,StringBuffer window_paddingBottomUMP,StringBuffer window_alignUMP)
	{
		UNode parent = node.getParent();

		String width  = node.getAttributeValue("width", "fill");
		String height = node.getAttributeValue("height", "fill");
		
		if (width.compareTo("fill")==0)
		{
			if (parent != null)
			{
				if(bSelfView)
					window_width.append("_parentController.view.frame.size.width");
				else
				{
					String parentName = "_"+parent.getId();
					window_width.append(parentName + ".frame.size.width");
				}
			}
			else
			{
				window_width.append("[[UIScreen mainScreen] applicationFrame].size.width");
			}
		}
		else
		{
			window_width.append(width);
		}

		if (height.compareTo("fill")==0)
		{
			if (parent != null)
			{
				if(bSelfView)
					window_height.append("_parentController.view.frame.size.height");
				else
				{
					String parentName = "_"+parent.getId();
					window_height.append(parentName + ".frame.size.height");
				}
			}
			else
			{
				// With no parent, a Tabpage's height is the application frame height minus 49;
				// other nodes get the full height.
				if(node.getName().equalsIgnoreCase("Tabpage"))
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height-49");
				else
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height");
			}
		}
		else
		{		
			window_height.append(height);
		}
				
		String weightUMPView = node.getAttributeValue("weight", "0");
		window_weightUMPView.append(weightUMPView);
		
		String paddingLeftUMP = node.getAttributeValue("paddingLeft", "0");
		window_paddingLeftUMP.append(paddingLeftUMP);
		
		String paddingTopUMP = node.getAttributeValue("paddingTop", "0");
		window_paddingTopUMP.append(paddingTopUMP);
	
		String paddingRightUMP = node.getAttributeValue("paddingRight", "0");
		window_paddingRightUMP.append(paddingRightUMP);
		
		String paddingBottomUMP = node.getAttributeValue("paddingBottom", "0");
		window_paddingBottomUMP.append(paddingBottomUMP);
		
		// Align codes: absent gives 0, center gives 2, left gives 1, and any other value, such as
		// right, gives 3. Matching ignores case.
		String alignUMP = "0";
		
		UAttribute attr = node.getAttribute("align");
		if (attr != null)
		{
			String align = attr.getValue();
			String id_align;
			if(align.equalsIgnoreCase("center"))
				id_align = "2";
			else if(align.equalsIgnoreCase("left"))
				id_align = "1";
			else
				id_align = "3";
			alignUMP = id_align;
		}	
		window_alignUMP.append(alignUMP);
	}
	
	public UNode translateButtongroup(UNode node) throws IOException,
			TemplateException {
		// The cast requires the node to be a ProgramNode, whose fragment buffers receive every
		// generated line.
		ProgramNode proNode = (ProgramNode)node;
		
		String id = node.getId();
		proNode.getFragmentization().writeln("addChildProperty","@property (retain) UMSegmentedControl* {0};",id);
		proNode.getFragmentization().writeln("addChildSynthesize","@synthesize {0} = _{0};",id);
		proNode.getFragmentization().writeln("initChild","_{0} = [[UMSegmentedControl alloc] init];",id);
		proNode.getFragmentization().writeln("initChild","[_{0} setSegmentedControlMode:UMSegmentedControlModeSticky];",id);
		
		String layout_type = node.getAttributeValue("layout","Layout_vbox");
		
		StringBuffer window_width         = new StringBuffer();
		StringBuffer window_height        = new StringBuffer();
		StringBuffer window_weightUMPView = new StringBuffer();
		StringBuffer window_paddingLeftUMP   = new StringBuffer();
		StringBuffer window_paddingTopUMP    = new StringBuffer();
		StringBuffer window_paddingRightUMP  = new StringBuffer();
		StringBuffer window_paddingBottomUMP = new StringBuffer();
		StringBuffer window_alignUMP         = new StringBuffer();
		
		// Called with bSelfView true, so a fill dimension refers to _parentController.view. For
		// example, no width attribute and a present parent yield
		// _parentController.view.frame.size.width.
		getLayout(true, node, 
					window_width, window_height,
				  window_weightUMPView, window_paddingLeftUMP,
				  window_paddingTopUMP, window_paddingRightUMP,
				  window_paddingBottomUMP, window_alignUMP);
		
		String width  = window_width.toString();
		String height = window_height.toString();
		String weightUMPView = window_weightUMPView.toString();
		String paddingLeftUMP = window_paddingLeftUMP.toString(); 
		String paddingTopUMP = window_paddingTopUMP.toString(); 
		String paddingRightUMP = window_paddingRightUMP.toString(); 
		String paddingBottomUMP = window_paddingBottomUMP.toString(); 
		String alignUMP = window_alignUMP.toString();
		
		// The presence of bg_r alone selects a colour, and a missing bg_g or bg_b then defaults to
		// 0, so bg_r=1 alone gives pure red. Without bg_r, a background attribute gives an image;
		// otherwise the control is transparent.
		UAttribute attr = node.getAttribute("bg_r");
		if (attr != null)
		{
			String r = node.getAttributeValue("bg_r", "0");
			String g = node.getAttributeValue("bg_g", "0");
			String b = node.getAttributeValue("bg_b", "0");
			
			String selfViewbackgroundColor = 
				"    _{0}.backgroundColor = [UIColor colorWithRed:"
			  	+ r + " green:"
			  	+ g + " blue:"
			  	+ b + " alpha:1];";
			proNode.getFragmentization().writeln("initChild",selfViewbackgroundColor,id);
		}
		else 
		{
			attr = node.getAttribute("background");
			if (attr != null)
			{
				String selfViewbackgroundImage = 
					"[    _{0} setBackgroundImageWithPathForUMP:@\"" 
					+ attr.getValue() 
					+ '"'
					+ "];";
				proNode.getFragmentization().writeln("initChild",selfViewbackgroundImage,id);
			}
			else
			{
				String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
				proNode.getFragmentization().writeln("initChild",backgroundColorCode,id);
			}
		}
		
		//div设置大小位置
		String selfViewSize = 
			"_{9}.frame = CGRectMake(0, 0, {1}, {2});\n    static int index=0;\n    _{9}.weightUMPView = {3};\n    _{9}.paddingLeftUMP = {4};\n    _{9}.paddingTopUMP = {5};\n    _{9}.paddingRightUMP = {6};\n    _{9}.paddingBottomUMP = {7};\n    _{9}.alignUMP = {8};";
		// Arguments fill the template by position: {1} is width, {2} is height, {3} to {8} are
		// weight, the four paddings and align, and {9} is the control id.
		proNode.getFragmentization().writeln("initChild",selfViewSize,layout_type,width,height,weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP,id);
		
		//addSubview
		UNode parent = proNode.getParent(); 
		// The node must have a parent here, because the parent's id names the layout view that
		// receives the control. Parent panel and id seg give [(UMPLayoutView*)_panel
		// addLayoutSubView:_seg].
		String parent_id = parent.getId();		
		String selfViewLayout = "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];";
		proNode.getFragmentization().writeln("initChild",selfViewLayout,parent_id,id);	
		

		return node;
	}
	
}
