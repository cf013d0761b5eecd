/*
 * Walks the application tree to collect manifest entries. Permission nodes append uses-permission
 * lines, and a start node records which view gets the launcher filter. Each view node builds its
 * referenced file with a separate context and AndroidCodeBuilder, then appends an activity entry.
 * The start field is shared state, so the start node has to be visited before its view for that
 * view to be marked as the launcher.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;

/**
 * Application 相关处理，用于处理声明式的子视图,收集权限信息,增加各种参数信息
 */
public class ApplicationVisitor extends VisitorSupport {
	
	/**
	 * Holds the id of the launcher view, as recorded by visitStart and compared in visitView.
	 */
	private String start=""; //开始的Activity
	private String appname = "";

	public ApplicationVisitor(TemplateContext context) {
		super(context);
	}

	public ApplicationVisitor(TemplateContext context, String appname) {
		super(context);
		this.appname = appname;
	}

	/**
	 * 将权限信息合并到root中去
	 */
	public UNode visitPermission(UNode node) {
		ProgramNode root = (ProgramNode) node;
		// The permission name is the uppercased node id, so id "internet" gives
		// android.permission.INTERNET.
		root.getFragmentization().writeln(ApplicationBuilder.PERMISSION, "<uses-permission android:name=\"android.permission.{0}\"/>",
				root.getId().toUpperCase());
		return root;
	}

	/**
	 * 记录开始的视图
	 */
	public UNode visitStart(UNode node) {
		start=node.getAttributeValue("view", "");
		return null;

	}
	/**
	 * 构建活动
	 */
	public UNode visitView(UNode node) throws IOException, TemplateLoaderException, TemplateException {

		    System.out.println("--------------------------------------------------------------------");
			System.out.println(" build view - " + node.getId() + "[" + node.getAttributeValue("ref", "no file")+"]");
			System.out.println("--------------------------------------------------------------------");
		String id = node.getId();
		// A view node must carry ref. The log line above falls back to "no file", but this lookup
		// reads the attribute directly.
		String file = node.getAttribute("ref").getValue();
		
		boolean isStart=id.equals(start);
		
	
		// Each view gets its own configuration keyed by its id, with the output directory and
		// package copied from the application. Its generated code is therefore written separately
		// from the others.
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, id);
		configure.setOutDirectory(this.getContext().getConfigure().getOutDirectory());
		String packagename = this.getContext().getConfigure().getPackageName();
		configure.setPackageName(packagename);
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setTemplatePath(this.getContext().getTemplatePath());
		ctx.setCurrentPath(this.getContext().getCurrentPath());

		//这里对ref进行处理
		AndroidCodeBuilder ab = new AndroidCodeBuilder(ctx);
		// The ref path is joined directly onto the current path, so it is read relative to the
		// application file's location.
		ab.build(TemplateLoader.getLoader(ctx).load(ctx.getCurrentPath() + file));
		ProgramNode root = (ProgramNode) node;
		// All activities share the application name as their label and the package plus
		// getActivityExtendName as their class name.
		root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "<activity android:name=\"{0}.{1}\" android:label=\"{2}\" ",
				packagename, configure.getActivityExtendName(), appname);
		root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "android:theme=\"@android:style/Theme.Black.NoTitleBar\" >");
		// Only the start view receives the MAIN/LAUNCHER filter.
		if(isStart){
			root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "<intent-filter>");
			root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY,
					"  <action android:name=\"android.intent.action.MAIN\" />");
			root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY,
					"  <category android:name=\"android.intent.category.LAUNCHER\" />");
			root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "</intent-filter>");
		}
		// Every activity also gets a filter with action package.id, for example "com.demo.login"
		// for view "login".
		root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "<intent-filter> <action android:name=\"{0}.{1}\" />", packagename,
				id);
		root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY,
				"<category android:name=\"android.intent.category.DEFAULT\" /></intent-filter>");
		root.getFragmentization().writeln(ApplicationBuilder.ACTIVITY, "</activity>");
		return root;
	}

}
