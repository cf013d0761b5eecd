/*
 * Collects the state that one template compilation shares among loaders, visitors, translators and
 * builders. It keeps id-keyed registries of views, widgets, actions, styles, model objects,
 * defines, tags and plug-in/plug-out nodes, plus the current file path, the template base path and
 * the window type. Output streams are opened through the TemplateConfigure given to the
 * constructor, registered under an id, and closed together by closeAllOutStream. Several getters
 * hand out the internal maps themselves, so a caller that changes them changes this context.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.android.WindowType;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 每个Context对应一个独立的模板表达式文件和页面，以及对应的配置
 */
public final class TemplateContext extends Fragmentization {

	// 关联的模板的所有视图的集合<id,node>
	private HashMap<String, UNode> refViews = new HashMap<String, UNode>();
	/**
	 * Widget templates by id, filled by addRefWidgets and read through getRefWidget and
	 * containsRefWidget.
	 */
	private HashMap<String, UNode> refWidgets = new HashMap<String, UNode>();

	// 关联模板的操作集合
	private HashMap<String, UNode> actions = new HashMap<String, UNode>();

	// 记录在当前对应关联的所有样式，包括被integration了的。
	// 上级在复合包含情况下优先级最高。
	private HashMap<String, UNode> refCss = new HashMap<String, UNode>();

	// Model所引用的其他对象的集合
	private HashMap<String, UNode> modelObjects = new HashMap<String, UNode>();

	// 多文件输出流的集合
	private HashMap<String, UAPOutputStream> outs = new HashMap<String, UAPOutputStream>();

	// define集合
	private HashMap<String, UNode> defines = new HashMap<String, UNode>();

	// custom tag list(自定义标签：name-value)
	private HashMap<String, Object> tags = new HashMap<String, Object>();

	/**
	 * Plug-in and plug-out nodes by id; adding an id again replaces the earlier node.
	 */
	private HashMap<String, UNode> mPlugins = new HashMap<String, UNode>();
	private HashMap<String, UNode> mPlugouts = new HashMap<String, UNode>();

	/**
	 * Base for configuration lookups; with this default, TranslateFactory reads
	 * /resource/configure/controls.xml, so a replacement value needs the trailing slash too.
	 */
	private String mTemplatePath = "/resource/";// default value
	
	private boolean replaceTpl = false;


	public boolean isReplaceTpl() {
		return replaceTpl;
	}

	public void setReplaceTpl(boolean replaceTpl) {
		this.replaceTpl = replaceTpl;
	}

	private TemplateConfigure configure = null;

	public TemplateContext(TemplateConfigure cfg) {
		this.configure = cfg;
	}

	public TemplateConfigure getConfigure() {
		return configure;
	}

	/**
	 * 返回模板基础文件路径(默认为：/resource/)
	 * 
	 * @return String
	 */
	public String getTemplatePath() {
		return mTemplatePath;
	}

