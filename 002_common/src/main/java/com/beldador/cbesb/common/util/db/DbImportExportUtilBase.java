/*
 * Base of the runtime-database import tool: its command-line options (-db database folder, -s
 * tables to skip, -f XML file), the connection to the runtime database, the namespace of the
 * export file and the database's version. An export is <RUNTIMEDB version="..."> holding one
 * element per table (CONSOLEUSER ...), one child element per row and one per column, all in
 * nameSpace.
 */
package com.beldador.cbesb.common.util.db;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.runtimedb.DaoConfig;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.jdom.Namespace;

public abstract class DbImportExportUtilBase {

	/** Where a file named without a folder is, the ESB home's db folder. */
	public static final String DEFAULT_FOLDER = EsbPathHelper.getCbesbHomeDir() + File.separator + "db" + File.separator;

	protected Options options = new Options();
	protected Option dataDirOption;
	protected Option skipOption;
	protected Option fileOption;

	protected String xmlFile;
	/** The -db folder, or null for the database of the connection settings. */
	protected String dbDir;
	protected String[] skipTables = new String[0];

	protected Connection connection;
	protected Namespace nameSpace = Namespace.getNamespace("http://cbesb.beldador.com/runtimedb");
	protected int rowcount = 0;

	/** Reads the options that the subclass made; a missing -f throws ParseException. */
	public void doMain(String[] args) throws ParseException {
		options.addOption(dataDirOption);
		options.addOption(skipOption);
		options.addOption(fileOption);
		CommandLine line = new GnuParser().parse(options, args);
		xmlFile = line.getOptionValue(fileOption.getOpt());
		dbDir = line.getOptionValue(dataDirOption.getOpt());
		if (line.hasOption(skipOption.getOpt()))
			skipTables = line.getOptionValue(skipOption.getOpt()).split(":");
	}

	protected abstract boolean validateXmlFile();

	/** Connects with the runtime database's settings (runtimedb.properties), at the -db folder if given. */
	public void openConnectionToDB() throws Exception {
		Properties settings = DaoConfig.getSettings();
		String database = dbDir != null ? dbDir : settings.getProperty("database");
		connection = DbUtil.getConnection(settings.getProperty("urlPrefix") + database, settings.getProperty("user"),
				settings.getProperty("password"), settings.getProperty("driver"));
	}

	public void closeConnectionToDB() throws SQLException {
		if (connection != null)
			connection.close();
		connection = null;
	}

	/** The version the database's tables are at: the GlobalVariables row of type Version. */
	public String getDbVersion() throws SQLException {
		Statement statement = connection.createStatement();
		try {
			ResultSet result = statement.executeQuery("SELECT MAPVALUE FROM GLOBALVARIABLES WHERE MAPTYPE = 'Version'");
			return result.next() ? result.getString(1) : "";
		} finally {
			statement.close();
		}
	}

	/** True for a table named in -s, ignoring case. */
	public boolean isASkipTable(String table) {
		for (String skip : skipTables)
			if (skip.trim().equalsIgnoreCase(table))
				return true;
		return false;
	}
}
