/*
 * Collects named text fragments, each in its own StringBuffer created on first use. Callers can
 * append or prepend lines, fill numbered placeholders, merge another collector in, or copy every
 * fragment into a string map.
 */
package com.galnovex.uap.um.dsl;

import java.util.HashMap;

public class Fragmentization {

	private HashMap<String, StringBuffer> buffs = new HashMap<String, StringBuffer>();

	/**
	 * The buffer is created lazily, so any id yields a usable buffer, and from then on putBuffer
	 * exports that id even if nothing was written to it.
	 */
	public StringBuffer getBuffer(String id) {
		if (!buffs.containsKey(id)) {
			buffs.put(id, new StringBuffer());
		}
		return buffs.get(id);
	}

	public void putBuffer(HashMap<String, String> params) {
		for (String key : buffs.keySet()) {
			params.put(key, buffs.get(key).toString());
		}
	}

	public void write(String id, String value) {
		this.getBuffer(id).append(value);
	}

	public void writeF(String id, String value) {
		// 插入到缓冲区开头
		this.getBuffer(id).insert(0, value);
	}

	public void writeln(String id, String value) {
		this.write(id, value + "\n");
	}

	public void writelnF(String id, String value) {
		this.writeF(id, value + "\n");
	}

	/**
	 * Placeholders are replaced in index order, so value "{0}-{1}" with args "a" and "b" becomes
	 * "a-b" followed by a newline; placeholders with no matching arg stay literal.
	 */
	public void writeln(String id, String value, String... args) {
		// 用参数替换{0}、{1}……占位符
		for (int i = 0; i < args.length; i++) {
			value = value.replace("{" + i + "}", args[i]);
		}
		this.writeln(id, value);
	}

	public void writelnF(String id, String value, String... args) {
		for (int i = 0; i < args.length; i++) {
			value = value.replace("{" + i + "}", args[i]);
		}
		this.writelnF(id, value);
	}

	public void clearBuffer() {
		buffs.clear();
	}

	/**
	 * Appends each of the other collector's fragments to the fragment of the same name here,
	 * creating it if absent.
	 */
	public void merge(Fragmentization w) {
		for (String key : w.buffs.keySet()) {
			this.write(key, w.buffs.get(key).toString());
		}
	}

}
