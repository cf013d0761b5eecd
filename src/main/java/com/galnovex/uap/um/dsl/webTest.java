/*
 * Command-line driver for the HTML platform: loads a DSL file, runs DefaultVisitor over the tree,
 * then writes output with WebBuilder followed by MVCControllerBuilder, all sharing one context.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;
import com.galnovex.uap.um.dsl.web.MVCControllerBuilder;
import com.galnovex.uap.um.dsl.web.WebBuilder;

import java.io.IOException;

import org.dom4j.DocumentException;
import org.json.JSONException;

/**
 * web侧的主类型测试
 *
 */
public class webTest {
	public static void main(String[] args)
			throws IOException, DocumentException, TemplateLoaderException, TemplateException, JSONException {
		// Arguments are optional: context path, DSL file and output directory, each with a
		// built-in default.
		String ctxPath = args.length > 0 ? args[0] : "E:\\work\\tpl\\ui Metadata\\order\\";
		String dslPath = args.length > 1 ? args[1] : "E:\\work\\tpl\\ui Metadata\\order\\kk.dsl";
		String outPath = args.length > 2 ? args[2] : "E:\\work\\demo\\web\\";

		TemplateConfigure configure = new TemplateConfigure(PlatformType.HTML, "kk");
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setCurrentPath(ctxPath);

		// 加载器
		ILoader loader = TemplateLoader.getLoader(ctx);

		UNode root = loader.load(dslPath);
		ctx.getRefCss("#" + root.getId());

		// Default Visitor
		root.accept(new DefaultVisitor(ctx));

		/* 生成web.html */
		configure.setOutDirectory(outPath);
		// The output directory is set after the visitor pass and before either builder is created.
		WebBuilder wbuilder = new WebBuilder(ctx);
		wbuilder.build(root);
		System.out.println("WebBuilder completed.");

		/* 生成controller.java */
		MVCControllerBuilder cbuilder = new MVCControllerBuilder(ctx);
		// The controller builder gets the same context and root that WebBuilder has already
		// processed.
		cbuilder.build(root);
		System.out.println("MVCControllerBuilder completed.");
	}
}
