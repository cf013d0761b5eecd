/*
 * Generates a web app's files from one page tree: an HTML page, a stylesheet, and model and view
 * scripts. build has WebPreVisitor wrap the page in an html frame. It then registers named output
 * streams on the shared context and writes each script's opening wrapper. The view and model
 * script visitors fill those streams by name. After that, build writes the closing lines, runs
 * WebVisitor for the final markup, closes all streams and saves the page under html/.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.UAPOutputStream;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UAttributeCollection;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class WebBuilder1 extends DefaultBuilder {
	public WebBuilder1(TemplateContext ctx) {
		super(ctx);
	}

	private boolean needPreVisitor = true;
	/**
	 * Field initializers run after super(ctx), so the context is already set here. With project
	 * name Demo, the next two lines give DemoControllerBase and
	 * UMP.APP.Controller.DemoControllerBase.
	 */
	private String strProjectName = getContext().getConfigure().getProjectName();
	private String ControllerBaseName = strProjectName + "ControllerBase";
	private String ControllerBaseFullName = "UMP.APP.Controller." + ControllerBaseName;

	@Override
	public UNode build(UNode node) throws TemplateException {
		UNode nodeBaseHtml = null;

		// The pre-visit wraps the page given to this call in its html frame.
		if (needPreVisitor) {
			// 预处理，生成html框架并加入Frameworks中脚本
			nodeBaseHtml = node.accept(new WebPreVisitor(getContext()));
		}

		try {
			// Each stream is registered under a key built from the project name, and later calls,
			// here and in the visitors, look it up by that key.
			getContext().addOutStream(strProjectName + "CSS", getContext().getConfigure().getOutput(strProjectName+".css"));

			HashMap<String, UNode> cssNodes = getContext().getRefCss();
			// Each collected CSS node becomes one rule: a node named #btn with attribute color=red
			// is written as '#btn {', 'color : red;', '}' and a blank line.
			for (UNode item : cssNodes.values()) {
				String id = item.getName();
				UAttributeCollection attrColl = item.getAttributes();
				getContext().getOutStream(strProjectName + "CSS").writeln(id+" {");
				for (UAttribute att : attrColl) {
					String css = att.getName() + " : " + att.getValue()+";" ;
					getContext().getOutStream(strProjectName + "CSS").writeln(css);
				}
				getContext().getOutStream(strProjectName + "CSS").writeln("}");
				getContext().getOutStream(strProjectName + "CSS").writeln("");
			}

			getContext().addOutStream(strProjectName + "Model", getContext().getConfigure().getOutput(strProjectName+"Model.js"));
			getContext().getOutStream(strProjectName + "Model").writeln("(function () { ");
			
			// The ModelEx stream is opened and given its wrapper only when exists reports no file
			// of that name, so an existing ModelEx.js is not rewritten; Ex.js below is handled the
			// same way.
			if(!getContext().exists(strProjectName + "ModelEx.js")){
				getContext().addOutStream(strProjectName + "ModelEx", getContext().getConfigure().getOutput(strProjectName+"ModelEx.js"));
				getContext().getOutStream(strProjectName + "ModelEx").writeln("$(function () { ");	
			}			

			getContext().addOutStream(strProjectName, getContext().getConfigure().getOutput(strProjectName+".js"));
			// The view script visitor writes to the ViewBase stream, which is this same file.
			getContext().addOutStream(strProjectName + "ViewBase", getContext().getOutStream(strProjectName));
			getContext().getOutStream(strProjectName).writeln("$(function () { ");
			// The ready handler first calls initialize and _do_init_object_model on $UMP$getRM(),
			// ahead of any code the view visitor appends to this stream.
			getContext().getOutStream(strProjectName).writeln("    $UMP$getRM().initialize();");
			// 注册object model
			getContext().getOutStream(strProjectName).writeln("    $UMP$getRM()._do_init_object_model();");
			
			if(!getContext().exists(strProjectName+"Ex.js")){
				getContext().addOutStream(strProjectName + "Ex", getContext().getConfigure().getOutput(strProjectName+"Ex.js"));
				getContext().getOutStream(strProjectName + "Ex").writeln("$(function () { ");
				// The _extand hooks are written to the View stream, which is this same file.
				getContext().addOutStream(strProjectName + "View", getContext().getOutStream(strProjectName + "Ex"));
			}			
			
		} catch (FileNotFoundException e2) {
			e2.printStackTrace();
			throw new TemplateException(e2);
		} catch (IOException e1) {
			e1.printStackTrace();
			throw new TemplateException(e1);
		}

		MVCViewScriptVisitor jsVisitor = new MVCViewScriptVisitor(getContext());
		// The view visitor writes into the streams opened above, so it has to run after them and
		// before the closing lines.
		nodeBaseHtml.accept(jsVisitor);

		for (UNode model : getContext().getModelObjects().values()) {
			model.accept(new MVCModelScriptVisitor(getContext()));
		}

		try {
			// Model
			if (getContext().getOutStream(strProjectName + "Model") != null) {
				getContext().getOutStream(strProjectName + "Model").writeln("})();");
			}
			
			if (getContext().getOutStream(strProjectName + "ModelEx") != null) {
				getContext().getOutStream(strProjectName + "ModelEx").writeln("});");
			}

			if (getContext().getOutStream(strProjectName) != null) {
				getContext().getOutStream(strProjectName).writeln("}); ");
			}
			
			if (getContext().getOutStream(strProjectName + "Ex") != null) {
				getContext().getOutStream(strProjectName + "Ex").writeln("}); ");
			}

			
		} catch (IOException e3) {
			e3.printStackTrace();
			throw new TemplateException(e3);
		}
		
		UNode nodeResult = nodeBaseHtml.accept(new WebVisitor(getContext()));
		

		try {
			// A failure while closing is only printed, so the HTML file is still written.
			getContext().closeAllOutStream();
		} catch (IOException e4) {
			e4.printStackTrace();
		}
		String filename = getContext().getConfigure().getProjectName()+".html";

		// Assumes getOutDirectory ends with a separator; mkdir makes only this last directory.
		File f =new File(getContext().getConfigure().getOutDirectory()+"html/");
		f.mkdir();
		try {
			// The page is written to html/ under the output directory, the folder just created,
			// and is prefixed with a DOCTYPE.
			writeXml("html/"+filename,"<!DOCTYPE html>"+nodeResult.toString());
		} catch (IOException e) {
			throw new TemplateException(e);
		}

		return nodeResult;
	}

	private void buildController(UAPOutputStream outStream,	String clFullName) throws IOException {
		outStream.writeln("Type.registerNamespace('" + clFullName + "');");
		outStream.writeln(clFullName + " = function() {");
		outStream.writeln("    //Step 1：继承基类属性");
		outStream.writeln("    "+ clFullName + ".initializeBase(this);");
		outStream.writeln("    this._uModel = null;");
		outStream.writeln("    this._uView = null;");
		outStream.writeln("}");
	}

	private void buildControllerPrototype(UAPOutputStream outStream, String clFullName,
			String clBaseFullName) throws IOException {
		// 生成Prototype
		String clFullNameAlias = clFullName.replace('.', '$');
		outStream.writeln(clFullName + ".prototype = {");
				
		for (UNode action : getContext().getActions().values()) {
			outStream.writeln("    " + action.getId() + " : "+ clFullNameAlias + "$" + action.getId() + ",");
		}
		outStream.writeln("};");
		outStream.writeln(clFullName + ".registerClass('" + clFullName
				+ "'," + clBaseFullName + ");");
	}
	
	private void buildControllerEx(UAPOutputStream outExStream, String clFullName) {
	
		
	}
}
