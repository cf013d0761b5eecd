/*
 * Turns the attributes and event hooks of a ProgramNode into lines of generated Android Java
 * source, written through the node's fragmentization into named sections: "init" for view setup,
 * "load" for onload actions, "methods" for handler stubs, and "ids" and "vars" for protected view
 * constants and fields. writeInit declares a view, and writeAttribute then emits its layout
 * params, weight, alignment, margins, padding, background, text, image, events and data binding,
 * in that order. The private helpers convert DSL values such as "wrap", "10dp", "center|left" or
 * "icon.png" into Android expressions. Handler stub names are counted across calls in a map kept
 * as a tag on the TemplateContext.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

import java.util.HashMap;

public class AndroidSupport {
	/**
	 * Tag key under which createCustomAction keeps its map of handler names to use counts in the
	 * TemplateContext.
	 */
	private static final String METHOD_LIST = "current_method_list";
	/**
	 * A "padding" value is applied to all four sides first, then any paddingTop, paddingBottom,
	 * paddingLeft or paddingRight overrides its own side, and a side still empty becomes 0 through
	 * getLen. For padding="8dp" and paddingTop="4px" it emits
	 * setPadding(Common.getDp(8),4,Common.getDp(8),Common.getDp(8)). Nothing is emitted when every
	 * side is empty.
	 */
	private static void writeAttributePadding(String id,ProgramNode node){
		String top="",bottom="",left="",right="";
		String padding = node.getAttributeValue("padding", "");
		if(!Common.isEmpty(padding)){
			top = padding;
			bottom = padding;
			left = padding;
			right = padding;
		}
		top = node.getAttributes().containsKey("paddingTop")?node.getAttribute("paddingTop").getValue():top;
		bottom = node.getAttributes().containsKey("paddingBottom")?node.getAttribute("paddingBottom").getValue():bottom;
		left = node.getAttributes().containsKey("paddingLeft")?node.getAttribute("paddingLeft").getValue():left;
		right = node.getAttributes().containsKey("paddingRight")?node.getAttribute("paddingRight").getValue():right;
		if(!Common.isEmpty(top)||!Common.isEmpty(left)
				||!Common.isEmpty(right)||!Common.isEmpty(bottom)){
			// Android's setPadding takes left, top, right, bottom, so the arguments are reordered
			// here.
			node.getFragmentization().writeln( "init", "{0}.setPadding({1},{2},{3},{4});",id
					, getLen(left),getLen(top),getLen(right),getLen(bottom));
		}
	}
	////////////////////////////////////////////////
	//属性处理
	///////////////////////////////////////////////
	/**
	 * 输处理属性
	 */
	public static void writeAttribute(String id,ProgramNode node,TemplateContext ctx){
		writeAttribute(id, node, ctx, "UMTextBinder");
	}
	/**
	 * Layout params must be emitted first because the weight, left and top lines cast the view's
	 * getLayoutParams(). The layout class returned by writeAttributeLayoutParams also decides
	 * whether margins are written at all.
	 */
	public static void writeAttribute(String id,ProgramNode node,TemplateContext ctx,String binderName){
		String layout = writeAttributeLayoutParams(id,node);
		writeAttributeWeight(id,node);
		writeAttributeAlign(id,node);
		if(layout.equalsIgnoreCase("RelativeLayout")){
			writeAttributeLeft(id,node);
			writeAttributeTop(id,node);
		}
		writeAttributePadding(id,node);
		writeAttributeBackground(id,node);
		writeAttributeText(id,node,ctx);
		writeAttributeImageSrc(id,node);
		// Trimmed element body text, when present, is emitted as a second setText after the one
		// from the text attribute, so at runtime the later call wins.
		if(!Common.isEmpty(node.getContent().trim()))
			node.getFragmentization().writeln( "init", "{0}.setText({1});",id,getText(node.getContent().trim(),ctx));
		writeAttributeEvent(id,node,ctx);
		writeAttributeBindField(id,node,binderName);
	}
	/**
	 * For bindfield="name" on id "btn", this declares btn_binder of the given binder class, gives
	 * it BindInfo("name") and the view, and adds it to binderGroup under ID_BTN, the constant that
	 * writeInit declares only for protected views. A missing or empty bindfield emits nothing.
	 */
	public static void writeAttributeBindField(String id,ProgramNode node,String binderName){
		UAttribute attr = node.getAttribute("bindfield");
		if(attr!=null&&!Common.isEmpty(attr.getValue())){
			String binderId = id+"_binder";
			String nId = "ID_"+id.toUpperCase();
			node.getFragmentization().writeln("init", "{0} {1} = new {0}((IUMContextAccessor)context);",binderName,binderId);
			node.getFragmentization().writeln("init", "{0}.setBindInfo(new BindInfo(\"{1}\"));",binderId,attr.getValue());
			node.getFragmentization().writeln("init", "{0}.setControl({1});",binderId,id);
			node.getFragmentization().writeln("init", "binderGroup.addBinderToGroup({0}, {1});",nId,binderId);
		}
	}
	/**
	 * Click handlers go to the "init" section and onload actions to the "load" section.
	 */
	public static void writeAttributeEvent(String id,ProgramNode node,TemplateContext ctx){
		writeAttributeOnClick(id,node,ctx);
		writeAttributeOnLoad(id,node,ctx);
	}

	public static void writeAttributeSwitchEvent(String id,ProgramNode node,TemplateContext ctx){
		writeAttributeOnSwitch(id,node,ctx);
		writeAttributeOnSwitchOff(id,node,ctx);
	}
	/**
	 * Wraps the named action in an OnEventListener whose onEvent passes its UMEventArgs as parent,
	 * so writeAction adds args.put(parent). An empty value is skipped, and an unknown action name
	 * throws RuntimeException. The action's "search" attribute is removed only after its arguments
	 * are written, so only later reads of that action node see it gone.
	 */
	public static void writeAttributeOnSearch(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("onsearch");
		if(attr!=null){
			if(Common.isEmpty(attr.getValue())) return;
			UNode action = ctx.getAction( attr.getValue());
			if(action==null){
				throw new RuntimeException("没有找到Action["+attr.getValue()+"]在"+node.toString()+"中！");
			}
			node.getFragmentization().writeln("init", "{0}.setEvent(\"onsearch\", new OnEventListener() {",id);
			node.getFragmentization().writeln("init", "  @Override");
			node.getFragmentization().writeln("init", "  public void onEvent(View v, UMEventArgs parent) {");
			writeAction(node, ctx, action, "init", "parent");
			action.removeAttribute("search");
			node.getFragmentization().writeln("init", "}");
			node.getFragmentization().writeln("init", "});");
		}
	}
	
	/**
	 * Emits setSwitchOn with a UMSwitchListener whose onSwitch body runs the named action. The off
	 * variant below differs only in calling setSwitchOff.
	 */
	private static void writeAttributeOnSwitch(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("onswitch");
		if(attr!=null){
			if(Common.isEmpty(attr.getValue())) return;
			UNode action = ctx.getAction( attr.getValue());
			if(action==null){
				throw new RuntimeException("没有找到Action["+attr.getValue()+"]在"+node.toString()+"中！");
			}
			node.getFragmentization().writeln("init", "{0}.setSwitchOn(new UMSwitchListener() {",id);
			node.getFragmentization().writeln("init", "  @Override");
			node.getFragmentization().writeln("init", "  public void onSwitch(View v) {");
			writeAction(node, ctx, action, "init");
			node.getFragmentization().writeln("init", "}");
			node.getFragmentization().writeln("init", "});");
		}
	}
	
	private static void writeAttributeOnSwitchOff(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("onswitchoff");
		if(attr!=null){
			if(Common.isEmpty(attr.getValue())) return;
			UNode action = ctx.getAction( attr.getValue());
			if(action==null){
				throw new RuntimeException("没有找到Action["+attr.getValue()+"]在"+node.toString()+"中！");
			}
			node.getFragmentization().writeln("init", "{0}.setSwitchOff(new UMSwitchListener() {",id);
			node.getFragmentization().writeln("init", "  @Override");
			node.getFragmentization().writeln("init", "  public void onSwitch(View v) {");
			writeAction(node, ctx, action, "init");
			node.getFragmentization().writeln("init", "}");
			node.getFragmentization().writeln("init", "});");
		}
	}
	/**
	 * Follows the same pattern as the switch handlers, but uses a View.OnClickListener.
	 */
	private static void writeAttributeOnClick(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("onclick");
		if(attr!=null){
			if(Common.isEmpty(attr.getValue())) return;
			UNode action = ctx.getAction( attr.getValue());
			if(action==null){
				throw new RuntimeException("没有找到Action["+attr.getValue()+"]在"+node.toString()+"中！");
			}
			node.getFragmentization().writeln("init", "{0}.setOnClickListener(new View.OnClickListener() {",id);
			node.getFragmentization().writeln("init", "  @Override");
			node.getFragmentization().writeln("init", "  public void onClick(View v) {");
			writeAction(node, ctx, action, "init");
			node.getFragmentization().writeln("init", "}");
			node.getFragmentization().writeln("init", "});");
		}
	}
	/**
	 * Unlike the listener handlers, the action runs directly in the "load" section, inside a block
	 * labelled with the view id and action name.
	 */
	private static void writeAttributeOnLoad(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("onload");
		if(attr==null||Common.isEmpty(attr.getValue())) return;
		UNode action = ctx.getAction( attr.getValue());
		if(action==null){
			throw new RuntimeException("没有找到Action["+attr.getValue()+"]在"+node.toString()+"中！");
		}
		node.getFragmentization().writeln( "load", "{ //{0} - {1}",id,attr.getValue());
		writeAction(node, ctx, action, "load");
		node.getFragmentization().writeln( "load", "}");
	}
	private static void writeAction(ProgramNode node, TemplateContext ctx,
			UNode action, String varname) {
		writeAction(node, ctx, action, varname, null);
	}
	/**
	 * Builds the args for one action call in the varname section. "context" is the activity
	 * instance, "invoke" is the node's id, and every other action attribute except id and method
	 * is added under its lowercased name, numeric values raw and the rest through getText. The
	 * action must carry a method attribute. Before the call, a UMActivity's
	 * OnBeforeActionListener, if set, receives the node id, method name and args.
	 */
	private static void writeAction(ProgramNode node, TemplateContext ctx,UNode action, String varname,String parent) {
		node.getFragmentization().writeln(varname, "    UMEventArgs args = new UMEventArgs();");
		// The parent line always goes to "init", whatever varname is. Only onsearch passes a
		// parent, and it also writes to "init".
		if(!Common.isEmpty(parent))
		node.getFragmentization().writeln("init", "    args.put({0});", parent);
		node.getFragmentization().writeln( varname,"    args.put(\"context\",{0}.this);"
				,ctx.getConfigure().getActivityName());
		node.getFragmentization().writeln(varname, "    args.put(\"invoke\",{0});",node.getId(true));
		for(UAttribute arg:action.getAttributes()){
			if(arg.getName().equalsIgnoreCase("id")||arg.getName().equalsIgnoreCase("method")) continue;
			if(arg.isNumberic()){
				node.getFragmentization().writeln(varname, "    args.put(\"{0}\",{1});",arg.getName().toLowerCase(),arg.getValue());
			}else{
				node.getFragmentization().writeln(varname, "    args.put(\"{0}\",{1});",arg.getName().toLowerCase(),getText(arg.getValue(),ctx));
			}
		}
		String method = action.getAttribute("method").getValue();
			node.getFragmentization().writeln(varname, "if({0}.this instanceof UMActivity) {",ctx.getConfigure().getActivityName());
			node.getFragmentization().writeln(varname, "OnBeforeActionListener before = ((UMActivity){0}.this).getOnBeforeActionListener();"
					,ctx.getConfigure().getActivityName());
			node.getFragmentization().writeln(varname, "if(before!=null) { before.onBeforeAction(\"{0}\", \"{1}\", args); }}"
					,node.getId(),method);
		
		// The method name is emitted verbatim as the call target.
		node.getFragmentization().writeln(varname, "{0}(args);",method);
		// only methods without a qualifying prefix get a generated stub
		if(method.indexOf('.')<=0){
			createCustomAction(node, ctx, method);
		}
	}
	/**
	 * The map in the METHOD_LIST tag counts each handler name, so the empty protected stub in
	 * "methods" is written only on first use and this method does not declare the same stub twice.
	 */
	private static void createCustomAction(ProgramNode node, TemplateContext ctx,String method) {
		HashMap<String, Integer> ms = null;
		Object tmp = ctx.getTag(METHOD_LIST);
		if(tmp==null){
			ms = new HashMap<String,Integer>();
		}else
			ms = (HashMap<String, Integer>) tmp;
		if(!ms.containsKey(method)){
			node.getFragmentization().writeln("methods", "protected void {0}(UMEventArgs args) {;}",method);
			ms.put(method, 1);
		}else{
			ms.put(method, ms.get(method)+1);
		}
		// Storing the map again is what registers a newly created one; an existing map is the same
		// object already held by the tag.
		ctx.addTag(METHOD_LIST, ms);
	}
	/**
	 * 获取对齐方式
	 * @param id
	 * @param node
	 */
	private static void writeAttributeAlign(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("align");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "{0}.setGravity({1});",id,getGravities(attr.getValue()));
	}
	
	/**
	 * 获取LEFT位置
	 * @param id
	 * @param node
	 */
	private static void writeAttributeLeft(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("left");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "((RelativeLayout.LayoutParams) {0}.getLayoutParams()).leftMargin={1};",id,getLen(attr.getValue()));
	}
	
	/**
	 * 获取TOP位置
	 * @param id
	 * @param node
	 */
	private static void writeAttributeTop(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("top");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "((RelativeLayout.LayoutParams) {0}.getLayoutParams()).topMargin={1};",id,getLen(attr.getValue()));
	}
	
	
	/**
	 * src becomes an R.drawable reference through getDrawable, and scaleType falls back to CENTER
	 * for unknown values.
	 */
	private static void writeAttributeImageSrc(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("src");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "{0}.setImageResource({1});",id,getDrawable(attr.getValue()));
		attr = node.getAttribute("scaleType");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "{0}.setScaleType({1});",id,getScaleType(attr.getValue()));
		
	}
	private static void writeAttributeText(String id,ProgramNode node,TemplateContext ctx){
		UAttribute attr = node.getAttribute("text");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "{0}.setText({1});",id,getText(attr.getValue(),ctx));
		attr = node.getAttribute("textSize");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "{0}.setTextSize({1});",id,attr.getValue());
		attr = node.getAttribute("textColor");
		if(attr!=null&&!Common.isEmpty(attr.getValue()))
			node.getFragmentization().writeln( "init", "{0}.setTextColor(Color.parseColor(\"{1}\"));",id,attr.getValue());
		
	}
	
	/**
	 * Returns a Java expression rather than a value; empty input gives the literal "".
	 */
	private static String getText(String value, TemplateContext ctx) {
		if(Common.isEmpty(value)) return "\"\"";
		if (value.toLowerCase().startsWith("#{plugin.")) {
			// getPluginString("asdf",YYYYYYY)
			String expr = value.substring("#{plugin.".length());
			// Drops the last character, expected to be the closing brace. "#{plugin.title}" gives
			// "title", which is rendered as getPluginString("title","dflt") when a plugin node
			// with default dflt exists.
			expr = expr.substring(0, expr.length() - 1);
			UNode plugin = ctx.getPlugIn(expr);
			if (plugin == null)
				return "getPluginString(\"" + expr + "\")";
			else
				return "getPluginString(\"" + expr + "\",\"" + plugin.getAttributeValue("default", "") + "\")";
		} else if (value.toLowerCase().startsWith("#{context.")) {
			// "#{context.key}" becomes getUMContext().getString("key"); any other value is emitted
			// as a quoted string literal, its backslashes and quotes escaped.
			String expr = value.substring("#{context.".length());
			expr = expr.substring(0, expr.length() - 1);
			return "getUMContext().getString(\"" + expr + "\")";
		} else
			return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
	
	
	/**
	 * 获取WEIGHT
	 * @param id
	 * @param node
	 */
	private static void writeAttributeWeight(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("weight");
		if(attr!=null)
			node.getFragmentization().writeln( "init", "((LinearLayout.LayoutParams){0}.getLayoutParams()).weight = {1};",id,attr.getValue());
	}
	
	/**
	 * 设置layout属性
	 * @param id
	 * @param node
	 */
	private static String writeAttributeLayoutParams(String id,ProgramNode node){
		// Replaces the view's params with new <layout>.LayoutParams(0, 0), then sets width and
		// height, each defaulting to "wrap" (WRAP_CONTENT). layout-type linear, list and relative
		// map to LinearLayout, AbsListView and RelativeLayout; any other value, including the
		// default, gives ViewGroup. The class name is returned to the caller.
		String layout="";
		UAttribute attr = node.getAttribute("width");
		layout = getLayoutType(node.getAttributeValue("layout-type", "viewgroup"));
		node.getFragmentization().writeln( "init", "{0}.setLayoutParams(new {1}.LayoutParams(0, 0));",id,layout);
		if(attr==null) attr = new UAttribute("width","wrap");
		node.getFragmentization().writeln( "init", "{0}.getLayoutParams().width = {1};",id,getLen(attr.getValue()));
	
		attr = node.getAttribute("height");
		if(attr==null) attr = new UAttribute("height","wrap");
		node.getFragmentization().writeln( "init", "{0}.getLayoutParams().height = {1};",id,getLen(attr.getValue()));
		return layout;
	}
	
	private static void writeAttributeBackground(String id,ProgramNode node){
		UAttribute attr = node.getAttribute("background");
		if(attr!=null){
			// A value starting with # is a color and uses setBackgroundColor; any other value is a
			// drawable resource name.
			if(attr.getValue().startsWith("#"))
				node.getFragmentization().writeln( "init", "{0}.setBackgroundColor({1});",id,getDrawable(attr.getValue()));
			else
				node.getFragmentization().writeln( "init", "{0}.setBackgroundResource({1});",id,getDrawable(attr.getValue()));
		}
	}
	///////////////////////////////////////////////
	//初始化
	///////////////////////////////////////////////
	/**
	 * 生成View的初始化
	 * @param node
	 * @param id
	 * @param className
	 * @param isProtected
	 */
	public static void writeInit(ProgramNode node,String id,String className,boolean isProtected){
		// Protected views get an int constant ID_<ID> from generateKey, a null field in "vars",
		// and an assignment plus setId in "init". For id "btn" and class Button that is ID_BTN,
		// protected Button btn and btn = new Button(context). Otherwise only a local variable is
		// declared in "init".
		if(isProtected){
			int cId = generateKey();
			String nId = "ID_"+id.toUpperCase();
			node.getFragmentization().writeln( "ids", "protected static int {0} = {1};",nId,cId+"");
			node.getFragmentization().writeln( "vars", "protected {1} {0} = null;",id,className);
			node.getFragmentization().writeln( "init", "\n//{0}",id);
			node.getFragmentization().writeln( "init", "{0} = new {1}(context);",
					id,className);
			node.getFragmentization().writeln( "init", "{0}.setId({1});",id,nId);
		}else
			node.getFragmentization().writeln( "init", "{1} {0} = new {1}(context);",id,className);
	}
	///////////////////////////////////////////////
	//辅助函数
	///////////////////////////////////////////////
	private static int generateKey(){
		// Offsets Common.getSequence() by 9999.
		return 9999+Common.getSequence();
	}
	private static String getLayoutType(String type){
		// Matching is exact and case-sensitive.
		if(type.equals("linear")) return "LinearLayout";
		else if(type.equals("list")) return "AbsListView";
		else if(type.equals("relative")) return "RelativeLayout";
		return "ViewGroup";
	}
	
	/**
	 * Converts a size to a Java expression. Empty gives 0, wrap and fill give the LayoutParams
	 * constants, "10dp" gives Common.getDp(10), "5px" gives 5, and a bare number such as "12"
	 * gives Common.getDp(12).
	 */
	private static String getLen(String value){
		if(Common.isEmpty(value)) return "0";
		if(value.equalsIgnoreCase("wrap"))
			return "ViewGroup.LayoutParams.WRAP_CONTENT";
		if(value.equalsIgnoreCase("fill"))
			return "ViewGroup.LayoutParams.MATCH_PARENT";
		if(value.endsWith("dp"))
			return "Common.getDp(" + value.replace("dp", "") + ")";
		if(value.endsWith("px"))
			return value.replace("px", "");
		return "Common.getDp(" + value.replace("dp", ")") + ")";
	}

	private static String getLen(int value){
		return "Common.getDp(" + value + ")";
	}
	
	private static String getGravities(String value){
		// Splits on | by way of a placeholder token and skips empty pieces, so "center||left"
		// gives Gravity.CENTER|Gravity.LEFT.
		String[] x = value.replace("|","##NND##").split("##NND##");
		StringBuffer r = new StringBuffer(x.length);
		String s="";
		for(int i=0;i<x.length;i++){
			if(!Common.isEmpty(x[i]))
			{
				r.append(s+getGravity(x[i]));
				s = "|";
			}
		}
		return r.toString();
	}
	private static String getGravity(String value){
		// Matching ignores case and surrounding spaces, and unknown names fall back to
		// Gravity.CENTER.
		value = value.toLowerCase().trim();
		if(value.equals("center"))
			return "Gravity.CENTER";
		else if(value.equals("left"))
			return "Gravity.LEFT";
		else if(value.equals("right"))
			return "Gravity.RIGHT";
		else
			return "Gravity.CENTER";
	}
	
	public static String getDrawable(String value){
		// Colors become Color.parseColor calls, with a bare # read as #FFFFFF.
		if(value.startsWith("#")){
			if(value.equals("#")) value = "#FFFFFF";
			return "Color.parseColor(\"" + value + "\")";
		}
		// The loop moves pos just past each dot, so the value is cut at its last dot: "icon.png"
		// gives R.drawable.icon and "a.b.png" gives R.drawable.a.b.
		int p = value.indexOf('.');
		int pos = 0;
		while(p>=0){ pos+=p+1;p=value.substring(pos).indexOf(".");	}
		if(pos>0) value = value.substring(0,pos-1);
		return "R.drawable." + value;
		
	}
	
	private static String getScaleType(String value){
		// Case is ignored; fitcenter and fitxy map to FIT_CENTER and FIT_XY, and anything else
		// maps to CENTER.
		value = value.toLowerCase();
		if(value.equals("center"))
			return "ScaleType.CENTER";
		else if(value.equals("fitcenter"))
			return "ScaleType.FIT_CENTER";
		else if(value.equals("fitxy"))
			return "ScaleType.FIT_XY";
		else
			return "ScaleType.CENTER";
	}
	/**
	 * vbox in any case gives vertical; every other value gives horizontal.
	 */
	public static String getLayoutDirection(String value){
		if(value.equalsIgnoreCase("vbox"))
			return "LinearLayout.VERTICAL";
		else
			return "LinearLayout.HORIZONTAL";
	}
}
