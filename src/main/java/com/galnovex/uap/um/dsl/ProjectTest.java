/*
 * Command-line driver that builds an Android application. It sets the views directory, output
 * directory and package name, parses the application file and hands its root to
 * ApplicationBuilder. The three optional arguments are the views directory, the output directory
 * and the application file, each defaulting to a fixed local path.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.android.ApplicationBuilder;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;

public class ProjectTest {

	/**
	 * Failures are not caught, so they end the program with the thrown exception.
	 */
	public static void main(String[] args) throws TemplateException, IOException, TemplateLoaderException {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, "order");
		TemplateContext ctx = new TemplateContext(configure);
		//设置当前模板路径
		ctx.setCurrentPath(args.length > 0 ? args[0] : "/home/developer/downloads/Project/components/views/");
		//模板输出路径
	    configure.setOutDirectory(args.length > 1 ? args[1] : "/home/developer/workspace/project/");
	    //应用的包名
	    configure.setPackageName("com.example.project");
	    //构建模板解析器
		ILoader loader = TemplateLoader.getLoader(ctx);
	    //解析模板节点
	    UNode root = loader.load(args.length > 2 ? args[2] : "/home/developer/downloads/Project/application/application.xml");
	    //构建模板
	    ApplicationBuilder builder = new ApplicationBuilder(ctx);
	    builder.build(root);
	}

}
