/*
 * Command-line driver that loads one template for Android, runs ImportVisitor over it and prints
 * the resulting tree.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;

public class test {
	public static void main(String[] args)
			throws TemplateException, IOException, TemplateLoaderException {
		// Arguments are optional: file name, base path and output directory, each falling back to
		// a built-in default.
		String filename = args.length > 0 ? args[0] : "Test.xml";

		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID,
				"test");
		TemplateContext ctx = new TemplateContext(configure);

		ctx.setCurrentPath(args.length > 1 ? args[1] :
				"/home/devuser/uapgit/umtemplateengine/com.galnovex.uap.ump.tpl/example/");
		configure.setOutDirectory(args.length > 2 ? args[2] : "/home/devuser/workspace/");
		configure.setPackageName("com.galnovex.test");

		// The loader is created after the context's path and output directory are set, and the
		// file path is the current path plus the name, with no separator added.
		ILoader loader = TemplateLoader.getLoader(ctx);

		// --------------编译过程--------------
		UNode root = loader
				.load(ctx.getCurrentPath() + filename);
		root.accept(new ImportVisitor(ctx));
		System.out.println(root.toString());
	}
}
