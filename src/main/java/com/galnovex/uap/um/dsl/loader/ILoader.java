/*
 * Entry points for loading a template into a UNode tree, from a file path or from in-memory text.
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.io.IOException;

public interface ILoader {
	public UNode load(String filename) throws IOException, TemplateLoaderException;

	public UNode loadFromString(String content) throws IOException, TemplateLoaderException;
}
