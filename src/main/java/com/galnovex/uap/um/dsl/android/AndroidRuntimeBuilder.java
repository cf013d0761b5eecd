/*
 * Runs the Android generation pipeline on a template tree and writes two Activity source files.
 * The tree goes through CSS merging, conversion to program nodes and child-code merging, in that
 * order. The root view is then set as the content view. The project and package names fill a
 * placeholder map together with the root's code buffers, and two templates render the Activity and
 * ExtendActivity classes from it.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.MergeCSSVisitor;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;
import java.util.HashMap;

public class AndroidRuntimeBuilder extends DefaultBuilder {

    public AndroidRuntimeBuilder(TemplateContext ctx) {
        super(ctx);
    }

    @Override
    public UNode build(UNode node) throws TemplateException {
        // The context buffer is cleared first, so the build starts from an empty buffer.
        getContext().clearBuffer();
        UNode root = node.accept(new MergeCSSVisitor(getContext()));
        ProgramNode proot = (ProgramNode) root.accept(new ProgramVisitor(
                getContext()));
        // This pass must come after ProgramVisitor, because AndroidMergeVisitor casts every node
        // to ProgramNode.
        proot = (ProgramNode) proot.accept(new AndroidMergeVisitor(
                getContext()));
        // This line is written after merging, so setContentView follows all view construction in
        // init.
        proot.getFragmentization().writeln("init", "this.setContentView({0});",
                proot.getId());
        String name = getContext().getConfigure().getProjectName();
        String packName = getContext().getConfigure().getPackageName();
        HashMap<String, String> map = new HashMap<String, String>();
        // Both generated class names are built from this value, by appending "Activity" or
        // "ExtendActivity".
        map.put("name", Common.UpOne(name));
        map.put("package", packName);
        proot.getFragmentization().putBuffer(map);
        try {
            writeTpl("android/cbase.tpl",
                    AndroidCommon.getFullPathByJavaName(packName,
                            Common.UpOne(name) + "Activity"), map,
                    getContext(), true);
            writeTpl("android/cbaseex.tpl",
                    AndroidCommon.getFullPathByJavaName(packName,
                            Common.UpOne(name) + "ExtendActivity"), map,
                    getContext(), false);
        } catch (IOException e) {
            e.printStackTrace();
            throw new TemplateException(e);
        }
        // The returned node is only a marker; the written files are the real output.
        return new MarkupNode("done");
    }
}
