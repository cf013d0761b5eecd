/*
 * Converts an XML description of Java code into a node tree. Class and method elements, matched
 * case-insensitively, become ClassNode and MethodNode, and other elements become MarkupNode. The
 * first class node created in a load becomes root. Each import element is removed from the tree
 * after conversion and its text is recorded on that root, so an import needs a class element
 * converted before it in the same load.
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.java.ClassNode;
import com.galnovex.uap.um.dsl.java.MethodNode;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

class JavaLoader extends TemplateLoader {

	public JavaLoader(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode load(Document doc) throws TemplateLoaderException {
		Element rootElement = doc.getRootElement();
		root = null;
		UNode result = convertTo(rootElement);
		return result;
	}

	/**
	 * This field is shared across the recursion and reset at the start of each load, so one
	 * instance must not run two loads at once.
	 */
	private ClassNode root = null;

	private UNode convertTo(Element element) throws TemplateLoaderException {
		UNode result = null;
		if (element.getName().equalsIgnoreCase("class")) {
			result = new ClassNode(element.getName());
		} else if (element.getName().equalsIgnoreCase("method")) {
			result = new MethodNode(element.getName());
		} else {
			result = new MarkupNode(element.getName());
		}
		if (result instanceof ClassNode) {
			if (root == null) {
				root = (ClassNode) result;
			}
		}
		// 获取标签的属性
		Iterator<Attribute> attributes = element.attributeIterator();
		while (attributes.hasNext()) {
			Attribute attr = attributes.next();
			result.addAttribute(attr.getName(), attr.getText());
		}
		// 获取内容,去掉换行符
		result.setContent(trim(element.getText()));
		// 遍历子节点
		Iterator<Element> elements = element.elementIterator();
		while (elements.hasNext()) {
			UNode child = convertTo(elements.next());
			// Null marks a removed import, which is skipped here.
			if (child != null) {
				result.addChilds(child);
			}
		}
		if (result.getName().equalsIgnoreCase("import")) {
			root.addImport(result.getContent());
			// 把节点去掉
			return null;
		} else {
			return result;
		}
	}

	private String trim(String value) {
		String result = value;
		while (result.startsWith("\n")) {
			result = result.substring(1);
		}
		return result;
	}
}
