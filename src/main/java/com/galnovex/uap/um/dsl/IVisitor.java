package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * Visits one node; the result replaces it (null removes it, a UNodeCollection node is spliced in).
 */
public interface IVisitor {
	/**
	 * Returning the given node keeps it in place, as the root visit in the tests shows.
	 */
	UNode visit(UNode node) throws TemplateException;
}
