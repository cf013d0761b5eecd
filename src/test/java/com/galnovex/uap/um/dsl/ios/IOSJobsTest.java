/*
 * Exercises the iOS generators: IosTest.main for a context document, IOSBuilder for a whole
 * application, and PropretiesVisitor and IOSMergeVisitor on single nodes. Outputs go straight into
 * the temporary folder root as .h and .m files, and checks search their text. context() sets no
 * package name, unlike the Android tests.
 */
package com.galnovex.uap.um.dsl.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovex.uap.um.dsl.IosTest;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOSJobsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()), "UTF-8");
	}

	private TemplateContext context() {
		TemplateConfigure configure = new TemplateConfigure(PlatformType.IOS, "hello");
		configure.setOutDirectory(folder.getRoot().getPath() + "/");
		TemplateContext ctx = new TemplateContext(configure);
		ctx.setCurrentPath("example/ios/");
		return ctx;
	}

	@Test
	public void contextDocumentWritesContextAndMappingClasses() throws Exception {
		// The argument order differs from ProjectTest: current path, then the document, then the
		// output directory.
		IosTest.main(new String[] { "example/ios/", "example/ios/personGroup.xml", folder.getRoot().getPath() + "/" });

		// Nested contexts join their path with underscores behind a UM prefix, so address inside
		// person gives UMperson_addressContext, and its accessors use the full dotted key
		// person.address.city.
		String context = read("UMperson_addressContext.m");
		assertTrue(context.contains("@implementation UMperson_addressContext"));
		assertTrue(context.contains("-(void)setcity:(NSString*)value{\n [self setValue:@\"person.address.city\" source:value];\n}"));
		assertTrue(context.contains("-(NSString*)getstreet{"));
		// The extend file is spelled Extendcontext with a lower-case c, and its setter forwards to
		// super.
		assertTrue(read("UMperson_addressExtendcontext.m").contains("[super setValue:@\"person.address.street\" source:value];\n}"));
		assertTrue(read("UMperson_addressContext.h").contains("-(NSString*)getcity;"));
		assertTrue(read("UMperson_phoneMapping.m").contains("[self.fromObject getValue:@\"person.phone.mobile\"]"));
		assertTrue(read("UMperson_phoneExtendMapping.h").contains("@interface UMperson_phoneExtendMapping : UMperson_phoneMapping"));
		String parent = read("UMpersonContext.h");
		assertTrue(parent.contains("-(UMperson_addressContext*)getaddress;") && parent.contains("-(void)setphone:"));
		assertTrue(read("viewcontrol.m").contains("UMperson_phoneExtendMapping"));
	}

	@Test
	public void applicationWritesDelegateAndControllers() throws Exception {
		TemplateContext ctx = context();
		new IOSBuilder(ctx).build(TemplateLoader.getLoader(ctx).load("example/ios/application.xml"));

		String delegate = read("AppDelegate.m");
		// The delegate creates the CustomUI_ subclass rather than mainController itself; the
		// second build below shows an edited subclass file is kept.
		assertTrue(delegate.contains("_main = [[CustomUI_mainController alloc] initWithParentCtl:nil];"));
		assertTrue(delegate.contains("self.window.rootViewController = _navigationCtl;"));
		String main = read("mainController.m");
		assertTrue(main.contains("_title.title = @\"Orders\";"));
		assertTrue(main.contains("[_open addTarget:self action:@selector(openopenDetail)];"));
		assertTrue(main.contains("- (void)openopenDetail{"));
		// Colours are written as red, green and blue fractions from 0.0 to 1.0 with alpha 1.
		assertTrue(main.contains("_main.backgroundColor = [UIColor colorWithRed:1.0 green:1.0 blue:1.0 alpha:1];"));
		assertTrue(main.contains("_filter.backgroundColor = [UIColor colorWithRed:0.0 green:1.0 blue:0.0 alpha:1];"));
		assertTrue(main.contains("- (void)logoback{") && main.contains("- (void)titleback{"));
		assertFalse(main.contains("addSubview: slide.referenceView.superview"));
		assertTrue(main.contains("tmp = [tmp stringByReplacingCharactersInRange:range withString:var];"));
		assertTrue(main.contains("[(UMPLayoutView*)_main addLayoutSubView:_orders.view];"));
		// Equal indexOf and lastIndexOf prove at most one occurrence, since both are -1 when
		// absent; the next line makes sure there is exactly one.
		assertEquals(main.indexOf("[_orders viewDidLoad];"), main.lastIndexOf("[_orders viewDidLoad];"));
		assertTrue(main.contains("[_orders viewDidLoad];"));
		assertTrue(read("mainController.h").contains("@interface mainController : UIViewController\n"));
		assertTrue(read("ordersController.h").contains("@property (retain) UIView* contentView;"));
		assertTrue(read("ordersController.m").contains("self.contentView= _row;"));
		assertTrue(read("CustomUI_mainController.h").contains("@interface CustomUI_mainController : mainController"));

		// Writing "edited" and building again must leave the CustomUI_ file untouched.
		Files.write(new File(folder.getRoot(), "CustomUI_mainController.m").toPath(), "edited".getBytes("UTF-8"));
		new IOSBuilder(ctx).build(TemplateLoader.getLoader(ctx).load("example/ios/application.xml"));
		assertEquals("edited", read("CustomUI_mainController.m"));
	}

	@Test
	public void propertiesAreNormalised() throws Exception {
		TemplateContext ctx = context();
		UNode node = TemplateLoader.getLoader(ctx).loadFromString("<div width=\"48dp\" height=\"wrap\" padding=\"4\""
				+ " background=\"#FF8000\" textcolor=\"#000000\" layout=\"hbox\" align=\"center|left\"/>");

		// Attributes are rewritten in place: 48dp loses its unit, wrap becomes 0, padding fills
		// paddingLeft, and each colour is split into fractions, so the green part 0x80 of #FF8000
		// gives 128/255.
		node.accept(new PropretiesVisitor(ctx));

		assertEquals("48", node.getAttributeValue("width", null));
		assertEquals("0", node.getAttributeValue("height", null));
		assertEquals("4", node.getAttributeValue("paddingLeft", null));
		assertEquals("1.0", node.getAttributeValue("bg_r", null));
		assertEquals(String.valueOf(128 / 255.0f), node.getAttributeValue("bg_g", null));
		assertEquals("0.0", node.getAttributeValue("txt_b", null));
		assertEquals("Layout_hbox", node.getAttributeValue("layout", null));
		assertEquals("left", node.getAttributeValue("align", null));
	}

	@Test
	public void controllerTemplateFollowsTheNodeKind() throws Exception {
		TemplateContext ctx = context();
		ProgramNode tab = new ProgramNode("tabcontrol");
		tab.addAttribute("id", "tabs");
		ProgramNode panel = new ProgramNode("div");
		panel.addAttribute("id", "left");
		panel.addAttribute("slidingType", "left");
		ProgramNode layout = new ProgramNode("div");
		layout.addAttribute("id", "plain");

		for (ProgramNode node : new ProgramNode[] { tab, panel, layout })
			node.accept(new IOSMergeVisitor(ctx));

		assertTrue(read("tabsController.h").contains(": UITabBarController"));
		assertTrue(read("tabsController.m").contains("tabPageControllers_array"));
		assertTrue(read("leftController.h").contains(": UIViewController\n"));
		assertFalse(new File(folder.getRoot(), "plainController.h").exists());
	}
}
