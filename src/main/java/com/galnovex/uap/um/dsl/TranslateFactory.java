/*
 * Maps a template tag to a translator instance for the context's platform. On first use,
 * loadDefine reads two files into static maps shared by every later call: controls.xml, which
 * names a translator for each tag with optional android, ios and web overrides, and
 * translator.xml, which gives a per-platform package and class for each translator name.
 * getTranslator lowercases the tag, looks up its control definition, picks the translator name for
 * the configured platform, and asks that translator definition for an instance bound to the
 * context.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;
import com.galnovex.uap.um.dsl.translator.ControlDefine;
import com.galnovex.uap.um.dsl.translator.TranslatorDefine;
import com.galnovex.uap.um.dsl.translator.TranslatorObject;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 所有控件标签翻译分发者
 * 
 *
 */
public class TranslateFactory {

	/**
	 * <tag,control define>
	 */
	private static HashMap<String, ControlDefine> defines = null;

	/**
	 * <translator name,translator define>
	 */
	private static HashMap<String, TranslatorDefine> translators = null;

	public static ITranslator getTranslator(String tagname, TemplateContext context) throws IOException, TemplateLoaderException
			, TemplateException, InstantiationException, IllegalAccessException, 
			ClassNotFoundException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// Definitions load once per JVM from the first context's template path; later contexts
		// with another path or platform still see these maps. The null check is unsynchronized; a
		// load that failed before the translators were read is tried again.
		if (defines == null || translators == null)
			loadDefine(context);

		// Control names are lowercased when loaded, so "Button" and "button" resolve to the same
		// definition; translator names are not, so they must match translator.xml exactly.
		tagname = tagname.toLowerCase();
		if (!defines.containsKey(tagname))
			throw new TemplateException("没有定义" + tagname + "在controls.xml中。");

		ControlDefine cd = defines.get(tagname);
		String tn = cd.getTranslator(context.getConfigure().getPlatform());

		if (!translators.containsKey(tn))
			throw new TemplateException("没有定义" + tn + "在translator.xml中。");

		// Each call asks the definition for a translator bound to this context; no instance is
		// cached here.
		return translators.get(tn).getTranslator(context);
	}

	/**
	 * 加载配置文件
	 * 
	 * @throws IOException
	 * @throws TemplateLoaderException
	 */
	private static void loadDefine(TemplateContext context) throws IOException, TemplateLoaderException {
		// The loader is built from the calling context, and both files are read relative to its
		// template path.
		ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.NORMAL, context);
		UNode node = loader.loadFromString(
				Common.loadFileFromResource(context.getTemplatePath() + "configure/controls.xml"));

		// controls.xml
		defines = new HashMap<String, ControlDefine>();
		for (UNode item : node.getChilds()) {
			ControlDefine cd = new ControlDefine();

			// An entry without a name attribute is stored under "noname"; with duplicate names,
			// the last entry wins.
			cd.setName(item.getAttributeValue("name", "noname").toLowerCase());
			cd.setTranslator(item.getAttributeValue("translator", ""));

			UNode c = item.getChildOne("android");
			if (c != null)
				cd.setAndroidTranslator(c.getAttributeValue("translator", ""));

			c = item.getChildOne("ios");
			if (c != null)
				cd.setIosTranslator(c.getAttributeValue("translator", ""));

			c = item.getChildOne("web");
			if (c != null)
				cd.setWebTranslator(c.getAttributeValue("translator", ""));

			defines.put(cd.getName(), cd);
		}

		// translator.xml
		node = loader.loadFromString(
				Common.loadFileFromResource(context.getTemplatePath() + "configure/translator.xml"));
		translators = new HashMap<String, TranslatorDefine>();
		for (UNode item : node.getChilds()) {
			TranslatorDefine td = new TranslatorDefine();

			// Translator names keep their case; a platform child without a package or class
			// attribute gets an empty string for it.
			td.setName(item.getAttributeValue("name", "noname"));

			UNode c = item.getChildOne("android");
			if (c != null)
				td.setAndroidTranslator(new TranslatorObject(c.getAttributeValue("package", ""),
						c.getAttributeValue("class", "")));

			c = item.getChildOne("ios");
			if (c != null)
				td.setIosTranslator(new TranslatorObject(c.getAttributeValue("package", ""),
						c.getAttributeValue("class", "")));

			c = item.getChildOne("web");
			if (c != null)
				td.setWebTranslator(new TranslatorObject(c.getAttributeValue("package", ""),
						c.getAttributeValue("class", "")));

			translators.put(td.getName(), td);
		}
	}
}
