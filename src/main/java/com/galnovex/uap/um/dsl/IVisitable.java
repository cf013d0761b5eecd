package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.exception.TemplateException;

/**
 * Lets a visitor walk this object and returns what takes its place.
 */
public interface IVisitable<T> {
	/**
	 * The result follows the IVisitor rules: null removes, and a collection is spliced in.
	 */
	T accept(IVisitor visitor) throws TemplateException;
}
