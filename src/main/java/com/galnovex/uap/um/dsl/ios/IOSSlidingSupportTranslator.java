/*
 * Emits a sliding view's common controller variables through the inherited
 * writeControllerCommonVars, then adds the view of _<id> to the parent's layout view. It also
 * queues a viewDidLoad call in "setviewDidLoad", which the merge visitor collects into
 * setviewDidLoads.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class IOSSlidingSupportTranslator extends IOSSupportTranslator {
    public IOSSlidingSupportTranslator(TemplateContext ctx) {
        super(ctx);
    }

    public UNode translateSlidingview(UNode node) {
        ProgramNode proNode = (ProgramNode) node;
        UNode parent = proNode.getParent();
        String parent_id = parent.getId();
        String id = proNode.getId();

        writeControllerCommonVars(node);

        // parent中加入
        proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}.view];", parent_id, id);
        // 初始化
        proNode.getFragmentization().writeln("setviewDidLoad", "[_{0} viewDidLoad];", id);
        return node;
    }
}
