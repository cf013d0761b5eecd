/*
 * Generates a web front end from a parsed template tree. build first opens the ViewBase and View
 * scripts. It then lets the view-script and program visitors run and closes the scripts. After
 * that it lays out the HTML tree, fills the html.tpl template and writes the CSS file. Output
 * streams are registered in the shared TemplateContext under names built from the project name,
 * and later steps look them up by those names.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.UAPOutputStream;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UAttributeCollection;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBuilder extends DefaultBuilder {
	public WebBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
		getContext().clearBuffer();
		UNode root = node;
		
		UNode htmlT = (UNode) getContext().getTag(node.getId());
		// 创建ViewBase，并循环遍历控件，记录代码
		try {
			// These calls run before the visitors so that each script's opening lines come first.
			// An IOException or JSONException here is only printed, and the build goes on.
			buildViewBase_Begin(node, getContext());
			buildView_Begin(node, getContext());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		root.accept(new MVCViewScriptVisitor(getContext()));
		ProgramVisitor pv = new ProgramVisitor(getContext());
		root.accept(pv);
		// 向ViewBase写入其他代码
		try {
			// These calls run after both visitors, so the closing lines end each script.
			buildViewBase_End(node, getContext());
			buildView_End(node, getContext());
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		
		// 构建HTML文件
		root.accept(new LayoutVisitor(getContext()));
		
		// Each child's HTML node must be nested into its parent's HTML node before the root's HTML
		// node is turned into the template body.
		buildHtmlTree(root);
		UNode htmlrootCSS =  (UNode) getContext().getTag(root.getId());
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("body", htmlrootCSS.toString());
		params.put("AppFullName", strProjectName);
		try {
			// This is the only caught IOException in build that stops it; it is rethrown as
			// TemplateException. The other caught failures are printed and ignored.
			writeTpl("web/html.tpl",
					"html/1new_"+ strProjectName + ".html",// 设置输出路径（写文件）
					params, getContext(), true);
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}

		// 构建css
		try {
			buildCSSFile(root);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return new MarkupNode("new web done");
	}

	// 构建css文件
	private void buildCSSFile(UNode root) throws IOException
	{
		
		// Registers the CSS stream under the project name plus "CSS", then writes one rule for
		// each referenced style node.
		UAPOutputStream out = getContext().getConfigure().getOutput(CSSName + ".css");
		getContext().addOutStream(strProjectName + "CSS",out);
		HashMap<String,UNode> cssNodes = getContext().getRefCss();
		
		for(UNode item: cssNodes.values()){
			String id = item.getName();
			//如果ID未设置， 不输出
			if( getContext().getTag(id)==null){
				continue;
			}
			
			UNode cssNode = (UNode)getContext().getTag(id);
			
			out.writeln(id + " {");
			//获取属性集合
			for(UAttribute att: cssNode.getAttributes()){
				out.writeln(att.getName() +" : "+att.getValue() +";");
			}
			out.writeln("}");
			out.writeln("");
		}

	}

	/**
	 * Writes one rule for each referenced style node from the node's own attributes, passing each
	 * attribute through convertCSSTag. For example, paddingleft=8dp becomes "padding-left : 8px;".
	 */
	private void buildCSSFile_old(UNode node, TemplateContext ctx)
			throws IOException{
		
		UAPOutputStream out = getContext().getConfigure().getOutput(CSSName + ".css");
		getContext().addOutStream(strProjectName + "CSS",out);
		HashMap<String,UNode> cssNodes = getContext().getRefCss();
		
		for(UNode item: cssNodes.values()){
			String id = item.getName();
			out.writeln(id + " {");
			
			//获取属性集合
			UAttributeCollection attrColl = item.getAttributes();
			
			//如果存在 weight 属性， 且width = 0;则将width删除
			if(!item.getAttributeValue("weight","").equalsIgnoreCase("")){
				if(item.getAttributeValue("width","").replace("px", "").replace("dp", "").equalsIgnoreCase("0")){
					attrColl.remove("width");
				}
				if(item.getAttributeValue("height","").replace("px","").replace("dp", "").equalsIgnoreCase("0")){
					attrColl.remove("width");
				}				
			}
			//循环处理{根据需要，进行处理}
			for(UAttribute att: attrColl){
				if (!att.getName().equalsIgnoreCase("width")
							&& !att.getName().equalsIgnoreCase("height")){
				}
				//针对部分属性， 进行处理！
				UAttribute newAttr = convertCSSTag(att);
				
				String cssLine = newAttr.getName() +" : "+newAttr.getValue() +";";
				out.writeln(cssLine);
			}
			out.writeln("}");
			out.writeln("");
		}

	}
	
	//构建TreeHTML
	private void buildHtmlTree(UNode root){
		
		// Recurses along the template tree, not the HTML tree. Each call attaches the HTML nodes
		// of root's children into root's HTML node. When root has no HTML node, the call returns,
		// so its whole subtree is skipped.
		if( getContext().getTag(root.getId())==null){
			return;
		}
		
		UNode htmlRoot = (UNode) getContext().getTag(root.getId());
		
		//循环子节点， 将子节点部署在根节点下面；
		for(UNode child: root.getChilds()){
			UNode childHtmlRoot = (UNode) getContext().getTag(child.getId());
			if(childHtmlRoot==null){
				continue;
			}
			
			//首先，找父节点；
			String pID = "__" + childHtmlRoot.getId() + "_box";
			UNode parentNode = findNode(htmlRoot, pID);
			if(parentNode==null){
				parentNode = findNode(htmlRoot, pID);
			}
			if(parentNode==null){
				htmlRoot.addChilds(childHtmlRoot);
			}else{
				parentNode.addChilds(childHtmlRoot);
			}

			// Because the recursion runs after attaching, a grandchild can be placed into a box
			// inside its parent's HTML node.
			buildHtmlTree(child);
		}
		
	}
	
	//根据盒子ID， 查找该盒子节点
	private UNode findNode(UNode root,String id){
		
		// A depth-first, pre-order search: it returns the first node whose id matches, or null if
		// none does.
		if(root.getId(true).equals(id)){
			return root;
		}
		
		for(UNode child: root.getChilds()){
			UNode curNode = findNode(child,id);
			if(curNode!=null){
				return curNode;
			}
		}
		return null;
	}
	
	/**
	 * Changes the given attribute in place and returns the same object. Width, height and the four
	 * padding names, which become hyphenated, have their values sent through ConvertCSSNumber.
	 * Other attributes pass through unchanged.
	 */
	private UAttribute convertCSSTag(UAttribute srcAttr) {
		//flex_grow,flex_shrink, valign,alignX, alignY,layout_autowrap,wordwrap 不做处理直接导出
		
		if(srcAttr.getName().equalsIgnoreCase("width")){
			//width属性值的转换，如果是 fill,wrap 转换为空值
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if(srcAttr.getName().equalsIgnoreCase("height")){
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if(srcAttr.getName().equalsIgnoreCase("paddingleft")){
			//样式属性名做adjust
			srcAttr.setName("padding-left");
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if(srcAttr.getName().equalsIgnoreCase("paddingright")){
			//样式属性名做adjust
			srcAttr.setName("padding-right");
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if(srcAttr.getName().equalsIgnoreCase("paddingtop")){
			//样式属性名做adjust
			srcAttr.setName("padding-top");
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if(srcAttr.getName().equalsIgnoreCase("paddingbottom")){
			//样式属性名做adjust
			srcAttr.setName("padding-bottom");
			srcAttr.setValue(ConvertCSSNumber(srcAttr.getValue()));
		}else if (srcAttr.getName().equalsIgnoreCase("background")){
		}
		
		return srcAttr;
	}

	//单位转换：
	//1）如果以px, 或者dp， 后缀的尺寸， 均为像素值
	//2）如果无任何后缀， 默认为 dp尺寸， 按照1dp=1px进行处理
	private String ConvertCSSNumber(String srcValue){
		// Worked values: 12dp and 12 both become 12px, 10px stays 10px, and any value ending in
		// fill or wrap becomes an empty string.
		String newValue = "";
		if (srcValue.endsWith("fill")
				|| srcValue.endsWith("wrap")) {
			//扔掉；不处理， 且页面上自动铺满！
			
		} else if (srcValue.endsWith("px")) {
			newValue = srcValue.replace("px", "");
			newValue = newValue + "px";
		} else if (srcValue.endsWith("dp")) {
			newValue = srcValue.replace("dp", "");
			newValue = newValue + "px";
		} else  {
			// 作为dp值，按照1dp=1px处理
			newValue = srcValue + "px";
		}
		return newValue;
	}

	// 构建Model文件
	private void buildModel() throws IOException, TemplateException {
		
		// The Model stream is opened and given its opening line on every call. The ModelEx stream
		// is opened only when ModelEx.js does not exist yet. The closing lines below are written
		// only for streams that are registered.
		getContext().addOutStream(strProjectName + "Model",getContext().getConfigure().getOutput(strProjectName + "Model" + ".js"));
		//(function () { })();	
		getContext().getOutStream(strProjectName + "Model").writeln("(function () { ");

		if(!getContext().exists(strProjectName + "ModelEx.js"))
		{
			getContext().addOutStream(strProjectName + "ModelEx",getContext().getConfigure().getOutput(strProjectName + "ModelEx" + ".js"));
			getContext().getOutStream(strProjectName + "ModelEx").writeln("$(function () { ");
		}

		//针对model, 循环实体对象，及对象的属性
		for(UNode model: getContext().getModelObjects().values()){
			//循环输出Model定义
			model.accept(new MVCModelScriptVisitor(getContext()));
		}
		
		if( getContext().getOutStream(strProjectName + "Model")!=null){
			getContext().getOutStream(strProjectName + "Model").writeln("})();");
		}
		if( getContext().getOutStream(strProjectName + "ModelEx")!=null){
			getContext().getOutStream(strProjectName + "ModelEx").writeln("});");
		}
		
	}
	private void buildController() throws IOException, TemplateException {
		//ProjectName + ControllerBase.js 每次均会重建
		//		--->UMP.APP.Controller.{ProjectName}ControllerBase
		//ProjectName + Controller.js 使用一次， 以后不再构建
		//		--->UMP.APP.Controller.{ProjectName}Controller
		
		//判断是否执行了Controller的重建
		Boolean reBuildController=true;
		// If Controller.js already exists, it is neither reopened nor written. ControllerBase.js
		// is regenerated on every call.
		if(getContext().exists(ControllerName+".js")){
			reBuildController=false;
		}
		//1）创建ControllerBase文件对象
		getContext().addOutStream(ControllerBaseName,getContext().getConfigure().getOutput(ControllerBaseName + ".js"));
		//2）创建Controller文件对象
		if(reBuildController){
			getContext().addOutStream(ControllerName,getContext().getConfigure().getOutput(ControllerName + ".js"));
		}
		//3)获取Controller的输出对象
		UAPOutputStream outControllerBase  = getContext().getOutStream(ControllerBaseName);
		UAPOutputStream outController = getContext().getOutStream(ControllerName);
		
		//生成UMP.APP.Controller.{ProjectName}ControllerBase类级别代码修饰
		buildControllerClass(outControllerBase, ControllerBaseFullName);
		//生成UMP.APP.Controller.{ProjectName}Controller类级别代码修饰
		if(reBuildController){
			buildControllerClass(outController, ControllerFullName);
		}
		
		//生成ControllerBase的基类原型修饰
		buildControllerPrototype(outControllerBase, ControllerBaseFullName, "UMP.UI.Mvc.Controller",true);
		if(reBuildController){
			//生成Controller的基类原型修饰
			buildControllerPrototype(outController, ControllerFullName,ControllerBaseFullName,false);
		}
	}

	/**
	 * Writes a constructor for clFullName. It registers the namespace, calls initializeBase, and
	 * sets the model and view fields to null.
	 */
	private void buildControllerClass(UAPOutputStream outStream,String clFullName) throws IOException{
		outStream.writeln("Type.registerNamespace('" + clFullName + "');");
		outStream.writeln(clFullName + " = function() {");
		outStream.writeln("    //Step 1：继承基类属性");
		outStream.writeln("    " + clFullName + ".initializeBase(this);");
		outStream.writeln("    this._uModel = null;");
		outStream.writeln("    this._uView = null;");
		outStream.writeln("}");
		
	}

	//生成ControllerBase/Contoller的基类、原型变量
	//clFullName = UMP.APP.Controller.FactoringControllerBase
	//baseClFullName = UMP.UI.Mvc.Controller;
	private void buildControllerPrototype(UAPOutputStream outStream,
																			String clFullName, String clBaseFullName
																			,Boolean isBase) throws IOException{
		// Dots become $ to form a function prefix. For example, UMP.APP.Controller.XControllerBase
		// with action save gives function UMP$APP$Controller$XControllerBase$save(ctx).
		String clFullNameAlias = clFullName.replace('.', '$');
		//1、循环action,生成Action到class的暴露函数；
		for(UNode action: getContext().getActions().values()){
			outStream.writeln("function "+clFullNameAlias
					              +"$"+ action.getId() +"(ctx){");
			
			if(isBase){
				//基类中调用action的method属性指定的方法， 其余属性作为参数对象传入
				String method = "";
				// Example: method doSave with title=X writes doSave({title:"X"}). The id and
				// method attributes are left out, and the last comma is trimmed. Without a method
				// attribute, the body is an empty line.
				if(!action.getAttributeValue("method", "").equalsIgnoreCase("")){
					method = "    " + action.getAttributeValue("method", "");
					method = method+"(";
					String parameter = "{";
					for(UAttribute attr: action.getAttributes()){
						if(!attr.getName().equalsIgnoreCase("id")
								&&!attr.getName().equalsIgnoreCase("method")){
							parameter = parameter+attr.getName()+":\""+attr.getValue()+"\",";
						}
					}
					if(parameter.endsWith(",")){
						parameter =parameter.substring(0,parameter.length()-1);
					}
					parameter = parameter+"}";
					method = method+parameter;
					method = method+");";
				}

				outStream.writeln(method);
			}else{
				//否则，调用父类的同名函数
				
			    outStream.writeln("    " + clFullName + ".callBaseMethod(this, '"+action.getId()+"', ["+"ctx"+"]);");
			}
			outStream.writeln("}");
		}

		//生成RegisterClassName
		//Example::UMP.APP.Controller.FactoringControllerBase
		outStream.writeln(clFullName + ".prototype = {");	
		// Both loops go over getActions().values(), so every action gets one function and one
		// prototype entry that maps its id to that function.
		for(UNode action: getContext().getActions().values()){
			outStream.writeln("    " +
					action.getId()+ " : " + clFullNameAlias +"$" + action.getId() + ",");
		}
		outStream.writeln("};");
		
		outStream.writeln(clFullName + ".registerClass('" + clFullName + "',"
				+ clBaseFullName + ");");
		
	}

	// 向ViewBase.js写基础代码
	private void buildViewBase_Begin(UNode node, TemplateContext ctx) throws IOException, JSONException {
		
		// Opens ViewBase.js on every build and registers it for buildViewBase_End. It then starts
		// a jQuery ready handler that initializes the runtime and passes in the control tree of
		// the whole template.
		UAPOutputStream out = ctx.getConfigure().getOutput(ViewBaseName + ".js");
		ctx.addOutStream(ViewBaseName, out);
		
		out.writeln("$(function () { ");
								
		
		out.writeln("    $UMP$getRM().initialize();");
		out.writeln("    $UMP$getRM()._do_init_object_model();");
		
		
		//向$UMP$getRM()发送controlTree 指令
		// The JSON is placed directly into the script; quotes in attribute values are escaped by
		// JSONObject.
		JSONObject cTree = TPLHelper.CreateControlTreeJSON(node);
		out.writeln("    $UMP$getRM().get_controlManager().set_controlTree("+cTree.toString()+");");

		out.writeln("");
	}

	// 向View.js写基础代码
	private void buildView_Begin(UNode node, TemplateContext ctx) throws IOException,JSONException {
		// View.js is created only when it does not exist. Otherwise no stream is registered and
		// the file is left as it is.
		if (!ctx.exists(ViewName + ".js")) {
			UAPOutputStream out = ctx.getConfigure().getOutput(ViewName + ".js");
			getContext().addOutStream(ViewName, out);
			out.writeln("$(function () { ");
		}
	}

	// 向ViewBase.js写其他代码
	private void buildViewBase_End(UNode node, TemplateContext ctx)
			throws IOException {
		
		UAPOutputStream out = ctx.getOutStream(ViewBaseName);
		if(out!=null){
			// The generated script sets each child of a layoutBox div to the box's client height
			// minus the child's border. For example, a 200px box and a child with 2px of border
			// give 198px. The script then sets each label's line-height to its own height.
			out.writeln("$(\"div[uc-type='layoutBox']\").each(function(index){");
			out.writeln("var parentHeight = $(this).prop(\"clientHeight\");");
			out.writeln("$(this).children().each(function() {");
			out.writeln("var $child = $(this);");
			out.writeln("var borderWidth = $child.outerHeight() - $child.innerHeight();");
			out.writeln("$child.height(parentHeight - borderWidth);");
			out.writeln("});");
			out.writeln("});");
			
			out.writeln("$(\"label\").each(function(index){");
			out.writeln("$(this).css(\"line-height\",$(this).height()+\"px\");");
			out.writeln("});");
			
			out.writeln("}); ");
		}

	}

	// 向View.js写结束代码
	private void buildView_End(UNode node, TemplateContext ctx)
			throws IOException {
		// Closes the wrapper only when a View stream is registered. buildView_Begin registers one
		// only when it writes the opening line, so the pair stays balanced.
		UAPOutputStream out = ctx.getOutStream(ViewName);
		if(out!=null){
			out.writeln("}); ");			
		}
	}

	/**
	 * Loads web/css_mapping.xml through the normal loader, prints any load failure, and returns an
	 * empty JSON object.
	 */
	private JSONObject createControlTree(UNode node) throws JSONException, IOException{
		JSONObject cTree = new JSONObject();
		String cTreeName = "$$"+strProjectName+"_Tree";
		// 从配置文件加载类型创建信息
		ILoader loader = TemplateLoader.getLoader(
				TemplateLoader.LoaderType.NORMAL, getContext());
		try {
			loader.load("web/css_mapping.xml");
		} catch (TemplateLoaderException e) {
			e.printStackTrace();
		}
		return cTree;		
	}
	
	
	private boolean needPreVisitor = true;

	/**
	 * Field initializers run after super(ctx) and in the order they appear. strProjectName must
	 * stay above the names built from it; if it were moved below them, those names would start
	 * with "null".
	 */
	private String strProjectName = getContext().getConfigure()
			.getProjectName();

	private String CSSName = strProjectName + "CSS";
	private String ViewBaseName = strProjectName + "ViewBase";
	private String ViewName = strProjectName + "View";
	private String ControllerBaseName = strProjectName + "ControllerBase";
	private String ControllerName = strProjectName + "Controller";
	private String ControllerBaseFullName = "UMP.APP.Controller."+ControllerBaseName;
	private String ControllerFullName = "UMP.APP.Controller."+ControllerName;
}
