package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.AttributeType;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UAttributeCollection;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.dom4j.Document;

public class CSSLoader extends TemplateLoader {

	public CSSLoader(TemplateContext ctx) {
		super(ctx);
	}

	public UNode load(InputStream inputStream) throws IOException, TemplateLoaderException {
		UNode result = new MarkupNode("CSS");
		// Lines are appended with no separator between them; the reader, and with it the stream,
		// is closed in the finally block even when reading fails.
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String s = "";
		StringBuffer buff = new StringBuffer();
		try {
			while ((s = reader.readLine()) != null) {
				buff.append(s);
			}
		} finally {
			reader.close();
		}
		int index = -1;
		String content = buff.toString();
		content = removeComments(content);
		// The loop ends when no brace remains or when the remaining text starts with a brace, so
		// trailing text without a rule is ignored; for ".btn,#x{color:red}" the name is ".btn,#x"
		// and the body is "{color:red}".
		while ((index = content.indexOf("{")) > 0) {
			String name = content.substring(0, index);
			content = content.substring(index);
			int end = content.indexOf("}");
			if (end < 0) {
				throw new TemplateLoaderException("CSS文件异常,{}不匹配");
			}
			String attribute = content.substring(0, end + 1);
			content = content.substring(end + 1);
			UNodeCollection child = convert(name.trim(), attribute.trim());
			result.addChilds(child);
			for (UNode item : child) {
				// In that example ".btn" becomes node "btn" and is registered, while "#x" is only
				// kept in the tree.
				if (item.getName().startsWith(".")) {
					item.setName(item.getName().substring(1));
					getContext().addRefCss(item);
				}
			}
		}
		return result;
	}

	/**
	 * Overrides the XML-parsing base method so the file is read as plain text, and the stream is
	 * closed by load(InputStream).
	 */
	public UNode load(String filename) throws IOException, TemplateLoaderException {
		return load(new FileInputStream(filename));
	}

	@Override
	public UNode loadFromString(String str) throws IOException, TemplateLoaderException {
		UNode result = new MarkupNode("CSS");
		int index = -1;
		String content = str;
		content = removeComments(content);
		while ((index = content.indexOf("{")) > 0) {
			String name = content.substring(0, index);
			content = content.substring(index);
			int end = content.indexOf("}");
			if (end < 0) {
				throw new TemplateLoaderException("CSS文件异常,{}不匹配");
			}
			String attribute = content.substring(0, end + 1);
			content = content.substring(end + 1);
			UNodeCollection child = convert(name.trim(), attribute.trim());
			result.addChilds(child);
			String parent = "";
			String n = "";
			UNode ext = null;
			for (UNode item : child) {
				n = item.getName();
				int pos = n.indexOf(":");
				// For "big:btn" the node is renamed "big" and merged with any registered node
				// named "btn", "#btn" or ".btn", in that order; a colon at position zero leaves
				// the name whole.
				if (pos > 0) {
					parent = n.substring(pos + 1);
					n = n.substring(0, pos);
					ext = getContext().getRefCss(parent);
					if (ext != null) {
						Common.mergeAttribute(item, ext);
					}
					ext = getContext().getRefCss("#" + parent);
					if (ext != null) {
						Common.mergeAttribute(item, ext);
					}
					ext = getContext().getRefCss("." + parent);
					if (ext != null) {
						Common.mergeAttribute(item, ext);
					}
				}
				item.setName(n);
				getContext().addRefCss(item);
			}
		}
		return result;
	}

	private String removeComments(String content) throws TemplateLoaderException {
		String s, e;
		int index = -1;
		while ((index = content.indexOf("/*")) >= 0) {
			int end = content.indexOf("*/");
			if (end < index + 1) {
				throw new TemplateLoaderException("没有找到匹配的*/，位置在" + String.valueOf(index));
			}
			s = content.substring(0, index);
			e = content.substring(end + 2);
			content = s + e;
		}
		return content;
	}

