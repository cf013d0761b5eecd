/*
 * Runs IOSApplicationVisitor over the tree, then closes all of the context's output streams,
 * turning an IOException from closing into a TemplateException.
 */
package com.galnovex.uap.um.dsl.ios;

import com.galnovex.uap.um.dsl.DefaultBuilder;
import com.galnovex.uap.um.dsl.TemplateContext;
import com.galnovex.uap.um.dsl.core.UNode;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.io.IOException;

public class IOSBuilder extends DefaultBuilder{
	public IOSBuilder(TemplateContext ctx){
		super(ctx);
	}

	@Override
	public UNode build(UNode node) throws TemplateException {
		UNode root = node.accept(new IOSApplicationVisitor(getContext()));
		
        try {
			getContext().closeAllOutStream();
		} catch (IOException e) {
			throw new TemplateException(e);
		}
        return root;
	}
	
}
