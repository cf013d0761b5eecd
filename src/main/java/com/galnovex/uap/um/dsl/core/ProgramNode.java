/*
 * A UNode that carries a Fragmentization for fragment processing. merge folds the fragmentizations
 * of a whole subtree into this node, and getCode and getObject both yield null.
 */
package com.galnovex.uap.um.dsl.core;

import com.galnovex.uap.um.dsl.Fragmentization;

// 用于碎片化处理
public class ProgramNode extends UNode {
	Fragmentization frag = new Fragmentization();

	public ProgramNode(String name) {
		super(name);
	}

	public ProgramNode(String name, UNode parent) {
		super(name, parent);
	}

	public Fragmentization getFragmentization() {
		return frag;
	}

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
		// The copy starts with the Fragmentization from its own field initializer, not this
		// node's.
		return copyTo(new ProgramNode(getName()), includeChilds);
	}

	/**
	 * Works in post-order: each child first absorbs its own descendants and is then merged into
	 * this node. Every child must be a ProgramNode, or the cast throws ClassCastException.
	 */
	public void merge() {
		for (int index = 0; index < this.getChilds().length(); index++) {
			ProgramNode item = (ProgramNode) getChild(index);
			if (item.getChilds().length() > 0) {
				item.merge();
			}

			this.getFragmentization().merge(item.getFragmentization());
		}
	}
}
