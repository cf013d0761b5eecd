/*
 * Command-line driver that builds one iOS template. It sets the template directory, parses a
 * template file, sets the output directory and runs a ContextBuilder over the parsed root. The
 * three optional arguments are, in order, the template directory, the template file and the output
 * directory, each falling back to a fixed local path.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.context.ContextBuilder;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;

import org.dom4j.DocumentException;

public class IosTest {

	/**
	 * Any loader, parse or build failure propagates out of main unchanged.
	 */
	public static void main(String[] args) throws IOException, DocumentException, TemplateLoaderException, TemplateException {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.IOS, "hello");
		TemplateContext ctx = new TemplateContext(configure);
		//设置当前模板路径
		ctx.setCurrentPath(args.length > 0 ? args[0] : "/Users/developer/Ump/umtemplateengine/com.galnovex.uap.ump.tpl/addressBook/views/ioscontext/");
		//构建模板解析器
		ILoader loader = TemplateLoader.getLoader(ctx);
	    //解析模板节点
	    UNode root = loader.load(args.length > 1 ? args[1] : "/Users/developer/Ump/umtemplateengine/com.galnovex.uap.ump.tpl/addressBook/views/context/personGroup.xml");
	    //模板输出路径
	    configure.setOutDirectory(args.length > 2 ? args[2] : "/Users/developer/Ump/umtemplateengine/com.galnovex.uap.ump.tpl/addressBook/views/ioscontext/");
	    //构建模板
	    ContextBuilder builder = new ContextBuilder(ctx);
	    builder.build(root);
	}
}
