/*
 * Builds Objective-C context, extend-context and mapping classes from a context node tree. It
 * fills named buffers of the template context and renders templates through
 * DefaultBuilder.writeTpl. visitContext walks the children: each field adds accessors and mapping
 * lines through writelnContext. Each fieldset adds getter and setter members for its parent
 * context, recurses into its own fields, then renders its files with writeFieldsetFiles. The list
 * and methodlist fields carry fieldset members across the buffer clears, and once their count
 * equals the parent's child count the parent context header and implementation are rendered.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IOSContextVisitor extends VisitorSupport {
	public IOSContextVisitor(TemplateContext ctx) {
		super(ctx);
		// The constructor writes a fixed preamble into the "method" and "toContext" buffers before
		// any node is visited.
		creatContext();
	}

	/**
	 * Holds the "others" declaration text captured for each fieldset; identical text is kept once.
	 */
	ArrayList<String> list = new ArrayList<String>();
	
	/**
	 * Holds the "othersmethod" implementation text captured for each fieldset and is read by the
	 * same index as list when the parent files are written.
	 */
	ArrayList<String> methodlist = new ArrayList<String>();

	private void creatContext() {
		getContext().writeln("method", "NSMutableDictionary * dic = [[NSMutableDictionary alloc] init]; \n" + "UMContextMapping * map = [UMContextMapping sharedUMContextMapping];\n" + "UMEntityContext * from = [[UMEntityContext alloc] initWithJSON:json];\n");
		getContext().writeln("toContext", "UMEntityContext * toContext = [[UMEntityContext alloc] initWithJSON:[dic JSONString]];\n" + "[map mapping:from object:toContext];\n");
	}

	/**
	 * Generates all code for one field, where key is its id and value its from path. Id "name"
	 * with from "person.name" gives setname:/getname accessors that store under "person.name". It
	 * also gives a mappingto line that sets toObject's "name" from fromObject's "person.name".
	 */
	private void writelnContext(String key, String value) {
		getContext().writeln("initMethod", "\n -(void)set{0}:(NSString*)value; \n", key);
		getContext().writeln("initMethod", "\n -(NSString*)get{0};", key);
		// setMethod
		getContext().writeln("setMethod", "\n -(void)set{0}:(NSString*)value{\n"
				+ " [self setValue:@\"{1}\" source:value];\n}\n", key, value);
		getContext().writeln("setMethod", "\n -(NSString*)get{0}{\n return [self getValue:@\"{1}\"];\n}\n", key, value);
		// setExtendMethod
		getContext().writeln("setExtendMethod", "\n -(void)set{0}:(NSString*)value{\n"
				+ "  [super setValue:@\"{1}\" source:value];\n}\n", key, value);
		getContext().writeln("setExtendMethod", "\n -(NSString*)get{0}{\n return [super getValue:@\"{1}\"];\n}\n", key, value);
		// setMapping
		getContext().writeln("mappingto", "\n  [self.toObject setValue:@\"{0}\" source:[self.fromObject getValue:@\"{1}\"]];\n", key, value);
		// setremapping
		getContext().writeln("remapping", "\n  [self.fromObject setValue:@\"{0}\" source:[self.toObject getValue:@\"{1}\"]];\n", key, value);
		// maptoContext
		getContext().writeln("toContext", "[map mappingTo:@\"{0}\" toPath:@\"{1}\"];\n", key, value);
	}

	/**
	 * Returns null in every case; children that are neither field nor fieldset are ignored.
	 */
	public UNode visitContext(UNode node) throws IOException {
		for (UNode child : node.getChilds()) {
			if (child.getName().equalsIgnoreCase("field")) {
				writelnContext(child.getAttributeValue("id", ""), child.getAttributeValue("from", ""));
			} else if (child.getName().equalsIgnoreCase("fieldset")) {
				
				// Builds the name as "UM<parentId>_<fieldsetId>Context", which matches the
				// contextName used in writeFieldsetFiles().
				String context = "UM" + child.getParent().getAttributeValue("id", "") + "_" + child.getAttributeValue("id", "") + "Context";
				// The fieldset id is read with a null default, so a missing id passes null into
				// the format.
				getContext().writeln("others", "\n -({0}*)get{1}; \n", context, child.getAttributeValue("id", null));
				getContext().writeln("others", "\n -(void)set{0}:({1}*)value; \n", child.getAttributeValue("id", null), context);
				// get
				getContext().writeln("othersmethod", "\n -({0}*)get{1}{\n return [self getValue:@\"{2}\"];\n}\n", context, child.getAttributeValue("id", null), child.getAttributeValue("id", null));
				getContext().writeln("othersmethod", "\n -(void)set{0}:({1}*)value{\n[self setValue:@\"{2}\" source:value]; \n}\n", child.getAttributeValue("id", null), context, child.getAttributeValue("id", null));
				// The buffer text is captured before clearBuffer() so that it outlasts this
				// fieldset.
				String key = getContext().getBuffer("others").toString();
				String method = getContext().getBuffer("othersmethod").toString();
				if(!list.contains(key)){
					list.add(getContext().getBuffer("others").toString());
				}
				if(!methodlist.contains(method)){
					methodlist.add(getContext().getBuffer("othersmethod").toString());
				}
				getContext().clearBuffer();
				// With two child fieldsets, for example, the parent files UM<parentId>Context.h
				// and .m are rendered after the second fieldset. Field children count toward the
				// child total but add nothing to list.
				if(list.size() == child.getParent().getChilds().length()){
					for (int i = 0; i < list.size(); i++) {
						getContext().writeln("others", "{0}", list.get(i));
						getContext().writeln("othersmethod","{0}", methodlist.get(i));
					}
					Map<String, String> params = new HashMap<String, String>();
					params.put("contextName", "UM" + child.getParent().getAttributeValue("id", "") + "Context");
					params.put("initMethod", getContext().getBuffer("others").toString());
					params.put("setMethod", getContext().getBuffer("othersmethod").toString());
					//h m
					DefaultBuilder.writeTpl("ios/contextH.tpl", params.get("contextName") + ".h", params, getContext(), true);
					DefaultBuilder.writeTpl("ios/contextM.tpl", params.get("contextName") + ".m", params, getContext(), true);
				}
				// Fields inside the fieldset are written by the recursive call; writeFieldsetFiles()
				// then turns them into files and clears the buffers.
				visitContext(child);
				writeFieldsetFiles(child);
			}
		}
		return null;
	}

	/**
	 * Does nothing for a node named context. For parent "order" and fieldset "item" it renders
	 * viewcontrol.m plus .h and .m files for UMorder_itemContext, UMorder_itemExtendcontext,
	 * UMorder_itemMapping and UMorder_itemExtendMapping. viewcontrol.m has a fixed name, so every
	 * fieldset renders to that same file name.
	 */
	private void writeFieldsetFiles(UNode child) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (!child.getName().equalsIgnoreCase("context")) {
			params.put("extendContextName", "UM" + child.getParent().getAttributeValue("id", "") + "_" + child.getAttributeValue("id", "") + "Extendcontext");
			params.put("contextName", "UM" + child.getParent().getAttributeValue("id", "") + "_" + child.getAttributeValue("id", "") + "Context");
			params.put("initMethod", getContext().getBuffer("initMethod").toString());
			params.put("setMethod", getContext().getBuffer("setMethod").toString());
			params.put("setExtendMethod", getContext().getBuffer("setExtendMethod").toString());
			params.put("mappingName", child.getParent().getAttributeValue("id", "") + "_" + child.getAttributeValue("id", ""));
			params.put("mappingto", getContext().getBuffer("mappingto").toString());
			params.put("remapping", getContext().getBuffer("remapping").toString());
			DefaultBuilder.writeTpl("ios/PersonContextM.tpl", "viewcontrol.m", params, getContext(), true);
			//context
			DefaultBuilder.writeTpl("ios/contextH.tpl", params.get("contextName") + ".h", params, getContext(), true);
			DefaultBuilder.writeTpl("ios/contextM.tpl", params.get("contextName") + ".m", params, getContext(), true);
			//extendContext
			DefaultBuilder.writeTpl("ios/extendContextH.tpl", params.get("extendContextName") + ".h", params, getContext(), true);
			DefaultBuilder.writeTpl("ios/extendContextM.tpl", params.get("extendContextName") + ".m", params, getContext(), true);
			// mapping /extendmapping
			DefaultBuilder.writeTpl("ios/mappingH.tpl", "UM" + params.get("mappingName") + "Mapping" + ".h", params, getContext(), true);
			DefaultBuilder.writeTpl("ios/mappingM.tpl", "UM" + params.get("mappingName") + "Mapping" + ".m", params, getContext(), true);
			DefaultBuilder.writeTpl("ios/extendMappingH.tpl", "UM" + params.get("mappingName") + "ExtendMapping" + ".h", params, getContext(), true);
			DefaultBuilder.writeTpl("ios/extendMappingM.tpl", "UM" + params.get("mappingName") + "ExtendMapping" + ".m", params, getContext(), true);
			// Clearing here keeps one fieldset's field members out of the next fieldset's files.
			getContext().clearBuffer();
		}
	}

}
