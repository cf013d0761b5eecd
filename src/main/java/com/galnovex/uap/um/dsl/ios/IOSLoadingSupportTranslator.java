/*
 * Handles an umloading node by returning it unchanged and writing no fragments; this body throws
 * none of its declared exceptions.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateSupport;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSLoadingSupportTranslator extends TranslateSupport {

	public IOSLoadingSupportTranslator(TemplateContext ctx) {
		super(ctx);
	}

	public UNode translateUmloading(UNode node) throws IOException, TemplateException {
		return node;

	}
}
