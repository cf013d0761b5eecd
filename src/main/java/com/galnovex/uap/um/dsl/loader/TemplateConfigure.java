/*
 * Holds the settings of one generation run: target platform, project, template and package names,
 * and an output directory. It also opens files under that directory. Paths are plain
 * concatenations, so the directory must end with a separator: "out/" plus "a.java" gives
 * "out/a.java", but "out" gives "outa.java".
 */
package com.galnovex.uap.um.dsl.loader;

import com.galnovex.uap.um.dsl.Common;
import com.galnovex.uap.um.dsl.PlatformType;
import com.galnovex.uap.um.dsl.UAPOutputStream;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class TemplateConfigure {

	private String projectName;
	private String tplName;
	private String outDirectory;
	private String packageName;
	private PlatformType platform;

	public TemplateConfigure(PlatformType pf, String projectName) {
		this.setPlatform(pf);
		this.setProjectName(projectName);
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getOutDirectory() {
		return outDirectory;
	}

	public void setOutDirectory(String outDirectory) {
		this.outDirectory = outDirectory;
	}

	public String getTplName() {
		return tplName;
	}

	public void setTplName(String tplName) {
		this.tplName = tplName;
	}

	public UAPOutputStream getOutput(String filename) throws FileNotFoundException {
		String file = outDirectory + filename;
		System.out.println("create file output stream[" + file + "]");
		// Passing false overwrites, so an existing file is truncated; the full path is printed to
		// standard output first.
		return new UAPOutputStream(new FileOutputStream(file, false));
	}

	public FileWriter getWriter(String filename) throws IOException {
		return new FileWriter(outDirectory + filename);
	}

	public FileReader getReader(String filename) throws FileNotFoundException {
		return new FileReader(outDirectory + filename);
	}

	public PlatformType getPlatform() {
		return platform;
	}

	public void setPlatform(PlatformType platform) {
		this.platform = platform;
	}

	public String getActivityName() {
		// For project "demo" this yields "DemoActivity".
		return Common.UpOne(projectName) + "Activity";
	}

	/**
	 * This follows the same pattern as getActivityName, so project "demo" gives
	 * DemoExtendActivity.
	 */
	public String getActivityExtendName() {
		return Common.UpOne(projectName) + "ExtendActivity";
	}
}
