/*
 * Checked exception for template-loading failures, carrying either a message or a wrapped cause.
 */
package com.galnovex.uap.um.dsl.exception;

public class TemplateLoaderException extends Exception {

	
	public TemplateLoaderException(String message)
	{
		super(message);
	}
	
	public TemplateLoaderException(Exception e)
	{
		super(e);
	}
}
