/*
 * Replaces any node whose name matches a registered define with an android child by markup loaded
 * from that child; all other nodes get the default visit. The markup comes from a file named by
 * src, resolved against the context's current path and with $${name} placeholders filled from the
 * node's attributes, or from the child's inline content. It is wrapped in a UNodeCollection root
 * and parsed by the context's TemplateLoader.
 */
package com.galnovex.uap.um.dsl.android;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.VisitorSupport;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;
import com.galnovex.uap.um.dsl.loader.TemplateLoader;

import java.io.IOException;

public class AndroidAfterVisitor extends VisitorSupport {
	public AndroidAfterVisitor(TemplateContext ctx) {
		super(ctx);
	}

	public UNode visit(UNode node) throws TemplateException {
		TemplateContext ctx = this.getContext();
		if (ctx.containDefine(node.getName())) {
			UNode define = ctx.getDefine(node.getName());
			UNode android = define.getChildOne("android");
			if (android != null) {
				String content = "";
				// The path is joined to getCurrentPath by plain concatenation, with no separator
				// added.
				String file = android.getAttributeValue("src", null);
				if (!Common.isEmpty(file)) {
					try {
						content = Common
								.readFile(this.getContext().getCurrentPath()
										+ file);
						// Only file content is substituted; e.g. a node with title="Home" turns
						// every $${title} into Home, while inline content is used as written.
						for (UAttribute item : node.getAttributes()) {
							content = content.replace("$${" + item.getName()
									+ "}", item.getValue());
						}
					} catch (IOException e) {
						throw new TemplateException(e);
					}
				} else {
					content = android.getContent();
				}
				// Empty markup returns null rather than falling through to the default visit.
				if (Common.isEmpty(content)) {
					return null;
				} else {
					try {
						// The wrapper gives the loader one root for several sibling elements and
						// declares the android prefix used by android:* attributes.
						content = getHead() + content + "</UNodeCollection>";
						UNode result = TemplateLoader.getLoader(ctx)
								.loadFromString(content);
						return result;
					} catch (Exception e) {
						throw new TemplateException(e);
					}
				}
			}
		}
		return super.visit(node);
	}

	private String getHead() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<UNodeCollection xmlns:android=\"http://schemas.android.com/apk/res/android\">\n";
	}

}
