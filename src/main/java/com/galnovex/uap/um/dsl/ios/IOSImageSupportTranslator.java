/*
 * Generates Objective-C source fragments for an image node of the UI tree, writing each snippet
 * into named sections of the node's fragmentization, such as property and synthesize declarations,
 * child init code and action methods. translateImage is the entry point. It resolves frame size,
 * weight, padding and alignment through getLayout, then writes the UMTouchableImage setup. It then
 * calls addAction to emit the onclick target and action method body, and last attaches the image
 * to its parent layout view. Output only accumulates in the fragments; the same node is returned.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class IOSImageSupportTranslator extends TranslateSupport {

	public IOSImageSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	/**
	 * Fills each caller-supplied buffer by appending, so the buffers should start empty. A width
	 * or height of "fill" (also the default when absent) becomes an Objective-C expression for the
	 * container size. That is the parent controller's view when bSelfView is true, the parent's
	 * _<id> frame otherwise, or the screen's application frame when there is no parent. Any other
	 * value is copied verbatim, e.g. width "120" yields "120".
	 */
	private void getLayout(boolean bSelfView, UNode node, StringBuffer window_width, StringBuffer window_height,
			StringBuffer window_weightUMPView, StringBuffer window_paddingLeftUMP, StringBuffer window_paddingTopUMP,
			StringBuffer window_paddingRightUMP, StringBuffer window_paddingBottomUMP, StringBuffer window_alignUMP) {
		UNode parent = node.getParent();
		String width = node.getAttributeValue("width", "fill");
		String height = node.getAttributeValue("height", "fill");
		if (width.compareTo("fill") == 0) {
			if (parent != null) {
				if (bSelfView) {
					window_width.append("_parentController.view.frame.size.width");
				} else {
					String parentName = "_" + parent.getId();
					window_width.append(parentName + ".frame.size.width");
				}
			} else {
				window_width.append("[[UIScreen mainScreen] applicationFrame].size.width");

			}
		} else {
			window_width.append(width);
		}
		// Height follows the same rules as width, except that a parentless Tabpage node subtracts
		// 49 points from the screen height.
		if (height.compareTo("fill") == 0) {
			if (parent != null) {
				if (bSelfView) {
					window_height.append("_parentController.view.frame.size.height");
				} else {
					String parentName = "_" + parent.getId();
					window_height.append(parentName + ".frame.size.height");

				}
			} else if (node.getName().equalsIgnoreCase("Tabpage")) {
				// leave room for the tab bar
				window_height.append("[[UIScreen mainScreen] applicationFrame].size.height-49");
			} else {
				window_height.append("[[UIScreen mainScreen] applicationFrame].size.height");
			}
		} else {
			window_height.append(height);
		}
		// Weight and the four paddings are passed through as written, each defaulting to "0".
		String weightUMPView = node.getAttributeValue("weight", "0");
		window_weightUMPView.append(weightUMPView);
		String paddingLeftUMP = node.getAttributeValue("paddingLeft", "0");
		window_paddingLeftUMP.append(paddingLeftUMP);
		String paddingTopUMP = node.getAttributeValue("paddingTop", "0");
		window_paddingTopUMP.append(paddingTopUMP);
		String paddingRightUMP = node.getAttributeValue("paddingRight", "0");
		window_paddingRightUMP.append(paddingRightUMP);
		String paddingBottomUMP = node.getAttributeValue("paddingBottom", "0");
		window_paddingBottomUMP.append(paddingBottomUMP);
		// Alignment maps to a numeric code ignoring case: absent is 0, "center" is 2, "left" is 1,
		// and any other value, such as "right" or a misspelling, falls into 3.
		String alignUMP = "0";
		UAttribute attr = node.getAttribute("align");
		if (attr != null) {
			String align = attr.getValue();
			String id_align;
			if (align.equalsIgnoreCase("center")) {
				id_align = "2";
			} else if (align.equalsIgnoreCase("left")) {
				id_align = "1";
			} else {
				id_align = "3";
			}
			alignUMP = id_align;
		}
		window_alignUMP.append(alignUMP);
	}

	private void addAction(UNode node) {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		UAttribute onclickAttr = node.getAttribute("onclick");
		String funName = "";
		if (onclickAttr != null)
			funName = onclickAttr.getValue();
		if (!"".equals(funName)) {
			proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self action:@selector({0}{1})];", id, funName);
			// add class ,property,synthesize
			// getAction is not null-checked here, so onclick must name an action known to the
			// context.
			UNode action = this.getContext().getAction(funName);
			String viewId = action.getAttributeValue("viewid", "");
			// A non-empty viewid declares a controller property named viewid followed by node id,
			// e.g. "detail" and "img1" give detailimg1 backed by _detailimg1, which the open and
			// slide-replace bodies assign.
			if (!"".equals(viewId)) {
				proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", viewId);
				proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
				proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0}{1};", viewId, id);
				proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0}{1} = _{0}{1};", viewId, id);
			}

			if (action.getAttributeValue("method", "").equalsIgnoreCase("UMView.open")) {
				// open 跳转
				String plugoutId = action.getAttributeValue("plugout", "");
				// When the plugout is found, a helper method <id><fun>_plugout is written that
				// reads the bound field from _<viewid of the plugout> and stores it in the app
				// delegate's plugDict under the plugout key; when not found, no helper is written
				// or called.
				UNode plugout = this.getContext().getPlugOut(plugoutId);
				String obj = "nil";
				String bindfield = "";
				String key = "";
				if (plugout != null) {
					obj = plugout.getAttributeValue("viewid", "");
					bindfield = plugout.getAttributeValue("bindfield", "");
					bindfield = "@\"" + bindfield + '"';
					key = plugout.getAttributeValue("key", "");
					key = "@\"" + key + '"';

					proNode.getFragmentization().writeln("action", "- (void){2}{0}_plugout{\n" + "     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n"
							+ "     [appDelegate.plugDict setObject: [_{3} valueByBindfield:{5}] forKey:{4}];" + "}", funName, viewId, id, obj,
							key, bindfield);

				}
				// The open method is assembled by successive writeln calls to the same section, so
				// their order matters: header, optional plugout call, controller allocation and
				// push onto the navigation controller, then the closing brace.
				proNode.getFragmentization().writeln("action", "- (void){2}{0}{", funName, viewId, id);
				if (plugout != null) {
					proNode.getFragmentization().writeln("action", "\n    [self {2}{0}_plugout];", funName, viewId, id);
				}
				proNode.getFragmentization()
						.writeln(
								"action",
								"\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n"

										+ "    _{1}{2} = [[CustomUI_{1}Controller alloc] initWithParentCtl:nil];\n"
										+ "    [appDelegate.navigationCtl pushViewController:_{1}{2} animated:YES]; \n"
										+ "    [_{1}{2} viewDidLoad];",
								funName, viewId, id);
				proNode.getFragmentization().writeln("action", "\n    }", funName, viewId, id);
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("UMView.close")) {
				// close
				proNode.getFragmentization().writeln("action",
						"- (void){2}{0}{\n" + "    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n"
								+ "    [appDelegate.navigationCtl popViewControllerAnimated:YES]; " + " \n" + "    }", funName, viewId, id);
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("UMService.load")) {
				// UMService.load
				String pluginId = action.getAttributeValue("plugin", "");
				// The service URL is host followed by the action attribute as one string literal,
				// e.g. host "api/" and action "query" give @"api/query".
				UNode plugin = this.getContext().getPlugIn(pluginId);
				String obj = "nil";
				String key = "";
				if (plugin != null) {
					key = plugin.getAttributeValue("key", "");
					key = "@\"" + key + '"';
				}
				String pluginValue = "";

				String controller = action.getAttributeValue("controller", "");
				controller = "@\"" + controller + '"';
				String context = action.getAttributeValue("context", "");
				context = "@\"" + context + '"';
				viewId = action.getAttributeValue("viewid", "");
				String ac = action.getAttributeValue("action", "");
				String host = action.getAttributeValue("host", "");
				String url = host + ac + pluginValue;
				url = "@\"" + url + '"';

				// The receiver of loadDataByUrlOfServer is self when the action has no viewid,
				// otherwise _<viewid>.
				if (viewId.equalsIgnoreCase("")) {
					viewId = "self";
				} else {
					viewId = "_" + viewId;
				}

				proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n" + "    NSString*tmp={3};", funName, viewId, id, url);
				// tmp is reset to the same URL just before the append, so the loaded address is
				// the URL followed by the stored value.
				if (plugin != null) {
					// append the value stored by the plugout under the plugin key
					proNode.getFragmentization().writeln(
							"action",
							"\n" + "     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n" + "    tmp={3};\n"
									+ "  tmp =[tmp stringByAppendingString:[appDelegate.plugDict objectForKey:{4}]];", funName, viewId, id, url,
							key);
				}

				proNode.getFragmentization().writeln("action", "[{1} loadDataByUrlOfServer:tmp];\n" + "}", funName, viewId, id, url);
			
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("UMView.root")) {

				proNode.getFragmentization().writeln("action",
						"- (void){2}{0}{\n" + "    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n"

								+ "    [appDelegate.navigationCtl popToRootViewControllerAnimated:YES]; " + " \n" + "    }", funName, viewId, id);
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("openSliding")) {

				// Sliding variants pass funName then id, so {1}{0} again yields id followed by
				// function name; they message _parentController, which the generated code casts to
				// UMPSlidingController.
				proNode.getFragmentization().writeln("action", "- (void){1}{0}{\n" + "  [_parentController leftSliding];\n" + "}", funName, id);
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("openSlidingAndReplaceLeft")) {

				proNode.getFragmentization()
						.writeln(
								"action",
								"- (void){1}{0}{\n"
										+ "    _{2}{1} = [[CustomUI_{2}Controller alloc] initWithParentCtl:_parentController];\n"

										+ "    [_{2}{1} viewDidLoad];\n" + "   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n"
										+ "   [slide changeTopViewCtl: _{2}{1}];\n" + "   [slide leftSliding];\n" + "}", funName, id, viewId);
			} else if (action.getAttributeValue("method", "").equalsIgnoreCase("popToSlidingLeftRoot")) {
				// Adding the reference view to its own superview moves it to the front in UIKit,
				// after which the slide opens left.
				proNode.getFragmentization().writeln(
						"action",
						"- (void){1}{0}{\n"
								+ "   UMPSlidingController* slide = (UMPSlidingController*)_parentController;\n"
								+ "   [slide.referenceView.superview addSubview: slide.referenceView];\n" + "   [slide leftSliding];\n" + "}",
						funName, id, viewId);
			}

		}

	}

	/**
	 * Entry point for an image node; getLayout is called with bSelfView false so fill sizes refer
	 * to the parent's frame.
	 */
	public UNode translateImage(UNode node) {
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
		getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP,
				window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);

		String width = window_width.toString();
		String height = window_height.toString();
		String weightUMPView = window_weightUMPView.toString();
		String paddingLeftUMP = window_paddingLeftUMP.toString();
		String paddingTopUMP = window_paddingTopUMP.toString();
		String paddingRightUMP = window_paddingRightUMP.toString();
		String paddingBottomUMP = window_paddingBottomUMP.toString();
		String alignUMP = window_alignUMP.toString();

		// Only "center" selects Fit_Type_FitInSize; "fitCenter", an absent scaletype and anything
		// else all give Fit_Type_FitXY.
		String fitType = node.getAttributeValue("scaletype", "");
		if (fitType.equalsIgnoreCase("center")) {
			fitType = "Fit_Type_FitInSize";
		} else if (fitType.equalsIgnoreCase("fitCenter")) {
			fitType = "Fit_Type_FitXY";
		} else {
			fitType = "Fit_Type_FitXY";
		}
		proNode.getFragmentization().writeln("addChildProperty", "@property (retain) UMTouchableImage* {0};", id);
		proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
		// The frame starts at origin 0,0; positioning is left to the parent layout view the image
		// is added to below.
		proNode.getFragmentization().writeln(
				"initChild",
				"_{0} = [[UMTouchableImage alloc] init];\n" + "    _{0}.frame = CGRectMake(0, 0, {1}, {2});\n" + 
						"    _{0}.weightUMPView = {3};\n"
				+ "" + "    _{0}.paddingLeftUMP = {4};\n" + "    _{0}.paddingTopUMP = {5};\n"
				+ "    _{0}.paddingRightUMP = {6};\n" + "    _{0}.paddingBottomUMP = {7};\n" + "    _{0}.alignUMP = {8};\n"
				+ "    _{0}.fitType = {9};",
				id, width, height, weightUMPView, paddingLeftUMP, paddingTopUMP, paddingRightUMP, paddingBottomUMP, alignUMP, fitType);
		String src = node.getAttributeValue("src", "");
		// src and src2 are wrapped in double quotes here and the template prefixes @, yielding
		// NSString literals; src becomes the current image and both are added to imageNamesArr,
		// src first.
		src = '"' + src + '"';
		// second image, switched to on touch
		String src2 = node.getAttributeValue("src2", "");
		src2 = '"' + src2 + '"';
		proNode.getFragmentization().writeln(
				"initChild",
				"    _{0}.curImageName  = @{1};\n" +
						"    [_{0}.imageNamesArr addObject:@{1}];\n" + "    [_{0}.imageNamesArr addObject:@{2}];", id, src, src2);

		// addAction runs after the allocation fragment, so within initChild the generated
		// addTarget call messages an already created _<id>.
		addAction(node);

		// The node must have a parent, since getId is called on it; the attach call is written
		// last in initChild.
		UNode parent = proNode.getParent();
		String parent_id = parent.getId();

		proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];", parent_id, id);

		return node;
	}
}
