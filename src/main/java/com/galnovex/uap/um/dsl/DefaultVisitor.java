package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.io.IOException;

/**
 * Prepares a freshly loaded page: expands imports and widgets, takes actions, plugins, plugouts,
 * widget definitions, defines and models into the context, and gives every other node an id.
 */
public class DefaultVisitor extends ExternVisitor {

	public DefaultVisitor(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		// Checked before super.visit, so a tag that names a widget never reaches the regular visit
		// methods.
		if (getContext().containsRefWidget(node.getName()))
			return expandWidget(node);

		UNode result = super.visit(node);
		// Removed nodes and collection placeholders get no id. Every other kept node is asked for
		// one with getId(true).
		if (result != null && !result.getName().equalsIgnoreCase(UNode.COLLECTION_NODE))
			result.getId(true);
		return result;
	}

	public UNode visitImport(UNode node) throws IOException, TemplateLoaderException, TemplateException {
		return new ImportVisitor(getContext()).visitImport(node);
	}

	public UNode visitDefine(UNode node) {
		getContext().addDefine(node);
		// Null drops the define node from the page once the context holds it.
		return null;
	}

	public UNode visitContext(UNode node) {
		getContext().addModelObject(node);
		return null;
	}

	/**
	 * The widget's definition children take the node's place, with #{...} filled from the node's
	 * attributes; accept visits them as the children of the returned collection.
	 */
	private UNode expandWidget(UNode node) throws TemplateException {
		// This wrapper is spliced into the parent, so the widget tag itself disappears.
		UNode result = new MarkupNode(UNode.COLLECTION_NODE);
		for (UNode item : getContext().getRefWidget(node.getName()).getChilds()) {
			fillParameters(node, item);
			result.addChilds(item);
		}
		return result;
	}

	private void fillParameters(UNode node, UNode item) throws TemplateException {
		// Attributes, content and every descendant are filled, so #{...} works at any depth of the
		// definition.
		for (UAttribute attr : item.getAttributes())
			attr.setValue(ImportVisitor.buildRefParameter(node, attr.getValue(), "widget"));
		if (item.getContent() != null)
			item.setContent(ImportVisitor.buildRefParameter(node, item.getContent(), "widget"));
		for (UNode child : item.getChilds())
			fillParameters(node, child);
	}
}
