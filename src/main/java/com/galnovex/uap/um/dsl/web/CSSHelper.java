/*
 * Collects the CSS class strings used in generated web markup (box layout, flex weights, navigator
 * and tool bars, and text, number and button controls) and loads the web CSS mapping template.
 * loadCSSMapping reads its template through the normal loader for the given context.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;
import java.util.HashMap;

public class CSSHelper {
	public static final String layout_hbox = "layout-hbox";
	public static final String layout_vbox = "layout-vbox";
	
	public static final String box_flex0 = "layout-box-flex0";
	public static final String box_flex1 = "layout-box-flex1";
	public static final String box_flex2 = "layout-box-flex2";
	public static final String box_flex3 = "layout-box-flex3";
	public static final String box_flex4 = "layout-box-flex4";
	public static final String box_flex5 = "layout-box-flex5";
	
	public static final String cls_Navigatorbar = "uc-nvbh_ios";
	public static final String cls_Toolbar = "uc-uc-nvbf_ios";
	
	/**
	 * Several classes are separated by spaces, so one attribute value applies them all; the inner
	 * input variant carries only the input and body classes.
	 */
	public static final String  cls_TextBox = "uc-tb ui-input-text ui-shadow-inset ui-corner-all ui-btn-shadow ui-body-c";
	public static final String  cls_TextBox_input = "ui-input-text ui-body-c";

	public static final String cls_Number = "uc-num ui-input-text ui-shadow-inset ui-corner-all ui-btn-shadow ui-body-c";
	public static final String cls_Number_input = "ui-input-text ui-body-c";
	
	
	public static final String cls_Button = "ui-btn-corner-all uc-btn-ai";
	public static final String cls_Button_span = "ui-btn-inner uc-btn-span";
	public static final String cls_Button_span_span = "uc-btn-img";
	
	/**
	 * Static and initially null; nothing in this class assigns it.
	 */
	public static HashMap<String, String> CSSMapping=null;
	
	/**
	 * Loads the web CSS mapping template and returns its root node.
	 */
	public UNode loadCSSMapping(TemplateContext ctx) throws IOException, TemplateLoaderException
	{
		// The path is relative and is resolved by the loader obtained for the given context;
		// loader failures surface as IOException or TemplateLoaderException.
		ILoader loader = TemplateLoader.getLoader(TemplateLoader.LoaderType.NORMAL,ctx);
		UNode node = loader.load("web/css_mapping.xml" );
		return node;
	}
}
