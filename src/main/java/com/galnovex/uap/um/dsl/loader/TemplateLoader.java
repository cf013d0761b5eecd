/*
 * Base of all loaders. It keeps the TemplateContext and parses a file path or string into a dom4j
 * Document with a SAXReader. It then passes the Document to the subclass's load(Document),
 * wrapping parse errors in TemplateLoaderException. A static factory picks the concrete loader for
 * a LoaderType and builds a new instance on every call.
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class TemplateLoader implements ILoader {
	public enum LoaderType {
		CSS, DSL, MODEL, JAVA, NORMAL
	};

	/**
	 * This method receives the document parsed by load(String) and loadFromString, and each
	 * subclass builds its UNode tree from it.
	 */
	public abstract UNode load(Document doc) throws IOException, TemplateLoaderException;

	private TemplateContext context = null;

	public TemplateLoader(TemplateContext ctx) {
		context = ctx;
	}

	public TemplateContext getContext() {
		return this.context;
	}

	public UNode load(String filename) throws IOException, TemplateLoaderException {
		try {
			return load(createReader().read(new File(filename)));
		} catch (DocumentException e) {
			throw new TemplateLoaderException(e);
		}
	}

	public UNode loadFromString(String content) throws IOException, TemplateLoaderException {
		try {
			return load(createReader().read(new StringReader(content)));
		} catch (DocumentException e) {
			throw new TemplateLoaderException(e);
		}
	}

	// Reader that does not resolve external entities or DTDs
	private static SAXReader createReader() {
		// A new reader is built for every parse, so no reader state is shared between loads.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// the underlying parser does not support these features
		}
		return reader;
	}

	public final static ILoader getLoader(LoaderType type, TemplateContext ctx) {
		// MODEL and NORMAL share CommonLoader, and DSL or any other value falls through to
		// DslLoader.
		if (type == LoaderType.MODEL || type == LoaderType.NORMAL) {
			return new CommonLoader(ctx);
		} else if (type == LoaderType.CSS) {
			return new CSSLoader(ctx);
		} else if (type == LoaderType.JAVA) {
			return new JavaLoader(ctx);
		} else {
			return new DslLoader(ctx);
		}
	}

	/**
	 * This is a shortcut for the DSL loader.
	 */
	public final static ILoader getLoader(TemplateContext ctx) {
		return getLoader(LoaderType.DSL, ctx);
	}
}
