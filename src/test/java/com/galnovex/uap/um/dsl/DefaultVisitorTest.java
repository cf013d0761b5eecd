/*
 * Runs DefaultVisitor over one page that uses each kind of node it handles, then checks the tree
 * and the context. The anonymous subclass counts label visits: the label inside widget-define is
 * not counted, only the two copies made by expansion and the plain label.
 */
package com.galnovex.uap.um.dsl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import org.junit.Test;

public class DefaultVisitorTest {

	private TemplateContext context() {
		TemplateContext ctx = new TemplateContext(new TemplateConfigure(PlatformType.HTML, "test"));
		// Import refs such as style.css are resolved under this path.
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
				+ "<label id=\"#{id}_l\">#{caption}</label></widget-define>"
				+ "<action id=\"save\" method=\"doSave\"/><define id=\"chart\"/><context id=\"order\"/>"
				+ "<plugin id=\"p\"/><plugout id=\"q\"/>"
				+ "<div><okbutton id=\"a\" caption=\"OK\"/><okbutton id=\"b\" caption=\"No\"/><label id=\"after\"/></div></window>");
		final int[] labelVisits = { 0 };

		UNode result = root.accept(new DefaultVisitor(ctx) {
			@Override
			public UNode visit(UNode node) throws TemplateException {
				if (node.getName().equals("label"))
					labelVisits[0]++;
				return super.visit(node);
			}
		});

		assertTrue(result == root);
		// Of the window's eight children only the div is left; import, widget-define, action,
		// define, context, plugin and plugout are taken out of the tree.
		assertEquals(1, root.getChilds().length());
		UNode div = root.getChild(0);
		// Each okbutton expands to an input and a label, so two widgets give 4 nodes, and the
		// trailing label makes 5.
		assertEquals(5, div.getChilds().length());
		assertEquals("OK", div.getChild(0).getAttributeValue("value", null));
		// #{id} is filled from the using node, so id "a" turns "#{id}_l" into "a_l".
		assertEquals("a_l", div.getChild(1).getId());
		assertEquals("OK", div.getChild(1).getContent());
		assertEquals("b_l", div.getChild(3).getId());
		assertEquals("No", div.getChild(3).getContent());
		assertEquals("after", div.getChild(4).getId());
		// Neither node had an id, so getId(true) gave each a system id.
		assertTrue(div.isSysId() && div.getChild(0).isSysId());
		assertEquals(3, labelVisits[0]);
		assertNotNull(ctx.getAction("save"));
		assertNotNull(ctx.getDefine("chart"));
		assertNotNull(ctx.getModelObject("order"));
		assertNotNull(ctx.getPlugIn("p"));
		assertNotNull(ctx.getPlugOut("q"));
		assertNotNull(ctx.getRefCss("note"));
	}
}
