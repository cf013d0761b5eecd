/*
 * A DefaultBuilder whose build ignores the node and always returns null; the constructor only
 * passes the context on.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * 模板构建器，build不做任何处理，始终返回null。
 */
public class TemplateBuilder extends DefaultBuilder {

	public TemplateBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(final UNode node) throws TemplateException {
		return null;
	}
}
