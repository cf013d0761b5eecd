/*
 * Renders each entity into two Java source files in the configured package: a base class named
 * <Id>Entity from the entity template, and a subclass named <Id>ExtendEntity from the entityextend
 * template.
 */
package com.galnovex.uap.um.dsl.entity;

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

public class EntityWriter extends VisitorSupport {

	public EntityWriter(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitEntity(UNode node) throws TemplateException{
		
		ProgramNode root = (ProgramNode)node;
		
		String entityId = root.getId();
		String packageName = getContext().getConfigure().getPackageName();
		
		HashMap<String,String> params = new HashMap<String,String>();
		String name = Common.UpOne(entityId)+"Entity";
		String extendname  = Common.UpOne(entityId)+"ExtendEntity";
		
		params.put("name", name);
		params.put("extendname", extendname);
		params.put("package", packageName);
		
		// The fragment buffers are given the params map before either template is written, so
		// whatever they add is available to both files.
		root.getFragmentization().putBuffer(params);
		
		try {
			DefaultBuilder.writeTpl("entity/entity.tpl",AndroidCommon.getFullPathByJavaName(packageName,name), params,getContext(),true);
			DefaultBuilder.writeTpl("entity/entityextend.tpl",AndroidCommon.getFullPathByJavaName(packageName,extendname), params,getContext(),true);
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}
		
		return root;
	}
	
}
