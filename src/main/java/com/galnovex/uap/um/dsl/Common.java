package com.galnovex.uap.um.dsl;

import com.galnovex.uap.um.dsl.core.ProgramNode;
import com.galnovex.uap.um.dsl.core.UAttribute;
import com.galnovex.uap.um.dsl.core.UNode;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers shared by the loaders, visitors and builders.
 */
public class Common {

	/**
	 * Only getSequence changes this counter, so ids keep rising for as long as the class is loaded
	 * and are shared by every page.
	 */
	private static int sequence = 0;

	/**
	 * First letter upper-cased: "main" gives "Main".
	 */
	public static String UpOne(String value) {
		// Null or empty input comes back unchanged, since substring(0, 1) would fail on an empty
		// string.
		if (isEmpty(value))
			return value;
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * A rising number, used for system ids and generated keys.
	 */
	public static int getSequence() {
		// Pre-increment, so the first value handed out is 1, never 0.
		return ++sequence;
	}

	public static String readFile(String path) throws IOException {
		return read(new FileInputStream(path));
	}

	/**
	 * A classpath resource as text, e.g. "/resource/configure/controls.xml".
	 */
	public static String loadFileFromResource(String path) throws IOException {
		InputStream in = Common.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("resource " + path + " not found.");
		return read(in);
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int len;
			// Reads in 4096-byte chunks. Decoding happens once at the end, so a UTF-8 character
			// split across two chunks stays whole.
			while ((len = in.read(buff)) > 0)
				out.write(buff, 0, len);
			return new String(out.toByteArray(), "UTF-8");
		} finally {
			// Runs even when reading fails, so streams opened by readFile are closed too.
			in.close();
		}
	}

	/**
	 * Copies the style's attributes onto the node; the node keeps its own unless replace is set.
	 */
	public static UNode mergeAttribute(UNode node, UNode style, boolean replace) {
		if (style == null)
			return node;
		// A clone is added, not the style's own attribute object.
		for (UAttribute attr : style.getAttributes())
			if (replace || !node.getAttributes().containsKey(attr.getName()))
				node.addAttribute(attr.clone());
		return node;
	}

	public static UNode mergeAttribute(UNode node, UNode style) {
		return mergeAttribute(node, style, false);
	}

	/**
	 * A ProgramNode copy of the whole tree.
	 */
	public static ProgramNode convertProgramNode(UNode node) {
		ProgramNode result = new ProgramNode(node.getName());
		// Passing false copies only this node. The children are converted one by one, so every
		// descendant becomes a ProgramNode as well.
		node.copyTo(result, false);
		for (UNode child : node.getChilds())
			result.addChilds(convertProgramNode(child));
		return result;
	}
}
