/*
 * Folds stored CSS definitions into node attributes after the inherited visit. First it merges the
 * style named by the class attribute, which is then removed. Next it merges a #id style for nodes
 * whose id is not a system id, or otherwise a style keyed by a dot plus the node name.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 合并css的visitor，按节点的class、#id或.节点名查找css定义并合并到节点属性中。
 */
public class MergeCSSVisitor extends VisitorSupport {
	private final boolean allowNoCss = true;

	public MergeCSSVisitor(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		node = super.visit(node);
		if (node == null) {
			return node;
		}
		UAttribute attr = node.getAttribute("class");
		if (attr != null) {
			String className = attr.getValue();
			if (!Common.isEmpty(className)) {
				UNode style = this.getContext().getRefCss(className);
				node = Common.mergeAttribute(node, style, false);
			}
			// The class attribute is removed whether or not it had a value.
			node.getAttributes().remove("class");
		}
		attr = node.getAttribute("id");
		// Nodes with no id, or only a system id, fall through to the name lookup. For example, a
		// button with id ok looks up "#ok", while one without an id looks up ".button".
		if (attr != null && !node.isSysId()) {
			String cssdefine = "#" + attr.getValue();
			UNode style = this.getContext().getRefCss(cssdefine);
			if (style != null) {
				node = Common.mergeAttribute(node, style, false);
			}
		} else {
			String cssdefine = "." + node.getName();
			UNode style = this.getContext().getRefCss(cssdefine);
			if (style != null) {
				node = Common.mergeAttribute(node, style, false);
			}
		}
		return node;
	}
}
