/*
 * Base of the template tree: each node has a name, text content, case-insensitive attributes, an
 * ordered child list and a parent link, and subclasses supply clone, getCode and getObject. accept
 * drives visitor traversal and rewrites children from the visitor's results. before, after and
 * remove edit the parent's child list, so they require a parent.
 */
package com.galnovex.uap.um.dsl.core;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.ICloneable;
import com.galnovex.uap.um.dsl.IVisitable;
import com.galnovex.uap.um.dsl.IVisitor;
import com.galnovex.uap.um.dsl.exception.TemplateException;

import java.util.ArrayList;
import java.util.List;

public abstract class UNode implements INameable, IVisitable<UNode>, ICloneable<UNode> {
	public static final String WINDOW = "WINDOW";
	public static final String COLLECTION_NODE = "UNodeCollection";
	private String name;
	private String content;
	private UNodeCollection childs;
	private UAttributeCollection attributes;
	private UNode parent = null;
	private boolean isReportNoMethod=false;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public UNode getParent() {
		return this.parent;
	}

	public UNodeCollection getChilds() {
		return childs;
	}
	
	public List<UNode> getChild(String name) {
		return childs.findByName(name);
	}

	/**
	 * Locates this node among its parent's children with indexOf and returns the next sibling, or
	 * null when there is no parent or this node is last.
	 */
	public UNode getNextNode() {
		if (getParent() == null)
			return null;

		int thisIndex = this.getParent().getChilds().indexOf(this);
		if (thisIndex == getParent().getChilds().length() - 1)
			return null;

		return getParent().getChilds().get(thisIndex + 1);
	}

	/**
	 * Inserts item at this node's index, which shifts this node one place right so item ends up
	 * directly before it.
	 */
	public void before(UNode item) {
		UNodeCollection nodes = parent.getChilds();
		item.parent = this.parent;		
		int index = nodes.indexOf(this);

		nodes.add(index, item);
	}

	public void after(UNode item) {
		UNodeCollection nodes = parent.getChilds();
		if (nodes.length() < 1) {
			nodes.add(item);
			return;
		}

		int index = nodes.indexOf(this);

		// When this node is last, or is not found, the item is appended; otherwise it goes directly
		// after this node.
		if (index < 0 || index >= nodes.length() - 1)
			nodes.add(item);
		else
			nodes.add(index + 1, item);

	}

	/**
	 * Appends the given nodes through addChilds instead of replacing existing children, and each
	 * one gets this node as its parent.
	 */
	public void setChilds(UNodeCollection properties) {
		addChilds(properties);
	}

	public void addChilds(UNode node) {
		node.parent = this;
		childs.add(node);
	}

	public UAttributeCollection getAttributes() {
		return attributes;
	}

	public void setAttributes(UAttributeCollection attributes) {
		this.attributes = attributes;
	}

	/**
	 * Without replace, an existing attribute of the same name, ignoring case, is kept; with
	 * replace it is overwritten.
	 */
	public void addAttribute(String name, String content, boolean replace) {
		if (!attributes.containsKey(name) || replace) {
			attributes.add(name, content);
		}
	}

	public void addAttribute(String name, String content) {
		addAttribute(name, content, false);
	}

	public UAttribute getAttribute(String name) {
		return this.attributes.get(name.toLowerCase());
	}

	public String getAttributeValue(String name, String defValue) {
		UAttribute attr = getAttribute(name);
		if (attr == null)
			return defValue;

		return attr.getValue();
	}

	public UNode(String name) {
		this(name, null, null);
	}

	public UNode(String name, String content) {
		this(name, content, null);
	}

	public UNode(String name, UNode parent) {
		this(name, "", parent);
	}

	public UNode(String name, String content, UNode parent) {
		childs = new UNodeCollection();
		attributes = new UAttributeCollection();

		setName(name);
		setContent(content);
		this.parent = parent;
	}

	@Override
	public String toString() {
		return toString(true);
	}

