/*
 * Turns the markup elements of one view into Android layout nodes. Each visit method builds its
 * result with AndroidCommon.createAndroidNode and then sets the Android widget name. When a text
 * or image field is bound to data inside a list window, the method also writes Java lines into the
 * context's "databing" buffer. visitInput renames the node and passes it back through accept, so
 * the type attribute decides which of visitButton, visitEdittext or visitCheckbox builds it.
 * visitTabcontrol moves the tab pages into a standard TabHost structure and registers a helper in
 * the "vars", "init", "load" and "databing" buffers.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

/**
 * 访问者处理
 */
public class AndroidVisitor extends VisitorSupport {
	public AndroidVisitor(TemplateContext context) {
		super(context);
	}

	/**
	 * getId(true) supplies one id that serves as both the local variable name and the R.id lookup
	 * in the generated binding code. Node content becomes android:text.
	 */
	public UNode visitP(UNode node) throws TemplateException {
		String id = node.getId(true);
		UNode pnode = AndroidCommon.createAndroidNode(this.getContext(), node);
		pnode.setName("TextView");

		if (!Common.isEmpty(node.getContent())) {
			pnode.addAttribute("android:text", node.getContent());
		}

		// add databing
		String bindfield = node.getBindField();
		if (!Common.isEmpty(bindfield)) {
			// Binding code is written only for LISTVIEW windows. The snippet sets the text only
			// when dataSet contains the bound key. For example, bindfield "name" on id "t1" gives
			// t1.setText(dataSet.get("name").toString()). A DEFAULT window writes nothing.
			if (this.getContext().getWindowType() == WindowType.LISTVIEW) {
				this.getContext().writeln("databing", "if(dataSet.containsKey(\"{0}\")) {",
						bindfield);
				this.getContext().writeln("databing",
						"TextView {0} = (TextView) view.findViewById(R.id.{0});", id);
				this.getContext().writeln("databing",
						"{0}.setText(dataSet.get(\"{1}\").toString());", id, bindfield);
				this.getContext().writeln("databing", "}");
			} else if (this.getContext().getWindowType() == WindowType.DEFAULT) {

			}
		}

		return pnode;
	}

	public UNode visitSelect(UNode node) throws TemplateException {
		// The incoming content is replaced, so select and reference always render as a fixed
		// placeholder TextView.
		node.setContent("This is a select");
		return AndroidCommon.createTextView(this.getContext(), node);
	}

	public UNode visitReference(UNode node) throws TemplateException {
		node.setContent("This is a reference");
		return AndroidCommon.createTextView(this.getContext(), node);
	}

	public UNode visitLabel(UNode node) throws TemplateException {
		return this.visitP(node);
	}

	public UNode visitImage(UNode node) throws TemplateException {
		UNode img = AndroidCommon.createAndroidNode(this.getContext(), node);
		img.setName("ImageView");
		String id = node.getId();
		// add databing
		String bindfield = node.getBindField();
		if (!Common.isEmpty(bindfield)) {
			{
				if (this.getContext().getWindowType() == WindowType.LISTVIEW) {
					this.getContext().writeln("databing", "if(dataSet.containsKey(\"{0}\")) {",
							bindfield);
					this.getContext().writeln("databing",
							"ImageView {0} = (ImageView) view.findViewById(R.id.{0});", id);
					// The generated code casts the bound value to Integer for setImageResource, so
					// that dataSet entry has to hold a drawable resource id.
					this.getContext().writeln("databing",
							"{0}.setImageResource((Integer)dataSet.get(\"{1}\"));", id, bindfield);
					this.getContext().writeln("databing", "}");
				} else if (this.getContext().getWindowType() == WindowType.DEFAULT) {

				}
			}
		}
		return img;
	}

