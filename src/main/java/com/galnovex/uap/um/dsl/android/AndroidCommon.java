/*
 * Shared helpers for turning DSL nodes into Android layout markup and for naming generated files.
 * Factory methods build stock LinearLayout, FrameLayout, TabWidget and TabHost nodes.
 * createAndroidNode maps DSL attributes such as width, height, padding, background and onclick
 * onto android:* attributes, and also writes click-listener wiring and empty handler stubs into
 * the context's init and methods buffers. The string constants are attribute names and buffer keys
 * shared with the builders and visitors.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class AndroidCommon {
	/**
	 * Marks a window's kind; AndroidBuilder strips it before writing XML and restores it
	 * afterwards.
	 */
	public static final String CONTROLTYPE = "control-type";
	/**
	 * Buffer keys, matching the names the builders read back with getBuffer, e.g. "methods" for
	 * METHOD.
	 */
	public static final String INIT = "init";
	public static final String VARS = "vars";
	public static final String LOAD = "load";
	public static final String PLUGOUT = "plugout";
	public static final String METHOD = "methods";

	public static UNode getLinearLayout(String id) {
		UNode layout = new MarkupNode("LinearLayout");
		if (!Common.isEmpty(id)) {
			layout.addAttribute("android:id", id);
		}
		layout.addAttribute("android:layout_width", "match_parent");
		layout.addAttribute("android:layout_height", "match_parent");
		return layout;
	}

	/**
	 * E.g. ("com.x.app", "MainActivity") gives src/com/x/app/MainActivity.java.
	 */
	public static String getFullPathByJavaName(String packageName, String filename) {
		return "src/" + packageName.replace(".", "/") + "/" + filename
				+ ".java";
	}

	public static UNode getFrameLayout(String id) {
		UNode layout = new MarkupNode("FrameLayout");
		if (!Common.isEmpty(id)) {
			layout.addAttribute("android:id", id);
		}
		layout.addAttribute("android:layout_width", "match_parent");
		layout.addAttribute("android:layout_height", "match_parent");
		return layout;
	}

	public static UNode getTabWidget(String id) {
		UNode widget = new MarkupNode("TabWidget");
		if (!Common.isEmpty(id)) {
			widget.addAttribute("android:id", id);
		}
		widget.addAttribute("android:layout_width", "match_parent");
		widget.addAttribute("android:layout_height", "wrap_content");
		return widget;
	}

	/**
	 * Unlike the other factories, this one prefixes id with @+id/. The nesting is TabHost, then a
	 * vertical LinearLayout holding the tabcontent FrameLayout (which receives tabs) followed by
	 * the tabs TabWidget.
	 */
	public static UNode getTabHost(String id, UNodeCollection tabs) {
		UNode host = new MarkupNode("TabHost");
		if (!Common.isEmpty(id)) {
			host.addAttribute("android:id", "@+id/" + id);
		}
		host.addAttribute("android:layout_width", "match_parent");
		host.addAttribute("android:layout_height", "match_parent");
		UNode frame = getFrameLayout("@android:id/tabcontent");
		frame.addChilds(tabs);
		UNode layout = getLinearLayout(null);
		layout.addAttribute("android:orientation", "vertical");
		layout.addChilds(frame);
		layout.addChilds(getTabWidget("@android:id/tabs"));
		host.addChilds(layout);
		return host;
	}

	/**
	 * The text comes from the node's content and is added after createAndroidNode has already
	 * handled any text attribute.
	 */
	public static UNode createTextView(TemplateContext ctx, UNode node)
			throws TemplateException {
		UNode textView = createAndroidNode(ctx, node);
		textView.setName("TextView");
		textView.addAttribute("android:text", node.getContent());
		return textView;
	}

	/**
	 * The result keeps the DSL node's name for the caller to rename, and the children are attached
	 * unconverted.
	 */
	public static UNode createAndroidNode(TemplateContext ctx, UNode node)
			throws TemplateException {
		UNode result = new MarkupNode(node.getName());
		UAttribute attr = node.getAttribute("id");
		// 创建ID
		if (attr != null) {
			result.addAttribute("android:id", "@+id/" + attr.getValue());
		}
		attr = node.getAttribute(AndroidCommon.CONTROLTYPE);
		if (attr != null) {
			result.addAttribute(attr);
		}
		// 创建布局信息
		attr = node.getAttribute("width");
		// A missing width or height defaults to wrap, which becomes wrap_content.
		if (attr == null) {
			attr = new UAttribute("width", "wrap");
		}
		result.addAttribute("android:layout_width",
				convertLayoutValue(attr.getValue()));

		attr = node.getAttribute("height");
		if (attr == null) {
			attr = new UAttribute("height", "wrap");
		}
		result.addAttribute("android:layout_height",
				convertLayoutValue(attr.getValue()));

		// Any layout other than hbox, including vbox or relative, gives vertical.
		attr = node.getAttribute("layout");
		if (attr != null) {
			if (attr.getValue().equalsIgnoreCase("hbox")) {
				result.addAttribute("android:orientation", "horizontal");
			} else {
				result.addAttribute("android:orientation", "vertical");
			}
		}
		attr = node.getAttribute("weight");
		if (attr != null) {
			result.addAttribute("android:layout_weight", attr.getValue());
		}

		// 创建属性信息
		// 写对齐
		attr = node.getAttribute("align");
		if (attr != null) {
			result.addAttribute("android:gravity", attr.getValue());
		}

		// 创建界面属性
		attr = node.getAttribute("padding");
		if (attr != null) {
			result.addAttribute("android:padding", convertUnit(attr.getValue()));
		}
		attr = node.getAttribute("paddingTop");
		if (attr != null) {
			result.addAttribute("android:paddingTop",
					convertUnit(attr.getValue()));
		}
		attr = node.getAttribute("paddingBottom");
		if (attr != null) {
			result.addAttribute("android:paddingBottom",
					convertUnit(attr.getValue()));
		}
		attr = node.getAttribute("paddingLeft");
		if (attr != null) {
			result.addAttribute("android:paddingLeft",
					convertUnit(attr.getValue()));
		}
		attr = node.getAttribute("paddingRight");
		if (attr != null) {
			result.addAttribute("android:paddingRight",
					convertUnit(attr.getValue()));
		}
		// 写背景
		attr = node.getAttribute("background");
		// A value starting with # is used directly; otherwise it names a drawable, e.g. bg becomes
		// @drawable/bg.
		if (attr != null) {
			if (attr.getValue().startsWith("#")) {
				result.addAttribute("android:background", attr.getValue());
			} else {
				result.addAttribute("android:background",
						"@drawable/" + attr.getValue());
			}
		}
		// 写图片素材
		attr = node.getAttribute("src");
		if (attr != null) {
			result.addAttribute("android:src", "@drawable/"
					+ attr.getValue());
		}
		// 写字体
		attr = node.getAttribute("fontFamily");
		if (attr != null) {
			result.addAttribute("android:fontFamily", attr.getValue());
		}
		// 写文字
		attr = node.getAttribute("text");
		if (attr != null) {
			result.addAttribute("android:text", attr.getValue());
		}
		// 写字号
		attr = node.getAttribute("textSize");
		// textSize defaults to sp (18 gives 18sp), while padding defaults to dp (8 gives 8dp).
		if (attr != null) {
			result.addAttribute("android:textSize",
					convertUnit(attr.getValue(), "sp"));
		}
		// 写字颜色
		attr = node.getAttribute("textColor");
		if (attr != null) {
			result.addAttribute("android:textColor", attr.getValue());
		}
		// 写ScaleType
		attr = node.getAttribute("scaleType");
		if (attr != null) {
			result.addAttribute("android:scaleType",
					attr.getValue());
		}

		// 写事件
		attr = node.getAttribute("onclick");
		if (attr != null) {
			String value = attr.getValue();
			UNode action = ctx.getAction(value);
			if (action == null) {
				throw new TemplateException("action[" + value + "]没有找到.");
			} else {
				ctx.writeln(INIT, "{0}.setOnClickListener(new View.OnClickListener() {",
						node.getId());
				ctx.writeln(INIT, "@Override");
				ctx.writeln(INIT, "public void onClick(View v) {");
				ctx.writeln(INIT, "  {0}.this.{1}(v);", getClassName(ctx),
						action.getAttribute("event").getValue());
				ctx.writeln(INIT, "}");
				ctx.writeln(INIT, "});");
				// hasMethod is stored on the shared action node, so a handler stub is written only
				// once even when several nodes use the same action.
				if(action.getAttributeValue("hasMethod", "").isEmpty()) {
					ctx.writeln(METHOD, "public void {0}(View v) {",action.getAttribute("event").getValue());
					ctx.writeln(METHOD, "}");
					action.addAttribute("hasMethod", "True",true);
				}
			}
		}
		result.addChilds(node.getChilds());
		return result;
	}

	private static String getClassName(TemplateContext ctx) {
		return Common.UpOne(ctx.getConfigure().getProjectName()
				+ "Activity");
	}

	/**
	 * Empty input gives 0dp whatever def is. The value is lower-cased but not trimmed. Values
	 * ending in dp, dip, px or sp are kept, e.g. 12PX gives 12px, and any other value gets def
	 * appended, e.g. 12 gives 12dp.
	 */
	private static String convertUnit(String value, String def) {
		if (Common.isEmpty(value)) {
			return "0dp";
		} else {
			value = value.toLowerCase();
			if (value.endsWith("dp") || value.endsWith("dip")
					|| value.endsWith("px") || value.endsWith("sp")) {
				return value;
			} else {
				return value + def;
			}
		}
	}

	private static String convertUnit(String value) {
		return convertUnit(value, "dp");
	}

	/**
	 * The value is trimmed and lower-cased first: fill gives fill_parent, wrap gives wrap_content,
	 * and anything else goes to convertUnit, e.g. " 100 " gives 100dp.
	 */
	private static String convertLayoutValue(String value) {
		if (Common.isEmpty(value)) {
			return "0dp";
		} else {
			value = value.toLowerCase().trim();
			if (value.equals("fill")) {
				return "fill_parent";
			} else if (value.equals("wrap")) {
				return "wrap_content";
			} else {
				return convertUnit(value);
			}
		}
	}

}
