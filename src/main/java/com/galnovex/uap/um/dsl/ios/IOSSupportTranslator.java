/*
 * Turns UI DSL nodes into Objective-C source for iOS controllers and views. Each translate method
 * casts the node to ProgramNode and writes formatted lines into named sections of its
 * fragmentization, such as initChild, action, selfView and addChildProperty. Positional
 * placeholders in each template are filled from the node id and from attribute values. getLayout
 * is shared by every translator: it turns size, weight, padding and align attributes into
 * expressions, which writeControllerCommonVars, writeLayoutCommonVars and the individual
 * translators then emit. addAction and addActionForList look up action, plug-in and plug-out
 * definitions in the template context and emit selector registrations and method bodies. Several
 * generated methods are built from consecutive writes to one section, so the order of those calls
 * is the order of the emitted text.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

/**
 * Apart from the static counter, the only state outside the nodes is the TemplateContext given to
 * the super constructor. addAction and addActionForList read action, plug-in and plug-out
 * definitions from it through getContext.
 */
public class IOSSupportTranslator extends TranslateSupport {
	static int m_index = 0;

	public IOSSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Emits one-way binding setup for a node backed by a child controller. The bindfield
	 * attribute, split on commas, fills an array named bindfields followed by the id. That array
	 * becomes the value under key "_" plus id in controlFieldPair, and the bind info is set on
	 * that controller's view with the controller as owner. An absent or empty bindfield writes
	 * nothing. The final template uses only {1}, so id must stay the second argument.
	 */
	protected void CtrlBindInfo(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		String field = node.getAttributeValue("bindfield", "");
		if (!"".equals(field)) {
			proNode.getFragmentization().writeln("initChild", "NSMutableArray* bindfields{0} = [[NSMutableArray alloc] init];", id);
			// Example: bindfield "name,age" with id lbl writes two addObject lines, @"name" and
			// @"age", into bindfieldslbl. Spaces around commas are kept in the names.
			String[] fieldNames = field.split(",");
			for (int iCnt = 0; iCnt < fieldNames.length; iCnt++) {
				// Wrapping the name in double quotes, with the @ supplied by the template, makes
				// it an NSString literal.
				fieldNames[iCnt] = '"' + fieldNames[iCnt] + '"';
				proNode.getFragmentization().writeln("initChild", "[bindfields{1} addObject:@{0}];", fieldNames[iCnt], id);
			}
			proNode
					.getFragmentization()
					.writeln(
							"initChild",
							"UMBindInfo* bindInfo{1} = [[UMBindInfo alloc]init];\n\t\tbindInfo{1}.dataSourceName = @\"dataNameTest\";\n    bindInfo{1}.dataSourceType = @\"Model\";\n    bindInfo{1}.bindingType = UM_DATABINDING_TYPE_ONEWAYDATABIND;\n     NSDictionary* pair{1} = [[NSDictionary alloc]initWithObjectsAndKeys:bindfields{1},@\"_{1}\", nil];\n \t    bindInfo{1}.controlFieldPair = [[NSMutableDictionary alloc]initWithDictionary:pair{1}];\n    \t    [_{1}.view setBindInfo:bindInfo{1} controller:_{1}];",
							field, id);
		}
	}

	/**
	 * Same output as CtrlBindInfo, except the binding is set on the view variable _id itself with
	 * self as controller. A dataBind call with _contextDictionary follows at once, so the bound
	 * fields are filled within initChild. In this class only translateLabel calls it.
	 */
	private void ViewBindInfo(UNode node) {

		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		String field = node.getAttributeValue("bindfield", "");
		if (!"".equals(field)) {
			proNode.getFragmentization().writeln("initChild", "NSMutableArray* bindfields{0} = [[NSMutableArray alloc] init];", id);
			String[] fieldNames = field.split(",");
			for (int iCnt = 0; iCnt < fieldNames.length; iCnt++) {
				fieldNames[iCnt] = '"' + fieldNames[iCnt] + '"';
				proNode.getFragmentization().writeln("initChild", "[bindfields{1} addObject:@{0}];", fieldNames[iCnt], id);
			}
			proNode
					.getFragmentization()
					.writeln(
							"initChild",
							"UMBindInfo* bindInfo{1} = [[UMBindInfo alloc]init];\n\t\tbindInfo{1}.dataSourceName = @\"dataNameTest\";\n    bindInfo{1}.dataSourceType = @\"Model\";\n    bindInfo{1}.bindingType = UM_DATABINDING_TYPE_ONEWAYDATABIND;\n     NSDictionary* pair{1} = [[NSDictionary alloc]initWithObjectsAndKeys:bindfields{1},@\"_{1}\", nil];\n"
									+ " \t    bindInfo{1}.controlFieldPair = [[NSMutableDictionary alloc]initWithDictionary:pair{1}];\n"
									+ "    \t    [_{1} setBindInfo:bindInfo{1} controller:self];\n         [_{1} dataBind:_contextDictionary];", field, id);
		}

	}

