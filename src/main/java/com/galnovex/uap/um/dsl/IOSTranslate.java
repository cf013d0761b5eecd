/*
 * An iOS translator that adds nothing to TranslateSupport beyond passing the context on.
 */
package com.galnovex.uap.um.dsl;

public class IOSTranslate extends TranslateSupport {
	public IOSTranslate(TemplateContext ctx) {
		super(ctx);
	}
}
