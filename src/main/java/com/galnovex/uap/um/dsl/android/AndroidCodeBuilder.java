/*
 * Builds an activity through a program-node pipeline. The tree is preprocessed, CSS-merged and
 * prepared by AndroidReadyVisitor, and every node is tagged with a layout-type. ProgramVisitor
 * then converts it to a ProgramNode, which AndroidMergeVisitor merges. Set-up code such as
 * setContentView and the plug-out lookups is written into the root's fragment buffers, which go to
 * putBuffer with the name and package parameters before the activity and activity-extend templates
 * are written. The returned "done" node is a marker, not the built tree.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.MergeCSSVisitor;
import com.galnovex.uap.um.dsl.Preprocess;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

public class AndroidCodeBuilder extends DefaultBuilder {
	public AndroidCodeBuilder(TemplateContext ctx) {
		super(ctx);
	}

	public UNode build(UNode node) throws TemplateException {
		// Context buffers are shared with earlier builds and start empty here.
		this.getContext().clearBuffer();
		// 预处理
		node = new Preprocess(this.getContext()).visit(node);

		node = node.accept(new MergeCSSVisitor(this.getContext()));

		node = node.accept(new AndroidReadyVisitor(this.getContext()));

		// 处理自定义布局类型
		node = buildLayoutType(node, "linear");

		// 处理代码
		ProgramNode proot = (ProgramNode) node.accept(new ProgramVisitor(
				this.getContext()));
		proot = (ProgramNode) proot.accept(new AndroidMergeVisitor(this
				.getContext()));

		// 写一些预制代码
		proot.getFragmentization().writeln(AndroidCommon.INIT, "this.setContentView({0});",
				proot.getId());// 写一行代码

		writePlugoutCode(proot);

		String projectName = this.getContext().getConfigure().getProjectName();
		String packageName = this.getContext().getConfigure().getPackageName();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", Common.UpOne(projectName));
		params.put("package", packageName);
		// name and package must be in params before putBuffer, since the same map then feeds both
		// templates.
		proot.getFragmentization().putBuffer(params);// 放入缓冲区，待写模板

		// 生成java文件
		try {
			DefaultBuilder.writeTpl(
					"android/activity.tpl",
					AndroidCommon.getFullPathByJavaName(packageName, this
							.getContext().getConfigure().getActivityName()),
					params, this.getContext(), true);
			DefaultBuilder.writeTpl(
					"android/activityextend.tpl",
					AndroidCommon.getFullPathByJavaName(packageName, this
							.getContext().getConfigure()
							.getActivityExtendName()), params,
					this.getContext(), false);

		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}

		return new MarkupNode("done");
	}

	/**
	 * A node without layout-type inherits its parent's value. A div is the exception: its layout
	 * attribute (default vbox) picks linear for vbox or hbox and relative for relative, and other
	 * values keep the inherited type. An explicit layout-type is kept and passed down. E.g. a div
	 * with layout=relative under a linear parent becomes relative, and so do its plain children.
	 * Nodes are changed in place, so the recursive results are ignored.
	 */
	private UNode buildLayoutType(UNode root, String layoutType) {
		UAttribute attr = root.getAttribute("layout-type");
		if (attr == null || Common.isEmpty(attr.getValue())) {
			if (root.getName().equalsIgnoreCase("div")) {
				String layout = root.getAttributeValue("layout", "vbox")
						.toLowerCase();
				if (layout.equals("vbox") || layout.equals("hbox")) {
					layoutType = "linear";
				} else if (layout.equals("relative")) {
					layoutType = "relative";
				}
			}
			root.addAttribute("layout-type", layoutType);
		} else
			layoutType = attr.getValue();
		for (int i = 0; i < root.getChilds().length(); i++) {
			buildLayoutType(root.getChild(i), layoutType);
		}
		return root;
	}

	/**
	 * For each plug-out, emits an if block on its id into the plugout buffer. Each child adds an
	 * r.put with either its value attribute as a Java string literal or a getUMContext().getString
	 * lookup of its from attribute. The block then returns r. The emitted lines use id and r
	 * without declaring them.
	 */
	private void writePlugoutCode(ProgramNode root) {
		for (UNode item : this.getContext().getPlugOuts().values()) {
			String id = item.getId();
			root.getFragmentization().writeln(AndroidCommon.PLUGOUT,
					"if(id.equals(\"{0}\")) {", id);
			for (UNode field : item.getChilds()) {
				UAttribute attr = field.getAttribute("from");
				if (attr == null) {
					// Backslashes are escaped before quotes so the added quote escapes are not
					// doubled; e.g. a"b\c becomes a\"b\\c.
					String value = field.getAttributeValue("value", "").replace("\\", "\\\\").replace("\"", "\\\"");
					root.getFragmentization().writeln(AndroidCommon.PLUGOUT,
							"  r.put(\"{0}\",\"{1}\");", field.getId(), value);
				} else {
					root.getFragmentization().writeln(AndroidCommon.PLUGOUT,
							"  r.put(\"{0}\",getUMContext().getString(\"{1}\"));",
							field.getId(), attr.getValue());
				}
			}
			root.getFragmentization().writeln(AndroidCommon.PLUGOUT, "return r;");
			root.getFragmentization().writeln(AndroidCommon.PLUGOUT, "}");
		}
	}
}
