/*
 * Folds each program node's generated child code into its parent, bottom-up, so the root ends up
 * holding the view-building code of the whole tree. Children are merged before their parent adds
 * them. Under a listview, each child's code is wrapped in an item-view factory; under any other
 * node, the child is attached with addView. Sliding views also get an onInit call once their
 * children are done.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class AndroidMergeVisitor extends VisitorSupport {

    public AndroidMergeVisitor(TemplateContext ctx) {
        super(ctx);

    }

    @Override
    public UNode visit(UNode node) throws TemplateException {

        // The cast means the input must already be a ProgramNode tree.
        return merge((ProgramNode) node);
    }

    public ProgramNode merge(ProgramNode node) {
        for (int i = 0; i < node.getChilds().length(); i++) {
            ProgramNode r = (ProgramNode) node.getChild(i);
            // Only children that have children of their own are merged first; leaf children
            // contribute their code as it stands.
            if (r.getChilds().length() > 0) {
                r = merge(r);
            }
            // The parent's name picks the merge style, so every child of a listview is wrapped as
            // an item view.
            if (node.getName().equalsIgnoreCase("listview")) {
                mergeListView(node, r);
            } else {
                mergeControl(node, r);
            }
        }

        if (node.getName().equalsIgnoreCase("slidingview")) {
            node.getFragmentization()
                    .writeln("init", "{0}.onInit(savedInstanceState);",
                            node.getId());
        }
        return node;
    }

    private ProgramNode mergeListView(ProgramNode node, ProgramNode r) {
        node.getFragmentization()
                .writeln(
                        "init",
                        "{0}.addListItemView(new UMListViewBase.ListItemView() {",
                        node.getId());
        node.getFragmentization().writeln("init",
                "\tpublic View getItemView(Context context, View parent, IBinderGroup binderGroup) {");
        // The child's code goes inside the getItemView body, so it builds a fresh view per call,
        // and the child's id is returned as that view.
        node.getFragmentization().merge(r.getFragmentization());
        node.getFragmentization().writeln("init", "return {0};", r.getId(true));
        node.getFragmentization().writeln("init", "}});");
        return node;
    }

    private ProgramNode mergeControl(ProgramNode node, ProgramNode r) {
        // Merging before writing means the child's construction code comes before the addView line
        // that refers to it.
        node.getFragmentization().merge(r.getFragmentization());
        node.getFragmentization().writeln("init", "{0}.addView({1});", node.getId(),
                r.getId());
        return node;
    }

}
