/*
 * A named attribute with a string value and a type, STRING by default. The type decides how
 * toString renders it: INTEGER and DOUBLE values print bare, and every other type prints quoted.
 */
package com.galnovex.uap.um.dsl.core;

import com.galnovex.uap.um.dsl.ICloneable;

public class UAttribute implements INameable, ICloneable<UAttribute> {
	private String name;
	private AttributeType type = AttributeType.STRING;
	private String value;

	@Override
	public UAttribute clone() {
		// The copy gets the same name, value and type as this attribute.
		UAttribute result = new UAttribute(name, value);
		result.type = type;
		return result;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AttributeType getType() {
		return type;
	}

	public void setType(AttributeType type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isNumberic() {
		if (type == AttributeType.INTEGER || type == AttributeType.DOUBLE)
			return true;

		return false;
	}

	public UAttribute(String name) {
		setName(name);
	}

	public UAttribute(String name, String value) {
		setName(name);
		setValue(value);
	}

	public UAttribute(String name, String value, AttributeType type) {
		setName(name);
		setValue(value);
		this.setType(type);
	}

	@Override
	public String toString() {
		// Example: width with type INTEGER and value 10 prints width=10, while name with value abc
		// prints name="abc".
		if (isNumberic()) {
			return getName() + "=" + getValue();
		}
		else {
			return getName() + "=\"" + getValue() + "\"";
		}
	}
}
