/*
 * Names a translator class by package and class name and creates an instance of it by reflection,
 * passing the template context to its constructor.
 */
package com.galnovex.uap.um.dsl.translator;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.ITranslator;
import com.galnovex.uap.um.dsl.TemplateContext;

import java.lang.reflect.InvocationTargetException;

public class TranslatorObject {

	public TranslatorObject(String p,String c)
	{
		setPackageName(p);
		setClassName(c);
	}
	

	private String packageName;
	private String className;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public ITranslator getTranslator(TemplateContext ctx)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, IllegalArgumentException,
			InvocationTargetException, NoSuchMethodException, SecurityException {
		// An empty package leaves the bare class name; otherwise the two are joined with a dot,
		// e.g. "a.b" and "X" give "a.b.X".
		String fullname = Common.isEmpty(packageName) ? className : packageName + "." + className;
		Class c = Class.forName(fullname);
		// The class needs a public constructor taking a TemplateContext and must implement
		// ITranslator, or the cast fails.
		return (ITranslator) c.getConstructor(TemplateContext.class).newInstance(ctx);

	}

}
