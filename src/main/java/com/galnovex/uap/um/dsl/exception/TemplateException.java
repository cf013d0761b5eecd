/*
 * Checked template-processing exception, made from a message or by wrapping another exception.
 */
package com.galnovex.uap.um.dsl.exception;

public class TemplateException extends Exception {

	public TemplateException(String message) {
		super(message);
	}

	public TemplateException(Exception e) {
		super(e);
	}

}
