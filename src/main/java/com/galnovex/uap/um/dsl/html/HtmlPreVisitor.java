/*
 * Wraps a window node in a complete HTML document. visitWindow builds an html element whose head
 * holds a viewport meta tag, stylesheet links and script includes, renames the window node to Div,
 * places it inside body, and returns the new html node in its place. AddLinkTag and AddScriptSrc
 * each append one element to the given head node, and AddScriptsSrc fixes the script order.
 * visitWindow also writes TabControl script tags into the context's script output.
 */
package com.galnovex.uap.um.dsl.html;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class HtmlPreVisitor extends  VisitorSupport {
    
	public HtmlPreVisitor(TemplateContext ctx)
	{
		super(ctx);
	}
	
	/**
	 * The input node is renamed and becomes the body's only child; the caller receives the new
	 * html root rather than the node passed in.
	 */
	public UNode visitWindow(UNode node) {		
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
		
		// Theme stylesheets are followed by the project stylesheet; for project Demo the last link
		// is ../Demo.css.
		AddLinkTag(nodeHead,"stylesheet","../../themes/normal/Css/ump-ui.css");
		AddLinkTag(nodeHead,"stylesheet","../../themes/normal/Css/ui-layout.css");
		AddLinkTag(nodeHead,"stylesheet","../../themes/normal/Css/TabControl.css");
		AddLinkTag(nodeHead,"stylesheet","../"+ getContext().getConfigure().getProjectName() + ".css");

		// Scripts are added after the links, so within head all stylesheets precede all scripts.
		AddScriptsSrc(nodeHead);		
		nodeHtml.addChilds(nodeHead);
		
		UNode nodeBody = new MarkupNode("body");
		node.setName("Div");
		nodeBody.addChilds(node);
		nodeHtml.addChilds(nodeBody);
		
		String strTabControl = " <script src=\"../Frameworks/UMP.UI.JControl.TabControl.js\"></script>  ";
		// Each writeln adds a TabControl script tag to the context under the key script; the
		// second and third begin with a newline.
		getContext().writeln("script",strTabControl);
		
		
		String strTabControl1 = "\n<script src=\"../Frameworks/UMP.UI.JControl.TabControl.js\"></script>  ";
		getContext().writeln("script",strTabControl1);
		
		String strTabControl2 = "\n<script src=\"../Frameworks/UMP.UI.JControl.TabControl.js\"></script>  ";
		getContext().writeln("script",strTabControl2);
		
		return nodeHtml;
	}	
	
	/**
	 * scriptPath becomes the href of the link and ref becomes its rel.
	 */
	private void AddLinkTag(UNode nodeHead,String ref,String scriptPath)
	{
		UNode nodeLink1 = new MarkupNode("link");
		nodeLink1.addAttribute("rel", ref);
		nodeLink1.addAttribute("href", scriptPath);
		nodeHead.addChilds(nodeLink1);
	}
	
	/**
	 * Browsers run these scripts in document order, so the order here is the load order. jQuery,
	 * underscore and backbone come first, then the UMP core and model layer, the project model
	 * files, the MVC runtime, data binding and the control classes, and last the project
	 * controller and main scripts.
	 */
	private void AddScriptsSrc(UNode nodeHead)
	{
		UNode nodeScript1 = new MarkupNode("script");
		nodeScript1.addAttribute("src", "../Frameworks/jquery-1.9.0.js");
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
		
		UNode nodeScript6 = new MarkupNode("script");
		nodeScript6.addAttribute("src", "../Frameworks/UMP.MACore.js");	
		nodeScript6.setContent(" ");
		nodeHead.addChilds(nodeScript6);		
		
		
		UNode nodeScript70 = new MarkupNode("script");
		nodeScript70.addAttribute("src", "../Frameworks/UMP.UI.Mvc.Model.js");	
		nodeScript70.setContent(" ");
		nodeHead.addChilds(nodeScript70);
		
		// For project Demo these resolve to ../DemoModel.js and ../DemoModelEx.js, placed after
		// UMP.UI.Mvc.Model.js.
		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+"Model.js");
		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+"ModelEx.js");
		
		UNode nodeScript7 = new MarkupNode("script");
		nodeScript7.addAttribute("src", "../Frameworks/UMP.UI.Mvc.js");	
		nodeScript7.setContent(" ");
		nodeHead.addChilds(nodeScript7);
		
		UNode nodeScript10 = new MarkupNode("script");
		nodeScript10.addAttribute("src", "../Frameworks/UMP.UI.Mvc.Rutime.js");	
		nodeScript10.setContent(" ");
		nodeHead.addChilds(nodeScript10);
		
		
		UNode nodeScript11 = new MarkupNode("script");
		nodeScript11.addAttribute("src", "../Frameworks/UMP.UI.DataBind.DataBinder.js");	
		nodeScript11.setContent(" ");
		nodeHead.addChilds(nodeScript11);

		
		UNode nodeScript12 = new MarkupNode("script");
		nodeScript12.addAttribute("src", "../Frameworks/UMP.UI.DataBind.FieldBinder.js");
		nodeScript12.setContent(" ");
		nodeHead.addChilds(nodeScript12);
		
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.ControlBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.ControlDataBoundBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.FieldsDataBoundBase.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.InputControl.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.TextBox.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.Button.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.Number.js");
		AddScriptSrc(nodeHead,"../Frameworks/UMP.UI.JControl.TabControl.js");
		
		
		// Likewise ../DemoController.js and ../DemoControllerEx.js, then ../Demo.js and
		// ../DemoEx.js end the head.
		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+"Controller.js");
		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+"ControllerEx.js");
		

		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+".js");
		AddScriptSrc(nodeHead,"../"+ getContext().getConfigure().getProjectName()+"Ex.js");
	}
	/**
	 * Appends a script element with the given src and a single-space body, the same shape as the
	 * inline script nodes above.
	 */
	private void AddScriptSrc(UNode nodeHead,String scriptPath)
	{
		UNode nodeScript = new MarkupNode("script");
		nodeScript.addAttribute("src",scriptPath);
		nodeScript.setContent(" ");
		nodeHead.addChilds(nodeScript);
	}
	


}
