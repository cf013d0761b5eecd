/*
 * Translates scroll and rounddiv containers into Java init code for ScrollView and
 * RoundLinearLayout. Unlike the other translators, it always passes true as writeInit's isNew
 * flag. Rounddiv also writes an orientation call taken from its layout attribute, which defaults
 * to vbox.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;

public class UmpLayoutTranslator extends TranslateSupport {

	public UmpLayoutTranslator(TemplateContext context) {
		super(context);
	}

	public UNode translateScroll(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = node.getId(true);
		AndroidSupport.writeInit(nnode, id, "ScrollView", true);
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		return nnode;
	}

	public UNode translateRounddiv(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = node.getId(true);
		AndroidSupport.writeInit(nnode, id, "RoundLinearLayout", true);
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		// The orientation is written after the attribute code, taken from layout with vbox as the
		// default.
		nnode.getFragmentization().writeln("init", "{0}.setOrientation({1});", id,
				AndroidSupport.getLayoutDirection(nnode.getAttributeValue("layout", "vbox")));
		return nnode;
	}
}
