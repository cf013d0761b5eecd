/*
 * Translates the UMP components (login, button group, switch button, search, button, invoke) into
 * Java init code. Each method writes the constructor through AndroidSupport.writeInit with
 * !isSysId() as the isNew flag. It then appends setter calls to the node's "init" fragment based
 * on style, image, status or raw attributes, and some methods also write attribute or event code
 * through AndroidSupport.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

public class UmpCommonTranslator extends TranslateSupport {

	public UmpCommonTranslator(final TemplateContext context) {
		super(context);
	}

	public UNode translateUmlogin(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		AndroidSupport.writeInit(nnode, nnode.getId(true), "UMLogin", !node.isSysId());
		return nnode;
	}

	public UNode translateButtongroup(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = nnode.getId(true);
		AndroidSupport.writeInit(nnode, id, "UMButtonGroup", !node.isSysId());
		UAttribute attr = node.getAttribute("style");
		if (attr != null) {
			// "single" maps to SINGLE, and any other value maps to MULTIPLE. Without a style
			// attribute, no setStyle call is written.
			if (attr.getValue().equalsIgnoreCase("single"))
				nnode.getFragmentization().writeln("init", "{0}.setStyle(UMButtonGroupStyle.SINGLE);", id);
			else
				nnode.getFragmentization().writeln("init", "{0}.setStyle(UMButtonGroupStyle.MULTIPLE);", id);
		}
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		return nnode;
	}

	public UNode translateSwitchbutton(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = nnode.getId(true);
		AndroidSupport.writeInit(nnode, id, "UMSwitchButton", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		UAttribute attr = node.getAttribute("on");
		if (attr != null) {
			// The on and off images are each optional and are converted to drawable references by
			// AndroidSupport.getDrawable.
			nnode.getFragmentization().writeln("init", "{0}.setOnImageResource({1});", id,
					AndroidSupport.getDrawable(attr.getValue()));
		}

		attr = node.getAttribute("off");
		if (attr != null)
			nnode.getFragmentization().writeln("init", "{0}.setOffImageResource({1});", id,
					AndroidSupport.getDrawable(attr.getValue()));

		// The switch event wiring is written after the images and before the initial state call.
		AndroidSupport.writeAttributeSwitchEvent(id, nnode, this.getContext());

		attr = node.getAttribute("status");
		// The switch starts off unless status is exactly "on", ignoring case, so a missing status
		// writes off().
		if (attr != null && attr.getValue().equalsIgnoreCase("on"))
			nnode.getFragmentization().writeln("init", "{0}.on();", id);
		else
			nnode.getFragmentization().writeln("init", "{0}.off();", id);
		return nnode;
	}

	public UNode translateSearch(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = nnode.getId(true);
		AndroidSupport.writeInit(nnode, id, "UMSearchControl", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		AndroidSupport.writeAttributeOnSearch(id, nnode, this.getContext());
		return nnode;
	}

	public UNode translateButton(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = nnode.getId(true);
		AndroidSupport.writeInit(nnode, id, "UMButton", !node.isSysId());
		AndroidSupport.writeAttribute(id, nnode, this.getContext());
		UAttribute attr = node.getAttribute("style");
		if (attr != null) {
			// Only back and forward set a style. Any other value writes nothing.
			if (attr.getValue().equalsIgnoreCase("back"))
				nnode.getFragmentization().writeln("init", "{0}.setStyle(UMButton.ButtonStyle.Back);", id);
			else if (attr.getValue().equalsIgnoreCase("forward"))
				nnode.getFragmentization().writeln("init", "{0}.setStyle(UMButton.ButtonStyle.Forward);", id);
		}
		return nnode;
	}

	public UNode translateInvoke(UNode node) {
		ProgramNode nnode = (ProgramNode) node;
		String id = nnode.getId(true);
		AndroidSupport.writeInit(nnode, id, "UMInvoke", !node.isSysId());
		// Every attribute becomes a put call with its name and value inserted verbatim, without
		// quoting. They therefore have to be valid Java expressions in the generated code.
		for (UAttribute attr : node.getAttributes())
			nnode.getFragmentization().writeln("init", "{0}.put({1},{2});", id, attr.getName(), attr.getValue());
		AndroidSupport.writeAttributeEvent(id, nnode, this.getContext());
		return nnode;
	}

}
