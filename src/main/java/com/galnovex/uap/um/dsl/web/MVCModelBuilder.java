/*
 * Produces the project's model script. It writes the opening of an immediately invoked function,
 * lets an MVCModelScriptVisitor append one line for each model object in the context, and then
 * closes the function. An extension script wrapped in a ready callback is opened only when no file
 * with its name exists, so an existing extension file is left alone.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class MVCModelBuilder extends DefaultBuilder {

	public MVCModelBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {

		this.getContext().clearBuffer();
		
		String strProjectName = this.getContext().getConfigure().getProjectName();
		
		String curNameSpace = "UMP.UI.Mvc.Model";
		
		if (this.getContext().getTag("NameSpace") != null) {
			curNameSpace = this.getContext().getTag("NameSpace").toString();
		}

		try {
			this.buildModel(strProjectName,curNameSpace, this.getContext());
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		} catch (TemplateException e) {
			e.printStackTrace();
			// The TemplateException is printed and rethrown unchanged; only the IOException gets
			// wrapped.
			throw e;
		}

		return new MarkupNode("build MVCModel completed!");
	}

	private void buildModel(String strProjectName,String curNameSpace , TemplateContext ctx) throws IOException, TemplateException {
		// 生成Model脚本  

		String modelKey = strProjectName+ "Model";
		// Example: project "Demo" gives stream key "DemoModel" writing "DemoModel.js", and key
		// "DemoModelEx" for "DemoModelEx.js".
		String outputStreamName = modelKey + ".js";

		String modelexKey = strProjectName+ "ModelEx";
		String outputStreamExName = modelexKey + ".js";

		// Model脚本生成
		this.getContext().addOutStream(modelKey,this.getContext().getConfigure().getOutput(outputStreamName));

		// The opening must come before the visitors run, because they append to this same stream.
		this.getContext().getOutStream(modelKey).writeln("(function () { ");
		
		//已存在同名的Model扩展脚本时,则不再构建脚本了
		if(! this.getContext().exists(strProjectName+ "ModelEx" + ".js")){
			this.getContext().addOutStream(modelexKey,this.getContext().getConfigure().getOutput(outputStreamExName));
			this.getContext().getOutStream(modelexKey).writeln("$(function () { ");
		}

		for(UNode model : ctx.getModelObjects().values()){
			// A fresh visitor is created for each model, and each one writes into the stream
			// registered above under the project model key.
			model.accept(new MVCModelScriptVisitor(ctx));
		}
		

		if (this.getContext().getOutStream(modelKey) != null) {
			this.getContext().getOutStream(modelKey).writeln("})();");
		}

		// The closing line is written only if a stream is found under the extension key, which
		// matches the conditional opening above.
		if (this.getContext().getOutStream(modelexKey) != null) {
			this.getContext().getOutStream(modelexKey).writeln("});");
		}
	}

}
