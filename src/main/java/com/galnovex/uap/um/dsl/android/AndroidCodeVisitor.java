/*
 * Walks the converted Android layout and writes, for each supported widget, a field declaration
 * into the vars buffer and a findViewById lookup into the init buffer. FrameLayout,
 * RelativeLayout, TabWidget and chart nodes write nothing. List views get an adapter field instead
 * of a view lookup.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.IOException;

public class AndroidCodeVisitor extends VisitorSupport {

	public AndroidCodeVisitor(TemplateContext ctx) {
		super(ctx);
		this.ignoreMethodNoFound = false;
	}

	public UNode visitTextview(UNode node) {
		this.writeVars(node, "TextView");
		return node;
	}

	public UNode visitLinearlayout(UNode node) {
		this.writeVars(node, "LinearLayout");
		return node;
	}

	public UNode visitTabhost(UNode node) {
		this.writeVars(node, "TabHost");
		return node;
	}

	public UNode visitEdittext(UNode node) {
		this.writeVars(node, "EditText");
		return node;
	}

	public UNode visitButton(UNode node) {
		this.writeVars(node, "Button");
		return node;
	}

	public UNode visitCheckbox(UNode node) {
		this.writeVars(node, "CheckBox");
		return node;
	}

	public UNode visitImageview(UNode node) {
		this.writeVars(node, "ImageView");
		return node;
	}

	public UNode visitFramelayout(UNode node) {

		return node;
	}

	public UNode visitRelativelayout(UNode node) {
		return node;
	}

	public UNode visitTabwidget(UNode node) {
		return node;
	}

	/**
	 * The adapter field and class share the list view's id; the adapter is created in init and
	 * driven through onInit, onLoad and onDatabing in the init, load and databing buffers.
	 * AndroidBuilder writes that class from its list template.
	 */
	public UNode visitListview(UNode node) throws IOException {
		String id = node.getAndroidId();
		this.getContext().writelnF(AndroidCommon.VARS,
				"protected {0}Adapter {0} = null;", id);
		this.getContext().writelnF(AndroidCommon.INIT,
				"{0} = new {0}Adapter(this);", id);
		this.getContext().writeln(AndroidCommon.INIT,
				"{0}.onInit(savedInstanceState);", id);
		this.getContext().writeln(AndroidCommon.LOAD, "{0}.onLoad();", id);
		this.getContext().writeln("databing", "{0}.onDatabing();",
				id);
		return node;
	}

	public UNode visitChartview(UNode node) {
		return node;
	}

	public UNode visitWebview(UNode node) {
		this.writeVars(node, "WebView");
		return node;
	}

	/**
	 * E.g. a Button whose getAndroidId is ok writes "protected Button ok = null;" and "ok =
	 * (Button) this.findViewById(R.id.ok);". Any exception is printed and yields "", so the visit
	 * goes on.
	 */
	private String writeVars(UNode node, String androidType) {
		try {
			String id = node.getAndroidId();
			this.getContext().writelnF(AndroidCommon.VARS,
					"protected {0} {1} = null;", androidType, id);
			this.getContext().writelnF(AndroidCommon.INIT,
					"{0} = ({1}) this.findViewById(R.id.{0});", id, androidType);
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
