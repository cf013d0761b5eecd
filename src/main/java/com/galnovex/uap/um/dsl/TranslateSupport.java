/*
 * Dispatches translate(node) by reflection to a public method named after the node's tag, so a
 * subclass supports a tag just by declaring a matching translate method taking UNode. When no such
 * method exists, the fallback translateOther is tried; with neither, the call throws unless
 * ignoreMethodNoFound is set.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.MarkupNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.lang.reflect.Method;

/**
 * 语法翻译器基类
 * 
 *
 */
public abstract class TranslateSupport implements ITranslator {

	/**
	 * Off by default here, so an unhandled tag is an error rather than a pass-through.
	 */
	protected boolean ignoreMethodNoFound = false;

	private TemplateContext context = null;

	public TranslateSupport(TemplateContext ctx) {
		this.setContext(ctx);
	}

	public TemplateContext getContext() {
		return context;
	}

	public void setContext(TemplateContext context) {
		this.context = context;
	}

	@Override
	public UNode translate(UNode node) throws TemplateException {
		String methodName = "translate" + Common.UpOne(node.getName().toLowerCase());
		Method m = getMethod(methodName, new Class[] { UNode.class });
		if (m == null) {
			// get default translate method.
			String defMethod = "translateOther";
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

		try {
			// Any failure of the handler, including a TemplateException it throws, reaches the
			// caller wrapped in a RuntimeException.
			return (UNode) m.invoke(this, node);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// 方法名中的"-"被去掉后再查找
	private Method getMethod(String methodName, Class[] parameter) {
		try {
			return getClass().getMethod(methodName.replace("-", ""), parameter);
		} catch (Exception e) {
			return null;
		}
	}
}
