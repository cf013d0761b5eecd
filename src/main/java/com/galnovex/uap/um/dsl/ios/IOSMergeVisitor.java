/*
 * Merges the fragments written by the element translators into controller source files. Each visit
 * method for a node that becomes its own controller first calls getVarFromChild. That call copies
 * the children's singular buffers, such as "initChild" and "action", into the node's plural
 * buffers, such as "initChilds" and "actions". createViewControllerFile then fills the named
 * template pair from those buffers. Copying must come before writing, because the templates read
 * only the plural buffers and a few of the node's own buffers.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

public class IOSMergeVisitor extends VisitorSupport {
    public IOSMergeVisitor(TemplateContext ctx) {
        super(ctx);
    }

    /**
     * Writes <id>Controller.h and .m from ios/<tplName>H.tpl and M.tpl, then
     * CustomUI_<id>Controller.h and .m from the custom templates, all with the same params; the
     * two pairs differ in the final writeTpl flag. An IOException is printed and rethrown as
     * TemplateException, so a failure in the first pair stops the custom pair.
     */
    private void createViewControllerFile(UNode node, String tplName) throws IOException, TemplateException {
        ProgramNode proNode = (ProgramNode) node;

        String fileName = node.getId() + "Controller";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nameOfClass", fileName);
        String id = node.getId(true);
        params.put("id", id);
        // 头文件需要引入的class
        params.put("classChilds", proNode.getFragmentization().getBuffer("classChilds").toString());
        // 头文件需要引入的class
        params.put("importChildHs", proNode.getFragmentization().getBuffer("importChildHs").toString());
        // 属性定义需要引入的class
        params.put("addChildPropertys", proNode.getFragmentization().getBuffer("addChildPropertys").toString());
        // 属性实现需要引入的class
        params.put("addChildSynthesizes", proNode.getFragmentization().getBuffer("addChildSynthesizes").toString());
        // selfview实现
        params.put("selfView", proNode.getFragmentization().getBuffer("selfView").toString());
        // These background entries, like selfView, onload, controllerC and context, come from this
        // node's own buffers, which getVarFromChild never writes.
        params.put("selfViewbackgroundColor", proNode.getFragmentization().getBuffer("selfViewbackgroundColor").toString());
        params.put("selfViewbackgroundImage", proNode.getFragmentization().getBuffer("selfViewbackgroundImage").toString());

        // controller.m需要引入的字段
        params.put("initChilds", proNode.getFragmentization().getBuffer("initChilds").toString());
        params.put("addChilds", proNode.getFragmentization().getBuffer("addChilds").toString());
        params.put("setviewDidLoads", proNode.getFragmentization().getBuffer("setviewDidLoads").toString());
        params.put("initContentViews", proNode.getFragmentization().getBuffer("initContentViews").toString());
        params.put("initHeaderViews", proNode.getFragmentization().getBuffer("initHeaderViews").toString());
        params.put("dataBinds", proNode.getFragmentization().getBuffer("dataBinds").toString());
        params.put("actions", proNode.getFragmentization().getBuffer("actions").toString());
        params.put("onload", proNode.getFragmentization().getBuffer("onload").toString());

        params.put("controllerC", proNode.getFragmentization().getBuffer("controllerC").toString());
        params.put("context", proNode.getFragmentization().getBuffer("context").toString());

        try {
            DefaultBuilder.writeTpl("ios/" + tplName + "H.tpl", fileName + ".h", params, getContext(), true);
            DefaultBuilder.writeTpl("ios/" + tplName + "M.tpl", fileName + ".m", params, getContext(), true);
        } catch (IOException e) {
            e.printStackTrace();
            throw new TemplateException(e);
        }

        try {
            // 写自定义controller文件
            DefaultBuilder.writeTpl("ios/customViewControllerH.tpl", "CustomUI_" + fileName + ".h", params, getContext(), false);
            DefaultBuilder.writeTpl("ios/customViewControllerM.tpl", "CustomUI_" + fileName + ".m", params, getContext(), false);
        } catch (IOException e) {
            e.printStackTrace();
            throw new TemplateException(e);
        }

    }

    /**
     * Appends each direct child's singular buffers onto the matching plural buffers of parent,
     * which stays the controller node through the recursion. Nested containers are flattened into
     * that same controller, while children with slidingType are left to their own visit.
     */
    private void getVarFromChild(ProgramNode root, ProgramNode parent) {
    	// The root's own "action" buffer is copied first, so its methods come before those of its
    	// children; a container reached by the recursion below was already copied as a child.
    	if (root == parent)
    		parent.getFragmentization().writeln("actions", root.getFragmentization().getBuffer("action").toString());
    	
        // All direct children are copied before any container is descended into, so a container's
        // creation lines come before those of its content. For a view holding div d1 that holds
        // label l1, initChilds gets d1's lines and then l1's.
        for (int i = 0; i < root.getChilds().length(); i++) {
            ProgramNode item = (ProgramNode) root.getChild(i);
            parent.getFragmentization().writeln("classChilds", item.getFragmentization().getBuffer("classChild").toString());
            parent.getFragmentization().writeln("importChildHs", item.getFragmentization().getBuffer("importChildH").toString());
            parent.getFragmentization().writeln("addChildPropertys", item.getFragmentization().getBuffer("addChildProperty").toString());
            parent.getFragmentization().writeln("addChildSynthesizes", item.getFragmentization().getBuffer("addChildSynthesize").toString());
            parent.getFragmentization().writeln("initChilds", item.getFragmentization().getBuffer("initChild").toString());
            parent.getFragmentization().writeln("actions", item.getFragmentization().getBuffer("action").toString());
            parent.getFragmentization().writeln("setviewDidLoads", item.getFragmentization().getBuffer("setviewDidLoad").toString());
            parent.getFragmentization().writeln("initContentViews", item.getFragmentization().getBuffer("initContentView").toString());
            parent.getFragmentization().writeln("initHeaderViews", item.getFragmentization().getBuffer("initHeaderView").toString());
            parent.getFragmentization().writeln("dataBinds", item.getFragmentization().getBuffer("dataBind").toString());
            parent.getFragmentization().writeln("addChilds", item.getFragmentization().getBuffer("addChild").toString());
        }
        // 递归收集未设置slidingType的容器子节点
        for(int i = 0; i < root.getChilds().length(); i++) {
        	ProgramNode item = (ProgramNode) root.getChild(i);
        	UAttribute attr = item.getAttribute("slidingType");
        	// Only div, rounddiv, buttongroup and scroll are descended into, compared without
        	// case; other children add their own buffers but not their descendants'.
        	if(attr==null && 
        			(item.getName().equalsIgnoreCase("div") || item.getName().equalsIgnoreCase("rounddiv") || item.getName().equalsIgnoreCase("buttongroup") || item.getName().equalsIgnoreCase("scroll"))) {
        		getVarFromChild(item, parent);
        	}			
        }
    }

    /**
     * Plain views and windows share the viewController templates; the visitors below differ only
     * in the template name.
     */
    public UNode visitView(UNode node) throws IOException, TemplateException {
        ProgramNode root = (ProgramNode) node;
        getVarFromChild(root, root);
        createViewControllerFile(node, "viewController");
        return node;
    }

    public UNode visitWindow(UNode node) throws IOException, TemplateException {
        ProgramNode root = (ProgramNode) node;
        getVarFromChild(root, root);
        createViewControllerFile(node, "viewController");
        return node;
    }

    /**
     * Uses the listViewController templates; the scroll translator routes a listview's header and
     * content into "initHeaderView" and "initContentView", merged here as initHeaderViews and
     * initContentViews.
     */
    public UNode visitListview(UNode node) throws IOException, TemplateException {
        ProgramNode root = (ProgramNode) node;
        getVarFromChild(root, root);
        createViewControllerFile(node, "listViewController");
        return node;
    }

    public UNode visitSlidingview(UNode node) throws IOException, TemplateException {
        ProgramNode root = (ProgramNode) node;
        getVarFromChild(root, root);
        createViewControllerFile(node, "slidingViewController");
        return node;
    }

    /**
     * A div without slidingType produces no file here; getVarFromChild merges its content into the
     * enclosing controller. With slidingType, the values left and right and any other value all
     * end in visitWindow, so each sliding pane gets its own viewController pair.
     */
    public UNode visitDiv(UNode node) throws IOException, TemplateException {
    	UAttribute attr = node.getAttribute("slidingType");
        if (attr != null) {
        	if(attr.getValue().equalsIgnoreCase("left"))
        		visitLeftview(node);
        	else if(attr.getValue().equalsIgnoreCase("right"))
        		visitRightview(node);
        	else
        		visitMainview(node);
        }    
        return node;
    }

    public UNode visitLeftview(UNode node) throws IOException, TemplateException {
        visitWindow(node);
        return node;
    }

    public UNode visitMainview(UNode node) throws IOException, TemplateException {
        visitWindow(node);
        return node;
    }

    public UNode visitRightview(UNode node) throws IOException, TemplateException {
        visitWindow(node);
        return node;
    }
    
    public UNode visitTabcontrol(UNode node) throws IOException, TemplateException {
        ProgramNode root = (ProgramNode) node;
        getVarFromChild(root, root);
        createViewControllerFile(node, "tabViewController");
        return node;
    }

    /**
     * A tab page becomes a separate window controller instead of being merged into its tab
     * control, because getVarFromChild descends only into container elements.
     */
    public UNode visitTabpage(UNode node) throws IOException, TemplateException {
    	visitWindow(node);
        return node;
    }
}
