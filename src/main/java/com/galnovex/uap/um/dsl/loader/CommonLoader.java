/*
 * Converts a parsed XML document into a MarkupNode tree by depth-first recursion from the root
 * element. Each node copies its element's attributes by local name, its text with leading newlines
 * removed, and its child elements in document order.
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

class CommonLoader extends TemplateLoader {

	public CommonLoader(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode load(Document doc) throws TemplateLoaderException {
		Element root = doc.getRootElement();
		UNode result = convertTo(root);
		return result;
	}

	private UNode convertTo(Element element) throws TemplateLoaderException {
		UNode result = new MarkupNode(element.getName());
		Iterator<Attribute> attributes = element.attributeIterator();
		while (attributes.hasNext()) {
			Attribute attr = attributes.next();
			result.addAttribute(attr.getName(), attr.getText());
		}
		result.setContent(trim(element.getText()));
		Iterator<Element> elements = element.elementIterator();
		while (elements.hasNext()) {
			UNode child = convertTo(elements.next());
			result.addChilds(child);
		}
		return result;
	}

	/**
	 * Only leading line feeds are removed: "\n\n  x" becomes "  x", and carriage returns and other
	 * whitespace stay.
	 */
	private String trim(String value) {
		String result = value;
		while (result.startsWith("\n")) {
			result = result.substring(1);
		}
		return result;
	}

}
