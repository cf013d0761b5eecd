/*
 * Emits Android init code for sliding containers: a slidingview becomes a UmpSlidingLayout, and a
 * slidingdiv picks a relative or linear layout class from its layout attribute. The slidingdiv
 * then writes its sliding side and, when linear, its orientation into the init fragment.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class UmpSlidingTranslator extends TranslateSupport{

	public UmpSlidingTranslator(TemplateContext ctx) {
		super(ctx);
	}
	public UNode translateSlidingview(UNode node) {
		ProgramNode root = (ProgramNode)node;
		String id = node.getId(true);
		
		AndroidSupport.writeInit(root, id, "UmpSlidingLayout", !node.isSysId());
		
		AndroidSupport.writeAttribute(id, root, this.getContext());
		
		return root;
		
	}
	
	public UNode translateSlidingdiv(UNode node) {
		ProgramNode root = (ProgramNode)node;
		String id = node.getId(true);
		if (node.getAttributeValue("layout", "vbox").equalsIgnoreCase("relative"))
		    AndroidSupport.writeInit(root, id, "UmpSlidingRelativeLayout", !node.isSysId());
		else 
		    AndroidSupport.writeInit(root, id, "UmpSlidingLinearLayout", !node.isSysId());
		AndroidSupport.writeAttribute(id, root, this.getContext());
		// SlidingType is matched ignoring case: "left" and "right" map to their constants, and
		// anything else, including a missing value, maps to MAIN.
		String slidingType = root.getAttributeValue("SlidingType", "main");
		if (slidingType.equalsIgnoreCase("left"))
			root.getFragmentization().writeln("init", "{0}.setSlidingType(SlidingViewType.LEFT);", id);
		else if (slidingType.equalsIgnoreCase("right"))
			root.getFragmentization().writeln("init", "{0}.setSlidingType(SlidingViewType.RIGHT);", id);
		else
			root.getFragmentization().writeln("init", "{0}.setSlidingType(SlidingViewType.MAIN);", id);
		
		// Orientation is written only when the linear class was chosen above, which is why the
		// relative test is repeated here.
		if(!node.getAttributeValue("layout", "vbox").equalsIgnoreCase("relative")) {
			root.getFragmentization().writeln("init", "{0}.setOrientation({1});", id, AndroidSupport.getLayoutDirection(root.getAttributeValue("layout", "vbox")));

		}
		
		return root;
		
	}
	
	
}
