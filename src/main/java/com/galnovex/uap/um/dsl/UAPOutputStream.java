/*
 * Wraps an OutputStream and keeps a copy of everything written, so getContent can return the full
 * text at any point.
 */
package com.galnovex.uap.um.dsl;

import java.io.IOException;
import java.io.OutputStream;

/**
 * uap编译输出类
 *
 */
public class UAPOutputStream {

	private OutputStream out = null;
	
	private StringBuffer buffer = null;
	
	public UAPOutputStream(OutputStream output){
		this.buffer = new StringBuffer();
		this.out = output;
	}

	public void close() throws IOException{
		out.flush();
		out.close();
	}
	
	public void writeln(String value) throws IOException{
		write(value + "\n");
	}
	
	public void write(String value) throws IOException{
		buffer.append(value);
		// getBytes() uses the platform default charset, so the bytes written depend on the JVM's
		// settings.
		out.write(value.getBytes());
	}
	
	public String getContent(){
		return buffer.toString();
	}
	
	public OutputStream getOutput(){
		return out;
	}
}
