/*
 * Generates the iOS application delegate from the application tree and builds each view file that
 * the tree references. visitStart fills six named context buffers with Objective-C lines for the
 * start view's controller. createAppDelegateFile then reads those same buffer names into one
 * parameter map and writes AppDelegate.h and AppDelegate.m. visitView loads a referenced file and
 * runs it through a fixed chain of visitors under a context of its own.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.DefaultVisitor;
import com.galnovex.uap.um.dsl.MergeCSSVisitor;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.ProgramVisitor;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.exception.TemplateLoaderException;
import com.galnovex.uap.um.dsl.loader.ILoader;
import com.galnovex.uap.um.dsl.loader.TemplateConfigure;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;
import java.util.HashMap;

public class IOSApplicationVisitor extends VisitorSupport {

	public IOSApplicationVisitor(TemplateContext ctx) {
		super(ctx);
	}
	
	/**
	 * Must run after visitStart has filled the buffers. Both templates receive the same parameter
	 * map. An IOException is printed, then rethrown as a TemplateException.
	 */
	private void createAppDelegateFile(UNode node)
			throws IOException, TemplateException{
		HashMap<String , String> params = new HashMap<String, String>();
		
		params.put("classChilds", getContext().getBuffer("classChild").toString());
		params.put("importChildHs", getContext().getBuffer("importChildH").toString());
		params.put("addChildPropertys", getContext().getBuffer("addChildProperty").toString());
		params.put("addChildSynthesizes", getContext().getBuffer("addChildSynthesize").toString());
		params.put("setRootViewControllerForApplicationDidFinishLaunching", getContext().getBuffer("setRootViewControllerForApplicationDidFinishLaunching").toString());
		params.put("viewDidLoads", getContext().getBuffer("viewDidLoad").toString());
		
		try {
			DefaultBuilder.writeTpl("ios/appDelegateH.tpl","AppDelegate.h",params,this.getContext(),true);
			DefaultBuilder.writeTpl("ios/appDelegateM.tpl","AppDelegate.m",params,this.getContext(),true);
		} catch (IOException e) {
			e.printStackTrace();
			throw new TemplateException(e);
		}
	}	
	
	
	
	public UNode visitStart(UNode node) throws TemplateException, IOException {
		// Every write below follows this clearing.
		getContext().clearBuffer();
		try {
			UAttribute view = node.getAttribute("view");
			if(view != null){
					// Each line puts the view id in place of {0}. With id main, the first line
					// becomes @class CustomUI_mainController; and the root line pushes _main onto
					// a navigation controller whose bar is hidden.
					String id = view.getValue();
					
					getContext().writelnF("classChild","@class CustomUI_{0}Controller;", id);
					getContext().writelnF("importChildH","#import \"CustomUI_{0}Controller.h\"", id);
					getContext().writelnF("addChildProperty","@property (retain) CustomUI_{0}Controller* {0};", id);
					getContext().writelnF("addChildSynthesize","@synthesize {0} = _{0};", id);
					getContext().writelnF("setRootViewControllerForApplicationDidFinishLaunching", "_navigationCtl = [[UINavigationController alloc] init];\n    _navigationCtl.navigationBarHidden = YES;\n    _{0} = [[CustomUI_{0}Controller alloc] initWithParentCtl:nil];\n    [_navigationCtl pushViewController:_{0} animated:YES];\n    self.window.rootViewController = _navigationCtl;", id);
					getContext().writelnF("viewDidLoad", "[_{0} viewDidLoad];", id);
			}
		} catch (Exception e) {
			// A failure while writing the buffers is only printed, so the delegate files below are
			// still written from whatever the buffers hold.
			e.printStackTrace();
		}
		createAppDelegateFile(node);
		return node;
	}

	public UNode visitApplication(UNode node) throws TemplateException,
			IOException {
		
		return node;
	}

	public UNode visitView(UNode node) throws TemplateException, IOException,TemplateLoaderException {
		UAttribute ref = node.getAttribute("ref");
		if(ref != null){
			// A separate context, set up for iOS with the current project name, is used for the
			// referenced file.
			TemplateConfigure configure = new TemplateConfigure(PlatformType.IOS, getContext().getConfigure().getProjectName());
			TemplateContext ctx = new TemplateContext(configure);
			
			String fileName = ref.getValue();
			
			// The ref value is appended directly to the current path, so views/ and login.xml give
			// views/login.xml.
			String fileUrl = getContext().getCurrentPath() + fileName;
			ctx.setCurrentPath(getContext().getCurrentPath());
			configure.setOutDirectory(getContext().getConfigure().getOutDirectory());
			ILoader loader = TemplateLoader.getLoader(ctx);
			UNode root = loader.load(fileUrl);
			// Each visitor receives the tree returned by the previous one, in this order, and all
			// of them share ctx.
			root = root.accept(new DefaultVisitor(ctx));
			
			root = root.accept(new MergeCSSVisitor(ctx));
			
			root = root.accept(new PropretiesVisitor(ctx));
			
			root = root.accept(new ProgramVisitor(ctx));
			root = root.accept(new IOSMergeVisitor(ctx));
			
			System.out.println(String.format("%s is done",fileName));
		}
		
		return node;
	}



}
