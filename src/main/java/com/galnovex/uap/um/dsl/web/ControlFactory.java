/*
 * Emits the JavaScript event wiring for an input control. Handler functions that route to the
 * project controller go to the view-base stream, and empty extension stubs for hand-written code
 * go to the view stream. Output happens only when a context and its view-base stream exist.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.UAPOutputStream;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.IOException;

public class ControlFactory {
	public static void BuildInputEvent(UNode node ,TemplateContext ctx) throws IOException
	{
		if(ctx == null)
		{
			return;
		}
		String strProjectName = ctx.getConfigure().getProjectName();
		String ViewBaseName = strProjectName+"ViewBase";
		String ViewName = strProjectName + "View";
		UAPOutputStream out = ctx.getOutStream(ViewBaseName); 
		UAPOutputStream outEx = ctx.getOutStream(ViewName);
		
		String ControllerBaseName = strProjectName+"ControllerBase";
		String ControllerName = strProjectName+"Controller";
		String ControllerBaseFullName = "UMP.APP.Controller."+ControllerBaseName;
		String ControllerFullName = "UMP.APP.Controller."+ControllerName;
		
		// Without a view-base stream the control is not being generated, so nothing is written,
		// not even the stubs.
		if(out == null)
		{
			return ; //not inilitialize this control
		}
		
		//on change
		if(!node.getAttributeValue("onchange", "").equalsIgnoreCase("") )
		{
			
			String handler = node.getId()+"_onchangehandler";
			out.writeln("    $find('"+node.getId()+"').add_onchange("+handler+");");
			out.writeln("    function "+handler+"(){");
			out.writeln("        $UMP$getRM().route(\""+ControllerFullName+"\",\""+ node.getAttributeValue("onchange", "")+"\",\"\");");
			out.writeln("        "+handler+"_extand();");
			out.writeln("    }");	
			
			//custom code
			if(outEx != null)
			{
				// The stub's name matches the _extand call written into the handler above, so the
				// handler's call refers to this function.
				outEx.writeln("    function "+handler+"_extand(){");
				outEx.writeln("        //here is your owner code");
				outEx.writeln("    }");	
			
			}
		}	
		
		//on click
		if(!node.getAttributeValue("onclick", "").equalsIgnoreCase("") )
		{
			
			String handler = node.getId()+"_onclickhandler";
			// The registration call is written inside a JS comment, so only the handler function
			// is defined. For id "btn1", onclick "save" and project "Demo", the handler routes to
			// "UMP.APP.Controller.DemoController" with action "save", then calls
			// btn1_onclickhandler_extand.
			out.writeln("    //$find('"+node.getId()+"').add_onclick("+handler+");");
			out.writeln("    function "+handler+"(){");
			String event="        $UMP$getRM().route(\""+ControllerFullName+"\",\""+ node.getAttributeValue("onclick", "")+"\",\"\");";
			out.writeln(event);
			out.writeln("        "+handler+"_extand();");
			out.writeln("    }");	
			
			//custom code
			if(outEx != null)
			{
				outEx.writeln("    function "+handler+"_extand(){");
				outEx.writeln("        //here is your owner code");
				outEx.writeln("    }");	
			
			}
		}
	}
	
	public UNode BuildButton(UNode node)
	{
		return node;
	}
}
