/*
 * Translates label, window and input nodes by casting each to ProgramNode and calling getId(true),
 * returning the same node.
 */
package com.galnovex.uap.um.dsl.html;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class HtmlSupportTranslator extends TranslateSupport {

	public HtmlSupportTranslator(TemplateContext ctx)
	{
		super(ctx);
	}
	
	public UNode translateLabel(UNode node) {
		ProgramNode root = (ProgramNode)node;
		// The returned id is discarded; a node that is not a ProgramNode fails at the cast above.
		node.getId(true);
		return root;
	}

	public UNode translateWindow(UNode node){
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		return root;
	}
	
    
	public UNode translateInput(UNode node)  {
		ProgramNode root = (ProgramNode)node;
		node.getId(true);
		return root;
	}
	
}
