/*
 * Turns a parsed UI tree into an HTML page. The build method clears the context buffer, runs
 * MergeCSSVisitor, converts the result with ProgramVisitor, and renders web/html.tpl with that
 * program text and the project name. The private helpers write CSS, model and project script files
 * through named output streams on the shared TemplateContext. Each stream is keyed by the project
 * name plus a suffix such as CSS, Model or Ex, and every wrapper a helper opens is closed on the
 * same key.
 */
package com.galnovex.uap.um.dsl.html;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.MergeCSSVisitor;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UAttributeCollection;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.web.MVCModelScriptVisitor;

import java.io.IOException;
import java.util.HashMap;

public class HtmlBuilder extends DefaultBuilder {

	public HtmlBuilder(TemplateContext ctx) {
		super(ctx);
	}

	private boolean needPreVisitor = true;

	/**
	 * Java runs these initializers after super(ctx) returns, so they rely on the superclass having
	 * set up getContext(). For project Demo they yield DemoControllerBase and
	 * UMP.APP.Controller.DemoControllerBase.
	 */
	private String strProjectName = getContext().getConfigure().getProjectName();
	private String ControllerBaseName = strProjectName + "ControllerBase";
	private String ControllerBaseFullName = "UMP.APP.Controller." + ControllerBaseName;


	@Override
	public UNode build(UNode node) throws TemplateException {
		
		this.getContext().clearBuffer();
		
		UNode root = node;
		// CSS merging runs first, and its returned tree, not the input, is what ProgramVisitor
		// sees.
		root = root.accept(new MergeCSSVisitor(getContext()));

		// The cast assumes ProgramVisitor returns a ProgramNode for the root; any other node type
		// fails here with ClassCastException.
		ProgramNode proot = (ProgramNode)root.accept(new ProgramVisitor(getContext()));
		HashMap<String,String> params = new HashMap<String,String>();
		// The program text fills the template's body slot and the project name its AppFullName
		// slot.
		params.put("body", proot.toString());
		params.put("AppFullName",strProjectName);
		try {
			// An IOException from rendering is printed and rethrown wrapped in TemplateException,
			// so callers only see the checked template type.
			writeTpl("web/html.tpl","xxx.html", params, this.getContext(), true);
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}
		
		return new MarkupNode("html done");

	}

	
	/**
	 * 创建CSS文件
	 * @throws IOException
	 */
	private void buildCSSFile() throws IOException
	{
		getContext().addOutStream(strProjectName+ "CSS",getContext().getConfigure().getOutput(strProjectName + ".css"));
	    HashMap<String,UNode>  cssNodes =  getContext().getRefCss();
	    // Each CSS node becomes one rule, with its name as the selector and each attribute as a
	    // declaration. For example, name #a with color=red gives "#a {", "color : red;", "}" and a
	    // blank line.
	    for(UNode item : cssNodes.values())
	    {
	    	String id = item.getName();
	    	UAttributeCollection attrColl = item.getAttributes();
	    	getContext().getOutStream(strProjectName+ "CSS").writeln(id+" {");
	    	for(UAttribute att : attrColl)
	    	{
	    		String cssLine = att.getName() + " : " + att.getValue() + ";";
	    		getContext().getOutStream(strProjectName+ "CSS").writeln(cssLine);
	    	}
	    	getContext().getOutStream(strProjectName+ "CSS").writeln("}");
	    	getContext().getOutStream(strProjectName+ "CSS").writeln("");
	    }
	}

	
	
	/**
	 * 创建modelfile
	 * @throws IOException
	 * @throws TemplateException
	 */
	private void buildModel() throws IOException, TemplateException
	{
		// Model.js is wrapped in an immediately invoked function, so whatever
		// MVCModelScriptVisitor writes for each model lands between this opener and the closing
		// "})();".
		getContext().addOutStream(strProjectName+ "Model",getContext().getConfigure().getOutput(strProjectName + "Model.js"));
		getContext().getOutStream(strProjectName+ "Model").writeln("(function () { ");
		// ModelEx.js is only started when that file does not exist yet, so an existing one gets no
		// stream and no opener.
		if (!getContext().exists(strProjectName+ "ModelEx.js"))
		{
			getContext().addOutStream(strProjectName+ "ModelEx",getContext().getConfigure().getOutput(strProjectName + "ModelEx.js"));
			getContext().getOutStream(strProjectName+ "ModelEx").writeln("$(function () { ");
		}
		
		for(UNode model : getContext().getModelObjects().values())
		{
			model.accept(new MVCModelScriptVisitor(getContext()));
		}
		
		if (getContext().getOutStream(strProjectName+ "Model") != null)
			getContext().getOutStream(strProjectName+ "Model").writeln("})();");
		// The null check covers the case where ModelEx.js already existed and no stream was added
		// for it.
		if (getContext().getOutStream(strProjectName+ "ModelEx") != null)
			getContext().getOutStream(strProjectName+ "ModelEx").writeln("});");
	}


	/**
	 * 生成项目级JS文件的这个部分： jquery的开场白
	 * @throws IOException 
	 */
	private void buildProjectJSBegin() throws IOException
	{
		// Opens the project script with a jQuery ready handler that initializes the runtime and
		// object model; buildProjectJSEnd writes the closing "});".
		getContext().addOutStream(strProjectName,getContext().getConfigure().getOutput(strProjectName + ".js"));
		getContext().getOutStream(strProjectName).writeln("$(function () { ");
		getContext().getOutStream(strProjectName).writeln("    $UMP$getRM().initialize();");
		getContext().getOutStream(strProjectName).writeln("    $UMP$getRM()._do_init_object_model();");
		if (!getContext().exists(strProjectName +"Ex.js"))
		{
			getContext().addOutStream(strProjectName+ "Ex",getContext().getConfigure().getOutput(strProjectName + "Ex.js"));
			getContext().getOutStream(strProjectName + "Ex").writeln("$(function () { ");
		}
	}

	/**
	 * 生成项目级JS文件的这个部分 收尾
	 * @throws IOException 
	 */
	private void buildProjectJSEnd() throws IOException
	{
		if (getContext().getOutStream(strProjectName)!= null)
			getContext().getOutStream(strProjectName).writeln("}); ");
		// Closes only the streams that were opened in buildProjectJSBegin.
		if (getContext().getOutStream(strProjectName+"Ex")!= null)
			getContext().getOutStream(strProjectName+"Ex").writeln("}); ");
		
	}


}