	/**
	 * Renders an XML-like tag with its attributes, then its children, then its content, as in
	 * <label text="Hi">Hello</label>; false leaves out the children.
	 */
	public String toString(boolean includeChilds) {
		StringBuffer buff = new StringBuffer();

		buff.append("<" + this.name);
		UAttributeCollection attrs = getAttributes();
		UNodeCollection nodes = includeChilds ? getChilds() : null;

		if (!UAttributeCollection.isEmpty(attrs)) {
			buff.append(" " + attrs.toString());
		}

		buff.append(">");

		if (!StdList.isEmpty(nodes)) {
			buff.append(nodes.toString());
		}

		buff.append(getContent() == null ? "" : getContent());
		buff.append("</" + name + ">");

		return buff.toString();
	}

	/**
	 * Visits this node, then each child of the returned node in order. A child whose visit returns
	 * null is removed, a result named UNodeCollection is spliced in its place, and any other
	 * result takes the child's slot. A null result for this node ends the walk.
	 */
	@Override
	public UNode accept(IVisitor visitor) throws TemplateException {
		UNode result = visitor.visit(this);

		if (result == null)
			return null;

		int index = 0;
		while (index < result.childs.length()) {
			UNode childNode = result.childs.get(index);

			UNode visited = childNode.accept(visitor);

			// 访问结果为空时移除该子节点
			if (visited == null) {
				result.childs.remove(index);
			}
			else if (visited.getName().equalsIgnoreCase(UNode.COLLECTION_NODE)) {
				// Example: the child at index 1 yields a collection [p, q]; p goes to 1 and q to
				// 2, the original child is pushed to 3 and then removed, and the loop resumes
				// there without revisiting p or q.
				for (int j = 0; j < visited.getChilds().length(); j++) {
					UNode item = visited.getChild(j);
					result.childs.add(index, item);
					index++;
				}

				// With an empty collection nothing is inserted and the child is simply removed.
				result.childs.remove(index);
			}
			else {
				result.childs.set(index, visited);
				index++;
			}
		}

		return result;
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public void addAttribute(UAttribute attribute) {
		attributes.add(attribute);
	}

	public void addChilds(UNodeCollection nodes) {
		for (UNode n : nodes) {
			this.addChilds(n);
		}
	}

	@Override
	public UNode clone() {
		return clone(true);
	}

	public abstract UNode clone(boolean includeChilds);

	/**
	 * 将自身的属性复制到新的节点上 <br>
	 * 此方法主要被子类调用
	 * 
	 * @see 	ProgramNode#clone
	 * @param result	复制到哪个节点上
	 * @param includeChilds 是否也复制孩子节点
	 * @return 返回复制好的节点
	 */
	public UNode copyTo(UNode result, boolean includeChilds) {
		result.setName(getName());
		// Attributes are deep-copied, so editing the copy's attributes leaves this node unchanged.
		result.setAttributes(this.attributes.clone());		
		if (includeChilds)
			result.setChilds(this.childs.clone());	
		
		result.setContent(this.content);
		// The copy points at the same parent but is not added to that parent's child list.
		result.parent = parent;

		return result;
	}

	public UNode getChild(int index) {
		return getChilds().get(index);
	}

	public String getId() {
		return getId(false);
	}

	/**
	 * Pads the sequence number to at least three digits: 7 gives mSYS007, 42 gives mSYS042 and
	 * 1234 gives mSYS1234. isSysId recognises generated ids by the mSYS prefix.
	 */
	private String generateId() {
		int sequence = Common.getSequence();
		return "mSYS" + (sequence < 100 ? "0" : "") + (sequence < 10 ? "0" : "") + sequence;
	}

	public boolean isSysId() {
		UAttribute attr = getAttribute("id");
		if (attr == null)
			return false;

		if (Common.isEmpty(attr.getValue()))
			return false;

		return attr.getValue().startsWith("mSYS");
	}

	/**
	 * With autoGenerate, a missing id is generated and stored as an attribute; otherwise a missing
	 * or empty id throws RuntimeException with the node's markup in the message.
	 */
	public String getId(boolean autoGenerate) {
		UAttribute attr = getAttribute("id");
		if (attr == null && autoGenerate) {
			attr = new UAttribute("id", generateId());
			addAttribute(attr);
		}

		if (attr == null)
			throw new RuntimeException("节点" + getName() + "没有ID\n" + this.toString());

		if (Common.isEmpty(attr.getValue()))
			throw new RuntimeException("节点" + getName() + "的属性ID值为空\n" + this.toString());

		return attr.getValue();
	}

	public String getAndroidId() {
		UAttribute attr = getAttribute("android:id");
		if (attr == null)
			throw new RuntimeException("节点" + getName() + "没有ID\n" + this.toString());

		if (Common.isEmpty(attr.getValue()))
			throw new RuntimeException("节点" + getName() + "的属性ID值为空\n" + this.toString());

		String value = attr.getValue();
		if (value.startsWith("@+id/"))
			return value.substring("@+id/".length());
		else if (value.startsWith("@android:id/"))
			return value.substring("@android:id/".length());
		else
			throw new RuntimeException("不能识别的ID格式：" + value);
	}

	public void setParent(UNode parentNode) {
		this.parent = parentNode;
	}

	public UNode getChildOne(String name) {
		return this.childs.find(name);
	}

	public String getBindField() {
		return getAttributeValue("bindfield", null);
	}

	/**
	 * Depth-first pre-order search that returns the first node, this one included, whose attribute
	 * equals attributeValue; null children are skipped.
	 */
	public UNode getNodeByAttributeValue(String attributeName, String attributeValue) {
		if (attributeValue == null)
			return null;
		if (attributeValue.equals(getAttributeValue(attributeName, null)))
			return this;
		for (UNode child : getChilds()) {
			if (child == null)
				continue;

			UNode node = child.getNodeByAttributeValue(attributeName, attributeValue);

			if (node != null)
				return node;
		}
		return null;
	}

	public void remove() {
		UNodeCollection nodes = parent.getChilds();
		nodes.remove(nodes.indexOf(this));
	}

	/**
	 * Unlike the child lookups, this match is case-sensitive. Collects this node and every
	 * matching descendant in pre-order.
	 */
	public List<UNode> getNodeByTagName(String tagName) {
		if (tagName == null || tagName.length() == 0)
			throw new IllegalArgumentException("Tag name can not be null.");

		List<UNode> nodes = new ArrayList<UNode>();

		if (tagName.equals(getName()))
			nodes.add(this);

		for (UNode node : getChilds()) {
			if (node == null)
				continue;

			nodes.addAll(node.getNodeByTagName(tagName));
		}

		return nodes;
	}

	/**
	 * 获取代码片段
	 * 
	 * @return 代码片段，它可以是整个平台中的任意数据类型
	 */
	public abstract Object getCode();
	
	/**
	 * 获取构造的对象
	 * 
	 * @return 构造的对象，它可以是整个平台中的任意数据类型
	 */
	public abstract Object getObject();
	
	public String toFormatString() {
		return toFormatString(0);
	}
	
	/**
	 * Indents by two spaces per level, so level 2 indents four spaces. Each child and the trimmed
	 * content go on their own lines, and the closing tag is aligned with the opening tag.
	 */
	private String toFormatString(int level) {
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < 2 * level; i++) {
			sb.append(" ");
		}

		String indent = sb.toString();
		
		sb.append("<").append(this.name);
		UAttributeCollection attrs = getAttributes();

		if (!UAttributeCollection.isEmpty(attrs)) {
			sb.append(" ").append(attrs.toString());
		}

		sb.append(">");

		UNodeCollection nodes = getChilds();
		for(UNode node : nodes) {
			sb.append("\n");
			sb.append(node.toFormatString(level + 1));
		}

		String content = getContent() == null ? "" : getContent().trim();

		if (!content.isEmpty()) {
			sb.append("\n").append(indent).append("  ").append(content);
		}
		
		boolean selfEnd = false;
		if(nodes.length() != 0 || !content.isEmpty()) {
			sb.append("\n").append(indent);
			selfEnd = false;
		}
		
		if(selfEnd) {
			sb.insert(sb.length() - 1, "/");
		} else {
			sb.append("</").append(name).append(">");
		}
		
		return sb.toString();
	}
}
