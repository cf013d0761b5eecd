/*
 * Rewrites the children of list and sliding views before code generation. For a listview, each
 * child becomes a wrapper: its original content moves into a clone that becomes its only child,
 * and the wrapper gets a list layout type and an id joining the parent and child ids. For a
 * sliding view, each child gets a left, right or main role from the parent's leftview, rightview
 * and mainview attributes, div is renamed to slidingDiv, and a child with no role or of another
 * type stops generation.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class AndroidReadyVisitor extends VisitorSupport {

    public AndroidReadyVisitor(TemplateContext ctx) {
        super(ctx);
    }

    public UNode visitListview(UNode node) {
        if (node.getChilds().length() > 0) {
            for (int i = 0; i < node.getChilds().length(); i++) {
                UNode item = node.getChild(i);
                // The clone is taken before the item changes, so it keeps the original attributes
                // and children. For a listview "list" with child "row", the wrapper's id becomes
                // "list_row" and it holds a clone still identified as "row".
                UNode tmp = item.clone();
                item.addAttribute("layout-type", "list", true);
                item.getChilds().clear();
                item.addAttribute("id", node.getId(true) + "_"
                        + item.getId(true), true);
                item.addChilds(tmp);
            }
            return node;
        } else {
            return node;
        }
    }

    public UNode visitSlidingview(UNode node) throws TemplateException {
        if (node.getChilds().length() > 0) {
            String leftview = node.getAttributeValue("leftview", "");
            String rightview = node.getAttributeValue("rightview", "");
            String mainview = node.getAttributeValue("mainview", "");
            for (int i = 0; i < node.getChilds().length(); i++) {
                UNode item = node.getChild(i);
                String id = item.getId(true);
                // The checks run left, right, main in that order, so a child matching more than
                // one attribute takes the first role.
                if (id.equals(leftview)) {
                    item.addAttribute("SlidingType", "left", true);
                } else if (id.equals(rightview)) {
                    item.addAttribute("SlidingType", "right", true);
                } else if (id.equals(mainview)) {
                    item.addAttribute("SlidingType", "main", true);
                }
                // A child whose id matches none of the three attributes passes only if it already
                // carried its own SlidingType.
                if (item.getAttribute("SlidingType") == null) {
                    throw new TemplateException(
                            "SlidingView下级节点必须包含属性SlidingType或在SlidingView中设定");
                }
                if (item.getName().equalsIgnoreCase("div")) {
                    item.setName("slidingDiv");
                }
                if (!item.getName().equalsIgnoreCase("slidingdiv")) {
                    throw new TemplateException(
                            "SlidingView下级节点必须是SlidingDiv或Div");
                }

                item.addAttribute("layout-type", "relative");
            }
        } else {
            // An empty sliding view is rejected with an Error rather than a TemplateException.
            throw new Error("SlidingView至少必须有1个main视图");
        }
        return node;
    }

}