	public UNode visitInput(UNode node) throws TemplateException {
		// With no type attribute the input is treated as "text". The comparison ignores case, so
		// "Password" also maps to EditText.
		String type = node.getAttributeValue("type", "text");
		if (type.equalsIgnoreCase("button")) {
			node.setName("Button");
			return node.accept(this);
		} else if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("password") || type.equalsIgnoreCase("number")
				|| type.equalsIgnoreCase("datetime"))
		{
			node.setName("EditText");
			return node.accept(this);
		} else if (type.equalsIgnoreCase("checkbox")) {
			node.setName("CheckBox");
			return node.accept(this);
		} else {
			// Any other type, such as "radio", stops generation with a TemplateException.
			throw new TemplateException("不支持的input的Type["+type+"]");
		}

	}

	public UNode visitButton(UNode node) throws TemplateException {
		UNode button = AndroidCommon.createAndroidNode(this.getContext(), node);
		button.addAttribute("android:text", node.getAttributeValue("value", ""));
		return button;
	}

	public UNode visitWebview(UNode node) throws TemplateException {

		// The url attribute becomes init code that enables JavaScript and loads the file from
		// android_asset. It is removed before createAndroidNode receives the node.
		if (node.getAttributes().containsKey("url")) {

			// 增加js支持
			getContext().writeln("init",
					node.getId() + ".getSettings().setJavaScriptEnabled(true);");

			getContext().writeln("init",
					node.getId() + ".loadUrl(\"file:///android_asset/{0}\");", node.getAttributeValue("url", ""));
			node.removeAttribute("url");
		}

		UNode w = AndroidCommon.createAndroidNode(this.getContext(), node);
		w.setName("WebView");

		

		return w;
	}

	public UNode visitEdittext(UNode node) throws TemplateException {
		UNode etext = AndroidCommon.createAndroidNode(this.getContext(), node);
		etext.addAttribute("android:text", node.getAttributeValue("value", ""));

		String type = node.getAttributeValue("type", "text");
		// Only password, number and datetime set android:inputType. Plain "text" leaves the
		// default.
		if (type.equalsIgnoreCase("password")) {
			etext.addAttribute("android:inputType", "textPassword");
		}

		if (type.equalsIgnoreCase("number")) {
			etext.addAttribute("android:inputType", "number");
		}

		if (type.equalsIgnoreCase("datetime")) {
			etext.addAttribute("android:inputType", "date");
		}

		return etext;
	}

	public UNode visitCheckbox(UNode node) throws TemplateException {
		UNode ctext = AndroidCommon.createAndroidNode(this.getContext(), node);
		ctext.addAttribute("android:text", node.getAttributeValue("value", ""));
		return ctext;
	}

	public UNode visitListview(UNode node) throws IOException, TemplateException {
		String id = node.getId();

		UNode r = AndroidCommon.createAndroidNode(this.getContext(), node);
		r.setName("ListView");
		return r;
	}

	public UNode visitTabcontrol(UNode node) throws TemplateException {
		String id = node.getId();
		// The helper variable is named from the control id, for example "tabs1helper". Its calls
		// are split across the vars, init, load and databing buffers, so they run at the matching
		// lifecycle stages.
		this.getContext().writeln("vars", "TabHelper {0}helper = null;", id);
		this.getContext().writeln("init", "{0}helper = new TabHelper(this);", id);
		this.getContext().writeln("init", "{0}helper.onInit(savedInstanceState);", id);
		this.getContext().writeln("load", "{0}helper.onLoad();", id);
		this.getContext().writeln("databing", "{0}helper.onDatabing();", id);

		node.setName("TabHost");
		// TabHost -> 纵向布局(FrameLayout tabcontent + TabWidget)
		UNodeCollection tabspages = node.getChilds().clone();
		node.getChilds().clear();
		UNode layout = node.clone(false);
		layout.setName("View");
		layout.addAttribute("id", node.getId() + "_layout", true);
		layout.addAttribute("layout", "vbox");

		// LayoutVisitor turns this "View" node into a vertical LinearLayout.
		layout = layout.accept(new LayoutVisitor(this.getContext()));
		node.addChilds(layout);

		// The FrameLayout uses 0dp height with weight 1 and is added before the TabWidget. It
		// therefore takes all the vertical space above the tab strip and holds the original pages.
		UNode content = new MarkupNode("FrameLayout");
		content.addAttribute("android:id", "@android:id/tabcontent");
		content.addAttribute("android:layout_width", "match_parent");
		content.addAttribute("android:layout_height", "0dp");
		content.addAttribute("android:layout_weight", "1");
		content.addChilds(tabspages);
		layout.addChilds(content);

		UNode tabwidget = new MarkupNode("TabWidget");
		tabwidget.addAttribute("id", "tabs");
		tabwidget.addAttribute("width", "fill");
		tabwidget.addAttribute("height", "wrap");

		if (node.getAttribute("background") != null) {
			tabwidget.addAttribute("background", node.getAttribute("background").getValue());
		}
		// The TabWidget is given DSL attributes first (fill, wrap, background) so
		// createAndroidNode converts them. The id is then forced to @android:id/tabs, which
		// TabHost needs along with @android:id/tabcontent.
		tabwidget = AndroidCommon.createAndroidNode(this.getContext(), tabwidget);
		tabwidget.addAttribute("android:id", "@android:id/tabs", true);

		layout.addChilds(tabwidget);
		return AndroidCommon.createAndroidNode(this.getContext(), node);

	}

	public UNode visitTabpage(UNode node) throws TemplateException {
		// Each tab page becomes a LinearLayout inside the tabcontent frame.
		node.setName("LinearLayout");

		return AndroidCommon.createAndroidNode(this.getContext(), node);
	}

}
