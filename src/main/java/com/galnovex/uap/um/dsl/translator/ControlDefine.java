/*
 * Holds, for each named control, a generic translator name and optional iOS, Android and web
 * overrides. It picks the one to use for a platform: the platform-specific value when set,
 * otherwise the generic one.
 */
package com.galnovex.uap.um.dsl.translator;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.core.INameable;

public class ControlDefine implements INameable {
	private String mName;
	private String translator;
	private String iosTranslator;
 	private String androidTranslator;
	private String webTranslator;

	public void setName(String name) {
		mName = name;
	}

	@Override
	public String getName() {
		return mName;
	}

	public String getTranslator() {
		return translator;
	}

	public void setTranslator(String translator) {
		this.translator = translator;
	}

	public String getIosTranslator() {
		return iosTranslator;
	}

	public void setIosTranslator(String iosTranslator) {
		this.iosTranslator = iosTranslator;
	}

	public String getAndroidTranslator() {
		return androidTranslator;
	}

	public void setAndroidTranslator(String androidTranslator) {
		this.androidTranslator = androidTranslator;
	}

	public String getWebTranslator() {
		return webTranslator;
	}

	public void setWebTranslator(String webTranslator) {
		this.webTranslator = webTranslator;
	}
	
	/**
	 * Android, IOS and HTML each read their own field; any other platform leaves r as the empty
	 * string. When Common.isEmpty judges the pick empty, the generic translator is returned
	 * instead, e.g. IOS with no iosTranslator yields getTranslator().
	 */
	public String getTranslator(PlatformType type)
	{
		String r ="";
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
		
		if(Common.isEmpty(r))
		{
			r = getTranslator();
		}
		
		return r;
	}
}
