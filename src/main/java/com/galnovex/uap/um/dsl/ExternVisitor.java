/*
 * A visitor pass that stores non-layout nodes in the shared TemplateContext. Widget definitions
 * are cached under their id attribute, and plugins, plugouts and actions under the node id; each
 * of these handlers returns null once the node is stored. Empty nodes are instead renamed to the
 * collection node and returned.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 这个是抽取非界面模板内容并存储到context中的visitor，处理widget定义、plugin、plugout和action节点。
 */
public class ExternVisitor extends VisitorSupport {

	public ExternVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitWidgetdefine(UNode node) throws TemplateException {
		UAttribute attr = node.getAttribute("id");

		// A missing id and an empty id both fail, because the cached definition is looked up by
		// that value when controls are replaced.
		if (attr == null || attr.getValue().isEmpty()) {
			throw new TemplateException("Widget-define必须有id属性和值\n"
					+ node.toString());
		}
		// 缓存一下定义 ，以便控件替换
		this.getContext().addRefWidgets(attr.getValue(), node);
		return null;
	}

	public UNode visitPlugin(UNode node) {
		this.getContext().addPlugIn(node.getId(), node);
		return null;
	}

	public UNode visitPlugout(UNode node) {
		this.getContext().addPlugOut(node.getId(), node);
		return null;
	}

	public UNode visitAction(UNode node) {
		this.getContext().getActions().put(node.getId(), node);
		return null;
	}

	public UNode visitEmpty(UNode node) {
		node.setName(UNode.COLLECTION_NODE);
		return node;
	}
}
