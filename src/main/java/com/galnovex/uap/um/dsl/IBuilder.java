/*
 * Contract for builders that carry a TemplateContext and process a node tree, reporting template
 * errors.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public interface IBuilder {
	TemplateContext getContext();
	
	void setContext(TemplateContext context);
	
	UNode build(UNode node) throws TemplateException;

}
