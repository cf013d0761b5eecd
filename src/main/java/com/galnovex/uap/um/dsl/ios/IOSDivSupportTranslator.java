/*
 * Translates div nodes into iOS controller code: a div with slidingType becomes a panel of the
 * sliding controller, and any other div becomes a layout view. translateDiv dispatches on that
 * attribute. Each panel method writes the common controller variables, assigns _<id> to the
 * matching sliding property in "initChild" and adds a viewDidLoad call to "setviewDidLoad".
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class IOSDivSupportTranslator extends IOSSupportTranslator {

	public IOSDivSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	public UNode translateMainview(UNode node) {
		ProgramNode proNode = (ProgramNode)node;
		String id = node.getId();
		
		//生成main的controller
		writeControllerCommonVars(node);
		
		/*在init函数中将topViewCtl设为对象*/
		proNode.getFragmentization().writeln("initChild", "    self.topViewCtl = _{0};", id);
		
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];",id);
		
		return node;
	}
	
	public UNode translateRightview(UNode node) {
		ProgramNode proNode = (ProgramNode)node;
		String id = node.getId();
		
		//生成右侧滑面板的controller
		writeControllerCommonVars(node);
		
		/*在init函数中将rightViewCtl设为对象*/
		proNode.getFragmentization().writeln("initChild", "    self.rightViewCtl = _{0};", id);
		
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];",id);
		
		return node;
	}
	
	public UNode translateLeftview(UNode node) {
		ProgramNode proNode = (ProgramNode)node;
		String id = node.getId();
		
		//生成左侧滑面板的controller
		writeControllerCommonVars(node);
		
		/*在init函数中将leftViewCtl设为对象*/
		proNode.getFragmentization().writeln("initChild", "    self.leftViewCtl = _{0};", id);
		proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];",id);
		return node;
	}
	
	
	/**
	 * "left" and "main" are matched ignoring case; any other value, including an empty one, makes
	 * a right panel. Only panels get addAction. Id "menu" with slidingType "left" writes
	 * self.leftViewCtl = _menu;.
	 */
	public UNode translateDiv(UNode node) {
		// 有slidingType时生成侧滑面板，否则生成layout
		UAttribute attr = node.getAttribute("slidingType");
		if (attr != null) {
			if (attr.getValue().equalsIgnoreCase("left")) {
				translateLeftview(node);
			} else if(attr.getValue().equalsIgnoreCase("main")){
				translateMainview(node);
			}
			else {
				translateRightview(node);
			}
			
			addAction(node);
		} else {
			// 生成一个layout
			writeLayoutCommonVars(node);
		}
		
		return node;
	}
}
