/*
 * Runs the Android generators into a JUnit temporary folder and checks the written files by
 * searching their text. Most tests build a context with context(), load a page with
 * TemplateLoader, prepare it with DefaultVisitor and pass it to a builder; the first test goes
 * through ProjectTest.main instead. read resolves paths against the folder root, so each expected
 * path is relative to the output directory.
 */
package com.galnovex.uap.um.dsl.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.DefaultVisitor;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.Preprocess;
import com.galnovex.uap.um.dsl.ProjectTest;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.TranslateFactory;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AndroidJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), path).toPath()), "UTF-8");
	}

	private TemplateContext context(String project) {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.ANDROID, project);
		// The trailing slash is needed because DefaultBuilder joins the output directory and the
		// file name by plain concatenation.
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		configure.setPackageName("com.example.demo");
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setCurrentPath("example/android/");
		return ctx;
	}

	/** Loads the example layout page and prepares it as the README does. */
	private UNode layoutPage(TemplateContext ctx) throws Exception {
		UNode root = TemplateLoader.getLoader(ctx).load("example/android/layout.xml");
		root.accept(new DefaultVisitor(ctx));
		return root;
	}

	@Test
	public void applicationWritesManifestAndActivities() throws Exception {
		// Arguments are the current path, the output directory and the application file. The files
		// land under com/example/project, not under the com/example/demo package that context()
		// sets.
		String[] args = { "example/android/", folder.getRoot().getPath() + "/", "example/android/application.xml" };
		ProjectTest.main(args);

		String manifest = read("AndroidManifest.xml");
		assertTrue(manifest.contains("android.permission.INTERNET") && manifest.contains("android.permission.CAMERA"));
		// Cuts the manifest from the main activity's entry to the detail one, so the LAUNCHER
		// check covers only the main activity; substring throws if the detail entry comes first.
		String main = manifest.substring(manifest.indexOf("MainExtendActivity"), manifest.indexOf("DetailExtendActivity"));
		assertTrue(main.contains("android.intent.category.LAUNCHER"));
		assertFalse(manifest.substring(manifest.indexOf("DetailExtendActivity")).contains("LAUNCHER"));

		String activity = read("src/com/example/project/MainActivity.java");
		assertTrue(activity.contains("public class MainActivity"));
		assertTrue(activity.contains("save.setOnClickListener("));
		assertTrue(activity.contains("title.setTextColor(Color.parseColor(\"#336699\"));"));
		assertTrue(activity.contains("protected void saveOrder(UMEventArgs args) {;}"));
		assertTrue(read("src/com/example/project/DetailActivity.java").contains("amount = new EditText(context);"));

		// Overwrites the extend class and runs again: writeTpl without replace keeps an existing
		// file, so the edit must survive.
		File extend = new File(folder.getRoot(), "src/com/example/project/MainExtendActivity.java");
		Files.write(extend.toPath(), "edited".getBytes("UTF-8"));
		ProjectTest.main(args);
		assertEquals("edited", read("src/com/example/project/MainExtendActivity.java"));
	}

	@Test
	public void layoutBuilderWritesLayoutActivityAndAdapter() throws Exception {
		TemplateContext ctx = context("main");
		// Output is named after the project "main"; the listview with id orders gets its own item
		// layout main_orders.xml and an adapter class ordersAdapter.
		new AndroidBuilder(ctx).build(layoutPage(ctx));

		String layout = read("res/layout/main.xml");
		assertTrue(layout.contains("<TextView") && layout.contains("android:text=\"Orders\""));
		assertTrue(layout.contains("<EditText") && layout.contains("android:inputType=\"number\""));
		assertTrue(read("res/layout/main_orders.xml").contains("android:id=\"@+id/name\""));
		String activity = read("src/com/example/demo/MainActivity.java");
		assertTrue(activity.contains("this.setContentView(R.layout.main);"));
		assertTrue(activity.contains("title = (TextView) this.findViewById(R.id.title);"));
		assertTrue(activity.contains("protected Button save = null;") && activity.contains("protected CheckBox paid = null;"));
		assertTrue(activity.contains("save.setOnClickListener(") && activity.contains("public void onSave(View v) {"));
		assertTrue(activity.contains("orders = new ordersAdapter(this);"));
		String adapter = read("src/com/example/demo/ordersAdapter.java");
		assertTrue(adapter.contains("R.layout.main_orders"));
		assertTrue(adapter.contains("name.setText(dataSet.get(\"name\").toString());"));
		assertTrue(new File(folder.getRoot(), "src/com/example/demo/MainExtendActivity.java").exists());
	}

	@Test
	public void listWithOneDivItemKeepsItsLayout() throws Exception {
		// A listview whose only child is a div; the row layout with the div's label and the
		// adapter must still be produced.
		TemplateContext ctx = context("main");
		UNode page = TemplateLoader.getLoader(ctx).loadFromString("<window id=\"main\"><listview id=\"orders\">"
				+ "<div id=\"row\"><label id=\"name\" bindfield=\"name\"/></div></listview></window>");
		page.accept(new DefaultVisitor(ctx));
		new AndroidBuilder(ctx).build(page);

		assertTrue(read("res/layout/main_orders.xml").contains("android:id=\"@+id/name\""));
		assertTrue(read("src/com/example/demo/MainActivity.java").contains("orders = new ordersAdapter(this);"));
	}

	@Test
	public void runtimeBuilderWritesActivitiesWithInitCode() throws Exception {
		TemplateContext ctx = context("main");
		// Unlike AndroidBuilder, the runtime builder creates views in code: the activity
		// constructs each view, adds it to the root and passes the root to setContentView.
		new AndroidRuntimeBuilder(ctx).build(layoutPage(ctx));

		String activity = read("src/com/example/demo/MainActivity.java");
		assertTrue(activity.contains("title = new TextView(context);"));
		assertTrue(activity.contains("main.addView(title);"));
		assertTrue(activity.contains("this.setContentView(main);"));
		// The expected generated text is args.put("note","Keep \"draft\" \\ copy"); so quotes and
		// backslashes in the value come out escaped as a Java string literal.
		assertTrue(activity.contains("args.put(\"note\",\"Keep \\\"draft\\\" \\\\ copy\");"));
		assertTrue(read("src/com/example/demo/MainExtendActivity.java")
				.contains("class MainExtendActivity extends MainActivity"));
	}

	@Test
	public void attributesAreConvertedToAndroidValues() throws Exception {
		ProgramNode label = new ProgramNode("label");
		label.addAttribute("id", "a");
		label.addAttribute("width", "10dp");
		label.addAttribute("height", "5px");
		label.addAttribute("background", "#");
		label.addAttribute("align", "left||center");
		label.setContent("");
		// No file is written here; the translator appends statements to the node's "init" buffer.
		// Expected: 10dp becomes Common.getDp(10), 5px becomes plain 5, the bare "#" background
		// becomes #FFFFFF, and the empty segment of "left||center" is dropped, giving
		// Gravity.LEFT|Gravity.CENTER.
		new NativeSupportTranslator(context("t")).translate(label);

		String init = label.getFragmentization().getBuffer("init").toString();
		assertTrue(init, init.contains("a.getLayoutParams().width = Common.getDp(10);"));
		assertTrue(init, init.contains("a.getLayoutParams().height = 5;"));
		assertTrue(init, init.contains("a.setBackgroundColor(Color.parseColor(\"#FFFFFF\"));"));
		assertTrue(init, init.contains("a.setGravity(Gravity.LEFT|Gravity.CENTER);"));
	}

	@Test
	public void preprocessFlattensContainersUnderTheRoot() throws Exception {
		TemplateContext ctx = context("t");
		UNode page = TemplateLoader.getLoader(ctx).loadFromString(
				"<window><div id=\"d\"><view><label id=\"a\"/></view><region><label id=\"b\"/></region></div></window>");

		// Preprocess is called directly, not through accept. The div d becomes the returned root,
		// and the view and region wrappers are gone, leaving two children with label b second.
		UNode root = new Preprocess(ctx).visit(page);

		assertEquals("d", root.getId());
		assertEquals(2, root.getChilds().length());
		assertEquals("b", root.getChild(1).getId());
	}

	@Test
	public void translatorsComeFromTheConfiguration() throws Exception {
		TemplateContext ctx = context("t");
		assertTrue(TranslateFactory.getTranslator("ListView", ctx) instanceof UmpListTranslator);
		// The AssertionError is not a TemplateException, so it escapes the catch and fails the
		// test when no exception is raised.
		try {
			TranslateFactory.getTranslator("nosuchtag", ctx);
			throw new AssertionError("no error for an unknown tag");
		} catch (TemplateException e) {
			assertTrue(e.getMessage().contains("nosuchtag"));
		}
	}
}
