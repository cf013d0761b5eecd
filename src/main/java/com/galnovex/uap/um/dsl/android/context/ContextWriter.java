/*
 * Writes four Java source files per context node from templates into the configured package: the
 * context class and its extend class, then a mapping class and its extend class. One parameter map
 * holds the class names and package, is passed to the node's putBuffer, and feeds every template.
 */
package com.galnovex.uap.um.dsl.android.context;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.android.AndroidCommon;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

public class ContextWriter extends VisitorSupport {

	public ContextWriter(TemplateContext ctx) {
		super(ctx);
	}
	
	public UNode visitContext(UNode node) throws TemplateException {
		ProgramNode root = (ProgramNode)node;
		String contextId = root.getId();
		String packageName = this.getContext().getConfigure().getPackageName();
		HashMap<String, String> params = new HashMap<String, String>();
		String name = Common.UpOne(contextId) + "Context";
		String extendname = Common.UpOne(contextId) + "ExtendContext";
		params.put("name", name);
		params.put("extendname", extendname);
		params.put("package", packageName);
		root.getFragmentization().putBuffer(params);
		
		try {
		    DefaultBuilder.writeTpl("entity/context.tpl", AndroidCommon.getFullPathByJavaName(packageName, name), params, this.getContext(), true);
		    DefaultBuilder.writeTpl("entity/contextextend.tpl", AndroidCommon.getFullPathByJavaName(packageName, extendname), params, this.getContext(), true);
		    // The map is changed in place here, so the two context templates must be written
		    // before this rename. The mapping templates then see UpOne(id)+"ContextMapping" as
		    // name and UpOne(id)+"ExtendContextMapping" as extendname.
		    name += "Mapping";
		    extendname += "Mapping";
		    
		    params.put("name", name);
		    params.put("extendname", extendname);
		    DefaultBuilder.writeTpl("entity/map.tpl", AndroidCommon.getFullPathByJavaName(packageName, name), params, this.getContext(), true);
		    DefaultBuilder.writeTpl("entity/mapextend.tpl", AndroidCommon.getFullPathByJavaName(packageName, extendname), params, this.getContext(), true);
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}
		return root;
	}

}
