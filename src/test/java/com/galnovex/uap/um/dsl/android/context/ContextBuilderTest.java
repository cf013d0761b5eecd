/*
 * Runs ContextBuilder on Android context descriptions and checks the generated Java classes in the
 * com/example/demo package folder. A context gives a context class, an extend subclass and mapping
 * classes, and a fieldset gives further classes named Parent_Child.
 */
package com.galnovex.uap.um.dsl.android.context;

import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContextBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TemplateContext context() {
		// No current path is set, so files are loaded by their full relative path.
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, "main");
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		configure.setPackageName("com.example.demo");
		return new TemplateContext(configure);
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), "src/com/example/demo/" + name).toPath()),
				"UTF-8");
	}

	@Test
	public void contextsWriteClassesAccessorsAndMappings() throws Exception {
		TemplateContext ctx = context();
		new ContextBuilder(ctx).build(TemplateLoader.getLoader(ctx).load("example/android/context.xml"));

		String context = read("OrderContext.java");
		assertTrue(context.contains("public class OrderContext "));
		assertTrue(context.contains("public String getCode() throws ContextMappingException{"));
		assertTrue(context.contains("public void setAmount(Integer value)"));
		assertTrue(context.contains("public UMContextCollection<Order_ItemsExtendContext> getItems()"));
		assertTrue(read("OrderExtendContext.java").contains("return super.getCode();"));
		String mapping = read("OrderContextMapping.java");
		// The mapping copies both ways: toObject takes code from the source key order.code, and
		// the reverse direction writes it back under the same key.
		assertTrue(mapping.contains("toObject.setValue(\"code\",fromObject.getValue(\"order.code\"));"));
		assertTrue(mapping.contains("fromObject.setValue(\"order.code\",toObject.getValue(\"code\"));"));
		assertTrue(read("OrderExtendContextMapping.java").contains("extends OrderContextMapping"));
		assertTrue(read("Order_ItemsExtendContext.java").contains("public String getProduct()"));
		assertTrue(read("Order_ItemsContextMapping.java").contains("fromObject.getValue(\"item.product\")"));
	}

	@Test
	public void fieldTypesFollowTheTypeAndTheRelation() throws Exception {
		TemplateContext ctx = context();
		// No type gives Object, an explicit type is used as written, a fieldset without relation
		// gives a single extend context, and relation "n" gives a UMContextCollection. The first
		// letter is upper-cased, so id "a" becomes AContext and fieldset one becomes A_One.
		new ContextBuilder(ctx).build(TemplateLoader.getLoader(ctx).loadFromString(
				"<contexts><context id=\"a\"><field id=\"x\"/><field id=\"y\" type=\"Customer\"/>"
						+ "<fieldset id=\"one\"/><fieldset id=\"many\" relation=\"n\"/></context></contexts>"));

		String context = read("AContext.java");
		assertTrue(context.contains("public Object getX()"));
		assertTrue(context.contains("public Customer getY()"));
		assertTrue(context.contains("public A_OneExtendContext getOne()"));
		assertTrue(context.contains("public UMContextCollection<A_ManyExtendContext> getMany()"));
		// The fieldset's own class file is written too, not only referenced from the parent.
		assertTrue(new File(folder.getRoot(), "src/com/example/demo/A_OneExtendContext.java").exists());
	}
}
