/*
 * A StdList of nodes that adds appending and insertion at a position. toString concatenates each
 * node's markup, and clone copies deeply by cloning every node together with its children.
 */
package com.galnovex.uap.um.dsl.core;

import com.galnovex.uap.um.dsl.ICloneable;

public class UNodeCollection extends StdList<UNode> implements ICloneable<UNodeCollection>{

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();

		for (UNode node : this) {
			buff.append(node.toString());
		}

		return buff.toString();
	}

	@Override
	public UNodeCollection clone() {
		UNodeCollection result = new UNodeCollection();
		for (UNode item : this) {
			result.add(item.clone());
		}
		return result;
	}

	public void add(UNode value) {
		this.innerData.add(value);
	};

	public void add(int index, UNode value) {
		this.innerData.add(index, value);
	};
}
