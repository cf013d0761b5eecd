package com.galnovex.uap.um.dsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultVisitorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TemplateContext context() {
		TemplateContext ctx = new TemplateContext(new TemplateConfigure(PlatformType.HTML, "test"));
		ctx.setCurrentPath("example/");
		return ctx;
	}

	private UNode load(TemplateContext ctx, String text) throws Exception {
		return TemplateLoader.getLoader(ctx).loadFromString(text);
	}

	@Test
	public void widgetsAreExpandedAndDefinitionsRegistered() throws Exception {
		TemplateContext ctx = context();
		UNode root = load(ctx, "<window id=\"w\"><import ref=\"style.css\"/>"
				+ "<widget-define id=\"okbutton\"><input type=\"button\" value=\"#{widget.caption}\"/>"
				+ "<label>#{caption}</label></widget-define>"
				+ "<action id=\"save\" method=\"doSave\"/><define id=\"chart\"/><context id=\"order\"/>"
				+ "<plugin id=\"p\"/><plugout id=\"q\"/>"
				+ "<div><okbutton caption=\"OK\"/><label id=\"after\"/></div></window>");

		UNode result = root.accept(new DefaultVisitor(ctx));

		assertTrue(result == root);
		assertEquals(1, root.getChilds().length());
		UNode div = root.getChild(0);
		assertEquals(3, div.getChilds().length());
		assertEquals("OK", div.getChild(0).getAttributeValue("value", null));
		assertEquals("OK", div.getChild(1).getContent());
		assertEquals("after", div.getChild(2).getId());
		assertTrue(div.isSysId() && div.getChild(0).isSysId() && div.getChild(1).isSysId());
		assertNotNull(ctx.getAction("save"));
		assertNotNull(ctx.getDefine("chart"));
		assertNotNull(ctx.getModelObject("order"));
		assertNotNull(ctx.getPlugIn("p"));
		assertNotNull(ctx.getPlugOut("q"));
		assertNotNull(ctx.getRefCss("note"));
	}

	@Test
	public void acceptRemovesNullResultsAndSplicesCollections() throws Exception {
		TemplateContext ctx = context();
		UNode root = load(ctx, "<r><a/><action id=\"x\"/><empty><b/><c/></empty><d/></r>");

		root.accept(new ExternVisitor(ctx));

		StringBuilder names = new StringBuilder();
		for (UNode child : root.getChilds())
			names.append(child.getName());
		assertEquals("abcd", names.toString());
	}

	@Test
	public void writeTplFillsPlaceholdersAndKeepsExistingFiles() throws Exception {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, "test");
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setTemplatePath("/testtpl/");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("title", "A $1 \\ b");

		DefaultBuilder.writeTpl("page.tpl", "sub/dir/page.html", params, ctx, true);
		File file = new File(folder.getRoot(), "sub/dir/page.html");
		assertEquals("<p>A $1 \\ b||$ {kept}</p>\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		Files.write(file.toPath(), "edited".getBytes("UTF-8"));
		DefaultBuilder.writeTpl("page.tpl", "sub/dir/page.html", params, ctx, false);
		assertEquals("edited", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		DefaultBuilder.writeTpl("page.tpl", "sub/dir/page.html", params, ctx, true);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("<p>A"));
	}
}
