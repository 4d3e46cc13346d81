/*
 * Describes a JDBC driver: its display name, driver class, URL, the jar files it needs and the
 * ".drv" file it is saved under. The file name is derived from the name by removing spaces, both
 * in the constructor and in setName, so renaming a driver also changes its file name. A later
 * setFileName call overrides the derived name.
 */
package com.beldador.cbesb.common.util.etl.model;

import java.util.ArrayList;
import java.util.List;

public class DriverModel {
	private static final String ext = ".drv";
	private String name;
	private String className;
	private String URL;
	private List<String> jarFileList;
	private String fileName;

	public DriverModel(String name, String className, String url, List<String> jarFileList) {
		super();
		this.name = name;
		this.className = className;
		URL = url;
		this.jarFileList = jarFileList;
		// Example: name "My SQL Driver" gives fileName "MySQLDriver.drv"; name must not be null.
		this.fileName = name.replaceAll(" ", "") + ext;
	}

	public DriverModel() {
		this.name = "";
		this.className = "";
		URL = "";
		this.jarFileList = new ArrayList<String>();
		// With no name yet, the file name falls back to "BlankDriverName.drv".
		this.fileName = "BlankDriverName" + ext;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public List<String> getJarFileList() {
		return jarFileList;
	}

	public void setJarFileList(List<String> jarFileList) {
		this.jarFileList = jarFileList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.fileName = name.replaceAll(" ", "") + ext;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String url) {
		URL = url;
	}

	/**
	 * The list from the constructor or setJarFileList is stored without a copy, so addJar and
	 * clearJarList change the caller's list too.
	 */
	public boolean addJar(String jar) {
		return jarFileList.add(jar);
	}

	public void clearJarList() {
		jarFileList.clear();
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String toString() {
		String str = "[Driver Model]\n";
		str += "Name:\t" + name + "\n";
		str += "Class:\t" + className + "\n";
		str += "URL:\t" + URL + "\n";
		str += "JarList:\t\n";
		for (String s : jarFileList) {
			str += "\t\t->" + s + "\n";
		}
		str += "File:\t" + fileName + "\n";
		str += "------------------------\n";
		return str;
	}
}
