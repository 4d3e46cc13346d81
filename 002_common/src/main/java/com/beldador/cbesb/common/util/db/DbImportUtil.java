package com.beldador.cbesb.common.util.db;

import com.beldador.cbesb.common.util.db.version.VersionConversion;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.ParseException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DbImportUtil extends DbImportExportUtilBase {
	
	private static final String USAGE =	 "cbesb_runtimedb_import [-db dbdir] [-s table1[:table2]] -f file\n";
	
	private HelpFormatter formatter = new HelpFormatter(); 
	private List<tableStruct> tableList; 
	
	
	static public void main(String[] args) { 
		
		DbImportUtil dbImport = new DbImportUtil();
		try {
        	dbImport.doMain(args);
        	if(!dbImport.validateXmlFile())
        		System.exit(0);
        	dbImport.openConnectionToDB();
        	// Check the version of the database and upgrade 
        	// it if it is necessary
        	while(!dbImport.getDbVersion().equals(VersionConversion.getVersion(dbImport.xmlFile))){
        		if(!VersionConversion.VERSION_1_0.equals(VersionConversion.getVersion(dbImport.xmlFile)))
        			throw new Exception("The file's version does not match the database's version " + dbImport.getDbVersion() + ".");
        		if(!VersionConversion.convert(dbImport.xmlFile))
        			System.exit(0);
        	}
        	dbImport.loadTables();		        	
        	if(dbImport.readXmlFile())
        		System.out.println(dbImport.rowcount + " records have been updated.");
        	dbImport.closeConnectionToDB(); 
        } catch (ParseException e) {
        	System.out.println("The syntaxis of this command is:.\n");
        	dbImport.formatter.printHelp(USAGE, dbImport.options);        	
        } catch (Exception e) {
        	System.out.println("Error: " + e.getMessage());
        }
		
		
	}

	// Constructor of the class
	public DbImportUtil(){
		// Option -db. Specify the database directory.
		OptionBuilder.withArgName("dbDir");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(false);
		OptionBuilder.withDescription("Specify the database folder you want to have the data imported into." +
				"If it is not specified, the default folder is \n <CBESB_HOME>\\db\\runtime.");			
		dataDirOption = OptionBuilder.create("db");			
		// Option -s. Specify the table(s) that will not be imported.
		OptionBuilder.withArgName("option");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(false);
		OptionBuilder.withValueSeparator(':');
		OptionBuilder.withDescription("Specify the table(s) that will not be imported. Use colon \":\" to separete more than one table.");
		skipOption = OptionBuilder.create("s");		
		// Option -f. Specify the file name 
		OptionBuilder.withArgName("file");
		OptionBuilder.hasArg();
		OptionBuilder.isRequired(true);
		OptionBuilder.withDescription("Specify the name of the XML file.If the folder is not specified the file" +
										" is created in \"" + DEFAULT_FOLDER + "\".\n");
		fileOption = OptionBuilder.create("f");
	}
	
	private boolean readXmlFile(){
		String table = "";
		// Using JDOM to parse the xml file
		try{
			SAXBuilder sb = new SAXBuilder();      
			Document doc = sb.build(xmlFile);
			Element root = doc.getRootElement();	
			connection.setAutoCommit(false);
			// The list of tables has to be gone through in this way to import data in the order given by the list.
			for(int i = 0; i < tableList.size(); i++){
				if(root.getChild(tableList.get(i).tableName.toUpperCase(),nameSpace) != null){
					table = tableList.get(i).tableName.toUpperCase();
					Element tableElement = root.getChild(table,nameSpace);
					if(!isASkipTable(table)){
						importDataFromTableElement(tableElement, tableList.get(i));
					}
				}
			}
			connection.commit();
			connection.setAutoCommit(true);
			return true;
		}catch (Exception ex){
			System.out.println("Error: Process stopped in table " + table);
			System.out.println(ex.getMessage());
			try{connection.rollback();} catch (Exception e){System.out.println(e.getMessage());}
			return false;
		}
	}
	
	// Import the data from one specific table element
	private void importDataFromTableElement(Element tableElement, tableStruct table) throws Exception {
		String colName = "";
		String colValue = "";
		boolean valid = false;
		boolean update = false;
		// Insert every row that does not exist yet
		List rowElements = tableElement.getChildren();
		for(int i = 0; i < rowElements.size(); i++){
			valid = true;
			Element row = (Element)rowElements.get(i);	
			List colElements = row.getChildren();
			System.out.println("\n\nimporting into " + table.tableName);			
			update = existsRecord(table, row);
			if(update)
				System.out.println("skipping existing row");
			else {			
				PreparedStatement prepStatement = connection.prepareStatement(table.getInsertStatement());				
				update = false;
				prepStatement.clearParameters();
				for (int j = 0; j < colElements.size(); j++){
					colName = ((Element)colElements.get(j)).getName();
					colValue = ((Element)colElements.get(j)).getTextTrim();
					// Is this record able to be imported?
					if(!table.isAbleToImport(colName, colValue)){
						valid = false;
						continue;
					}				
					String type = table.getTypeCol(colName);
					// Edition column?
					int index = table.editCols.indexOf(colName.toUpperCase());
					if (index != -1){
						System.out.println("column=" + colName + "   type=" + type + "   value=" + colValue);
						if(type.equals("IDENTITY")){ // Identity column (new identity)
							prepStatement.setString(index + 1, "0");
						}else if(type.equals("TEXT")||type.equals("DATETIME"))// Some varchar?								
							prepStatement.setString(index + 1, colValue);
						else	
							prepStatement.setObject(index + 1, colValue);
					}					
					if (update){
						index = table.condiCols.indexOf(colName.toUpperCase()); // Conditional column?
						if(index != -1){
							index += table.editCols.size();
							if(type.equals("TEXT")||type.equals("DATETIME"))// Some varchar?								
								prepStatement.setString(index + 1, colValue);
							else	
								prepStatement.setObject(index + 1, colValue);
						}
					}
				}
				if(valid)
					rowcount += prepStatement.executeUpdate();
				prepStatement.close();
			}
		}
	}
	
	// This function loads the information about the database tables.
	private void loadTables(){
		tableList = new ArrayList <tableStruct>();
		// Table ConsoleUser
		tableStruct table = new tableStruct("ConsoleUser");		
		table.addColumn("UserId", "IDENTITY", false);
		table.addColumn("Login", "TEXT", true);
		table.addColumn("Password", "TEXT", false);
		table.addColumn("Type", "TEXT", false);
		table.addColumn("Name", "TEXT", false);
		table.addColumn("Email", "TEXT", false);
		table.addColumn("Notes", "TEXT", false);
		table.addColumn("Timeout", "NUM", false);
		table.addColumn("LastUpdated", "DATETIME", false);
		tableList.add(table);
		// Table EndpointSetting
		table = new tableStruct("EndpointSetting");
		table.addColumn("SettingId", "IDENTITY", false);
		table.addColumn("SAName", "TEXT", true);
		table.addColumn("SUName", "TEXT", true);
		table.addColumn("Type", "TEXT", true);
		table.addColumn("EndpointName", "TEXT", true);
		table.addColumn("PropertyName", "TEXT", true);
		table.addColumn("PropertyValue", "TEXT", false);
		table.addColumn("LastUpdated", "DATETIME", false);
		tableList.add(table);
		// Table EndpointStat
		table = new tableStruct("EndpointStat");
		table.addColumn("StatId", "IDENTITY", false);
		table.addColumn("SAName", "TEXT", true);
		table.addColumn("SUName", "TEXT", true);
		table.addColumn("EndpointName", "TEXT", true);
		table.addColumn("Type", "TEXT", true);
		table.addColumn("MessagesCount", "NUM", false);
		table.addColumn("MessagesPerSecond", "NUM", false);
		table.addColumn("Latency", "NUM", false);
		table.addColumn("LastReceived", "NUM", false);
		table.addColumn("LastSent", "NUM", false);
		table.addColumn("LastUpdated", "DATETIME", false);
		tableList.add(table);
		// Table Alert
		table = new tableStruct("Alert");
		table.addColumn("AlertId", "IDENTITY", false);
		table.addColumn("Type", "TEXT", false);
		table.addColumn("AlertDefId", "TEXT", false);
		table.addColumn("Source", "TEXT", false);
		table.addColumn("Criticality", "TEXT", false);
		table.addColumn("TriggeredTime", "DATETIME", false);
		table.addColumn("Description", "TEXT", false);
		table.addColumn("Flag", "TEXT", false);
		table.addColumn("LastUpdated", "DATETIME", false);
		tableList.add(table);
		// Table ConsoleSetting
		table = new tableStruct("ConsoleSetting");
		table.addColumn("UserId", "NUM", true);
		table.addColumn("Setting", "TEXT", true);
		table.addColumn("Value", "TEXT", false);
		tableList.add(table);
		// Table EmailSettings
		table = new tableStruct("EmailSettings");
		table.addColumn("Id", "IDENTITY", false);
		table.addColumn("Name", "TEXT", true);
		table.addColumn("Host", "TEXT", false);
		table.addColumn("Port", "TEXT", false);
		table.addColumn("UserName", "TEXT", false);
		table.addColumn("Password", "TEXT", false);
		table.addColumn("FromAddress", "TEXT", false);
		table.addColumn("ToAddress", "TEXT", false);
		table.addColumn("Cc", "TEXT", false);
		table.addColumn("LastUpdated", "DATETIME", false);
		tableList.add(table);
		// Table Audit
		table = new tableStruct("Audit");
		table.addColumn("Id", "IDENTITY", true);
		table.addColumn("SessionId", "TEXT", true);
		table.addColumn("SessionCreationTime", "DATETIME", false);
		table.addColumn("UserName", "TEXT", false);
		table.addColumn("UserReason", "TEXT", false);
		table.addColumn("ActionName", "TEXT", false);
		table.addColumn("ActionTime", "DATETIME", false);
		table.addColumn("ActionDescription", "TEXT", false);
		table.addColumn("AdditionalData", "TEXT", false);
		table.addColumn("ResultData", "TEXT", false);
		table.addColumn("HttpRequestHeader", "TEXT", false);
		tableList.add(table);
		// Table GlobalVariables
		table = new tableStruct("GlobalVariables");
		table.addColumn("MapKey", "TEXT", true);
		table.addColumn("MapType", "TEXT", true);
		table.addColumn("MapValue", "TEXT", false);
		table.addColumn("MapAux", "TEXT", false);
		tableList.add(table);
		// Table PortalSessions
		table = new tableStruct("PortalSessions");
		table.addColumn("SessionId", "TEXT", true);
		table.addColumn("UserId", "NUM", true);
		table.addColumn("LoginTimestamp", "DATETIME", false);
		tableList.add(table);
	}
			
	// This function returns "true" if there is at least one record that matches  
	// with the record we are trying to save, or "false" otherwise.
	private boolean existsRecord(tableStruct table, Element row) throws Exception {
		String colValue;
		boolean result = false;
		PreparedStatement preQuery = connection.prepareStatement(table.getSelectQuery(), 
				ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Set the value of the columns that are part of the condition
		for(int i = 0; i < table.condiCols.size(); i++){
			String colName = table.condiCols.get(i).toUpperCase(); 
			colValue = row.getChild(colName, nameSpace).getTextTrim();
			preQuery.setObject(i + 1, colValue);
		}
		// Is there at least one row that matches?
		ResultSet query = preQuery.executeQuery();
		result = query.first();
		preQuery.close();
		return result;
	}

	
	// Confirm that the file exists.
	protected boolean validateXmlFile(){
		File file = new File(xmlFile);		
		if(!xmlFile.endsWith(".xml") || xmlFile.length() <= 4 
				|| file.getName() == null){
			System.out.println("Introduce a correct file name.");
			return false;
		}
		// If there is not folder
		if(file.getParent() == null)
			xmlFile = DEFAULT_FOLDER + file.getName();
		file = new File(xmlFile);
		if(!file.exists()){
			System.out.println("The file doesn't exist.");
			return false;
		}				
		return true;
	}
	
	// This class store the data structure of the tables that we want to import
	class tableStruct{
		private String tableName;
		List<columnStruct> columnList;
		private String insertFields; 
		private String insertValues;
		private String updateFields;
		private String updateCondi;
		List<String> editCols; // Columns whose info will be edited (column of the identity is not among them)
		List<String> condiCols; // Columns that encloses a condition
		
		tableStruct(String tableName){			
			this.tableName = tableName;
			insertFields = ""; 
			insertValues = "";
			updateFields = "";
			updateCondi = "";
			columnList = new ArrayList<columnStruct>();
			editCols = new ArrayList<String>();
			condiCols = new ArrayList<String>();
		}
		
		void addColumn(String colName, String colBasicType, boolean key){
			colName = colName.toUpperCase();
			columnStruct column = new columnStruct(colName, colBasicType);			
			columnList.add(column); // save the information of the new column	
			if (editCols.size()>0){
				insertFields += ",";
				insertValues += ",";
				updateFields += ",";
			}
			if (condiCols.size()>0 && key)
				updateCondi += " AND ";
			if (colBasicType != "IDENTITY"){ // Identity column should not be edited
				editCols.add(colName);
				insertFields += colName;
				insertValues += "?";
				updateFields += colName + "=?"; 
			}
			if (key){
				condiCols.add(colName);
				updateCondi += colName + "=?";
			}
		}
		
		public String getTypeCol(String colName) throws Exception {
			String type = "";
			for (int i = 0; i < columnList.size(); i++) {
				if (columnList.get(i).columnName.equalsIgnoreCase(colName)) {
					type = columnList.get(i).type;		
					break;
				}
			}			
			return type;		
		}

		public boolean isColIdentity(String colName){
			boolean identity = false;		
			for (int i = 0; i < columnList.size(); i++) {
				if (columnList.get(i).columnName.equalsIgnoreCase(colName)) {
					identity = columnList.get(i).type == "IDENTITY";
					break;
				}
			}					
			return identity;
		}
		
		// Function for dealing with elements that cannot be imported
		public boolean isAbleToImport(String colName, String colValue){
			boolean flag = true;		
			// Do not import the global variable(s) with the MapType "Version".
			if (tableName.equalsIgnoreCase("GlobalVariables") && 
					colName.equalsIgnoreCase("MapType") && 
					colValue.equalsIgnoreCase("Version")){
				flag = false;
			}
			return flag;
		}
			
		public String getInsertStatement(){
			return ("INSERT INTO " + tableName + " (" + insertFields + ") VALUES (" + insertValues + ")"); 
		}
		public String getUpdateStatement(){
			String statement = "UPDATE " + tableName + " SET " + updateFields;
			if (updateCondi != "")
				statement +=  " WHERE " + updateCondi;
			return statement; 
		}
		public String getSelectQuery(){
			String query = "SELECT * FROM " + tableName;
			if (updateCondi != "")
				query +=  " WHERE " + updateCondi;
			return query; 
		}
		
		private class columnStruct {
			String columnName;
			String type;			
			columnStruct(String columnName, String type){
				this.columnName = columnName;
				this.type = type;
			}
			
		}
	}
}
