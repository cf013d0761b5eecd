/*
 * Small attribute helpers for generated markup nodes: a one-shot visited marker, a check for the
 * ucomponent type, and appending to class or style values.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.core.UNode;

public class HTMLHelper {
	
	/**
	 * Reading a true marker also removes it, so a second call on the same node returns false until
	 * setAttrVisited(node, true) is called again.
	 */
	public static Boolean IsVisited(UNode node)
	{
		if(node.getAttributeValue("ump-visited", "").equals("true"))
		{
			node.removeAttribute("ump-visited");
			return true;
		}
		
		return false;
	}

	public static void setAttrVisited(UNode node,Boolean visited)
	{
		if(  visited ==true)
		{
			node.addAttribute("ump-visited", "true",true);
		}else {
			node.removeAttribute("ump-visited");
		}
	}
	public static Boolean IsUComponent(UNode node)
	{
		
		if(node.getAttributeValue("u-type", "").equalsIgnoreCase("ucomponent"))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * The name match ignores case. Class values are joined with a space and style values with a
	 * semicolon, e.g. style "color:red" plus "width:1px" gives "color:red;width:1px"; disabled and
	 * any other name change nothing.
	 */
	public static void AppendAttibuteValue(UNode node,String AttrName, String value)
	{
		if(AttrName.equalsIgnoreCase("class"))
		{
			appendAttibute_class(node, value);
		}else if(AttrName.equalsIgnoreCase("style"))
		{
			appendAttibute_style(node, value);
		}else if(AttrName.equalsIgnoreCase("disabled"))
		{
			
		}
	}
	
	private static void appendAttibute_class(UNode node, String value )
	{
		String old = node.getAttributeValue("class", "");
		if(old.equalsIgnoreCase(""))
		{
			node.addAttribute("class", value, true);
		}else {
			node.addAttribute("class", old+" "+value, true);
		}
	}
	
	private static void appendAttibute_style(UNode node, String value )
	{
		String old = node.getAttributeValue("style", "");
		if(old.equalsIgnoreCase(""))
		{
			node.addAttribute("style", value, true);
		}else {
			node.addAttribute("style", old+";"+value, true);
		}
	}
	
}
