/*
 * Translates a UNode tree into a tree of ProgramNodes for Android. Each node is copied into a new
 * ProgramNode and passed through NativeSupportTranslator. The node then receives the recursively
 * translated children of the source node, and translate hands the finished root to merge.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 在 android 层级的转换
 */
public class AndroidTranslator  extends TranslateSupport{

	public AndroidTranslator(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode translate(UNode node) throws TemplateException { 
		// Conversion to program nodes runs first, then the merge pass, which returns its node
		// unchanged.
		UNode root = translateTree(node);
		root = merge(root);
		return root;
	}

	/**
	 * Children are taken from the original node, not from the translator's result, whose child
	 * list is replaced with an empty collection first.
	 */
	private UNode translateTree(UNode node) throws TemplateException{
		ProgramNode src = new ProgramNode(node.getName());
		node.copyTo(src, false);
		//转换android支持包
		NativeSupportTranslator translator = new NativeSupportTranslator(this.getContext());
		src = (ProgramNode) translator.translate(src);
		src.setChilds(new UNodeCollection());
		for(int i=0;i<node.getChilds().length();i++){
			UNode item = node.getChild(i);
			src.addChilds(translateTree(item));
		}
		return src;
	}


	
	private UNode merge(UNode node){
		return node;
	}




}
