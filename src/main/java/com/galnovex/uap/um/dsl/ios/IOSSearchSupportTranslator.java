/*
 * Emits the header declaration, synthesis and creation of a UMPSerchListController for a search
 * node and adds its view to the parent's UMPLayoutView, in the same buffer order as the login
 * control.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSSearchSupportTranslator extends IOSSupportTranslator {
	public IOSSearchSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	public UNode translateSearch(UNode node) throws IOException, TemplateException {
		ProgramNode proNode = (ProgramNode) node;
		String id = node.getId();
		// addChildProperty
		proNode.getFragmentization().writeln("addChildProperty", "@property (retain) UMPSerchListController* {0};", id);
		// addChildSynthesize
		proNode.getFragmentization().writeln("addChildSynthesize", "@synthesize {0} = _{0};", id);
		// init代码
		proNode.getFragmentization().writeln("initChild", "    _{0} = [[UMPSerchListController alloc] init];", id);
		// parent中加入
		UNode parent = proNode.getParent();
		String parent_id = parent.getId();
		proNode.getFragmentization().writeln("initChild", "    [(UMPLayoutView*)_{0} addLayoutSubView:_{1}.view];", parent_id, id);
		// 事件
		CtrlBindInfo(node);
		addAction(node);
		return node;
	}
}