	private UNodeCollection convert(String name, String attribute) throws TemplateLoaderException {
		UNodeCollection result = new UNodeCollection();
		// The body is parsed once, and the same collection object is passed to every selector's
		// node.
		String[] selector = name.split(",");
		UAttributeCollection attrs = convertAttribute(attribute);
		for (String s : selector) {
			UNode node = convertSelector(s);
			node.setAttributes(attrs);
			result.add(node);
		}
		return result;
	}

	private UNode convertSelector(String selector) {
		return new MarkupNode(selector.trim());
	}

	private UAttributeCollection convertAttribute(String attribute) throws TemplateLoaderException {
		UAttributeCollection result = new UAttributeCollection();
		// The body still has its braces, so a length of two or less, such as "{}", yields no
		// attributes.
		if (attribute.length() <= 2) {
			return result;
		}
		String body = attribute.substring(1, attribute.length() - 1);
		// "{color:'red'; width:10;}" gives color=red typed STRING and width=10 typed UNKNOWN, and
		// blank pieces are skipped.
		String[] sattrs = body.split(";");
		for (String attr : sattrs) {
			if (attr.trim().isEmpty()) {
				continue;
			}
			UAttribute r = null;
			// Only the first colon splits the declaration, so "background:url(a:b)" keeps
			// "url(a:b)"; a missing or leading colon throws.
			int pos = attr.indexOf(":");
			if (pos <= 0) {
				throw new TemplateLoaderException("css属性" + attr + "格式异常");
			}
			String tag = attr.substring(0, pos).trim();
			String value = attr.substring(pos + 1).trim();
			if (tag.isEmpty()) {
				throw new TemplateLoaderException("css属性" + attr + "的属性名为空");
			}
			boolean isString = value.length() >= 2
					&& ((value.startsWith("'") && value.endsWith("'"))
							|| (value.startsWith("\"") && value.endsWith("\"")));
			if (isString) {
				value = value.substring(1, value.length() - 1);
			}
			// A null result drops the declaration, and the type set next replaces the one
			// getAndroidAttribute assigned.
			r = getAttribute(tag, value);
			if (r != null) {
				r.setType(isString ? AttributeType.STRING : AttributeType.UNKNOWN);
				result.add(r);
			}
		}
		return result;
	}

	/**
	 * native-android becomes the attribute it names on Android and is dropped elsewhere;
	 * native-ios and native-html throw on their own platform and are dropped on others; any other
	 * name becomes a plain attribute.
	 */
	private UAttribute getAttribute(String tag, String value) throws TemplateLoaderException {
		if (tag.equalsIgnoreCase("native-android")) {
			if (getContext().getConfigure().getPlatform() == PlatformType.ANDROID) {
				return getAndroidAttribute(value);
			}
			return null;
		} else if (tag.equalsIgnoreCase("native-ios")) {
			if (getContext().getConfigure().getPlatform() == PlatformType.IOS) {
				throw new TemplateLoaderException("暂时不支持native-ios属性");
			}
			return null;
		} else if (tag.equalsIgnoreCase("native-html")) {
			if (getContext().getConfigure().getPlatform() == PlatformType.HTML) {
				throw new TemplateLoaderException("暂时不支持native-html属性");
			}
			return null;
		} else {
			return new UAttribute(tag, value);
		}
	}

	private UAttribute getAndroidAttribute(String value) throws TemplateLoaderException {
		// For the value "textSize=12sp" the result is attribute textSize with value 12sp; the part
		// before the first equals sign must be non-empty.
		int pos = value.indexOf("=");
		if (pos <= 0) {
			throw new TemplateLoaderException("css属性native-android格式异常,应该是native-android:name=value;");
		}
		String tag = value.substring(0, pos).trim();
		String v = value.substring(pos + 1).trim();
		UAttribute r = new UAttribute(tag, v);
		r.setType(AttributeType.STRING);
		return r;
	}

	@Override
	public UNode load(Document doc) throws IOException, TemplateLoaderException {
		throw new TemplateLoaderException("css loader is not suppot the document object.");
	}
}
