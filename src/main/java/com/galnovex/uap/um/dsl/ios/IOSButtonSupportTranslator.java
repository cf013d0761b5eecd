/*
 * Generates Objective-C source fragments for a button node and writes them into named buffers of
 * the node's fragmentization, such as "addChildProperty", "addChildSynthesize", "initChild" and
 * "action". translateButton is the entry point. It resolves layout values through getLayout, then
 * declares and initialises a UMTouchableImage instance variable named after the node id and sets
 * its images. It then calls addAction to wire the onclick handler, and finally adds the view to
 * its parent layout view. addAction looks up the action named by onclick in the template context
 * and emits a method whose body depends on that action's "method" attribute. Both methods cast the
 * node to ProgramNode, so it must be one.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class IOSButtonSupportTranslator extends TranslateSupport{

	public IOSButtonSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}
	
	/**
	 * Appends Objective-C expressions for the frame size, weight, paddings and alignment to the
	 * given buffers. Nothing is cleared first, so callers pass empty buffers. bSelfView chooses,
	 * for a "fill" size under a parent, the hosting controller's view rather than the parent's
	 * instance variable. Values other than "fill" and align are copied verbatim, so width "120"
	 * becomes the literal 120 in generated code.
	 */
	private void getLayout(boolean bSelfView, UNode node, StringBuffer window_width, StringBuffer window_height, 
			StringBuffer window_weightUMPView, StringBuffer window_paddingLeftUMP, StringBuffer window_paddingTopUMP, 
			StringBuffer window_paddingRightUMP, StringBuffer window_paddingBottomUMP, StringBuffer window_alignUMP) {
		UNode parent = node.getParent();

		// Width and height default to "fill" when absent; compareTo is case-sensitive, so "Fill"
		// is passed through as a literal value.
		String width = node.getAttributeValue("width", "fill");
		String height = node.getAttributeValue("height", "fill");
		
		// 计算宽度和高度,如果是fill，可以计算父的宽度和高度，不是fill记住数值。
		
		//处理窗口的width和height
		if(width.compareTo("fill") == 0)
		{
			if (parent != null) { 
				if (bSelfView) {
					window_width.append("_parentController.view.frame.size.width");
				} else {
					// Parent views are referenced through the instance variable "_" + id; parent
					// id "panel" gives "_panel.frame.size.width".
					String parentName = "_" + parent.getId();
					window_width.append(parentName+".frame.size.width");
				}
			} else {
				window_width.append("[[UIScreen mainScreen] applicationFrame].size.width");
			}
		}
		else
		{
			window_width.append(width);	
		}
		
		//处理窗口的height
		if(height.compareTo("fill")==0)
		{
			if (parent != null) { 
				if (bSelfView) {
					window_height.append( "_parentController.view.frame.size.height");
				} else {
					String parentName = "_" + parent.getId();
					window_height.append( parentName+".frame.size.height");
				}
			} else {
				// The Tabpage reduction applies only to a root node whose height is "fill".
				if (node.getName().equalsIgnoreCase("Tabpage")) {
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height-49");  //去掉tabBar的高度
				} else {
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height");
				}
			}
		}
		else
		{
			window_height.append(height);
		}
		
		//weight
		String weightUMPView = node.getAttributeValue("weight","0");
		window_weightUMPView.append(weightUMPView);
		
		//paddingLeft
		String paddingLeftUMP = node.getAttributeValue("paddingLeft","0");
		window_paddingLeftUMP.append(paddingLeftUMP);
		
		//paddingTop
		String paddingTopUMP = node.getAttributeValue("paddingTop","0");
		window_paddingTopUMP.append(paddingTopUMP);
		
		//paddingRight
		String paddingRightUMP = node.getAttributeValue("paddingRight","0");
		window_paddingRightUMP.append(paddingRightUMP);
		
		//paddingBottom
		String paddingBottomUMP = node.getAttributeValue("paddingBottom","0");
		window_paddingBottomUMP.append(paddingBottomUMP);
		
		//align
		String alignUMP = "0";
		UAttribute attr = node.getAttribute("align");
		if (attr != null) {
			String align = attr.getValue();
			String id_align = "";
			if(align.equalsIgnoreCase("center")) {
				id_align = "2";
			} else if(align.equalsIgnoreCase("left")) {
				id_align = "1";
			} else {
				id_align = "3";
			}
			alignUMP = id_align;
		}
		window_alignUMP.append(alignUMP);
		
	}
	
	/*为控件添加action动作，控件与action一一对应*/
	private void addAction(UNode node) {
		
		// The generated fragments go into the buffers of this ProgramNode, so the cast is a
		// precondition.
		ProgramNode proNode = (ProgramNode)node;
		String id = node.getId();
		
		/*获取点击标签，为空则不添加动作*/
		UAttribute onclickAttr = node.getAttribute("onclick");
		String funName = "";
		// A missing onclick attribute and an empty one both leave funName empty, and then nothing
		// at all is generated.
		if (onclickAttr != null) {
			funName = onclickAttr.getValue();
		}
		if ("".equals(funName)) {
			return;
		}
		
		
		/*在初始化的时候添加事件*/
		proNode.getFragmentization().writeln("initChild",  "[_{0} addTarget:self action:@selector({0}{1})];", id, funName);    //点击事件名称
		
		
		// The selector registered above is id followed by funName, so id "btn1" and onclick
		// "goNext" give btn1goNext. Every branch below names its generated method the same way, so
		// selector and method match. A method value matching no branch leaves only the addTarget
		// registration and the declarations.
		UNode action = getContext().getAction(funName);
		String viewId = action.getAttributeValue("viewid","");
		// A non-empty viewid declares a controller property named viewid+id; "detail"+"btn1" gives
		// detailbtn1, backed by _detailbtn1, which the UMView.open and openSlidingAndReplaceLeft
		// bodies assign.
		if (!"".equals(viewId)) {
			/*----------给类对象添加前置声明----------*/
			proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", viewId);
			
			/*----------给类对象添加头文件导入----------*/
			proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
			
			/*----------给类添加属性----------*/
			proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0}{1};", viewId, id);
			
			/*----------添加类的属性合成----------*/
			proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0}{1} = _{0}{1};", viewId, id);   //(如 @synthesize scrollViewUIScrollView = _scrollViewUIScrollView; )
			
		}
		/*-----------------添加action-----------------*/
		if (action.getAttributeValue("method","").equalsIgnoreCase("UMView.open")) { // 打开窗口
			// For UMView.open, an optional plugout copies a value into appDelegate.plugDict before
			// the target controller is created and pushed.
			String plugoutId = action.getAttributeValue("plugout","");
			UNode plugout = getContext().getPlugOut(plugoutId);
			
			String obj = "nil";				//要赋值的对象，如srcId_listview_row
			String bindfield = "";			//要赋值的字段
			String key = "";				//赋值到plugdict中的key
			
			if (plugout != null) {
				obj = plugout.getAttributeValue("viewid","");
				
				bindfield = plugout.getAttributeValue("bindfield","");
				// bindfield and key become Objective-C string literals; key "uid" turns into
				// @"uid".
				bindfield = "@\""+bindfield+'"';
				key = plugout.getAttributeValue("key","");
				key = "@\""+key+'"';
				
				// The helper method is named id+funName+"_plugout" and reads from the instance
				// variable "_" + the plugout's viewid.
				proNode.getFragmentization().writeln("action", "- (void){2}{0}_plugout{\n     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n     [appDelegate.plugDict setObject: [_{3} valueByBindfield:{5}] forKey:{4}];}", funName, viewId, id, obj, key, bindfield);		//利用plugdict来赋值
			}
			
			// The method is written in pieces into the same "action" buffer, so the header, the
			// optional plugout call, the push code and the closing brace must keep this order.
			proNode.getFragmentization().writeln("action", "- (void){2}{0}{", funName, viewId, id);
			
			if (plugout != null) {
				proNode.getFragmentization().writeln("action", "\n    [self {2}{0}_plugout];", funName, viewId, id);
			}
		
			proNode.getFragmentization().writeln("action", "\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    _{1}{2} = [[CustomUI_{1}Controller alloc] initWithParentCtl:nil];\n    [appDelegate.navigationCtl pushViewController:_{1}{2} animated:YES]; \n    [_{1}{2} viewDidLoad];", funName, viewId, id);
			
			proNode.getFragmentization().writeln("action", "\n    }", funName, viewId, id);		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("UMView.close")) { // 关闭窗口
			// UMView.close only pops the navigation controller; the viewid argument does not
			// appear in its format.
			proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    [appDelegate.navigationCtl popViewControllerAnimated:YES]; \n    }", funName, viewId, id);
		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("UMService.load")) { // 请求服务器数据
			String pluginId = action.getAttributeValue("plugin","");
			UNode plugin = getContext().getPlugIn(pluginId);
			
			String obj = "nil";				//要赋值的对象，如srcId_listview
			String key = "";				//赋值到plugdict中的key
			
			if (plugin != null) {
				key = plugin.getAttributeValue("key","");
				key = "@\""+key+'"';
			}
			String pluginValue = "";		//http请求参数
			
			String controller = action.getAttributeValue("controller", "");//动作url的一部分
			controller = "@\""+controller+'"';
			String context = action.getAttributeValue("context", "");//动作url的一部分
			context = "@\""+context+'"';
			viewId = action.getAttributeValue("viewid", "");
			String ac = action.getAttributeValue("action", "");//动作url的一部分
			String host = action.getAttributeValue("host", "");//动作url的头
			// pluginValue stays empty, so the URL is host followed by action; host "srv/" and
			// action "list" give @"srv/list".
			String url = host+ac+pluginValue;
			url = "@\""+url+'"';
			
			// The receiver of loadDataByUrlOfServer: is self when viewid is empty, otherwise the
			// instance variable "_" + viewid.
			if (viewId.equalsIgnoreCase("")) {
				viewId = "self";
			} else {
				viewId = "_"+viewId;
			}
			
			proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n    NSString*tmp={3};", funName, viewId, id, url);
	
			
			if (plugin != null) {
				// With a plugin, the plugDict value stored under its key is appended to the URL
				// when the generated method runs.
				proNode.getFragmentization().writeln("action", "\n     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    tmp={3};\n  tmp =[tmp stringByAppendingString:[appDelegate.plugDict objectForKey:{4}]];", funName, viewId, id,  url, key);
			}
			
			// Of the passed arguments, only {1}, the resolved receiver, appears in this format.
			proNode.getFragmentization().writeln("action", "[{1} loadDataByUrlOfServer:tmp];\n}", funName, viewId, id,  url);
		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("UMView.root")) { // 返回根窗口
			proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    [appDelegate.navigationCtl popToRootViewControllerAnimated:YES]; \n    }", funName, viewId, id);
		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("openSliding")) //打开侧滑菜单
		{
			// This branch and the two below pass funName then id and place {1}{0}, so the name is
			// still id+funName, matching the selector.
			proNode.getFragmentization().writeln("action", "- (void){1}{0}{\n  [_parentController leftSliding];\n}", funName, id);
		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("openSlidingAndReplaceLeft")) //打开左侧滑，并替换左侧菜单的View
		{
			// Creates the controller held in _viewid+id with _parentController as its parent and
			// loads it. It is then swapped in as the sliding controller's top view before sliding
			// left. The generated cast requires _parentController to be a UMPSlidingController at
			// run time.
			proNode.getFragmentization().writeln("action", "- (void){1}{0}{\n    _{2}{1} = [[CustomUI_{2}Controller alloc] initWithParentCtl:_parentController];\n    [_{2}{1} viewDidLoad];\n   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n   [slide changeTopViewCtl: _{2}{1}];\n   [slide leftSliding];\n}", funName, id, viewId);
		}
		else if (action.getAttributeValue("method","").equalsIgnoreCase("popToSlidingLeftRoot")) {
			// Re-adding referenceView to its own superview moves it to the front of its siblings
			// in UIKit; then the menu slides left.
			proNode.getFragmentization().writeln("action", "- (void){1}{0}{\n   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n   [slide.referenceView.superview addSubview: slide.referenceView];\n   [slide leftSliding];\n}", funName, id, viewId);
		}
	}
	
	/**
	 * Emits, in this order within "initChild", the creation of one button, its image setup, its
	 * click registration and its attachment to the parent. The node must have a parent, because
	 * the parent's id names the layout view the button is added to.
	 */
	public UNode translateButton(UNode node) { 
		ProgramNode proNode = (ProgramNode)node;
		String id = node.getId();
		StringBuffer window_width = new StringBuffer();
	    StringBuffer window_height = new StringBuffer();
	    StringBuffer window_weightUMPView = new StringBuffer();
	    StringBuffer window_paddingLeftUMP = new StringBuffer();
	    StringBuffer window_paddingTopUMP = new StringBuffer();
	    StringBuffer window_paddingRightUMP = new StringBuffer();
	    StringBuffer window_paddingBottomUMP = new StringBuffer();
	    StringBuffer window_alignUMP = new StringBuffer();
		
		// 计算控件的布局
		getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		// bSelfView is false, so a "fill" size resolves against the parent's _<parentId> frame.
		String width = window_width.toString();
		String height = window_height.toString();
		String weightUMPView = window_weightUMPView.toString();
		String paddingLeftUMP = window_paddingLeftUMP.toString();
		String paddingTopUMP = window_paddingTopUMP.toString();
		String paddingRightUMP = window_paddingRightUMP.toString();
		String paddingBottomUMP = window_paddingBottomUMP.toString();
		String alignUMP = window_alignUMP.toString();
		// scaletype "center" maps to Fit_Type_FitInSize; every other value, including "fitCenter"
		// and an empty one, maps to Fit_Type_FitXY.
		String fitType = node.getAttributeValue("scaletype","");
		if (fitType.equalsIgnoreCase("center")) {
			fitType = "Fit_Type_FitInSize";
		} else if (fitType.equalsIgnoreCase("fitCenter")) {
			fitType = "Fit_Type_FitXY";
		} else {
			fitType = "Fit_Type_FitXY";
		}
		String text = node.getAttributeValue("text","");
		// The text becomes an Objective-C literal, so "OK" gives @"OK".
		text = "@\""+text+'"';
		
		/*生成类的属性*/
		proNode.getFragmentization().writeln("addChildProperty", "@property (retain) UMTouchableImage* {0};", id);
		
		/*生成类属性的合成*/
		proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);   //(如 @synthesize scrollViewUIScrollView = _scrollViewUIScrollView; )
		
		/*在init函数中为对象开辟空间并初始化*/
		proNode.getFragmentization().writeln("initChild", "_{0} = [[UMTouchableImage alloc] init];\n    _{0}.frame = CGRectMake(0, 0, {1}, {2});\n    _{0}.weightUMPView = {3};\n    _{0}.paddingLeftUMP = {4};\n    _{0}.paddingTopUMP = {5};\n    _{0}.paddingRightUMP = {6};\n    _{0}.paddingBottomUMP = {7};\n    _{0}.alignUMP = {8};\n    _{0}.fitType = {9};\n    _{0}.text = {10};",id,width,height,weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP,fitType,text);
		String src = node.getAttributeValue("src","");//如 Form_grmm_cz
		// Only the double quotes are added here; the @ prefix comes from the format string, giving
		// @"name".
		src = '"'+src+'"';
		String src2 = node.getAttributeValue("src2","");//如 Form_grmm_cz
		src2 = '"'+src2+'"';
		
		//addSubImage
		proNode.getFragmentization().writeln("initChild", "    _{0}.curImageName  = @{1};\n    [_{0}.imageNamesArr addObject:@{1}];\n    [_{0}.imageNamesArr addObject:@{2}];",id,src,src2);
		
		/*为控件添加action动作*/
		addAction(node);
		/*添加子view到父view中*/
		UNode parent = proNode.getParent();
		String parent_id = parent.getId();
		// addAction runs first, so its addTarget: line lands in "initChild" before the button is
		// added to its parent. The generated code casts the parent view to UMPLayoutView.
		proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];", parent_id, id);
		
		return node;
	}
}
