/*
 * Holds the settings for one database connection: name, URL, user, password, the driver's file
 * name and the loaded DriverModel. It also records the file the connection is stored in, and EXT
 * is the ".dbc" suffix for such files. Both constructors start fileName as empty. driverModelFile
 * is set only through its setter.
 */
package com.beldador.cbesb.common.util.etl.model;

public class ConnectionModel {
	public static final String EXT = ".dbc";
	private String name;
	private String URL;
	private String driverModelFile;
	private String user;
	private String password;
	private String fileName;
	private DriverModel driverModel;
	
	public ConnectionModel(String name, String url, DriverModel driverModel, String user, String password) {
		super();
		this.name = name;
		URL = url;
		this.driverModel = driverModel;
		this.user = user;
		this.password = password;
		this.fileName = "";
	}
	
	/**
	 * Every string except driverModelFile starts empty, so toString prints "null" only on its
	 * Driver line until setDriverModelFile is called.
	 */
	public ConnectionModel(){
		this.name = "";
		URL = "";
		this.user = "";
		this.password = "";
		this.fileName = "";
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String url) {
		URL = url;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Multi-line dump with tab-separated labels, ending in a dashed rule.
	 */
	public String toString(){
		String str = "[Connection Model]\n";
		str += "Name:\t" + name + "\n";
		str += "Driver:\t" + driverModelFile + "\n";
		str += "URL:\t" + URL + "\n";
		str += "User:\t" + user + "\n";
		str += "Passwd:\t" + password + "\n";
		str += "File:\t" + fileName + "\n";
		str += "------------------------\n";
		return str;
	}

	public String getDriverModelFile() {
		return driverModelFile;
	}

	public void setDriverModelFile(String driverModelFile) {
		this.driverModelFile = driverModelFile;
	}

	public DriverModel getDriverModel() {
		return driverModel;
	}

	public void setDriverModel(DriverModel driverModel) {
		this.driverModel = driverModel;
	}
	
	
}