	/**
	 * The nine StringBuffers are out-parameters: callers pass fresh empty buffers and read them
	 * back with toString. bSelfView true means the node owns a controller, so fill sizes refer to
	 * _parentController.view. False means fill refers to the parent's layout variable, "_" plus
	 * the parent id.
	 */
	protected void getLayout(boolean bSelfView, UNode node, StringBuffer window_width, StringBuffer window_height, StringBuffer window_weightUMPView,StringBuffer window_paddingLeftUMP,StringBuffer window_paddingTopUMP,StringBuffer window_paddingRightUMP,StringBuffer window_paddingBottomUMP,StringBuffer window_alignUMP) {

		UNode parent = node.getParent();

		// 如果Height或Width为fill，取得控制器的宽度和高度
		String width = node.getAttributeValue("width", "fill");
		String height = node.getAttributeValue("height", "fill");
		// Both sizes default to fill. The comparison is case-sensitive, so only lower-case fill is
		// expanded; any other value, such as 120, is copied unchanged into CGRectMake.
		if (width.compareTo("fill") == 0) {
			// A node without a parent is sized against the screen's application frame.
			if (parent != null) {
				if (bSelfView) {
					window_width.append("_parentController.view.frame.size.width");
				} else {
					// Example: for a parent with id main, the width expression is
					// _main.frame.size.width.
					String parentName = "_" + parent.getId();
					window_width.append(parentName + ".frame.size.width");
				}
			} else {
				window_width.append("[[UIScreen mainScreen] applicationFrame].size.width");
			}
		} else {
			window_width.append(width);
		}

		if (height.compareTo("fill") == 0) {
			if (parent != null) {
				if (bSelfView) {
					window_height.append("_parentController.view.frame.size.height");
				} else {
					String parentName = "_" + parent.getId();
					window_height.append(parentName + ".frame.size.height");
				}
			} else {
				// 对于TabPage高度的特殊处理
				if (node.getName().equalsIgnoreCase("Tabpage")) {
					// Only a parentless node named Tabpage, in any letter case, gets 49 subtracted
					// from the screen height. A Tabpage that has a parent takes the branches above
					// like any other node.
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height-49");
				} else {
					window_height.append("[[UIScreen mainScreen] applicationFrame].size.height");
				}
			}
		} else {
			window_height.append(height);
		}
		
		String weightUMPView, paddingLeftUMP, paddingTopUMP, paddingRightUMP, paddingBottomUMP, alignUMP;
		// Weight and the four paddings default to "0" and are passed through as text.
		weightUMPView = node.getAttributeValue("weight", "0");
		window_weightUMPView.append(weightUMPView);
		paddingLeftUMP = node.getAttributeValue("paddingLeft", "0");
		window_paddingLeftUMP.append(paddingLeftUMP);
		paddingTopUMP = node.getAttributeValue("paddingTop", "0");
		window_paddingTopUMP.append(paddingTopUMP);
		paddingRightUMP = node.getAttributeValue("paddingRight", "0");
		window_paddingRightUMP.append(paddingRightUMP);
		paddingBottomUMP = node.getAttributeValue("paddingBottom", "0");
		window_paddingBottomUMP.append(paddingBottomUMP);
		// align maps to a numeric code, ignoring case: center gives 2, left gives 1, and any other
		// present value, right included, gives 3. A missing attribute leaves 0.
		alignUMP = "0";
		UAttribute attr = node.getAttribute("align");
		if(attr != null){
			String align = attr.getValue();
			String id_align;
			if(align.equalsIgnoreCase("center")){
				id_align = "2";
			}else if(align.equalsIgnoreCase("left")){
				id_align= "1";
			}else{
				id_align= "3";
			}
			alignUMP = id_align;
		}
		window_alignUMP.append(alignUMP);
	
	}
	
	/**
	 * Emits everything for a node that becomes its own controller class, CustomUI_idController.
	 * The parent gets a forward class, an import, a retained property and a synthesize line. The
	 * controller's root view goes in the selfView section and its allocation in initChild. Layout
	 * runs with bSelfView true, so fill sizes follow _parentController.view. Callers attach the
	 * controller's view and queue viewDidLoad themselves.
	 */
	protected void writeControllerCommonVars(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", id);
		proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", id);
		proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0};", id);
		proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
		
		// The layout value falls back to Layout_vbox and is inserted as the argument of
		// initWithLayoutType.
		String layout_type = node.getAttributeValue("layout", "Layout_vbox");
		 StringBuffer window_width = new StringBuffer();
		 StringBuffer window_height = new StringBuffer();
		 StringBuffer window_weightUMPView = new StringBuffer();
		 StringBuffer window_paddingLeftUMP = new StringBuffer();
		 StringBuffer window_paddingTopUMP = new StringBuffer();
		 StringBuffer window_paddingRightUMP = new StringBuffer();
		 StringBuffer window_paddingBottomUMP = new StringBuffer();
		 StringBuffer window_alignUMP = new StringBuffer();
		 
		 getLayout(true, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		 String width = window_width.toString();
		 String height = window_height.toString();
		 String weightUMPView = window_weightUMPView.toString();
		 String paddingLeftUMP = window_paddingLeftUMP.toString();
		 String paddingTopUMP = window_paddingTopUMP.toString();
		 String paddingRightUMP = window_paddingRightUMP.toString();
		 String paddingBottomUMP = window_paddingBottomUMP.toString();
		 String alignUMP = window_alignUMP.toString();
		 
		 // Background precedence: if bg_r is present, the view gets an opaque RGB colour, with
		 // bg_g and bg_b defaulting to 0. Otherwise a background attribute selects an image path,
		 // and otherwise the view is clear. Example: bg_r=1 alone gives colorWithRed:1 green:0
		 // blue:0.
		 UAttribute attr = node.getAttribute("bg_r");
		  if(attr!=null){
			  String r = node.getAttributeValue("bg_r", "0");
			  String g = node.getAttributeValue("bg_g", "0");
			  String b = node.getAttributeValue("bg_b", "0");
			  
			  String selfViewbackgroundColor =
						"    _{0}.backgroundColor = [UIColor colorWithRed:"+r+" green:"+g+" blue:"+b+" alpha:1];";
			  proNode.getFragmentization().writeln("selfViewbackgroundColor", selfViewbackgroundColor,id);
		  }else{
			   attr = node.getAttribute("background");
			  if(attr != null){
				    
					String selfViewbackgroundImage =
							"[    _{0} setBackgroundImageWithPathForUMP:@\""+attr.getValue()+'"'+"];";
					proNode.getFragmentization().writeln("selfViewbackgroundImage", selfViewbackgroundImage,id);
			  }else{
					String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
					proNode.getFragmentization().writeln("selfViewbackgroundColor", backgroundColorCode,id);
			  }
		  }
		  
		  // controller and context become file-level NSString constants, and each is emitted even
		  // when its attribute is absent.
		  String  controller= node.getAttributeValue("controller", "");
		  controller = "@\"" + controller + '"';
		  proNode.getFragmentization().writeln("controllerC", "static NSString *controllerC = {0};",controller);
		  
		  String context= node.getAttributeValue("context", "");
		  context = "@\"" + context + '"';
		  proNode.getFragmentization().writeln("context", "static NSString *ModelName = {0};",context);
		 
		  

		  // Placeholders {0} to {9} follow the ten trailing arguments in order. The last line
		  // stores the new root view in _id, so later generated lines can reach it by the node's
		  // id.
		  proNode.getFragmentization().writeln(
				"selfView",
				"    self.view = [[UMPLayoutView alloc] initWithLayoutType:{0}];\n"
						+ "    self.view.frame = CGRectMake(0, 0, {1}, {2});\n"
						+ "    self.view.weightUMPView = {3};\n"
						+ "    self.view.paddingLeftUMP = {4};\n"
						+ "    self.view.paddingTopUMP = {5};\n"
						+ "    self.view.paddingRightUMP = {6};\n"
						+ "    self.view.paddingBottomUMP = {7};\n"
						+ "    self.view.alignUMP = {8};\n" +
						"    _{9} = self.view;", layout_type, width, height, weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP,id);
	
		// 增加初始化代码
		proNode.getFragmentization().writeln(
				"initChild",
				"    _{0} = [[CustomUI_{0}Controller alloc] initWithParentCtl:self];\n"
				 +"    _{0}.parentController = self;", id);
		
	}

