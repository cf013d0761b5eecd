/*
 * Generates two JavaScript class scripts for the project controller from the context's action
 * nodes. One is a base class that derives from a fixed controller type, and the other is a
 * concrete class that derives from the base. build picks the namespace and hands off to
 * buildController, which opens the output streams and then writes each class in two steps: first
 * the constructor via buildControllerClass, then the action functions and prototype via
 * buildControllerPrototype. The concrete script is written only when no file with its name exists,
 * while the base script is written on every build.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.UAPOutputStream;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class MVCControllerBuilder extends DefaultBuilder {

	public MVCControllerBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {

		// Called first so that generation starts from a cleared context buffer.
		getContext().clearBuffer();
		String strProjectName = this.getContext().getConfigure().getProjectName();
		// Example: project name "Demo" gives "DemoController", and buildController derives the
		// base name "DemoControllerBase" from it.
		String ControllerName = strProjectName + "Controller";
		String curNameSpace = "UMP.APP.Controller";
		
		// A "NameSpace" tag overrides the default namespace through the tag value's toString.
		if (this.getContext().getTag("NameSpace") != null) {
			curNameSpace = this.getContext().getTag("NameSpace").toString();
		}
		
		try {
			this.buildController(ControllerName,curNameSpace,this.getContext());
		} catch (IOException e) {
			e.printStackTrace();
			// The IOException is wrapped so that callers only have to handle TemplateException.
			throw new TemplateException(e);
		}

		// The returned node carries only a status text; the generated code goes to the output
		// streams.
		return new MarkupNode("buildController completed!");
	}
	
	private void buildController(String curControllerName, String curControllerNameSpace,
			TemplateContext ctx) throws IOException, TemplateException {
		
		//默认Controller继承类
		String mvcControllerFullName = "UMP.UI.Mvc.Controller";
		
		String curControllerBaseName = curControllerName + "Base";
		String curControllerBaseFullName = curControllerNameSpace + "." + curControllerBaseName;
		// Example: "DemoController" in "UMP.APP.Controller" gives
		// "UMP.APP.Controller.DemoControllerBase" and "UMP.APP.Controller.DemoController".
		String curControllerFullName = curControllerNameSpace + "." + curControllerName;
		
		Boolean reBuildController = true;
		// The check is by file name, for example "DemoController.js".
		if(ctx.exists(curControllerName + ".js")){
			//已存在同名的Controller脚本,则不再构建脚本了
			//当前只是生成Base脚本
			reBuildController = false;
		}
		// The base stream is registered unconditionally, so the base script is regenerated on
		// every build.
		ctx.addOutStream(curControllerBaseName , ctx.getConfigure().getOutput(curControllerBaseName + ".js"));
		if(reBuildController){
			ctx.addOutStream(curControllerName , ctx.getConfigure().getOutput(curControllerName + ".js"));
		}
		
		
		UAPOutputStream outControllerBaseStream = ctx.getOutStream(curControllerBaseName);
		// This stream is written to only under the same reBuildController flag that registered it.
		UAPOutputStream outControllerStream = ctx.getOutStream(curControllerName);
		
		// The constructor goes first because the prototype assignment and registerClass written
		// later refer to it.
		buildControllerClass(outControllerBaseStream ,curControllerBaseFullName);
		if(reBuildController){
			buildControllerClass(outControllerStream ,curControllerFullName);
		}
		
		//构建Controller的原型和方法
		buildControllerPrototype(outControllerBaseStream ,curControllerBaseFullName , mvcControllerFullName , true);
		if(reBuildController){
			// The concrete class names the base class as its parent, so its functions forward to
			// the base.
			buildControllerPrototype(outControllerStream , curControllerFullName , curControllerBaseFullName ,  false);
		}
		
	}
	
	
	private void buildControllerClass(UAPOutputStream outStream , String clFullName) throws IOException{
			
		outStream.writeln("Type.registerNamespace('" + clFullName + "');");
		outStream.writeln(clFullName + " = function() {");
		outStream.writeln("    //Step 1：继承基类属性");
		outStream.writeln("    " + clFullName + ".initializeBase(this);");
		outStream.writeln("    this._uModel = null;");
		outStream.writeln("    this._uView = null;");
		outStream.writeln("}");
	}
			
	/**
	 * For each action, writes a global function named after the class with dots turned into '$',
	 * then '$', then the action id. It then writes a prototype literal that maps each id to its
	 * function, and finally calls registerClass against clBaseFullName, which is written unquoted
	 * as a script expression. Example: class "UMP.APP.Controller.DemoControllerBase" with action
	 * "save" gives function UMP$APP$Controller$DemoControllerBase$save(ctx).
	 */
	private void buildControllerPrototype(UAPOutputStream outStream , String clFullName ,String clBaseFullName ,Boolean isBase ) throws IOException{		
		
		String clFullNameAlias = clFullName.replace('.', '$');

		for (UNode action : this.getContext().getActions().values()) {
			outStream.writeln("function " + clFullNameAlias + "$" + action.getId()+ "(ctx){");
			// In the base class, the body calls the action's "method" attribute with an object
			// literal. When that attribute is empty, an empty body line is written instead.
			if(isBase){
				String method="";
				if(!action.getAttributeValue("method", "").equalsIgnoreCase("")){
					method = "    " + action.getAttributeValue("method","");
					method += "(";
					String parameter = "{";
					//拼接参数部分
					for (UAttribute attr : action.getAttributes()) {
						// The "id" and "method" attributes are excluded in any letter case; every
						// other attribute becomes a quoted property.
						if(attr.getName().equalsIgnoreCase("id") || attr.getName().equalsIgnoreCase("method")){
							continue;
						}
						
						// Values are quoted, their backslashes, quotes and line breaks escaped.
						parameter += attr.getName() + ":\"" + attr.getValue().replace("\\", "\\\\").replace("\"", "\\\"")
								.replace("\r", "\\r").replace("\n", "\\n") + "\",";
					}
					
					// With no other attributes, parameter stays "{" and becomes "{}". Example:
					// method="doSave" target="list" gives: doSave({target:"list"});
					if(parameter.endsWith(",")){
						//删除末尾的","
						parameter = parameter.substring(0, parameter.length() -1);
					}
				
					parameter += "}";
					
					method += parameter;
					
					method += ");";
				}
				outStream.writeln(method);	
			}else{
				// The concrete class forwards each action by name to the base implementation,
				// passing ctx in an array.
				outStream.writeln("    " + clFullName + ".callBaseMethod(this, '" + action.getId() + "', [ctx]);");
			}
			
			
			
			
			outStream.writeln("}");
		}
		
		outStream.writeln(clFullName + ".prototype = {");

		for (UNode action : this.getContext().getActions().values()) {
			
			// Every entry, including the last, ends with a comma.
			outStream.writeln("    " + action.getId()+ " : " +clFullNameAlias + "$" +action.getId() + ",");
		}
		
		outStream.writeln("};");
		outStream.writeln(clFullName + ".registerClass('" + clFullName + "'," + clBaseFullName + ");");
	}


	
}
