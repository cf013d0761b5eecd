package com.galnovex.uap.um.dsl.core;

/**
 * Plain markup node, as the loaders and visitors create it.
 */
public class MarkupNode extends UNode {

	public MarkupNode(String name) {
		super(name);
	}

	/**
	 * Markup carries no code or object, so both getters give null.
	 */
	@Override
	public Object getCode() {
		return null;
	}

	@Override
	public Object getObject() {
		return null;
	}

	@Override
	public UNode clone(boolean includeChilds) {
		// A MarkupNode is built so that the clone keeps the concrete type. copyTo then fills it.
		return copyTo(new MarkupNode(getName()), includeChilds);
	}
}
