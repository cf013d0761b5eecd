/*
 * Converts a node tree into program nodes bottom-up, translating each node with a translator
 * chosen by its name. Each child is replaced in place by its translation before the parent is
 * translated. The translated parent then receives that same child list.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.ITranslator;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateFactory;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public class AndroidRuntimeVisitor extends VisitorSupport {

    public AndroidRuntimeVisitor(TemplateContext ctx) {
        super(ctx);
    }

    @Override
    public UNode visit(UNode node) throws TemplateException {

        for (int i = 0; i < node.getChilds().length(); i++) {
            UNode item = node.getChild(i);
            item = visit(item);
            node.getChilds().set(i, item);
        }
        ProgramNode r = translate(node);
        // Children are attached after translation, replacing whatever child list the translator's
        // result held.
        r.setChilds(node.getChilds());
        return r;
    }

    private ProgramNode translate(UNode node) throws TemplateException {
        ProgramNode r = new ProgramNode(node.getName());
        node.copyTo(r, false);
        ITranslator t = null;
        try {
            // Any failure to look up a translator is rethrown as a TemplateException.
            t = TranslateFactory.getTranslator(r.getName(), getContext());
        } catch (Exception e) {
            throw new TemplateException(e);
        }
        // The cast requires every translator to return a ProgramNode.
        r = (ProgramNode) t.translate(r);
        return r;
    }

}
