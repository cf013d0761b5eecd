/*
 * Generates Objective-C fragments for a list view node backed by its own CustomUI_<id>Controller.
 * translateListview first calls writeListControllerCommonVars, which writes the controller
 * declaration, UMPListView setup, background, controller and model name constants, and child init
 * code. It then adds the controller's view to the parent layout view and finishes with
 * addActionForList. Layout values come from the inherited getLayout, called with bSelfView true.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class IOSListSupportTranslator extends IOSSupportTranslator {

	public IOSListSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}
	
    /**
     * The controller type, property and ivar all derive from the node id, e.g. id "list1" gives
     * CustomUI_list1Controller, property list1 and ivar _list1.
     */
    private void writeListControllerCommonVars(UNode node) {
	ProgramNode proNode = (ProgramNode) node;
	String id = node.getId();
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
	this.getLayout(true, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP,
		window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);

	String width = window_width.toString();
	String height = window_height.toString();
	String weightUMPView = window_weightUMPView.toString();
	String paddingLeftUMP = window_paddingLeftUMP.toString();
	String paddingTopUMP = window_paddingTopUMP.toString();
	String paddingRightUMP = window_paddingRightUMP.toString();
	String paddingBottomUMP = window_paddingBottomUMP.toString();
	String alignUMP = window_alignUMP.toString();
	// bg
	UAttribute attr = node.getAttribute("bg_r");
	if (attr != null) {
	    String r = node.getAttributeValue("bg_r", "0");
	    String g = node.getAttributeValue("bg_g", "0");
	    String b = node.getAttributeValue("bg_b", "0");
	    String selfViewbackgroundColor = "    _{0}.backgroundColor = [UIColor colorWithRed:" + r + " green:" + g + " blue:" + b
		    + " alpha:1];";
	    proNode.getFragmentization().writeln("selfViewbackgroundColor", selfViewbackgroundColor, id);
	} else {
	    attr = node.getAttribute("background");
	    if (attr != null) {
		String selfViewbackgroundImage = "[_{0} setBackgroundImageWithPathForUMP:@\"" + attr.getValue() + '"' + "];";
		proNode.getFragmentization().writeln("selfViewbackgroundImage", selfViewbackgroundImage, id);
	    } else {
		String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
		proNode.getFragmentization().writeln("selfViewbackgroundColor", backgroundColorCode, id);
	    }
	}

	// controller and context become static NSString literals named controllerC and ModelName; an
	// absent attribute gives the empty literal.
	String controller = node.getAttributeValue("controller", "");
	controller = "@\"" + controller + '"';
	proNode.getFragmentization().writeln("controllerC", "static NSString *controllerC = {0};", controller);
	String context = node.getAttributeValue("context", "");
	context = "@\"" + context + '"';
	proNode.getFragmentization().writeln("context", "static NSString *ModelName = {0};", context);

	 // style, defaulting to UITableViewStylePlain, is passed last and fills {10} in initWithStyle;
	 // the view is then cast back to UMPListView, given self as delegate, data source and refresh
	 // delegate, and enabled for loading at top and bottom.
	 String style = proNode.getAttributeValue("style", "UITableViewStylePlain");
	// alloc
	proNode.getFragmentization().writeln(
		"selfView",
		    "self.view = [[UMPListView alloc] initWithStyle:{10}];\n" + 
    			"    self.view.frame = CGRectMake(0, 0, {1}, {2});\n" + 
    			"    self.view.weightUMPView = {3};\n" + 
    			"    self.view.paddingLeftUMP = {4};\n" + 
    			"    self.view.paddingTopUMP = {5};\n" + 
    			"    self.view.paddingRightUMP = {6};\n" + 
    			"    self.view.paddingBottomUMP = {7};\n" + 
    			"    self.view.alignUMP = {8};\n" + 
    			"    _{9} = (UMPListView*)self.view;\n"+ 
    			"    [_{9} setDelegate:self];\n" + 
    			"    [_{9} setDataSource:self];\n" + 
    			"    [_{9} setRefreshDelegate:self];\n" + 
    			"    _{9}.topLoad = YES;\n" + 
    			"    _{9}.bottomLoad = YES;", 

		layout_type, width, height, weightUMPView, paddingLeftUMP, paddingTopUMP, paddingRightUMP, paddingBottomUMP, alignUMP, id,style);

    	// The controller is created with self as parent, and its viewDidLoad call goes to the
    	// separate setviewDidLoad section rather than initChild.
    	proNode.getFragmentization().writeln("initChild", "    _{0} = [[CustomUI_{0}Controller alloc] initWithParentCtl:self];\n"
    		+ "    _{0}.parentController = self;", id);
CtrlBindInfo(node);

proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];", id);// listCtl viewDidLoad
    }

    /**
     * The node must have a parent, since getId is called on it; the controller's view, not the
     * controller, is added to the parent's layout view.
     */
    public UNode translateListview(UNode node) {
	ProgramNode proNode = (ProgramNode) node;
	UNode parent = proNode.getParent();
	String parent_id = parent.getId();
	String id = node.getId();

	this.writeListControllerCommonVars(node);

	proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}.view];", parent_id, id);
	this.addActionForList(node);
	return node;
    }
}
