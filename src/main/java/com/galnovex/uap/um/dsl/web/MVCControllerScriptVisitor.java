/*
 * Visitor that, on an action node, writes a fixed three-line JavaScript function to the output
 * stream registered under the project's controller name. It writes only while needBuildController
 * is true and returns the node unchanged either way. The stream must already be registered under
 * that name when a write happens.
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

public class MVCControllerScriptVisitor extends VisitorSupport {

	public MVCControllerScriptVisitor(TemplateContext ctx) {
		super(ctx);

	} 
	
	/**
	 * Field initializers run after super(ctx), so getContext is already available here.
	 */
	private String strProjectName = this.getContext().getConfigure().getProjectName();
	private String ControllerBaseName=strProjectName + "ControllerBase";
	private String ControllerName = strProjectName + "Controller";
	private String ControllerBaseFullName = "UMP.APP.Controller." + ControllerBaseName;
	private String ControllerFullName = "UMP.APP.Controller." + ControllerName;

	/**
	 * This flag is evaluated once at construction, from whether a file named
	 * "<project>Controller.js" exists.
	 */
	Boolean needBuildController = this.getContext().exists(ControllerName + ".js");
	
	
	public UNode visitAction(UNode node) throws JSONException, IOException {
			
			UAPOutputStream outController = this.getContext().getOutStream(ControllerName);
			
			// The queue is drained in insertion order, so the lines are written in the order they
			// are offered.
			Queue<String> queue = new LinkedList<String>();
			
			queue.offer("function UMP$UI$WebApp$Controller$customer$nextpage(actContext){");
			queue.offer("    return UMP$UI$WebApp$Controller$customer$nextpage_ex(actContext);");
			queue.offer("}");
			
			String str;
			if(needBuildController){
				while ((str = queue.poll()) != null) {
					outController.writeln(str);
				}
		
				return node;
			}else{
				return node;
			}

		

	}

}
