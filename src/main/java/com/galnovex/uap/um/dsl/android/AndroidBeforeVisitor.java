/*
 * Runs the default visit, then copies onto the node any attributes of the style named by its class
 * attribute that the node does not already have, and drops class.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class AndroidBeforeVisitor extends VisitorSupport {
	/**
	 * 允许class编写错误
	 */
	private final boolean allowNoCss = true;

	public AndroidBeforeVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visit(UNode node) throws TemplateException {
		node = super.visit(node);
		if (node == null) {
			return node;
		}
		/**
		 * 合并css属性
		 */
		UAttribute attr = node.getAttribute("class");
		if (attr != null) {
			String className = attr.getValue();
			if (!Common.isEmpty(className)) {
				UNode style = this.getContext().getRefCss(className);
				if (style != null) {
					// Node attributes win; e.g. a style with textSize=18 and a node with
					// textSize=12 keeps 12.
					for (String attrName : style.getAttributes().keySet()) {
						if (!node.getAttributes().containsKey(attrName)) {
							node.addAttribute(style.getAttribute(attrName));
						}
					}
				}
			}
			// class is removed even when it is empty or names no style, so unknown class names
			// pass without error.
			node.getAttributes().remove("class");
		}

		return node;
	}

}
