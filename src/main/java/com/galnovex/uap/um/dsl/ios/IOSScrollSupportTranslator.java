/*
 * Generates creation code for a scroll container and attaches it to its parent. The code builds a
 * UMScrollView from the node's layout type and from frame, padding, weight and alignment values
 * computed by the inherited getLayout, then sets a background. All lines go into the node's
 * "initChild", "initHeaderView" or "initContentView" buffers for the merge step.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSScrollSupportTranslator extends IOSSupportTranslator {
    public IOSScrollSupportTranslator(TemplateContext ctx) {
        super(ctx);
    }

    public UNode translateScroll(UNode node) throws IOException, TemplateException {
        ProgramNode proNode = (ProgramNode) node;
        String id = node.getId();

        // Without a layout attribute, the literal Layout_vbox is emitted as the layout type.
        String layout_type = node.getAttributeValue("layout", "Layout_vbox");

        // 计算布局参数
        StringBuffer window_width = new StringBuffer();
        StringBuffer window_height = new StringBuffer();
        StringBuffer window_weightUMPView = new StringBuffer();
        StringBuffer window_paddingLeftUMP = new StringBuffer();
        StringBuffer window_paddingTopUMP = new StringBuffer();
        StringBuffer window_paddingRightUMP = new StringBuffer();
        StringBuffer window_paddingBottomUMP = new StringBuffer();
        StringBuffer window_alignUMP = new StringBuffer();
        // getLayout fills the eight buffers in the order passed; their strings become placeholders
        // {2} to {9} of the creation line.
        getLayout(false, node, window_width, window_height, window_weightUMPView, window_paddingLeftUMP, window_paddingTopUMP, window_paddingRightUMP, window_paddingBottomUMP, window_alignUMP);
        String width = window_width.toString();
        String height = window_height.toString();
        String weightUMPView = window_weightUMPView.toString();
        String paddingLeftUMP = window_paddingLeftUMP.toString();
        String paddingTopUMP = window_paddingTopUMP.toString();
        String paddingRightUMP = window_paddingRightUMP.toString();
        String paddingBottomUMP = window_paddingBottomUMP.toString();
        String alignUMP = window_alignUMP.toString();

        // 创建代码
        proNode.getFragmentization().writeln("initChild", "UMScrollView* _{0} = [[UMScrollView alloc] initWithLayoutType:{1}];\n    _{0}.frame = CGRectMake(0, 0, {2}, {3});\n    _{0}.weightUMPView = {4};\n    _{0}.paddingLeftUMP = {5};\n    _{0}.paddingTopUMP = {6};\n    _{0}.paddingRightUMP = {7};\n    _{0}.paddingBottomUMP = {8};\n    _{0}.alignUMP = {9};", id, layout_type, width, height, weightUMPView, paddingLeftUMP, paddingTopUMP, paddingRightUMP, paddingBottomUMP, alignUMP);

        // 如果有backgroundcolor则需要设置
        UAttribute attr = node.getAttribute("bg_r");
        // The presence of bg_r alone selects an RGB color, with bg_g and bg_b defaulting to 0;
        // bg_r 1 alone gives red 1, green 0, blue 0, alpha 1. Otherwise a background attribute
        // sets an image path, and with neither attribute the color is clear.
        if (attr != null) {
            String r = node.getAttributeValue("bg_r", "0");
            String g = node.getAttributeValue("bg_g", "0");
            String b = node.getAttributeValue("bg_b", "0");
            String selfViewbackgroundColor = "    _{0}.backgroundColor = [UIColor colorWithRed:" + r + " green:" + g + " blue:" + b + " alpha:1];";
            proNode.getFragmentization().writeln("initChild", selfViewbackgroundColor, id);
        } else {
            attr = node.getAttribute("background");
            if (attr != null) {
                String selfViewbackgroundImage = "[    _{0} setBackgroundImageWithPathForUMP:@\"" + attr.getValue() + '"' + "];";
                proNode.getFragmentization().writeln("initChild", selfViewbackgroundImage, id);
            } else {
                String backgroundColorCode = "    _{0}.backgroundColor = [UIColor clearColor];";
                proNode.getFragmentization().writeln("initChild", backgroundColorCode, id);
            }
        }

        UNode parent = proNode.getParent();
        // Inside a listview the scroll is not added as a subview. Matched by id without case, the
        // first child becomes the header view and the second the content view; a scroll in any
        // later position is neither assigned nor attached.
        if (parent.getName().equalsIgnoreCase("listview")) {
            UNodeCollection childs = parent.getChilds();
            UNode header = childs.get(0);
            UNode content = childs.get(1);
            if (header.getId().equalsIgnoreCase(proNode.getId())) {
                proNode.getFragmentization().writeln("initHeaderView", "    _headerView= _{0};", id);
            } else if (content.getId().equalsIgnoreCase(proNode.getId())) {
                proNode.getFragmentization().writeln("initContentView", "    self.contentView= _{0};", id);
            }
        } else {
            // Elsewhere the parent's layout view receives the scroll itself, not a controller's
            // view as for login or search.
            proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}];", parent.getId(), id);
        }

        return node;
    }
}
