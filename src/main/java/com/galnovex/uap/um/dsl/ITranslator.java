/*
 * Single-method contract that turns one node into its translated node.
 */
package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

public interface ITranslator {

	UNode translate(UNode node) throws TemplateException;

}
