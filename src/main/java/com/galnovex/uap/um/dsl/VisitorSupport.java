/*
 * Reflective visitor base: visit(node) calls a public visit method chosen from the node's tag,
 * falls back to visitOther, and returns whatever that method returns. By default a node with
 * neither handler comes back unchanged.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.lang.reflect.Method;

/**
 * 访问者基类，处理访问者基本方法逻辑。
 * 
 *
 */
public abstract class VisitorSupport implements IVisitor {

	// 若在访问的时候，找不到方法则忽略
	protected boolean ignoreMethodNoFound = true;

	private TemplateContext context = null;

	public VisitorSupport(TemplateContext ctx) {
		this.context = ctx;
	}

	protected TemplateContext getContext() {
		return context;
	}

	protected void setContext(TemplateContext context) {
		this.context = context;
	}

	@Override
	public UNode visit(UNode node) throws TemplateException {

		String methodName = "visit" + Common.UpOne(node.getName().toLowerCase());
		Method m = getMethod(methodName, new Class[] { UNode.class });
		if (m == null) {
			// get default visit method.
			String defMethod = "visitOther";
			m = getMethod(defMethod, new Class[] { UNode.class });
		}

		if (m == null) {
			if (!ignoreMethodNoFound)
				throw new RuntimeException(this.getClass().getName() + "中没有找到方法["
						+ "public void " + methodName + "("
						+ ((node instanceof MarkupNode) ? UNode.class.getName() : node.getClass().getName()) + " arg)]");
			else
				return node;
		}

		// Logs each dispatched call to standard output; nodes skipped for lack of a handler are
		// not logged.
		System.out.println(getClass().getName() + "::" + methodName + "[" + getDisplay(node) + "]");

		try {
			return (UNode) m.invoke(this, node);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Labels a node for the log by its id attribute, else by its trimmed text; labels over 50
	 * characters are cut to their first 49, while one of exactly 50 stays whole.
	 */
	private String getDisplay(UNode node) {
		String id = node.getAttributeValue("id", "");
		if (id.isEmpty())
			id = node.toString(false).trim();

		if (id.length() > 50)
			id = id.substring(0, 49);

		return id;
	}

	// 方法名中的"-"被去掉后再查找
	private Method getMethod(String methodName, Class[] parameter) {
		try {
			// Hyphens are removed before lookup, and getMethod finds only public methods,
			// including inherited ones; any lookup failure becomes null.
			return getClass().getMethod(methodName.replace("-", ""), parameter);
		} catch (Exception e) {
			return null;
		}
	}

}