	/**
	 * Emits a plain UMPLayoutView as a local variable _id inside initChild, applies layout and
	 * background, then attaches it. No class, property or controller is created. Fill sizes refer
	 * to the parent's layout variable, because bSelfView is false.
	 */
	protected void writeLayoutCommonVars(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		
		String layout_type = node.getAttributeValue("layout", "Layout_vbox");
		 StringBuffer window_width = new StringBuffer();
		 StringBuffer window_height = new StringBuffer();
		 StringBuffer window_weightUMPView = new StringBuffer();
		 StringBuffer window_paddingLeftUMP = new StringBuffer();
		 StringBuffer window_paddingTopUMP = new StringBuffer();
		 StringBuffer window_paddingRightUMP = new StringBuffer();
		 StringBuffer window_paddingBottomUMP = new StringBuffer();
		 StringBuffer window_alignUMP = new StringBuffer();
		 getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		 String width = window_width.toString();
		 String height = window_height.toString();
		 String weightUMPView = window_weightUMPView.toString();
		 String paddingLeftUMP = window_paddingLeftUMP.toString();
		 String paddingTopUMP = window_paddingTopUMP.toString();
		 String paddingRightUMP = window_paddingRightUMP.toString();
		 String paddingBottomUMP = window_paddingBottomUMP.toString();
		 String alignUMP = window_alignUMP.toString();
		 
		// Declaration and configuration are two separate writes. The second template skips {1}, so
		// layout_type is still passed second to keep width at {2} and the rest aligned.
		proNode.getFragmentization().writeln("initChild", "UMPLayoutView* _{0} = " +
				"[[UMPLayoutView alloc] initWithLayoutType:{1}];",id,layout_type); 
		 proNode.getFragmentization().writeln("initChild", "\n    _{0}.frame = CGRectMake(0, 0, {2}, {3});\n"
					+ "    _{0}.weightUMPView = {4};\n"
					+ "    _{0}.paddingLeftUMP = {5};\n"
					+ "    _{0}.paddingTopUMP = {6};\n"
					+ "    _{0}.paddingRightUMP = {7};\n"
					+ "    _{0}.paddingBottomUMP = {8};\n"
					+ "    _{0}.alignUMP = {9};",id,layout_type, width,height,weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP);
		 
		  // Same background precedence as writeControllerCommonVars. Here every branch writes into
		  // initChild after the frame setup, so the view is already allocated when its colour or
		  // image is set.
		  UAttribute attr = node.getAttribute("bg_r");
		  if(attr!=null){
			  String r = node.getAttributeValue("bg_r", "0");
			  String g = node.getAttributeValue("bg_g", "0");
			  String b = node.getAttributeValue("bg_b", "0");
			  String selfViewbackgroundColor =
						"    _{0}.backgroundColor = [UIColor colorWithRed:"+r+" green:"+g+" blue:"+b+" alpha:1];";
			  proNode.getFragmentization().writeln("initChild", selfViewbackgroundColor,id);
		  }else{
			   attr = node.getAttribute("background");
			  if(attr != null){
					String selfViewbackgroundImage =
							"[    _{0} setBackgroundImageWithPathForUMP:@\""+attr.getValue()+'"'+"];";
					proNode.getFragmentization().writeln("initChild", selfViewbackgroundImage,id);
			  }else{
					String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
					proNode.getFragmentization().writeln("initChild", backgroundColorCode,id);
			  }	  
		  }
		  
		 
		// 增加自己到父节点
		UNode parent = proNode.getParent();
		
		// Inside a listview the view is not added as a subview. Its position among the listview's
		// children, matched by id ignoring case, decides its role. Example: children [h, c] make h
		// the _headerView and c the self.contentView, and a single child is the content. A third
		// child gets neither line.
		if(parent.getName().equalsIgnoreCase("listview")){	
			UNodeCollection childs = parent.getChilds();
			int num = childs.length();
			UNode header = null;
			UNode content = null;
			if(num>1){
				header = childs.get(0);
				content = childs.get(1);
			}else if(num ==1){
				content = childs.get(0);
			}

			if (header!=null && header.getId().equalsIgnoreCase(proNode.getId())) {
			proNode.getFragmentization().writeln("initHeaderView","    _headerView= _{0};",id);
			}
			if(content!=null && content.getId().equalsIgnoreCase(proNode.getId())){//如果为contentview
				proNode.getFragmentization().writeln("initContentView","    self.contentView= _{0};",id);
			}
		}
		else{
			 // Anywhere else the view is appended to its parent's layout variable, which the
			 // generated code expects to exist at this point in initChild.
			 proNode.getFragmentization().writeln("initChild","    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];",parent.getId(),id);	
		}
	}

