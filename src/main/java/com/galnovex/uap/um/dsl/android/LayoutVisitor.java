/*
 * Maps container elements to Android layout nodes. Window, view and div become LinearLayout
 * through AndroidCommon.createAndroidNode. A sliding view becomes a wide RelativeLayout with
 * exactly two children, LeftView then MainView, and writes SlidingHelper setup into the context's
 * vars, init, load and databing buffers.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.core.UNodeCollection;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 节点访问器
 */
public class LayoutVisitor extends VisitorSupport {
	public LayoutVisitor(final TemplateContext context) {
		super(context);
	}

	public UNode visitWindows(UNode node) throws TemplateException {
		return this.visitWindow(node);
	}

	/**
	 * window 映射为LinearLayout
	 */
	public UNode visitWindow(final UNode node) throws TemplateException {
		UNode layout = AndroidCommon.createAndroidNode(this.getContext(), node);
		layout.setName("LinearLayout");
		// Only window nodes declare the android namespace, because a window is the top element of
		// a generated layout file.
		layout.addAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
		return layout;
	}

	/**
	 * view 映射为LinearLayout
	 */
	public UNode visitView(final UNode node) throws TemplateException {
		UNode layout = AndroidCommon.createAndroidNode(this.getContext(), node);
		layout.setName("LinearLayout");
		return layout;
	}

	/**
	 * div 映射为LinearLayout
	 */
	public UNode visitDiv(final UNode node) throws TemplateException {
		UNode layout = AndroidCommon.createAndroidNode(this.getContext(), node);
		layout.setName("LinearLayout");
		return layout;
	}
	/**
	 * 滑动视图映射到RelativeLayout，子节点为LeftView和MainView
	 */
	public UNode visitSlidingview(final UNode node) throws TemplateException {
		String id=node.getId();
		getContext().writeln("vars", "SlidingHelper {0}helper = null;", id);
		
		// The source node is renamed before createAndroidNode, so the created layout is a
		// RelativeLayout.
		node.setName("RelativeLayout");
		
		UNode layout = AndroidCommon.createAndroidNode(this.getContext(), node);
		// The width is forced to 2000dp, overriding any width from the source, so both panels fit
		// side by side.
		layout.addAttribute("android:layout_width", "2000dp", true);
		
		//添加两个子元素,固定结构,先增加左边的view
		UNodeCollection nodes =new  UNodeCollection();
		// LeftView and MainView are required, and missing either throws. They are added in that
		// order, and any other children are dropped when the child list is replaced below.
		UNode self =node.getChildOne("LeftView");
		if(self==null)
			throw new TemplateException("LeftView必须有");
		self.setName("View");
		nodes.add(self);
		
		self =node.getChildOne("MainView");
		if(self==null)
			throw new TemplateException("MainView必须有");
		self.setName("View");
		
		//初始化时以MainView创建helper
		getContext().writeln("init", "{0}helper = new SlidingHelper(this, (LinearLayout)this.findViewById(R.id.{1}));", id,self.getId());
		getContext().writeln("init", "{0}helper.onInit(savedInstanceState);", id);
		getContext().writeln("load", "{0}helper.onLoad();", id);
		getContext().writeln("databing", "{0}helper.onDatabing();", id);
		

		nodes.add(self);
		layout.getChilds().clear();
		
		layout.setChilds(nodes); //添加所有元素
		return layout;
	}
}
