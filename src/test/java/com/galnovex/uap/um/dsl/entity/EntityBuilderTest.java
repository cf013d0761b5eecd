/*
 * Builds entity classes from the Android example entity file and checks the generated base class
 * and its extend subclass, down to the exact line breaks and indentation of the accessors.
 */
package com.galnovex.uap.um.dsl.entity;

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

public class EntityBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void entitiesWriteAccessorsWithTheIdAsKeyField() throws Exception {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, "main");
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		configure.setPackageName("com.example.demo");
		TemplateContext ctx = new TemplateContext(configure);

		new EntityBuilder(ctx).build(TemplateLoader.getLoader(ctx).load("example/android/entity.xml"));

		File dir = new File(folder.getRoot(), "src/com/example/demo");
		String entity = new String(Files.readAllBytes(new File(dir, "CustomerEntity.java").toPath()), "UTF-8");
		assertTrue(entity.contains("public class CustomerEntity "));
		// The id field reads through the ClassKey.IDField key rather than its name, while other
		// fields such as name use their own name as the key.
		assertTrue(entity.contains("public Integer getId() {\n  return (Integer)get(ClassKey.IDField);"));
		assertTrue(entity.contains("public void setName(String value) {\n  set(\"name\",value);"));
		String extend = new String(Files.readAllBytes(new File(dir, "CustomerExtendEntity.java").toPath()), "UTF-8");
		// The extend class subclasses the entity and its getName override calls super.
		assertTrue(extend.contains("public class CustomerExtendEntity extends CustomerEntity"));
		assertTrue(extend.contains("return super.getName();"));
	}
}
