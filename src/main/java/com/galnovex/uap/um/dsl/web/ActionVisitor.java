/*
 * When an action node is visited, writes a fixed action handler function into the controller
 * output stream, whose name is built from the project name.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.UAPOutputStream;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;

public class ActionVisitor extends VisitorSupport {

	public ActionVisitor(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Field initializers run after super(ctx), so getContext() is already set here. ControllerName
	 * depends on strProjectName being declared first, e.g. project "Demo" gives "DemoController".
	 */
	private String strProjectName = getContext().getConfigure().getProjectName();
	private String ControllerName = strProjectName+"Controller";
	private String ControllerExName = strProjectName + "ControllerEx";
	private String ControllerFullName = "UMP.APP.Controller."+ControllerName;
	public UNode visitAction(UNode node) throws JSONException, IOException
	{	 
		UAPOutputStream out = getContext().getOutStream(ControllerName);
		
		String str;
		Queue<String> queue = new LinkedList<String>();
		queue.offer("function UMP$UI$WebApp$Controller$customer$nextpage(actContext){");
		queue.offer("    return UMP$UI$WebApp$Controller$customer$nextpage_ex(actContext);");
		queue.offer("}");
		 
		// Lines leave the queue in the order offered, so the function opens, delegates and closes;
		// the node itself is returned unchanged.
		while ((str = queue.poll()) != null) {
			out.writeln(str);
		}
		return node;
	}

	 
}
