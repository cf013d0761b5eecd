package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.IVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class AndroidCreateFilesVisitor extends VisitorSupport implements
		IVisitor {
	public AndroidCreateFilesVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitListview(UNode node) {
		// The "created" flag makes this visit run only once per list view, even if the tree is
		// visited again.
		if (node.getAttributeValue("created", "f").equals("t")) {
			return node;
		} else {
			node.addAttribute("created", "t");
		}
		// A single view child is reused as the item window; any other children are wrapped in a new
		// vbox window. The list view keeps no children in either case.
		if (node.getChilds().length() == 1
				&& node.getChild(0).getName().equalsIgnoreCase("view")) {
			UNode result = node.getChild(0);
			result.setName("window");
			result.addAttribute(AndroidCommon.CONTROLTYPE, "listview");

			this.getContext().addTag(node.getId(), result.clone());

			node.getChilds().clear();
			return node;
		} else {
			if (node.getChilds().length() > 0) {
				UNode result = new MarkupNode("window");
				// 布局
				result.addAttribute("width", "fill");
				result.addAttribute("height", "wrap");
				result.addAttribute("layout", "vbox");
				result.addAttribute("control-type", "listview");

				result.addChilds(node.getChilds());

				this.getContext().addTag(node.getId(), result.clone());

				node.getChilds().clear();
				return node;
			} else {
				// A list view with no children is dropped from the tree.
				return null;
			}
		}
	}

	public UNode visitTabcontrol(UNode node) {
		return node;
	}
}
