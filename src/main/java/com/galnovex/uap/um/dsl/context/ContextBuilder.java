/*
 * Runs an IOSContextVisitor over the template tree through UNode.accept, then closes every output
 * stream held by the shared TemplateContext, so streams are closed only after the traversal has
 * finished writing.
 */
package com.galnovex.uap.um.dsl.context;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.ios.IOSContextVisitor;

import java.io.IOException;

public class ContextBuilder extends DefaultBuilder {

	public ContextBuilder(TemplateContext ctx) {
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
		UNode  r = node.accept(new IOSContextVisitor(getContext()));

		try {
			this.getContext().closeAllOutStream();
		}
		catch (IOException e) {
			// A failure while closing is wrapped so callers deal with a single TemplateException
			// type.
			throw new TemplateException(e);
		}

		return r;
	}
}
