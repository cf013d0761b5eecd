/*
 * Expands import nodes. The referenced file is read relative to the context's current path, its
 * #{...} parameters are filled from the import node's attributes, and the result is loaded
 * according to its type. Partial and widget content is parsed as DSL and walked again by a nested
 * visitor that remembers the import type, so imports inside it are expanded too. Widget content
 * also has CSS merged from its own imports, while the caller's CSS set is saved and restored
 * around that step. CSS imports only register style nodes in the context and yield null.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * <h3>Import标签用来引入部分模板。</h3>
 * <p>
 * 起始标签：&lt;import
 * ref=“button.region.xml”/&gt;
 * <p>
 * type属性用来标识所引入的模块类型，.css文件默认为css，其余默认为partial：
 * <p>
 * partial表示仅仅是标签引用，不带任何带任何自定义属性。这是最简单的模块，只是将被引用的模块基本标签引入。<br>
 * widget表示引入控件。控件块包含了参数定义（parameter）、动作（Action）和布局三个部分，控件块本身就是region。<br>
 * css表示引入的是样式定义块，仅仅是css样式定义，包含的标签为css。<br>
 * <p>
 * eg:
 * 被引用的内容中可使用#{}加参数，语法为#{import.XX}或#{XX}，XX为引用节点本身的属性，
 * 无值时替换为空；其他带"."的参数保持不变
 * 
 * 
 *
 */
public class ImportVisitor extends VisitorSupport {

	public enum ImportType {
		PARTIAL, WIDGET, CSS, MASTER, UMDSL
	}

	private static final String IMPORT_PARAMETER_SIGN = "#{";

	/**
	 * Records the kind of content this visitor walks. Only the MASTER check reads it, and it stays
	 * UMDSL for top-level pages.
	 */
	private ImportType mType = ImportType.UMDSL;

	public ImportVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public ImportVisitor(TemplateContext ctx, ImportType type) {
		super(ctx);
		this.mType = type;
	}

	public UNode visitImport(UNode node) throws IOException,
			TemplateLoaderException, TemplateException {
		UAttribute attr = node.getAttribute("ref");
		if (attr == null) {
			return null;
		}
		String reffile = attr.getValue();

		// A missing ref attribute or an empty ref value yields null, and no file is read.
		if (Common.isEmpty(reffile)) {
			return null;
		}

		// The ref is appended directly to the current path, so that path must end with a
		// separator.
		String importContent = Common.readFile(this.getContext()
				.getCurrentPath() + reffile);
		importContent = buildRefParameter(node, importContent, "import");
		// 如果reffile是css文件，就没必要设置type了
		ImportType type = this.getImportType(node.getAttribute("type"), reffile);
		UNode ref = null;

		ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.DSL, getContext());
		switch (type) {
		case PARTIAL:
			ref = loader.loadFromString(importContent);
			// 遍历一下 。
			ref.accept(new ImportVisitor(getContext(), type));
			break;
		case WIDGET:
			ref = loader.loadFromString(importContent);
			// Snapshot of the caller's CSS definitions. The set is then cleared so the widget is
			// styled only by CSS that it imports itself.
			HashMap<String, UNode> refcss = (HashMap<String, UNode>) this
					.getContext().getRefCss().clone();
			this.getContext().clearRefCss();

			// 扫描下子节点的widget定义并进行替换
			ref.accept(new ImportVisitor(getContext(), type));
			// 扫描一次css ，合并到widget的子节点中
			ref.accept(new MergeCSSVisitor(getContext()));

			// Drops the widget's own CSS before the saved set is put back, so it does not leak
			// into the enclosing page.
			this.getContext().clearRefCss();
			this.getContext().setRefCss(refcss);
			break;
		case CSS:
			UNode css = TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, getContext())
					.loadFromString(importContent);
			for (UNode item : css.getChilds()) {
				this.getContext().addRefCss(item);
			}
			break;
		case MASTER:
			// MASTER always fails; inside partial or widget content the failure gets the more
			// specific message.
			if ((mType == ImportType.PARTIAL) || (mType == ImportType.WIDGET)) {
				throw new Error("Partial或Widget页面中不允许引用master类型");
			}
			throw new Error("还不支持Master类型，请期待");
		default:
			throw new Error("不知道的类型-" + type);
		}
		return ref;
	}

	private ImportType getImportType(UAttribute attr, String reffile) {
		ImportType type;
		// With no type given, the file extension decides: "a.css" gives CSS and "a.xml" gives
		// PARTIAL.
		if (attr == null || (attr.getValue().isEmpty())) {
			if (reffile.endsWith(".css")) {
				type = ImportType.CSS;
			} else {
				type = ImportType.PARTIAL;
			}
		} else {
			type = this.convertImportType(attr.getValue());
		}
		return type;
	}

	/**
	 * Names are lowercased. A name without a dot, or one starting with domain plus a dot, takes
	 * the node attribute of that name, with the prefix removed, or the empty string if there is
	 * none. Other dotted names are written back as references. Each name is resolved once per call
	 * and then cached. For example, with domain "import" and attribute title="Hi",
	 * "#{Import.Title}!" becomes "Hi!" while "#{a.b}" stays.
	 */
	public static String buildRefParameter(UNode node, String content,
			String domain) throws TemplateException {
		HashMap<String, String> params = new HashMap<String, String>();
		int pos = content.indexOf(IMPORT_PARAMETER_SIGN);
		while (pos >= 0) {
			String s = content.substring(0, pos);
			String e = content.substring(pos, content.length());
			int epos = e.indexOf("}");
			// Because e starts with the marker, epos is -1 only when no closing brace follows it.
			if (epos <= 0) {
				throw new TemplateException("'#{'没有对应的}结束。" + content);
			}
			// name表示所导入模块的节点以及属性
			String name = e.substring(IMPORT_PARAMETER_SIGN.length(), epos)
					.toLowerCase();
			String value = "";
			// 不属于当前domain的带"."参数原样保留，留给后续处理
			if (!name.toLowerCase().startsWith(domain.toLowerCase() + ".")
					&& name.contains(".")) {
				value = "#{" + name + "}";
			} else if (params.containsKey(name)) {
				value = params.get(name);
			} else {
				if (!name.contains(".")) {
					value = node.getAttributeValue(name, "");
				} else {
					value = node.getAttributeValue(
							name.substring(domain.length() + 1), "");
				}
				params.put(name, value);
			}
			e = e.substring(epos + 1, e.length());
			content = s + value + e;
			// 下一个
			pos = content.indexOf(IMPORT_PARAMETER_SIGN,
					s.length() + value.length());
		}
		return content;
	}

	private ImportType convertImportType(final String type) {
		if (type.equalsIgnoreCase("partial")) {
			return ImportType.PARTIAL;
		} else if (type.equalsIgnoreCase("widget")) {
			return ImportType.WIDGET;
		} else if (type.equalsIgnoreCase("css")) {
			return ImportType.CSS;
		} else if (type.equalsIgnoreCase("master")) {
			return ImportType.MASTER;
		}
		// An unknown type string raises an Error, not a TemplateException.
		throw new Error("无效的引用类型-" + type
				+ "，请使用partial，widget,css或master中的一种。");
	}

}
