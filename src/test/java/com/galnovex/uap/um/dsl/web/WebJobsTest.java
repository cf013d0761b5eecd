/*
 * Tests for the web code generators: each test writes into a JUnit temporary folder, runs a
 * generator over a template under example/web/ or an inline one, then reads the written files back
 * and checks fragments of their text or attributes of the resulting tree. The first test drives
 * webTest.main with three path arguments, while the others build a TemplateContext through context
 * and call a builder or visitor directly. The helper page loads a template and runs DefaultVisitor
 * over it, so builders receive a prepared tree.
 */
package com.galnovex.uap.um.dsl.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.DefaultVisitor;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.webTest;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.design.CssCombineBuilder;
import com.galnovex.uap.um.dsl.design.DesignBuilder;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.html.HtmlBuilder;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WebJobsTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so output from one
	 * test never reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String read(String name) throws Exception {
		// Reads the whole file as UTF-8; a file that was never written makes this throw, failing
		// the test with an exception rather than an assertion.
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
	}

	private TemplateContext context(PlatformType platform) {
		TemplateConfigure configure = new TemplateConfigure(platform, "kk");
		// Every output lands under the temporary root, so read can find it by a relative name such
		// as html/kk.html.
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setCurrentPath("example/web/");
		return ctx;
	}

	/** Loads the page and prepares it as webTest does. */
	private UNode page(TemplateContext ctx, String file) throws Exception {
		// The template path is relative to the working directory, so these tests expect to run
		// from the project root.
		UNode root = TemplateLoader.getLoader(ctx).load("example/web/" + file);
		root.accept(new DefaultVisitor(ctx));
		return root;
	}

	@Test
	public void webTestWritesPageViewAndControllerScripts() throws Exception {
		// The arguments are the template directory, the page file and the output directory, the
		// last with a trailing slash.
		String[] args = { "example/web/", "example/web/kk.xml", folder.getRoot().getPath() + "/" };
		webTest.main(args);

		String html = read("html/1new_kk.html");
		assertTrue(html.contains("<title>kk</title>"));
		assertTrue(html.contains("<Div uc-type=\"layoutBox\" style=\";height:40px\" id=\"__code_box\"><div uc-type=\"input_text\" id=\"code\""));
		String css = read("kkCSS.css");
		assertTrue(css.contains("#ok {\nwidth : 100px;\nheight : 40px;\n}"));
		assertTrue(css.contains("#body {\nwidth : inherit;\n}"));
		assertTrue(css.contains("#code {\nheight : 40px;\n}"));
		String viewBase = read("kkViewBase.js");
		assertTrue(viewBase.contains("set_controlTree({\"Tag\":\"window\""));
		assertTrue(viewBase.contains("$UMP$Init('code', UMP.UI.TextBox,"));
		assertTrue(viewBase.contains("$UMP$Init('count', UMP.UI.Number,"));
		assertTrue(viewBase.contains("\"DataSourceName\":\"order\""));
		assertTrue(viewBase.contains("//$UMP$Init('nav', UMP.UI.NavigatorBar);"));
		assertTrue(viewBase.contains("$find('code').add_onchange(code_onchangehandler);"));
		assertTrue(read("kkView.js").contains("function code_onchangehandler_extand(){"));
		assertTrue(read("kkControllerBase.js").contains("function UMP$APP$Controller$kkControllerBase$save(ctx){\n    OrderService.save({target:\"server\"});"));
		assertTrue(read("kkControllerBase.js").contains("    UMView.close({});"));
		assertTrue(read("kkController.js").contains("callBaseMethod(this, 'back', [ctx]);"));

		// Replaces the two editable scripts and runs the generator again; the equality checks show
		// that existing kkController.js and kkView.js are left as they are rather than
		// regenerated.
		Files.write(new File(folder.getRoot(), "kkController.js").toPath(), "edited".getBytes("UTF-8"));
		Files.write(new File(folder.getRoot(), "kkView.js").toPath(), "edited".getBytes("UTF-8"));
		webTest.main(args);
		assertEquals("edited", read("kkController.js"));
		assertEquals("edited", read("kkView.js"));
	}

	@Test
	public void modelBuilderWritesModelScripts() throws Exception {
		TemplateContext ctx = context(PlatformType.HTML);
		new MVCModelBuilder(ctx).build(page(ctx, "kk.xml"));
		// The output streams are closed before reading so that kkModel.js and kkModelEx.js are
		// complete on disk.
		ctx.closeAllOutStream();

		String model = read("kkModel.js");
		assertTrue(model.startsWith("(function () { \n$UMP$CreateModel(\"order\",{"));
		assertTrue(model.contains("\"FieldSet\":{\"items\":{"));
		assertTrue(model.contains("\"code\":{\"id\":\"code\",\"type\":\"string\"}"));
		// For this page the extension script holds only an empty wrapper.
		assertEquals("$(function () { \n});\n", read("kkModelEx.js"));
	}

	@Test
	public void singleFileBuilderWritesCssScriptsAndPage() throws Exception {
		TemplateContext ctx = context(PlatformType.HTML);
		WebBuilder1 builder = new WebBuilder1(ctx);
		builder.build(page(ctx, "kk.xml"));
		// Building twice with the same builder and context must still leave a well-formed kk.js
		// that ends with the closing wrapper.
		builder.build(page(ctx, "kk.xml"));

		assertTrue(read("kk.css").contains("#nav {"));
		assertTrue(read("kkModel.js").contains("$UMP$CreateModel(\"order\""));
		String script = read("kk.js");
		assertTrue(script.contains("$UMP$Init('code', UMP.UI.TextBox,"));
		assertTrue(script.endsWith("}); \n"));
		assertTrue(read("kkEx.js").contains("function code_onchangehandler_extand(){"));
		String html = read("html/kk.html");
		assertTrue(html.startsWith("<!DOCTYPE html><html><head>"));
		assertTrue(html.contains("<script src=\"../kk.js\"> </script>"));
		assertTrue(html.contains("<Div id=\"code\" class=\"uc-tb"));

		// Replacing kk.css with a directory of the same name makes that output impossible to
		// write.
		new File(folder.getRoot(), "kk.css").delete();
		new File(folder.getRoot(), "kk.css").mkdir();
		try {
			new WebBuilder1(ctx).build(page(ctx, "kk.xml"));
			// Thrown only if build returns normally; an AssertionError is not a TemplateException,
			// so the catch below does not swallow it.
			throw new AssertionError("no error for an output that cannot be written");
		} catch (TemplateException e) {
			assertTrue(e.getMessage().contains("kk.css"));
		}
	}

	@Test
	public void htmlBuilderWritesPageWithClassStyles() throws Exception {
		TemplateContext ctx = context(PlatformType.HTML);
		new HtmlBuilder(ctx).build(page(ctx, "kk.xml"));

		String html = read("xxx.html");
		assertTrue(html.contains("<title>kk</title>"));
		assertTrue(html.contains("fontsize=\"14\""));
		// Class styles are expected as plain attributes such as fontsize="14", with no
		// class="caption" left on the element.
		assertTrue(!html.contains("class=\"caption\""));
	}

	@Test
	public void designPassRegistersImportsAndActions() throws Exception {
		TemplateContext ctx = context(PlatformType.DESIGN);
		// The ref-css import registers the stylesheet's rules by selector, the widget import
		// registers widget names such as okbutton, and the action is registered by its id.
		UNode root = new DesignBuilder(ctx).build(TemplateLoader.getLoader(ctx).loadFromString(
				"<window><import ref-css=\"kk.css\"/><import ref=\"widgets.xml\" type=\"widget\"/>"
						+ "<action id=\"save\" method=\"m\"/></window>"));

		assertNotNull(ctx.getRefCss("#nav"));
		assertTrue(ctx.containsRefWidget("okbutton"));
		assertNotNull(ctx.getAction("save"));
		// The design pass marks the first import node, the ref-css one, with type "css".
		assertEquals("css", root.getChild(0).getAttributeValue("type", null));
	}

	@Test
	public void cssCombineAddsDataAttributesFromIdRules() throws Exception {
		TemplateContext ctx = context(PlatformType.DESIGN);
		// Properties of #id rules are copied onto the node with that id as data-css-* attributes,
		// for example height 44 on nav becomes data-css-height="44".
		UNode root = new CssCombineBuilder(ctx).build(TemplateLoader.getLoader(ctx).load("example/web/design.xml"));

		UNode nav = root.getNodeByAttributeValue("id", "nav");
		assertEquals("44", nav.getAttributeValue("data-css-height", null));
		assertEquals("#ffffff", root.getNodeByAttributeValue("id", "navtitle").getAttributeValue("data-css-textcolor", null));
	}

	@Test
	public void layoutBuildsBoxesAndConvertsSizes() throws Exception {
		TemplateContext ctx = context(PlatformType.HTML);
		UNode root = TemplateLoader.getLoader(ctx).loadFromString("<window id=\"w\"><div id=\"box\"><label id=\"x\"/>"
				+ "<label id=\"y\"/><label id=\"v\"/></div><div id=\"col\"><label id=\"z\"/></div><image id=\"pic\"/></window>");
		// CSS rules are stored in the context under their selector, such as "#y", apart from tags
		// looked up by bare id, such as "box".
		TemplateLoader.getLoader(TemplateLoader.LoaderType.CSS, ctx).loadFromString("#box { layout: hbox }"
				+ " #x { width: 12dp } #y { weight: 2; width: 0 } #v { weight: 1; width: 30 } #col { layout: vbox }"
				+ " #z { height: wrap; width: fill } #pic { align: left }");

		// ProgramVisitor runs first and LayoutVisitor second, over the same tree and context.
		root.accept(new ProgramVisitor(ctx));
		root.accept(new LayoutVisitor(ctx));

		// In the hbox, 12dp becomes 12px in style; weight 2 with width 0 gives class
		// layout-box-flex2 and sets the rule's width to 100%; weight 1 with width 30 keeps 30px in
		// style.
		UNode box = (UNode) ctx.getTag("box");
		assertEquals(" layout-hbox", box.getAttributeValue("class", null));
		assertEquals(";width:12px", box.getChild(0).getAttributeValue("style", null));
		assertEquals("layout-box-flex2", box.getChild(1).getAttributeValue("class", null));
		assertEquals("100%", ((UNode) ctx.getTag("#y")).getAttributeValue("width", null));
		assertEquals(";width:30px", box.getChild(2).getAttributeValue("style", null));
		assertNull(((UNode) ctx.getTag("#box")).getAttributeValue("width", null));
		UNode col = (UNode) ctx.getTag("col");
		// In the vbox, width fill becomes inherit and height wrap becomes auto; the null checks
		// show that no width is added to the container rules, and align left becomes text-align.
		assertEquals(";width:inherit;height:auto", col.getChild(0).getAttributeValue("style", null));
		assertNull(((UNode) ctx.getTag("#col")).getAttributeValue("width", null));
		assertEquals("left", ((UNode) ctx.getTag("#pic")).getAttributeValue("text-align", null));
	}
}
