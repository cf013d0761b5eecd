/*
 * Wraps a page node in an html document whose head loads the stylesheets and scripts the generated
 * app needs. visitWindow builds html, head and body, renames the page node to Div and puts it in
 * the body, returning the new html node as the root. The helpers only append link and script
 * children to the head, so the order of calls is the order of tags in the page.
 */
package com.galnovex.uap.um.dsl.web;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;

/**
 * 
 * @ClassName: WebPreVisitor 
 * @Description: 创建html框架,即html标签；在head下添加css及脚本文件
 */
public class WebPreVisitor extends VisitorSupport {

	public WebPreVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visitWindow(UNode node) {
		// The returned tree replaces the visited node as root; WebBuilder1 runs its script
		// visitors and WebVisitor on this html node.
		UNode nodeHtml = new MarkupNode("html");

		UNode nodeHead = new MarkupNode("head");

		UNode nodeLink0 = new MarkupNode("meta");
		nodeLink0.addAttribute("name", "viewport");
		nodeLink0.addAttribute("content", "width=device-width, initial-scale=1, maximum-scale=1");
		nodeHead.addChilds(nodeLink0);

		UNode nodeLink1 = new MarkupNode("link");
		nodeLink1.addAttribute("rel", "stylesheet");
		nodeLink1.addAttribute("href", "stylesheets/iphone.css");
		nodeHead.addChilds(nodeLink1);

		UNode nodeLink2 = new MarkupNode("link");
		nodeLink2.addAttribute("rel", "apple-touch-icon");
		nodeLink2.addAttribute("href", "images/apple-touch-icon.png");
		nodeHead.addChilds(nodeLink2);

		UNode nodeLink3 = new MarkupNode("link");
		nodeLink3.addAttribute("rel", "stylesheet");
		nodeLink3.addAttribute("href", "CustomerWindow.css");
		nodeHead.addChilds(nodeLink3);
		
		AddLinkTag(nodeHead, "stylesheet", "../../themes/normal/Css/ump-ui.css");
		AddLinkTag(nodeHead, "stylesheet", "../../themes/normal/Css/ui-layout.css");
		AddLinkTag(nodeHead, "stylesheet", "../../themes/normal/Css/TabControl.css");
		// Relative paths start with ../ because WebBuilder1 writes the page to an html subfolder;
		// this one loads the stylesheet it writes as the project .css file.
		AddLinkTag(nodeHead, "stylesheet", "../" + getContext().getConfigure().getProjectName()+".css");

		AddScriptsSrc(nodeHead);

		nodeHtml.addChilds(nodeHead);
		UNode nodeBody = new MarkupNode("body");

		// Only the node's name changes here, and it becomes the body's only child.
		node.setName("Div");
		nodeBody.addChilds(node);

		nodeHtml.addChilds(nodeBody);
		return nodeHtml;
	}
	
	/**
	 * Appends a link tag with the given rel and href to the head.
	 */
	private void AddLinkTag(UNode nodeHead, String ref, String scriptPath){
		UNode nodeLink1 = new MarkupNode("link");
		nodeLink1.addAttribute("rel", ref);
		nodeLink1.addAttribute("href", scriptPath);
		nodeHead.addChilds(nodeLink1);
	}

	private void AddScriptsSrc(UNode nodeHead) {
		// Script order is load order: jQuery, Underscore and Backbone come first, then the
		// framework core, model, runtime, data binding and controls, and the project's own scripts
		// come last so they can use everything above.
		UNode nodeScript1 = new MarkupNode("script");
		nodeScript1.addAttribute("src", "../Frameworks/jquery-1.9.0.js");
		// A one-space body gives the script element content, since an HTML script tag needs an
		// explicit closing tag.
		nodeScript1.setContent(" ");
		nodeHead.addChilds(nodeScript1);
		UNode nodeScript2 = new MarkupNode("script");
		nodeScript2.addAttribute("src", "../Frameworks/underscore-1.4.4.js");
		nodeScript2.setContent(" ");
		nodeHead.addChilds(nodeScript2);
		UNode nodeScript3 = new MarkupNode("script");
		nodeScript3.addAttribute("src", "../Frameworks/backbone-0.9.10.js");
		nodeScript3.setContent(" ");
		nodeHead.addChilds(nodeScript3);
		
		// ===== 框架部分 =====
			// Step 1: 基础类库
		UNode nodeScript6 = new MarkupNode("script");
		nodeScript6.addAttribute("src", "../Frameworks/UMP.MACore.js");
		nodeScript6.setContent(" ");
		nodeHead.addChilds(nodeScript6);

			// Step 2: UI 内核
		UNode nodeScript70 = new MarkupNode("script");nodeScript70.addAttribute("src", "../Frameworks/UMP.UI.Mvc.Model.js");nodeScript70.setContent(" ");nodeHead.addChilds(nodeScript70);
		// The project's generated Model.js and ModelEx.js come right after the framework model
		// script and before UMP.UI.Mvc.js.
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + "Model.js");
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + "ModelEx.js");	

		UNode nodeScript7 = new MarkupNode("script");nodeScript7.addAttribute("src", "../Frameworks/UMP.UI.Mvc.js");nodeScript7.setContent(" ");nodeHead.addChilds(nodeScript7);
		UNode nodeScript10 = new MarkupNode("script");nodeScript10.addAttribute("src", "../Frameworks/UMP.UI.Mvc.Rutime.js");nodeScript10.setContent(" ");nodeHead.addChilds(nodeScript10);

			// Step 4: DataBinding
		UNode nodeScript11 = new MarkupNode("script");nodeScript11.addAttribute("src", "../Frameworks/UMP.UI.DataBind.DataBinder.js");nodeScript11.setContent(" ");nodeHead.addChilds(nodeScript11);
		UNode nodeScript12 = new MarkupNode("script");nodeScript12.addAttribute("src", "../Frameworks/UMP.UI.DataBind.FieldBinder.js");nodeScript12.setContent(" ");nodeHead.addChilds(nodeScript12);
		
			// Step 5: Control
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.ControlBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.ControlDataBoundBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.FieldsDataBoundBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.InputControl.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.TextBox.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.Button.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.Number.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.TabControl.js");
		
		// ===== 构造控制器（Controller）部分 =====
			// Step 10: 自定义的控制器（Controller）部分
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + "Controller.js");
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + "ControllerEx.js");
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + ".js");
		AddScriptSrc(nodeHead,"../" + getContext().getConfigure().getProjectName() + "Ex.js");
	}

	/**
	 * Appends one script tag with the given src and the same one-space body as the tags above.
	 */
	private void AddScriptSrc(UNode nodeHead, String scriptPath) {
		UNode nodeScript17 = new MarkupNode("script");
		nodeScript17.addAttribute("src", scriptPath);
		nodeScript17.setContent(" ");
		nodeHead.addChilds(nodeScript17);
	}

}
