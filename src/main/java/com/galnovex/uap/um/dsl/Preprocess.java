/*
 * Runs a fixed sequence of visitor passes over a template tree. The passes are import expansion,
 * extraction of widget definitions, plugins and actions, default processing, a second extraction,
 * and finally renaming view, window and region nodes to collection nodes. If the resulting root is
 * a collection node, its first child is returned in its place.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class Preprocess implements IVisitor {

	private TemplateContext context = null;

	public Preprocess(TemplateContext ctx) {
		this.context = ctx;
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {
		UNode result = node;

		// 1 导入所有的template
		result = result.accept(new ImportVisitor(context, ImportVisitor.ImportType.UMDSL));

		// 2 抽取widget定义、plugin和action
		result = result.accept(new ExternVisitor(context));
		// 3 默认处理，需要前步骤的widgets定义
		result = result.accept(new DefaultVisitor(context));
		// 4 再次抽取
		result = result.accept(new ExternVisitor(context));
		// 5 将view、window和region节点改为节点集合
		result = result.accept(new ClearEmptyNode(context));

		// Only the first child survives the unwrap; any further children of a root collection are
		// not returned.
		if (result.getName().equalsIgnoreCase(UNode.COLLECTION_NODE)) {
			result = result.getChild(0);
		}
		return result;
	}

	private class ClearEmptyNode extends VisitorSupport {

		public ClearEmptyNode(TemplateContext ctx) {
			super(ctx);
		}

		public UNode visitView(UNode node) {
			node.setName(UNode.COLLECTION_NODE);
			return node;
		}

		public UNode visitWindow(UNode node) {
			node.setName(UNode.COLLECTION_NODE);
			return node;
		}

		public UNode visitRegion(UNode node) {
			node.setName(UNode.COLLECTION_NODE);
			return node;
		}
	}
}
