/*
 * Generates Objective-C source fragments for a switch button node and the action its onswitch
 * attribute names. translateSwitchbutton writes the button's creation code into the node's
 * "initChild" fragment. It uses the "off" image for the normal state and the "on" image for the
 * highlighted and selected states. It then calls addAction. addAction looks up the named action in
 * the template context and registers it as the button's target selector. When the action has a
 * viewid, it also emits a controller class declaration, an import, a property and a synthesize
 * line. For method UMService.load, it writes an action method that builds a URL string and passes
 * it to loadDataByUrlOfServer.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSSwitchButtonSupportTranslator extends IOSSupportTranslator{

	public IOSSwitchButtonSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	protected void addAction(UNode node) {
		// The cast requires a ProgramNode because only it exposes the fragment writer; any other
		// UNode throws ClassCastException here.
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		UAttribute onswitchAttr = node.getAttribute("onswitch");

		String funName ="";
		if(onswitchAttr != null){
			 funName = onswitchAttr.getValue();
		}
		// Output is written only for a non-empty onswitch value. The id and function name fill {0}
		// and {1} in that order, so id sw1 with onswitch toggle registers selector sw1toggle on
		// the variable _sw1.
		if(!"".equals(funName))
		{
		
			//insert add target code to initChild.
			proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self action:@selector({0}{1})];", id, funName);
			// The action is dereferenced without a check, so the onswitch value must name an
			// action that the context knows.
			UNode action =getContext().getAction(funName);
			
			//get viewid,insert CMR View define.
			String viewId =  action.getAttributeValue("viewid", "");			
			// The property name joins viewid and id, so each switch gets its own controller
			// property. For example, viewid Detail with id sw1 gives property Detailsw1 of type
			// CustomUI_DetailController.
			if(!"".equals(viewId))
			{
				proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", viewId);
				proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
				proNode.getFragmentization().writeln("addChildProperty","@property (retain) CustomUI_{0}Controller* {0}{1};", viewId,id);
				proNode.getFragmentization().writeln("addChildSynthesize","@synthesize {0}{1} = _{0}{1};", viewId,id);
			}
			
			//build action code.
			if(action.getAttributeValue("method", "").equalsIgnoreCase("UMService.load"))
			{
				// buildURL.
				String pluginId = action.getAttributeValue("plugin", "");
				// A missing plugin leaves key empty and skips the plugDict append written below.
				UNode plugin = getContext().getPlugIn(pluginId);
				String obj="nil";
				String key="";
				if(plugin!=null){
					key =plugin.getAttributeValue("key", "");
					key="@\""+key+"\"";
				}
				String pluginValue ="";
				
				String controller =  action.getAttributeValue("controller", "");
				controller="@\""+controller+"\"";				
				
				String context =  action.getAttributeValue("context", "");
				context="@\""+context+"\"";
				
				 // viewId is read again here because the later branch turns it into the receiver
				 // of the load call.
				 viewId =  action.getAttributeValue("viewid", "");
				String ac =  action.getAttributeValue("action", "");
				String host = action.getAttributeValue("host", "");	
			
				// The URL is host followed by action; for example, host srv/ with action list
				// gives the literal @"srv/list".
				String url =host+ac+pluginValue;
				url="@\""+url+"\"";
				// An empty viewid sends the load call to self; otherwise it goes to the instance
				// variable _viewid.
				if(viewId.equalsIgnoreCase("")){
					viewId="self";
				} else {
					viewId="_"+viewId;
				}				
				// The method is named id+funName so it matches the selector registered in
				// initChild; tmp starts as the URL literal.
				proNode.getFragmentization().writeln("action","- (void){2}{0}{\n    NSString*tmp={3};",funName,viewId,id,url);
				if (plugin!=null) {
					// With a plugin, tmp is reset to the URL and then extended with the value that
					// appDelegate.plugDict holds under the quoted plugin key.
					proNode.getFragmentization().writeln("action","\n     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];"+
												"\n    tmp={3};"+
												"\n  tmp =[tmp stringByAppendingString:[appDelegate.plugDict objectForKey:{4}]];",funName,viewId,id,url,key);

				}
						
				// This write closes the method body that the earlier writes to "action" opened.
				proNode.getFragmentization().writeln("action","[{1} loadDataByUrlOfServer:tmp];"+
						"\n}",funName,viewId,id,url);
			
			}		
			}
		}

    /**
     * The node must have a parent, whose id names the container whose sourceArray receives the new
     * button.
     */
    public UNode translateSwitchbutton(UNode node) throws IOException, TemplateException {
        ProgramNode proNode = (ProgramNode) node;
        String id = node.getId();
        UNode parent = proNode.getParent();
        String parent_id = parent.getId();
       String src1 = node.getAttributeValue("off", "");
       // Image names are wrapped as Objective-C string literals; for example, off a.png becomes
       // @"a.png".
       src1 = "@\""+src1+"\"";
       String src2 = node.getAttributeValue("on", "");
       src2 = "@\""+src2+"\"";
       // The emitted code increments index, creates _id as a UMPButton, sets its four background
       // states and appends it to _parentId.sourceArray.
       proNode.getFragmentization().writeln("initChild","index++;\n    UMPButton* _{1}= [[UMPButton alloc] init];\n\t   [_{1} setBackgroundImage:[UIImage imageNamed:"+src1+"] forState:UIControlStateNormal];"
                       +"\n    [_{1} setBackgroundImage:[UIImage imageNamed:"+src2+"] forState:UIControlStateHighlighted];"
                       +"\n    [_{1} setBackgroundImage:[UIImage imageNamed:"+src2+"] forState:UIControlStateSelected];"
                       +"\n    [_{1} setBackgroundImage:[UIImage imageNamed:"+src2+"] forState:(UIControlStateHighlighted|UIControlStateSelected)];"
                       +"\n    [_{0}.sourceArray addObject:_{1}];"
                       , parent_id, id);   
        //插入Action
        addAction(node);
        // The same node is returned, with its fragments now extended.
        return node;
    }
}
