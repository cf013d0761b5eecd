/*
 * Converts a parsed XML DSL document into a MarkupNode tree by depth-first recursion from the root
 * element. Attributes keep their qualified names, so a prefixed attribute a:id stays "a:id". A
 * child element whose name starts with native-, in any case, is not kept itself. On the matching
 * platform its children are lifted into the parent; otherwise it is dropped with its subtree.
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class DslLoader extends TemplateLoader {

	protected DslLoader(TemplateContext ctx) {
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
			result.addAttribute(attr.getQualifiedName(), attr.getText());
		}
		result.setContent(trim(element.getText()));
		Iterator<Element> elements = element.elementIterator();
		while (elements.hasNext()) {
			UNode child = convertTo(elements.next());
			// The native element is converted in full first, so any native blocks nested inside it
			// are already resolved before its own platform check.
			if (child.getName().toLowerCase().startsWith("native-")) {
				UNodeCollection nat = convertNative(child);
				if (nat != null) {
					result.addChilds(nat);
				}
			} else {
				result.addChilds(child);
			}
		}
		return result;
	}

	private UNodeCollection convertNative(UNode node) {
		String name = node.getName();
		PlatformType type = getContext().getConfigure().getPlatform();
		// Names are compared exactly here, although the caller matched the prefix
		// case-insensitively, so Native-Android returns null and its content is dropped on every
		// platform.
		if (name.equals("native-html") && type == PlatformType.HTML) {
			return node.getChilds();
		} else if (name.equals("native-android") && type == PlatformType.ANDROID) {
			return node.getChilds();
		} else if (name.equals("native-ios") && type == PlatformType.IOS) {
			return node.getChilds();
		} else {
			return null;
		}
	}

	private UNode getUNodeByName(String name) throws TemplateLoaderException {
		return new MarkupNode(name);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private UNode getObject(String className) throws NoSuchMethodException, SecurityException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			TemplateLoaderException {
		Class clazz = java.lang.Class.forName(className);
		Constructor constructor = clazz.getConstructor();
		Object result = constructor.newInstance((Object[]) null);
		if (result instanceof UNode) {
			return (UNode) result;
		} else {
			throw new TemplateLoaderException(className + "必须继承于UNode类或它的子类");
		}
	}

	/**
	 * Removes only leading line feeds, the same as the other loaders.
	 */
	private String trim(String value) {
		String result = value;
		while (result.startsWith("\n")) {
			result = result.substring(1);
		}
		return result;
	}
}
