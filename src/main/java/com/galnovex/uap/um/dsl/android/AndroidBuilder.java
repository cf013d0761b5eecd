/*
 * Generates an Android activity plus one adapter per list view from a UI tree. build merges CSS
 * and lets AndroidCreateFilesVisitor move list item windows into context tags. It then lays out
 * the main tree and collects Java fragments into the context's named buffers with
 * AndroidCodeVisitor. It writes Activity and ExtendActivity sources from templates, then lays out
 * each item window under a suffixed project name and writes it as an Adapter class. Buffers,
 * window type and the configured project name are shared context state, so buffers are cleared
 * before each pass.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.MergeCSSVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

public class AndroidBuilder extends DefaultBuilder {

	public AndroidBuilder(TemplateContext ctx) {
		super(ctx);
	}

	public UNode build(UNode node) throws TemplateException {
		// Buffers accumulate across passes, so the main activity starts from empty ones.
		this.getContext().clearBuffer();
		node.accept(new MergeCSSVisitor(this.getContext()));
		node = node.accept(new AndroidCreateFilesVisitor(this.getContext()));
		HashMap<String, UNode> files = new HashMap<String, UNode>();
		// Snapshot of the item windows keyed by list view id; every tag is cast to UNode, and the
		// tag map is emptied before layout.
		for (String key : this.getContext().getTags().keySet()) {
			files.put(key, (UNode) this.getContext().getTag(key));
		}
		this.getContext().getTags().clear();
		if (node == null) {
			return null;
		} else {
			String projectName = this.getContext().getConfigure()
					.getProjectName();
			String packageName = this.getContext().getConfigure()
					.getPackageName();

			// 生成java文件
			node = buildLayout(node);
			// Runs on the converted tree that buildLayout returns, so its vars and init lines land
			// in the buffers read just below.
			node = node.accept(new AndroidCodeVisitor(this.getContext()));

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("name", Common.UpOne(projectName));
			params.put("layout", projectName.toLowerCase());
			params.put("package", packageName);
			params.put("vars", this.getContext().getBuffer("vars").toString());
			params.put("init", this.getContext().getBuffer("init").toString());
			params.put("load", this.getContext().getBuffer("load").toString());
			params.put("databing", this.getContext().getBuffer("databing")
					.toString());
			params.put("return", this.getContext().getBuffer("return")
					.toString());
			params.put("afterinit", this.getContext().getBuffer("afterinit")
					.toString());
			params.put("methods", this.getContext().getBuffer("methods")
					.toString());

			try {
				// Both templates share one parameter map; paths come from getFullPathByJavaName,
				// e.g. package a.b gives src/a/b/ followed by the class name and .java. A failure
				// here aborts build.
				DefaultBuilder.writeTpl("android/base.tpl",
						AndroidCommon.getFullPathByJavaName(packageName,
								Common.UpOne(projectName) + "Activity"), params,
						this.getContext(), true);
				DefaultBuilder.writeTpl("android/baseex.tpl",
						AndroidCommon.getFullPathByJavaName(packageName,
								Common.UpOne(projectName) + "ExtendActivity"),
						params, this.getContext(), false);

			} catch (IOException e) {
				e.printStackTrace();
				throw new TemplateException(e);
			}

			for (String key : files.keySet()) {
				// Each adapter gets fresh buffers and the project name projectName_key, which
				// buildLayout uses for the layout file; e.g. project Main with list view items
				// writes /res/layout/main_items.xml. The suffixed name is not restored afterwards.
				this.getContext().clearBuffer();
				this.getContext()
						.getConfigure()
						.setProjectName(
								projectName + "_" + key);
				UNode innerNode = files.get(key);
				innerNode = this.buildLayout(innerNode);
				String name = key;
				// generate adapter
				String outfile = AndroidCommon.getFullPathByJavaName(this
						.getContext().getConfigure().getPackageName(), name
						+ "Adapter");
				params = new HashMap<String, String>();
				params.put("package", this.getContext().getConfigure()
						.getPackageName());
				params.put("name", name);
				params.put("layoutname", this.getContext().getConfigure()
						.getProjectName().toLowerCase());
				params.put("project", this.getContext().getConfigure()
						.getProjectName());
				params.put("databing", this.getContext().getBuffer("databing")
						.toString());

				try {
					// A failed adapter write is only printed, so the remaining adapters are still
					// generated.
					DefaultBuilder.writeTpl("android/list.tpl", outfile,
							params, this.getContext(), true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return node;
		}
	}

	/**
	 * Strips control-type so it is not written into the XML, and sets LISTVIEW only for a
	 * case-insensitive "listview", otherwise DEFAULT. Runs LayoutVisitor, AndroidVisitor and
	 * AndroidAfterVisitor in that order, each on the previous result. Writes the layout XML named
	 * after the current project name in lower case. Puts control-type back on the returned node so
	 * later passes still see it.
	 */
	public UNode buildLayout(UNode node) throws TemplateException {
		String ct = node.getAttributeValue(AndroidCommon.CONTROLTYPE, null);
		node.removeAttribute(AndroidCommon.CONTROLTYPE);
		if (Common.isEmpty(ct)) {
			this.getContext().setWindowType(WindowType.DEFAULT);
		} else {
			if (ct.equalsIgnoreCase("listview")) {
				this.getContext().setWindowType(WindowType.LISTVIEW);
			} else {
				this.getContext().setWindowType(WindowType.DEFAULT);
			}
		}

		// 预处理布局
		node = node.accept(new LayoutVisitor(this.getContext()));
		node = node.accept(new AndroidVisitor(this.getContext()));// 转换成安卓节点
		node = node.accept(new AndroidAfterVisitor(this.getContext()));// 后处理

		// 写入xml布局文件
		String projectName = this.getContext().getConfigure().getProjectName();
		try {
			this.writeXml(
					"/res/layout/" + projectName.toLowerCase() + ".xml",
					node.toString());
			if (!Common.isEmpty(ct)) {
				node.addAttribute(AndroidCommon.CONTROLTYPE, ct);
			}
			return node;
		} catch (IOException e) {
			throw new TemplateException(e);
		}
	}
}
