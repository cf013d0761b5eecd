/*
 * Translates nodes into Java construction code instead of XML. Each translate method casts the
 * node to ProgramNode and writes creation code through AndroidSupport.writeInit. It passes the
 * widget class and !isSysId() as the isNew flag, then writes attribute code with
 * AndroidSupport.writeAttribute. Nodes with no matching method reach translateOther, which accepts
 * only view, window and div and emits LinearLayout or RelativeLayout code for them.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class NativeSupportTranslator extends TranslateSupport {

	public NativeSupportTranslator(TemplateContext context) {
		super(context);
	}

	public UNode translateLabel(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = node.getId(true);

		// !node.isSysId() is passed as isNew to AndroidSupport.writeInit.
		writeInit(nnode, id, "TextView", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		return nnode;
	}

	public UNode translateImage(UNode node) {
		String id = node.getId(true);
		ProgramNode nnode = (ProgramNode) node;
		writeInit(nnode, id, "ImageView", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		return nnode;
	}

	/**
	 * 写入初始化代码
	 */
	private void writeInit(ProgramNode node, String id, String name, boolean isNew) {
		AndroidSupport.writeInit(node, id, name, isNew);
	}

	public UNode translateOther(UNode node) throws TemplateException {
		if (isView(node.getName())) {
			return writeLayout(node);
		}
		// Elements other than view, window or div stop translation here.
		throw new TemplateException("不支持的节点类型" + node.toString());
	}

	public UNode translateInput(UNode node) {
		String id = node.getId(true);
		ProgramNode nnode = (ProgramNode) node;
		writeInit(nnode, id, "EditText", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		return nnode;
	}

	/**
	 * 输出布局信息
	 */
	private UNode writeLayout(final UNode src) {
		// 生成新节点
		ProgramNode node = new ProgramNode(src.getName());
		src.copyTo(node, false);
		String id = node.getId(true);

		// The value is lowercased only for comparison. getLayoutDirection still gets the original
		// text, so "HBox" selects LinearLayout and passes "HBox" on for the orientation.
		String layout = node.getAttributeValue("layout", "vbox").toLowerCase();
		if (Common.isEmpty(layout)) {
			layout = "vbox";
		}
		if (layout.equals("vbox") || layout.equals("hbox")) {
			this.writeInit(node, id, "LinearLayout", !node.isSysId());
			node.getFragmentization().writeln("init", "{0}.setOrientation({1});", id,
					AndroidSupport.getLayoutDirection(node.getAttributeValue("layout", "vbox")));
		} else if (layout.equals("relative")) {
			this.writeInit(node, id, "RelativeLayout", !node.isSysId());
		} else {
			// An unknown layout such as "grid" throws Error rather than TemplateException, so
			// handlers for TemplateException do not catch it.
			throw new Error("无效的Layout类型" + layout);
		}
		AndroidSupport.writeAttribute(id, node, this.getContext());
		return node;
	}

	public static boolean isView(String name) {
		// The match ignores case, so "Window" and "DIV" also count as views.
		if (name.equalsIgnoreCase("view") || name.equalsIgnoreCase("window") || name.equalsIgnoreCase("div"))
			return true;
		return false;
	}

	@SuppressWarnings("unused")
	private String getLayoutParams(final String value) {
		if (value.equalsIgnoreCase("fill"))
			return "ViewGroup.LayoutParams.MATCH_PARENT";
		if (value.equalsIgnoreCase("wrap"))
			return "ViewGroup.LayoutParams.WRAP_CONTENT";
		return value;
	}

}
