/*
 * Tests the loaders and ImportVisitor: the XML loader with imports, the CSS sheet loader, the Java
 * class loader, and how import parameters and import types are resolved. Each test builds its own
 * Android context rooted at example/.
 */
package com.galnovex.uap.um.dsl.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.ImportVisitor;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;

import org.junit.Test;

public class LoaderTest {

	private TemplateContext context() {
		TemplateContext ctx = new TemplateContext(new TemplateConfigure(PlatformType.ANDROID, "test"));
		ctx.setCurrentPath("example/");
		return ctx;
	}

	@Test
	public void importsAreExpandedInTheExamplePage() throws Exception {
		TemplateContext ctx = context();
		UNode root = TemplateLoader.getLoader(ctx).load("example/Test.xml");
		root.accept(new ImportVisitor(ctx));

		// No import node remains after the walk; the imported markup is in the tree and the
		// imported style is in the context.
		assertEquals(0, root.getNodeByTagName("import").size());
		assertEquals("Orders", root.getNodeByAttributeValue("id", "title").getContent());
		assertEquals("Save", root.getNodeByAttributeValue("id", "save").getAttributeValue("value", null));
		assertEquals("#333333", ctx.getRefCss("note").getAttributeValue("textColor", null));
	}

	@Test
	public void cssSheetLoadsIntoSelectorNodes() throws Exception {
		TemplateContext ctx = context();
		// The selector list "#a, .b" gives one node per selector sharing the declarations and
		// "c:b" a third, so 3 children; the quotes around 'red' are dropped and the comment is
		// skipped.
		UNode css = TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, ctx)
				.loadFromString("/* c */ #a, .b { color: 'red'; width : 10 } c:b { height: 5; color: blue }");

		assertEquals(3, css.getChilds().length());
		assertEquals("red", css.getChild(0).getAttributeValue("color", null));
		assertEquals("10", css.getChild(1).getAttributeValue("width", null));
		// c extends b: it gets b's declarations beside its own, and keeps its own values
		assertEquals("10", ctx.getRefCss("c").getAttributeValue("width", null));
		assertEquals("blue", ctx.getRefCss("c").getAttributeValue("color", null));
		assertEquals("5", ctx.getRefCss("c").getAttributeValue("height", null));
	}

	@Test
	public void cssErrorsRaiseLoaderExceptions() throws Exception {
		// A missing colon, an unclosed comment and an unclosed block must each fail.
		String[] bad = { "a { color red }", "/* open a { color: red }", "a { color: red" };
		for (String text : bad) {
			try {
				TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, context()).loadFromString(text);
				// AssertionError is not a TemplateLoaderException, so it is not caught and fails
				// the test.
				throw new AssertionError("no error for " + text);
			} catch (TemplateLoaderException e) {
				// expected
			}
		}
	}

	@Test
	public void javaClassDescriptionGivesJavaSource() throws Exception {
		UNode cls = TemplateLoader.getLoader(TemplateLoader.LoaderType.JAVA, context()).loadFromString(
				"<class name=\"Order\" package=\"com.example\" extend=\"Base\" type=\"public\">"
						+ "<import>java.util.List</import>"
						+ "<method name=\"run\" type=\"public\" return=\"void\">go();</method></class>");

		String source = cls.toString();
		// Expected output: the package line, a blank line, the imports, then the class with each
		// method body on its own line.
		assertTrue(source, source.startsWith("package com.example;\n\nimport java.util.List;\n"));
		assertTrue(source, source.contains("public class Order extends Base {\npublic void run() {\ngo();\n}}"));
	}

	@Test
	public void importParametersAreFilledFromTheImportNode() throws Exception {
		UNode node = TemplateLoader.getLoader(context()).loadFromString("<import ref=\"x\"/>");

		// A parameter with another prefix, here other instead of import, is left as written.
		assertEquals("#{other.x}", ImportVisitor.buildRefParameter(node, "#{other.x}", "import"));
		try {
			ImportVisitor.buildRefParameter(node, "#{text", "import");
			throw new AssertionError("no error for an open parameter");
		} catch (TemplateException e) {
			// expected
		}
	}

	@Test
	public void importTypeFollowsTheAttributeOrTheFileName() throws Exception {
		TemplateContext ctx = context();
		// The first import is read as CSS by its file name; the second forces type partial on the
		// same file.
		UNode page = TemplateLoader.getLoader(ctx).loadFromString(
				"<window><import ref=\"style.css\"/><import ref=\"style.css\" type=\"partial\"/></window>");
		try {
			page.accept(new ImportVisitor(ctx));
			throw new AssertionError("a css file read as a partial should not parse");
		} catch (RuntimeException e) {
			// the css import went into the context and was removed before the partial failed
			assertEquals(1, page.getChilds().length());
			assertTrue(ctx.getRefCss("note") != null);
		}
		// Both master and an unknown type must fail; the test checks only that the cause of the
		// cause is an Error.
		for (String type : new String[] { "master", "unknown" }) {
			UNode master = TemplateLoader.getLoader(ctx)
					.loadFromString("<window><import ref=\"header.xml\" type=\"" + type + "\"/></window>");
			try {
				master.accept(new ImportVisitor(ctx));
				throw new AssertionError("no error for type " + type);
			} catch (RuntimeException e) {
				assertTrue(e.getCause().getCause() instanceof Error);
			}
		}
	}
}