	/**
	 * 设置模板基础文件路径
	 * 
	 * @param value
	 */
	public void setTemplatePath(String value) {
		this.mTemplatePath = value;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, UNode> getActions() {
		return actions;
	}

	protected void setActions(HashMap<String, UNode> value) {
		this.actions = value;
	}

	public UNode getAction(String actionId) {
		return this.getActions().get(actionId);
	}

	/**
	 * The id must have been registered through addRefViews or setRefViews; the caller gets the
	 * stored node's clone() rather than the stored instance.
	 */
	public UNode getRefViews(String id) {
		return this.refViews.get(id).clone();
	}

	public void setRefViews(HashMap<String, UNode> value) {
		this.refViews = value;
	}

	public UAPOutputStream getOutStream(String name) {
		return this.outs.get(name);
	}

	public void addOutStream(String name, UAPOutputStream out) {
		this.outs.put(name, out);
	}

	/**
	 * 创建一个输出流并以给定标识登记
	 * 
	 * @param id
	 *            输出流标识
	 * @param fileName
	 *            文件名
	 * @return UAPOutputStream
	 * @throws FileNotFoundException
	 */
	public UAPOutputStream createOutStream(String id, String fileName) throws FileNotFoundException {
		// The stream is opened before it is registered, so a FileNotFoundException leaves no entry
		// under id.
		UAPOutputStream out = createOutStream(fileName);
		this.addOutStream(id, out);

		return out;
	}

	/**
	 * 创建一个输出流
	 * 
	 * @param file
	 *            文件名
	 * @return UAPOutputStream
	 * @throws FileNotFoundException
	 */
	public UAPOutputStream createOutStream(String file) throws FileNotFoundException {
		return this.getConfigure().getOutput(file);
	}
	
	/**
	 * 检测给定的文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	public boolean exists(String filename) {
		// Out directory and file name are joined by plain concatenation, so the directory needs
		// its trailing separator: "out/" plus "a.xml" checks out/a.xml.
		File file = new File(this.getConfigure().getOutDirectory() + filename);
		return file.exists();
	}

	/**
	 * Closes every registered stream and then forgets them, so a later build opens its own; if one
	 * close throws, the remaining streams stay open and registered.
	 */
	public void closeAllOutStream() throws IOException {
		for (UAPOutputStream out : this.outs.values())
			out.close();
		this.outs.clear();
	}

	/**
	 * 返回关联的css节点
	 * 
	 * @param fileName
	 *            css名称
	 * @return UNode
	 */
	public UNode getRefCss(String fileName) {
		return this.refCss.get(fileName);
	}

	/**
	 * 添加css模板，如果已经存在，那么合并
	 * 
	 * @param css
	 */
	public void addRefCss(UNode css) {
		String name = css.getName();
		// Styles merge by node name, and the node stored first keeps its values: if it holds color
		// and the new one holds color and width, only width is copied across.
		if (this.refCss.containsKey(name)) {
			// 如果已经存在那么，合并
			UNode tmp = this.refCss.get(name);

			for (String key : css.getAttributes().keySet())
				if (!tmp.getAttributes().containsKey(key))
					tmp.addAttribute(css.getAttribute(key));
		} else
			this.refCss.put(name, css);
	}

	/**
	 * 当前正在处理的文件的路径
	 */
	private String currentPath = "";

	public String getCurrentPath() {
		return currentPath;
	}

	public void setCurrentPath(String value) {
		currentPath = value;
	}

	public void addRefViews(String key, UNode node) {
		this.refViews.put(key, node);
	}

	public void addRefWidgets(String key, UNode node) {
		this.refWidgets.put(key, node);
	}

	public Object getTag(String key) {
		return this.tags.get(key);
	}

	public void addTag(String key, Object value) {
		this.tags.put(key, value);
	}

	public HashMap<String, Object> getTags() {
		return tags;
	}

	public void addModelObject(UNode item) {
		// Ids are stored lowercased and getModelObject lowercases its argument too, so "Order" and
		// "order" share one entry and the later add replaces the earlier.
		this.modelObjects.put(item.getId().toLowerCase(), item);
	}

	public UNode getModelObject(String id) {
		return this.modelObjects.get(id.toLowerCase());
	}

	public HashMap<String, UNode> getModelObjects() {
		return this.modelObjects;
	}

	public void addDefine(UNode item) {
		// Defines use the same lowercased keys as model objects, so containDefine("Row") finds an
		// item added with id "row".
		this.defines.put(item.getId().toLowerCase(), item);
	}

	public UNode getDefine(String id) {
		return this.defines.get(id.toLowerCase());
	}

	public boolean containDefine(String id) {
		return this.defines.containsKey(id.toLowerCase());
	}

	private WindowType mType = WindowType.DEFAULT;

	/**
	 * 设置当前页面窗口类型
	 * 
	 * @param value
	 *            窗口类型 WindowType
	 */
	public void setWindowType(WindowType value) {
		this.mType = value;
	}

	public WindowType getWindowType() {
		return mType;
	}

	public HashMap<String, UNode> getRefCss() {
		return refCss;
	}

	public UNode getRefWidget(String id) {
		// Unlike the plain map getters, a missing id throws java.lang.Error, which catch blocks
		// for Exception do not intercept; a found widget is returned as its clone().
		UNode r = refWidgets.get(id);
		if (r == null) {
			throw new Error("widget " + id + " not found.");
		}
		return r.clone();
	}

	public boolean containsRefWidget(String id) {
		return refWidgets.containsKey(id);
	}

	public void addPlugIn(String id, UNode node) {
		mPlugins.put(id, node);
	}

	public void addPlugOut(String id, UNode node) {
		mPlugouts.put(id, node);
	}

	public UNode getPlugIn(String id) {
		return mPlugins.get(id);
	}

	public UNode getPlugOut(String id) {
		return mPlugouts.get(id);
	}

	public HashMap<String, UNode> getPlugOuts() {
		return mPlugouts;
	}

	/**
	 * Empties the current map in place, so anyone holding it from getRefCss sees it emptied;
	 * setRefCss instead swaps in another map.
	 */
	public void clearRefCss() {
		this.refCss.clear();
	}

	public void setRefCss(HashMap<String, UNode> css) {
		this.refCss = css;
	}
}
