/*
 * Maps a named translator to one TranslatorObject per platform and builds the matching ITranslator
 * for a template context. The platform is read from the context's configuration and selects a
 * TranslatorObject, which creates the translator by reflection and hands it the same context.
 */
package com.galnovex.uap.um.dsl.translator;

import com.galnovex.uap.um.dsl.ITranslator;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.INameable;

import java.lang.reflect.InvocationTargetException;

public class TranslatorDefine implements INameable {
	
	
	private String mName;
	private TranslatorObject iosTranslator;
	private TranslatorObject androidTranslator;
	private TranslatorObject webTranslator;

	public void setName(String name) {
		mName = name;
	}

	@Override
	public String getName() {
		return mName;
	}

	public TranslatorObject getIosTranslator() {
		return iosTranslator;
	}

	public void setIosTranslator(TranslatorObject iosTranslator) {
		this.iosTranslator = iosTranslator;
	}

	public TranslatorObject getAndroidTranslator() {
		return androidTranslator;
	}

	public void setAndroidTranslator(
			TranslatorObject androidTranslator) {
		this.androidTranslator = androidTranslator;
	}

	public TranslatorObject getWebTranslator() {
		return webTranslator;
	}

	public void setWebTranslator(TranslatorObject webTranslator) {
		this.webTranslator = webTranslator;
	}

	/**
	 * Unlike ControlDefine there is no generic fallback: a platform other than Android, IOS or
	 * HTML, or an unset slot, returns null. Each call builds a fresh instance, and any reflection
	 * failure propagates as one of the declared exceptions.
	 */
	public ITranslator getTranslator(TemplateContext ctx) throws InstantiationException, IllegalAccessException, ClassNotFoundException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException
	{
		PlatformType type = ctx.getConfigure().getPlatform();
		TranslatorObject r =null;
		if(type.equals(PlatformType.ANDROID))
		{
			r= getAndroidTranslator();
		}else if (type.equals(PlatformType.IOS))
		{
			r= getIosTranslator();
		}else if (type.equals(PlatformType.HTML))
		{
			r= getWebTranslator();
		}

		if(r !=null)
		{
			return r.getTranslator(ctx);
		}
		
		return null;
	}
}
