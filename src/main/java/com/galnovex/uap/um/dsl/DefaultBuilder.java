package com.galnovex.uap.um.dsl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the builders: holds the context and writes the generated files.
 */
public abstract class DefaultBuilder implements IBuilder {

	/**
	 * Matches ${key}. The key may be empty and cannot contain '}'. For example, "Hi ${name}" with
	 * name=Bob gives "Hi Bob".
	 */
	private static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]*)\\}");

	private TemplateContext context = null;

	public DefaultBuilder(TemplateContext ctx) {
		this.context = ctx;
	}

	@Override
	public TemplateContext getContext() {
		return context;
	}

	@Override
	public void setContext(TemplateContext context) {
		this.context = context;
	}

	/**
	 * Fills the template resource (template path + tpl) and writes it to the output directory +
	 * outFile. Each ${key} becomes params.get(key), or empty when the key is absent. Without
	 * replace an existing file is kept.
	 */
	public static void writeTpl(String tpl, String outFile, Map<String, String> params, TemplateContext ctx,
			boolean replace) throws IOException {
		// Plain concatenation, so the output directory must end with its separator, as the tests
		// set it.
		File file = new File(ctx.getConfigure().getOutDirectory() + outFile);
		// Checked before the template is loaded, so a kept file also skips the resource lookup.
		if (!replace && file.exists())
			return;
		String content = Common.loadFileFromResource(ctx.getTemplatePath() + tpl);
		Matcher m = PARAMETER.matcher(content);
		StringBuffer result = new StringBuffer();
		while (m.find()) {
			String value = params.get(m.group(1));
			// quoteReplacement keeps '$' and '\' in values literal; appendReplacement would
			// otherwise read them as group references.
			m.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
		}
		m.appendTail(result);
		write(file, result.toString());
	}

	/**
	 * Writes the content as it is to the output directory + file.
	 */
	public void writeXml(String file, String content) throws IOException {
		write(new File(getContext().getConfigure().getOutDirectory() + file), content);
	}

	private static void write(File file, String content) throws IOException {
		// A bare file name has no parent. Otherwise missing directories are created before
		// writing.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(content.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
