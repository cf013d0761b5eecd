/*
 * Generates the Objective-C fragments for a login control: translateUmlogin declares, creates and
 * attaches a UMPLogInController, then addAction wires the onloginclick attribute to a generated
 * action method. All output goes into named buffers on the node's fragmentization, such as
 * "addChildProperty", "initChild" and "action". The merge visitor later gathers those buffers into
 * the enclosing controller. The body of the action method depends on the referenced action node's
 * method: open a view, close the current view, or load data from a server URL.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSLoginSupportTranslator extends TranslateSupport {
    public IOSLoginSupportTranslator(TemplateContext ctx) {
        super(ctx);
    }

    private void addAction(UNode node) {
        ProgramNode proNode = (ProgramNode) node;
        String id = node.getId();
        String funName = "";
        UAttribute onloginclickAttr = node.getAttribute("onloginclick");
        if (onloginclickAttr != null) {
            funName = onloginclickAttr.getValue();
        }
        if (!"".equals(funName)) {
            proNode.getFragmentization().writeln("initChild", "[_{0} addTarget:self loginAction:@selector({0}{1})];", id, funName);
            UNode action = getContext().getAction(funName);
            String viewId = action.getAttributeValue("viewid","");
            // A non-empty viewid declares a CustomUI_<viewid>Controller property named viewid plus
            // id; viewid "detail" with id "login1" gives detaillogin1, backed by _detaillogin1,
            // which the open branch assigns.
            if(!"".equals(viewId)){
                proNode.getFragmentization().writeln("classChild", "@class CustomUI_{0}Controller;", viewId);
                proNode.getFragmentization().writeln("importChildH", "#import \"CustomUI_{0}Controller.h\"", viewId);
                proNode.getFragmentization().writeln("addChildProperty", "@property (retain) CustomUI_{0}Controller* {0}{1};", viewId, id);
                proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0}{1} = _{0}{1};", viewId, id);
            }
            // Method names match without regard to case and at most one branch applies; any other
            // method writes no action body.
            if (action.getAttributeValue("method", "").equalsIgnoreCase("UMView.open")) {
                String plugoutId = action.getAttributeValue("plugout", "");
                UNode plugout = getContext().getPlugOut(plugoutId);
                String obj="nil";
                String bindfield="";
                String key="";
                // With a plugout, a helper <id><handler>_plugout is emitted first. It reads the
                // bindfield value from the plugout's view and stores it in the app delegate's
                // plugDict under the plugout key, both quoted as NSString literals.
                if(plugout!=null)
                {//有plugout
                    obj =plugout.getAttributeValue("viewid", "");
                    bindfield =plugout.getAttributeValue("bindfield", "");
                    bindfield="@\""+bindfield+"\"";
                    key =plugout.getAttributeValue("key", "");
                    key="@\""+key+"\"";
                    proNode.getFragmentization().writeln("action", "- (void){2}{0}_plugout{\n     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n     [appDelegate.plugDict setObject: [_{3} valueByBindfield:{5}] forKey:{4}];}", funName, viewId, id,obj,key,bindfield);
                }
                proNode.getFragmentization().writeln("action", "- (void){2}{0}{",funName, viewId, id);
                // The open body calls the plugout helper before it allocates the controller,
                // pushes it on navigationCtl and calls viewDidLoad.
                if(plugout!=null)
                {//有plugout
                    proNode.getFragmentization().writeln("action", "\n    [self {2}{0}_plugout];", funName, viewId, id);
                }           
                proNode.getFragmentization().writeln("action", "\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    _{1}{2} = [[CustomUI_{1}Controller alloc] initWithParentCtl:nil];\n    [appDelegate.navigationCtl pushViewController:_{1}{2} animated:YES]; \n    [_{1}{2} viewDidLoad];", funName, viewId, id);
                proNode.getFragmentization().writeln("action", "\n    }", funName, viewId, id);
            }
            else if (action.getAttributeValue("method", "").equalsIgnoreCase("UMView.close")) {
                proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n    AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    [appDelegate.navigationCtl popViewControllerAnimated:YES]; \n    }", funName, viewId, id);
            }
            else if (action.getAttributeValue("method", "").equalsIgnoreCase("UMService.load")) {
                //插件
                String pluginId = action.getAttributeValue("plugin", "");
                UNode plugin = getContext().getPlugIn(pluginId);
                String obj="nil";
                String key="";
                // Without a plugin, key stays empty and only the plain URL is loaded.
                if(plugin!=null)
                {//有plugin
                    key =plugin.getAttributeValue("key", "");
                    key="@\""+key+"\"";
                }
                String pluginValue = "";
                //控制器参数
                String controller = action.getAttributeValue("controller","");
                controller =  "@\""+controller+"\"";
                //卡片path
                String context = action.getAttributeValue("context","");
                context =  "@\""+context+"\"";        
                viewId = action.getAttributeValue("viewid","");
                String ac = action.getAttributeValue("action","");
                String host = action.getAttributeValue("host", "");
                // pluginValue stays empty, so the URL is host followed by the action attribute:
                // host "H" and action "a" give @"Ha".
                String url = host+ac+pluginValue;
                url="@\""+url+"\"";                 
                // The receiver of loadDataByUrlOfServer is the action's own viewid with an
                // underscore prefix, or self when it is empty.
                if(viewId.equalsIgnoreCase("")){
                 viewId = "self";
                }else{
                 viewId = "_"+viewId;
                }
                proNode.getFragmentization().writeln("action", "- (void){2}{0}{\n    NSString*tmp={3};", funName, viewId, id,url);
                // With a plugin, tmp is reset to the URL and then extended with the plugDict value
                // stored under the plugin key.
                if(plugin!=null)
                {//有plugin
                    proNode.getFragmentization().writeln("action", "\n     AppDelegate* appDelegate = [[UIApplication sharedApplication] delegate];\n    tmp={3};\n  tmp =[tmp stringByAppendingString:[appDelegate.plugDict objectForKey:{4}]];",funName, viewId, id,url,key);
                }
                proNode.getFragmentization().writeln("action", "[{1} loadDataByUrlOfServer:tmp];\n}",funName, viewId, id,url);
            }
        }
    }

    /**
     * Order in "initChild" matters: the controller is allocated before its view is added to the
     * parent's layout view, and addAction's addTarget line follows both. The node needs a parent,
     * whose id names the ivar _<parentId>.
     */
    public UNode translateUmlogin(UNode node) throws IOException, TemplateException {
        ProgramNode proNode = (ProgramNode) node;
        String id = node.getId();
        // addChildProperty
        proNode.getFragmentization().writeln("addChildProperty", "@property (retain) UMPLogInController* {0};", id);
        // addChildSynthesize
        proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
        // init代码
        proNode.getFragmentization().writeln("initChild", "    _{0} = [[UMPLogInController alloc] init];", id);
        // parent中加入
        UNode parent = proNode.getParent();
        String parent_id = parent.getId();
        proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}.view];", parent_id, id);
        // 事件
        addAction(node);
        return node;
    }
}