	/**
	 * <Window>
	 */
	public UNode translateWindow(UNode node) throws IOException, TemplateException {
		// A window becomes a child controller. Its view is appended to this controller's own root
		// view, self.view, rather than to a parent layout variable. Its viewDidLoad call is queued
		// in the setviewDidLoad section.
		ProgramNode proNode = (ProgramNode) node;
		String id = proNode.getId();

		// 输出宏定义等
		writeControllerCommonVars(node);

		// 增加初始化代码
		proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)self.view addLayoutSubView:_{0}.view];", id);

		// 对应时间响应
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];", id);

		return node;
	}

	/**
	 * <View>
	 */
	public UNode translateView(UNode node) throws IOException, TemplateException {
		// The window steps run first, so the initChild line that allocates _id comes before the
		// target registration that addAction writes for _id.
		translateWindow(node);
		addAction(node);
		return node;
	}

	/**
	 * <Rounddiv>
	 **/
	public UNode translateRounddiv(UNode node) {
		// Same output as writeLayoutCommonVars, but the view is a UMPFilletLayoutView set up in a
		// single template that uses all of {0} to {9}. In a listview, the header test and the
		// content test are exclusive (else-if), against children 0 and 1.
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		UNode parent;

		String layout_type = node.getAttributeValue("layout", "Layout_vbox");
		 StringBuffer window_width = new StringBuffer();
		 StringBuffer window_height = new StringBuffer();
		 StringBuffer window_weightUMPView = new StringBuffer();
		 StringBuffer window_paddingLeftUMP = new StringBuffer();
		 StringBuffer window_paddingTopUMP = new StringBuffer();
		 StringBuffer window_paddingRightUMP = new StringBuffer();
		 StringBuffer window_paddingBottomUMP = new StringBuffer();
		 StringBuffer window_alignUMP = new StringBuffer();
		 getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		 String width = window_width.toString();
		 String height = window_height.toString();
		 String weightUMPView = window_weightUMPView.toString();
		 String paddingLeftUMP = window_paddingLeftUMP.toString();
		 String paddingTopUMP = window_paddingTopUMP.toString();
		 String paddingRightUMP = window_paddingRightUMP.toString();
		 String paddingBottomUMP = window_paddingBottomUMP.toString();
		 String alignUMP = window_alignUMP.toString();
		 
		 proNode.getFragmentization().writeln("initChild", "UMPFilletLayoutView* _{0} = " +
					"[[UMPFilletLayoutView alloc] initWithLayoutType:{1}];\n " +
							"   _{0}.frame = CGRectMake(0, 0, {2}, {3});\n"
					+ "    _{0}.weightUMPView = {4};\n"
					+ "    _{0}.paddingLeftUMP = {5};\n"
					+ "    _{0}.paddingTopUMP = {6};\n"
					+ "    _{0}.paddingRightUMP = {7};\n"
					+ "    _{0}.paddingBottomUMP = {8};\n"
					+ "    _{0}.alignUMP = {9};",
						id,layout_type, width,height,weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP);
		  // Same background precedence as the other translators, all written into initChild after
		  // the frame lines.
		  UAttribute attr = node.getAttribute("bg_r");
		  if(attr!=null){
			  String r = node.getAttributeValue("bg_r", "0");
			  String g = node.getAttributeValue("bg_g", "0");
			  String b = node.getAttributeValue("bg_b", "0");
			  String selfViewbackgroundColor =
						"    _{0}.backgroundColor = [UIColor colorWithRed:"+r+" green:"+g+" blue:"+b+" alpha:1];";
			  proNode.getFragmentization().writeln("initChild", selfViewbackgroundColor,id);
		  }else{
			   attr = node.getAttribute("background");
			  if(attr != null){
					String selfViewbackgroundImage =
							"[    _{0} setBackgroundImageWithPathForUMP:@\""+attr.getValue()+'"'+"];";
					proNode.getFragmentization().writeln("initChild", selfViewbackgroundImage,id);
			  }else{
					String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
					proNode.getFragmentization().writeln("initChild", backgroundColorCode,id);
			  }	  
		  }

		// 增加自己到父节点
		parent = proNode.getParent();
		
		// A listview parent routes the view to _headerView when it is the first child and to
		// self.contentView when it is the second. Otherwise it is added to the parent's layout
		// variable.
		if(parent.getName().equalsIgnoreCase("listview")){	
			UNodeCollection childs = parent.getChilds();
			UNode header = childs.get(0);
			UNode content = childs.get(1);
			if (header.getId().equalsIgnoreCase(proNode.getId())) {
			proNode.getFragmentization().writeln("initHeaderView","    _headerView= _{0};",id);
			}else if(content.getId().equalsIgnoreCase(proNode.getId())){//如果为contentview
				proNode.getFragmentization().writeln("initContentView","    self.contentView= _{0};",id);
			}
		}
		else{
			 proNode.getFragmentization().writeln("initChild","    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];",parent.getId(),id);	
		}
		return node;
	}

	/**
	 * <Label>
	 **/
	public UNode translateLabel(UNode node) {
		// Emits a UMPLabel property on the controller, then its frame and text styling in
		// initChild, optional binding and event wiring, and attachment to the parent's layout
		// view. A dataBind call goes in the dataBind section. Unlike the layout translators, it
		// never checks for a listview parent.
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		StringBuffer window_width = new StringBuffer();
		StringBuffer window_height = new StringBuffer();
		StringBuffer window_weightUMPView = new StringBuffer();
		StringBuffer window_paddingLeftUMP = new StringBuffer();
		StringBuffer window_paddingTopUMP = new StringBuffer();
		StringBuffer window_paddingRightUMP = new StringBuffer();
		StringBuffer window_paddingBottomUMP = new StringBuffer();
		StringBuffer window_alignUMP = new StringBuffer();

		// 取得label的控件区域大小信息
		getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		String width = window_width.toString();
		String height = window_height.toString();
		String weightUMPView = window_weightUMPView.toString();
		String paddingLeftUMP = window_paddingLeftUMP.toString();
		String paddingTopUMP = window_paddingTopUMP.toString();
		String paddingRightUMP = window_paddingRightUMP.toString();
		String paddingBottomUMP = window_paddingBottomUMP.toString();
		String alignUMP = window_alignUMP.toString();
		
		// 取得label特别的文本属性信息
		String title = node.getContent();
		// The template adds @ before the quoted content, giving an NSString literal; content Hello
		// becomes @"Hello".
		title = '"' + title + '"';
		// The same align attribute also feeds alignUMP in getLayout. Here center, left and right,
		// in any case, become UIKit alignment constants. Any other value is inserted unchanged, so
		// a value already spelled as a constant passes through.
		String align = node.getAttributeValue("align", "UITextAlignmentCenter");//注意有对齐方式默认值
		if(align.equalsIgnoreCase("center")){
			align = "UITextAlignmentCenter";
		}else if(align.equalsIgnoreCase("left")){
			align = "UITextAlignmentLeft";
		}else if(align.equalsIgnoreCase("right")){
			align = "UITextAlignmentRight";
		}	
		// Text colour components default to 1 each and the font size to 16. Background components
		// default to 0 and are emitted with alpha 0.
		String textcolorR = node.getAttributeValue("txt_r", "1");
		String textcolorG = node.getAttributeValue("txt_g", "1");
		String textcolorB = node.getAttributeValue("txt_b", "1");
		String textsize = node.getAttributeValue("textsize", "16");
		String bgR = node.getAttributeValue("bg_r", "0");
		String bgG = node.getAttributeValue("bg_g", "0");
		String bgB = node.getAttributeValue("bg_b", "0");
		
		 // The label is a retained property of the controller, unlike layout views, which are
		 // locals inside initChild.
		 proNode.getFragmentization().writeln("addChildProperty", "@property (retain) UMPLabel* {0};", id);
		 proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
		// 增加初始化代码
		 proNode.getFragmentization().writeln(
				"initChild","    _{0} = [[UMPLabel alloc] init];\n"
						+ "    _{0}.frame = CGRectMake(0, 0, {1}, {2});\n"
						+ "    _{0}.weightUMPView = {3};\n"
						+ "    _{0}.paddingLeftUMP = {4};\n"
						+ "    _{0}.paddingTopUMP = {5};\n"
						+ "    _{0}.paddingRightUMP = {6};\n"
						+ "    _{0}.paddingBottomUMP = {7};\n"
						+ "    _{0}.alignUMP = {8};",id,width,height,weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP);
		
		  // The ten arguments fill {0} to {9}: id, quoted title, alignment constant, three text
		  // colour components, font size and three background components.
		  proNode.getFragmentization().writeln(
				"initChild",
				"_{0}.title = @{1};\n"
						+ "    _{0}.textAlignment = {2};\n"
						+ "    _{0}.textColor = [UIColor colorWithRed:{3} green:{4} blue:{5} alpha:1];\n"
						+ "    _{0}.font = [UIFont systemFontOfSize:{6}];\n"
						+ "    _{0}.backgroundColor = [UIColor colorWithRed:{7} green:{8} blue:{9} alpha:0];",id,title,align,textcolorR,textcolorG,textcolorB,textsize,
							bgR,bgG,bgB);			
		 
		 // Binding and event lines are written before the attach line, so they precede it in
		 // initChild.
		 ViewBindInfo(node);
		 

		// 增加onclick的代码
		addAction(node);

		// 增加自己到父节点
		UNode parent = proNode.getParent();
		String parent_id = parent.getId();
		
		// The label is always added to its parent's layout variable, so the node must have a
		// parent.
		proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];", parent_id, id);

		// 发送databind消息
		 proNode.getFragmentization().writeln("dataBind", "    [_{0} dataBind:_contextDictionary];", id);
		return proNode;
	}

	/**
	 * <tabcontrol>
	 **/
	public UNode translateTabcontrol(UNode node) {
		// Inlines the controller setup of writeControllerCommonVars, with small formatting
		// differences in two templates. The controller's view is then attached to the parent's
		// layout variable instead of to self.view. parent_id is read first, so the node must have
		// a parent.
		ProgramNode proNode = (ProgramNode) node;
		UNode parent = proNode.getParent();
		String parent_id = parent.getId();
		String id = proNode.getId();
		proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", id);
		proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", id);
		proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0};", id);
		proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
		String layout_type = node.getAttributeValue("layout", "Layout_vbox");
		StringBuffer window_width = new StringBuffer();
		StringBuffer window_height = new StringBuffer();
		StringBuffer window_weightUMPView = new StringBuffer();
		StringBuffer window_paddingLeftUMP = new StringBuffer();
		StringBuffer window_paddingTopUMP = new StringBuffer();
		StringBuffer window_paddingRightUMP = new StringBuffer();
		StringBuffer window_paddingBottomUMP = new StringBuffer();
		StringBuffer window_alignUMP = new StringBuffer();
		// With bSelfView true, fill sizes follow _parentController.view.frame.
		getLayout(true, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
		String width = window_width.toString();
		String height = window_height.toString();
		String weightUMPView = window_weightUMPView.toString();
		String paddingLeftUMP = window_paddingLeftUMP.toString();
		String paddingTopUMP = window_paddingTopUMP.toString();
		String paddingRightUMP = window_paddingRightUMP.toString();
		String paddingBottomUMP = window_paddingBottomUMP.toString();
		String alignUMP = window_alignUMP.toString();
		
		UAttribute attr = node.getAttribute("bg_r");
		  if(attr!=null){
			  String r = node.getAttributeValue("bg_r", "0");
			  String g = node.getAttributeValue("bg_g", "0");
			  String b = node.getAttributeValue("bg_b", "0");
			  String selfViewbackgroundColor =
						"    _{0}.backgroundColor = [UIColor colorWithRed:"+r+" green:"+g+" blue:"+b+" alpha:1];";
			  proNode.getFragmentization().writeln("selfViewbackgroundColor", selfViewbackgroundColor,id);
		  }else{
			   attr = node.getAttribute("background");
			  if(attr != null){
					String selfViewbackgroundImage =
							"    [_{0} setBackgroundImageWithPathForUMP:@\""+attr.getValue()+'"'+"];";
					proNode.getFragmentization().writeln("selfViewbackgroundImage", selfViewbackgroundImage,id);
			  }else{
					String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
					proNode.getFragmentization().writeln("selfViewbackgroundColor", backgroundColorCode,id);
			  }	  
		  }
		  
		  String controller= node.getAttributeValue("controller", "");
		  controller = "@\"" + controller + '"';
		  proNode.getFragmentization().writeln("controllerC", "static NSString *controllerC = {0};",controller);
		  
		  String context= node.getAttributeValue("context", "");
		  context = "@\"" + context + '"';
		  proNode.getFragmentization().writeln("context", "static NSString *ModelName = {0};",context);
			
		  
		proNode
				.getFragmentization()
				.writeln(
						"selfView",
						"self.view = [[UMPLayoutView alloc] initWithLayoutType:{0}];\n"
								+ "    self.view.frame = CGRectMake(0, 0, {1}, {2});\n"
								+ "    self.view.weightUMPView = {3};\n"
								+ "    self.view.paddingLeftUMP = {4};\n"
								+ "    self.view.paddingTopUMP = {5};\n"
								+ "    self.view.paddingRightUMP = {6};\n"
								+ "    self.view.paddingBottomUMP = {7};\n"
								+ "    self.view.alignUMP = {8};\n" +
								"    _{9} = self.view;", layout_type, width, height, weightUMPView,paddingLeftUMP,paddingTopUMP,paddingRightUMP,paddingBottomUMP,alignUMP,id);

		// 增加初始化代码
		proNode.getFragmentization().writeln(
				"initChild",
				"    _{0} = [[CustomUI_{0}Controller alloc] initWithParentCtl:self];\n"
				 +"    _{0}.parentController = self;", id);
		
		 // The controller's view, not the controller, is added to the parent layout, after the
		 // controller is allocated in the preceding write.
		 proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}.view];",parent_id,id);

		// 对应时间响应
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];", id);
		return node;
	}

	/**
	 * <tabpage> 
	 **/
	public UNode translateTabpage(UNode node) {
		// A tab page is a child controller like a window. Instead of being added to a layout view,
		// it gets a UMPTabBarItem and is appended to the generated tabPageControllers_array.
		ProgramNode proNode = (ProgramNode) node;
		String id = proNode.getId();
		writeControllerCommonVars(node);

		// tag supplies the tab title, and selected and unselected supply image names. Each is
		// quoted, so the template's @ makes an NSString literal.
		String title = node.getAttributeValue("tag", "");
		title = '"' + title + '"';
		String selected = node.getAttributeValue("selected", "");
		selected = '"' + selected + '"';
		
		String unselected = node.getAttributeValue("unselected", "");
		unselected = '"' + unselected + '"';
		
		proNode
				.getFragmentization()
				.writeln(
						"initChild",
						"    UMPTabBarItem* _{0}Item = [[UMPTabBarItem alloc] initWithUMTitle:@{1}];\n    _{0}Item.customSelectedImage = [UIImage imageNamed:@{2}];\n    _{0}Item.customUnselectedImage = [UIImage imageNamed:@{3}];\n    _{0}.tabBarItem = _{0}Item;\n" +
								"    [tabPageControllers_array addObject:_{0}];",id,title,selected,unselected);
		// 对应时间响应
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];", id);
		return node;
	}

	/**
	 * Wires the onclickcell attribute of a list node. It registers a selector on the list, and
	 * declares a property for the target controller when the action names a viewid. For
	 * UMView.open it also emits a method taking the tapped NSIndexPath. Other action methods get
	 * only the registration, and an absent or empty onclickcell writes nothing.
	 */
	protected void addActionForList(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		UAttribute onclickcellAttr = node.getAttribute("onclickcell");
		String funName ="";
		if (onclickcellAttr != null) {
			 funName = onclickcellAttr.getValue(); 
		}
		if (onclickcellAttr != null  && !"".equals(funName)) {
					if (onclickcellAttr != null) {
				// Example: id list1 and onclickcell showDetail register selector list1showDetail:,
				// which matches the method header {2}{0} emitted below. The trailing colon is the
				// NSIndexPath parameter.
				proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self action:@selector({0}{1}:)];", id, funName);
			}
			//对action属性定义中的viewid做参数绑定
			UNode action = getContext().getAction(funName);
			String viewId = action.getAttributeValue("viewid","");
			// A viewid yields a property named viewid followed by the list id. Example: viewid
			// detail with id list1 gives detaillist1, backed by _detaillist1, which the push code
			// below allocates.
			if(!"".equals(viewId)){
				proNode.getFragmentization().writeln("classChild","@class CustomUI_{0}Controller;",viewId);
				proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
				proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0}{1};", viewId, id);
				proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0}{1} = _{0}{1};", viewId, id);
			}
			
			if(action.getAttributeValue("method", "").equalsIgnoreCase("UMView.open")){
				String plugoutId = action.getAttributeValue("plugout", "");
				UNode plugout = getContext().getPlugOut(plugoutId);
				String obj = "nil";
				String bindfield = "";
				String key = "";
				// With a plug-out, a helper method named id, name and _plugout takes the tapped
				// row's dictionary. It stores that dictionary's bindfield value in
				// appDelegate.plugDict under the plug-out key.
				if(plugout != null ){
					obj = plugout.getAttributeValue("viewid","");
					bindfield = plugout.getAttributeValue("bindfield","");
					bindfield = "@\"" + bindfield + '"';
					key = plugout.getAttributeValue("key","");
					key = "@\"" + key + '"';
					// The generated helper looks for an so array in the section's entry. If there
					// is none, the data is treated as flat and indexed by row; otherwise the row
					// is taken from that array. {4} and {5} are the quoted key and bindfield.
					proNode.getFragmentization().writeln("action","- (void){2}{0}_plugout:(NSIndexPath *)indexPath{\n" +
							"    NSDictionary* dict = nil;\n" +
							"   NSArray* cellArr = [[_{2}.data objectAtIndex:indexPath.section] objectForKey:@\"so\"];\n" +
							" if (cellArr == nil) {\n" +
							" dict = [_{2}.data objectAtIndex:indexPath.row];\n" +
							"}\n" +
							"else\n" +
							"{\n" +
								"    NSArray* cellArr = [[_{2}.data objectAtIndex:indexPath.section] objectForKey:@\"so\"];\n" +
								"    dict = [cellArr objectAtIndex:indexPath.row];\n" +
							"}\n"+
							"     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n" +
							"     [appDelegate.plugDict setObject: [dict objectForKey:{5}] forKey:{4}];}",funName,viewId,id,obj,key,bindfield);
				}
				
				
				// The navigation method is written in four parts: header, optional helper call,
				// push code and closing brace. The new controller gets nil as parent, is pushed on
				// appDelegate.navigationCtl, and then receives viewDidLoad.
				proNode.getFragmentization().writeln("action","- (void){2}{0}:(NSIndexPath *)indexPath{",funName,viewId,id);
				if (plugout != null ) {
					proNode.getFragmentization().writeln("action","\n    [self {2}{0}_plugout:(NSIndexPath *)indexPath];",funName,viewId,id);
				}
				// 创建目标视图控制器并压入导航栈
				proNode.getFragmentization().writeln(
						"action",
						"\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    _{1}{2} = [[CustomUI_{1}Controller alloc] initWithParentCtl:nil];\n" +
						"    [appDelegate.navigationCtl pushViewController:_{1}{2} animated:YES]; \n    [_{1}{2} viewDidLoad];", funName, viewId,id);
				
				proNode.getFragmentization().writeln("action","\n    }",funName,viewId,id);
		}
		}
	}

	/**
	 * Wires one event attribute to a selector registration and, depending on the resolved action's
	 * method, to an action method on the controller. The method name is the id followed by the
	 * function name; for example, id btn1 with onclick submit gives btn1submit in the registration
	 * and in every emitted header.
	 */
	protected void addAction(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		UAttribute onclickAttr = node.getAttribute("onclick");
		UAttribute onswitchAttr = node.getAttribute("onswitch");
		UAttribute onloginclickAttr = node.getAttribute("onloginclick");
		UAttribute onsearchAttr = node.getAttribute("onsearch");
		UAttribute onloadAttr = node.getAttribute("onload");	
		String funName ="";
		// When several event attributes are present, the last assignment wins: onsearch, then
		// onload, onloginclick, onswitch, onclick. The registration branch is chosen separately,
		// checking onloginclick first. Example: onloginclick=a with onsearch=b registers
		// loginAction with selector idb.
		if (onclickAttr != null) {
			 funName = onclickAttr.getValue(); 
		}
		if (onswitchAttr != null) {
			 funName = onswitchAttr.getValue(); 
		}
		if (onloginclickAttr != null) {
			 funName = onloginclickAttr.getValue(); 
		}
		if(onloadAttr!=null){
			 funName = onloadAttr.getValue(); 
		}
		if (onsearchAttr != null) {
			 funName = onsearchAttr.getValue(); 
		}
		// If the winning attribute is empty, nothing is emitted, even when another event attribute
		// has a value.
		if ((onclickAttr != null || onswitchAttr != null || onloginclickAttr != null|| onloadAttr != null|| onsearchAttr != null ) &&  !"".equals(funName)) {
			if (onloginclickAttr != null) {
				proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self loginAction:@selector({0}{1})];", id, funName);
			} else if (onloadAttr != null) {
				// onload emits a direct call in the onload section instead of a target
				// registration.
				proNode.getFragmentization().writeln("onload", "[self {0}{1}];", id, funName);
			}else if(onsearchAttr !=null){
				proNode.getFragmentization().writeln("initChild", "[_{0} addSearchClickAction:self action:@selector({0}{1})];", id, funName);
			}else{
				proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self action:@selector({0}{1})];", id, funName);
			}
			
			//对action属性定义中的viewid做参数绑定
			// getAction is dereferenced without a null check, so every function name used in an
			// event attribute must resolve to an action in the context, or this throws.
			UNode action = getContext().getAction(funName);
			String viewId = action.getAttributeValue("viewid","");
			// A viewid declares a retained controller property named viewid plus id, which
			// UMView.open and openSlidingAndReplaceLeft fill as _viewid plus id.
			if(!"".equals(viewId)){
				proNode.getFragmentization().writeln("classChild","@class CustomUI_{0}Controller;",viewId);
				proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
				proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0}{1};", viewId, id);
				proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0}{1} = _{0}{1};", viewId, id);
			}
			
			// The action's method attribute, compared ignoring case, selects one of seven
			// generated bodies. Any other value leaves only the registration above.
			if(action.getAttributeValue("method", "").equalsIgnoreCase("UMView.open")){
				String plugoutId = action.getAttributeValue("plugout", "");
				UNode plugout = getContext().getPlugOut(plugoutId);
				String obj = "nil";
				String bindfield = "";
				String key = "";
				// With a plug-out, the helper id plus name plus _plugout copies the value that
				// view _viewid (taken from the plug-out) gives for bindfield into
				// appDelegate.plugDict under the plug-out key. The main method calls this helper
				// before pushing.
				if(plugout != null ){
					obj = plugout.getAttributeValue("viewid","");
					bindfield = plugout.getAttributeValue("bindfield","");
					bindfield = "@\"" + bindfield + '"';
					key = plugout.getAttributeValue("key","");
					key = "@\"" + key + '"';
					 proNode.getFragmentization().writeln("action","- (void){2}{0}_plugout{\n" +
								"     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n" +
								"     [appDelegate.plugDict setObject: [_{3} valueByBindfield:{5}] forKey:{4}];}",
								funName, viewId, id,obj,key,bindfield);
				}
				
				// As in addActionForList, the body is assembled over several writes whose order is
				// the emitted order.
				proNode.getFragmentization().writeln("action","- (void){2}{0}{",funName,viewId,id);
				
				if (plugout != null ) {
					proNode.getFragmentization().writeln("action","\n    [self {2}{0}_plugout];",funName,viewId,id);
				}
				// 创建目标视图控制器并压入导航栈
				proNode
				.getFragmentization()
				.writeln(
						"action",
						"\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    _{1}{2} = [[CustomUI_{1}Controller alloc] initWithParentCtl:nil];\n" +
						"    [appDelegate.navigationCtl pushViewController:_{1}{2} animated:YES]; \n    [_{1}{2} viewDidLoad];", funName, viewId,id);
				
				proNode.getFragmentization().writeln("action","\n    }",funName,viewId,id);
		}else if(action.getAttributeValue("method", "").equalsIgnoreCase("UMView.close")) {
			// close pops one navigation level; root, below, pops to the root. Neither uses view or
			// plug-out data.
			proNode.getFragmentization().writeln("action",
					"- (void){2}{0}{\n" +
							"    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n" +
							"    [appDelegate.navigationCtl popViewControllerAnimated:YES]; \n    }"
					,funName,viewId,id);		
		}else if(action.getAttributeValue("method", "").equalsIgnoreCase("UMService.load")){
			
			    // This first write opens the method and declares appDelegate. The plug-out store,
			    // URL setup, optional plug-in substitution and the closing loadDataByUrlOfServer
			    // call follow in that order.
			    proNode.getFragmentization().writeln("action","- (void){2}{0}{" +
							"AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];",funName,viewId,id);
			    String plugoutId = action.getAttributeValue("plugout", "");
				UNode plugout = getContext().getPlugOut(plugoutId);
				String obj = "nil";
				String key="";
				String bindfield = "";
				if(plugout!=null){
					key = plugout.getAttributeValue("key", "");
					key = "@\"" + key + '"';
					obj = plugout.getAttributeValue("viewid","");
					bindfield = plugout.getAttributeValue("bindfield","");
					bindfield = "@\"" + bindfield + '"';
					proNode.getFragmentization().writeln("action",
							"\n\n     [appDelegate.plugDict setObject: [_{3} valueByBindfield:{5}] forKey:{4}];",funName,viewId, id,obj,key,bindfield);
			}
				
				String pluginId = action.getAttributeValue("plugin", "");
				// When a plug-in exists, key is replaced by the plug-in's key. The substitution
				// block below is written only in that case, so it always uses the plug-in key.
				UNode plugin = getContext().getPlugIn(pluginId);
				 if(plugin !=null ){
					key = plugin.getAttributeValue("key","");
					key= "@\"" + key + '"';
				 }
				String pluginValue = "";
				
				String controller = action.getAttributeValue("controller","");
				controller = "@\"" + controller + '"';
				String context = action.getAttributeValue("context","");
				context = "@\"" + context + '"';
				viewId = action.getAttributeValue("viewid","");
				String ac = action.getAttributeValue("action","");
				String host = action.getAttributeValue("host","");
				// The URL text is host followed by the action attribute; host H and action A give
				// @"HA".
				String url = host+ac+pluginValue;
				url = "@\"" + url + '"';
				// The loading receiver is self when the action has no viewid, otherwise _viewid;
				// viewid grid gives [_grid loadDataByUrlOfServer:tmp].
				if(viewId.equalsIgnoreCase("")){
					viewId= "self";
				}else{
					viewId= "_" + viewId;
				}
				proNode.getFragmentization().writeln("action","\n    NSString*tmp={3};",funName, viewId,id,url);
				
				if(plugin!=null){
					// The generated code first decodes percent escapes. It then replaces the first
					// pair of adjacent double quotes with the quoted plugDict value for the
					// plug-in key, and finally re-encodes the string.
					proNode.getFragmentization().writeln("action",
							"\n  \n" +
							"   \n" +
							"    tmp = [tmp stringByReplacingPercentEscapesUsingEncoding:NSUTF8StringEncoding];\n" +
							"    NSRange range = [tmp rangeOfString:@\"\\\"\\\"\"];\n" +
							"    NSString* qutoe =@\"\\\"\";\n" +
							"    NSString* var = [[qutoe stringByAppendingString:[appDelegate.plugDict objectForKey:{4}]] stringByAppendingString:qutoe];\n" +
							"    tmp = [tmp stringByReplacingCharactersInRange:range withString:var];\n" +
							"    tmp = [tmp stringByAddingPercentEscapesUsingEncoding:NSUTF8StringEncoding];",funName,viewId,id,url,key);
				 }
				// Closes the method opened at the start of this branch.
				proNode.getFragmentization().writeln("action","[{1} loadDataByUrlOfServer:tmp];\n}",funName,viewId,id,url);
				
		}else if(action.getAttributeValue("method", "").equalsIgnoreCase("UMView.root")){
			proNode.getFragmentization().writeln("action",
					"- (void){2}{0}{\n" +
							"    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n" +
							"    [appDelegate.navigationCtl popToRootViewControllerAnimated:YES]; \n    }"
					,funName,viewId,id);		
		}else if(action.getAttributeValue("method","").equalsIgnoreCase("openSliding")){
			// The header uses {1}{0} with id passed second, so the name is still id followed by
			// the function name. The generated method calls leftSliding on _parentController.
			proNode.getFragmentization().writeln("action",
					"- (void){1}{0}{\n" +
							"  [_parentController leftSliding];\n}"
					,funName,id);
			
		}else if(action.getAttributeValue("method","").equalsIgnoreCase("openSlidingAndReplaceLeft")){ //创建leftroot
			// Creates CustomUI_viewidController with _parentController as parent and stores it in
			// _viewid plus id. It then makes that controller the sliding controller's top view and
			// slides left.
			proNode.getFragmentization().writeln("action",
					"- (void){1}{0}{\n"+
							"    _{2}{1} = [[CustomUI_{2}Controller alloc] initWithParentCtl:_parentController];\n" +
						    "    [_{2}{1} viewDidLoad];\n" +
						    "   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n"+
						    "   [slide changeTopViewCtl: _{2}{1}];\n" + 
						    "   [slide leftSliding];\n}"
					,funName,id,viewId);
			
		}else if(action.getAttributeValue("method","").equalsIgnoreCase("popToSlidingLeftRoot")){
			// Re-adds the sliding controller's referenceView to its own superview, then slides
			// left.
			proNode.getFragmentization().writeln("action",
					"- (void){1}{0}{\n"+
							"   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n"+
						    "   [slide.referenceView.superview addSubview: slide.referenceView];\n"+
						    "   [slide leftSliding];\n}"
					,funName,id,viewId);
			
		}
		}
	}
}
