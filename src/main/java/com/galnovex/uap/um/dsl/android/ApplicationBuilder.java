/*
 * Produces AndroidManifest.xml from the application document. It reads the version, icon and app
 * name from the root, using defaults when they are missing, and the package name from the
 * configuration. The document is converted to a program tree and walked by ApplicationVisitor,
 * which collects permission and activity fragments. The merged fragments and the values are put
 * into one map, and the manifest template is rendered from it. The original document is returned.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

/**
 * 附加的处理
 */
public class ApplicationBuilder extends DefaultBuilder {
	/**
	 * These names label the fragment buffers that ApplicationVisitor writes to and the manifest
	 * template reads.
	 */
	public static final String PERMISSION = "permission";
	public static final String ACTIVITY = "activity";

	public ApplicationBuilder(TemplateContext context) {
		super(context);
	}

	@Override
	public UNode build(final UNode doc) throws TemplateException {

		// 从文档树中获取配置信息
		String versionCode = doc.getAttributeValue("versionCode", "1");
		String versionName = doc.getAttributeValue("versionName", "1.0");
		String icon = doc.getAttributeValue("icon", "");
		String appname = doc.getAttributeValue("appname", "noname");

		// 包名
		String packagename = this.getContext().getConfigure().getPackageName();

		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("versionCode", versionCode);
		parms.put("versionName", versionName);
		parms.put("icon", icon);
		parms.put("appname", appname);
		parms.put("package", packagename);

		ProgramNode root = Common.convertProgramNode(doc);
		root = (ProgramNode) root.accept(new ApplicationVisitor(this.getContext(), appname));

		// Fragments are merged before putBuffer copies them into parms, so the template receives
		// the version values and the collected sections together.
		root.merge();
		root.getFragmentization().putBuffer(parms);

		try {
			writeTpl("android/manifest.tpl", "AndroidManifest.xml", parms, this.getContext(), true);
		} catch (IOException e) {
			e.printStackTrace();
			// Template write failures are rethrown as TemplateException after the stack trace is
			// printed.
			throw new TemplateException(e);
		}
		return doc;
	}

}
