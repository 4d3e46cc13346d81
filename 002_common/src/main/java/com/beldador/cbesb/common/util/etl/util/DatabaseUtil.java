package com.beldador.cbesb.common.util.etl.util;

import com.beldador.cbesb.common.constant.DatabaseConstants;
import com.beldador.cbesb.common.util.etl.model.ColumnElement;
import com.beldador.cbesb.common.util.etl.model.CompareOperation;
import com.beldador.cbesb.common.util.etl.model.CompareOperatorEnum;
import com.beldador.cbesb.common.util.etl.model.ConnectionModel;
import com.beldador.cbesb.common.util.etl.model.LogicalOperatorEnum;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.ddlutils.io.DatabaseIO;
import org.apache.ddlutils.model.Column;
import org.apache.ddlutils.model.Database;
import org.apache.ddlutils.model.Reference;
import org.apache.ddlutils.model.Table;

/**
 * 
 * Database model XML fileformat. 
 * <?xml version="1.0"?>
 * <!DOCTYPE database SYSTEM "http://db.apache.org/torque/dtd/database.dtd">
 * <database name="CBEtlUser" defaultIdMethod="native">
 * <table name="Address" description="Address Table">
 *     <column name="rowguid" primaryKey="true" required="true" type="CHAR" size="32"/>
 *     <column name="AddressID"  autoIncrement="true" type="INTEGER" required="true"/>
 *     <column name="AddressLine" primaryKey="true" required="true" type="VARCHAR" size="60" primaryKeySeq="1"/>
 *     <column name="City" required="true" type="VARCHAR" size="30" primaryKeySeq="1"/>
 *     <column name="StateProvince" primaryKey="true" required="true" type="VARCHAR" size="50" primaryKeySeq="1"/>
 * </table>
 * </database>
 *
 */
public class DatabaseUtil {

	private static String XML_HEADER = "<?xml version=\"1.0\"?>\n<!DOCTYPE database SYSTEM \"http://db.apache.org/torque/dtd/database.dtd\">";
	
	public static Database readDatabaseFromXML(File file){
		DatabaseIO dbio = new DatabaseIO();
		return dbio.read(file);
	}
	
	public static void writeDatabaseToXML(Database db, String file) throws IOException{
		DatabaseIO dbio = new DatabaseIO();
		dbio.write(db, file);
	}
	
	public static List<CompareOperation> referenceOperationGenerator(Table draggedTable, Table containerTable){
		//loop drag table foreign key to find target table, then all target table column to find column.
		List<CompareOperation> operationList = new ArrayList<CompareOperation>();
		for (int i=0; i<draggedTable.getForeignKeyCount();i++){
			if(draggedTable.getForeignKey(i).getForeignTable() == containerTable){
				//found the reference table
				for(int j=0;j<draggedTable.getForeignKey(i).getReferenceCount();j++){
					Reference reference = draggedTable.getForeignKey(i).getReference(j);
					Column foreignColumn = containerTable.findColumn(reference.getForeignColumnName());
					if (reference.getForeignColumn() == foreignColumn){
						// found the reference column, generate one operation.
						CompareOperation operation = new CompareOperation();
						operation.setLogicalOperator(LogicalOperatorEnum.AND);
						operation.setLeftOperand(new ColumnElement(reference.getLocalColumn(),reference.getLocalColumn().getName(), draggedTable.getName()));
						operation.setRightOperand(new ColumnElement(foreignColumn,foreignColumn.getName(), containerTable.getName()));
						operation.setCompareOperator(CompareOperatorEnum.EQUAL);
						operationList.add(operation);
					}
				}	
			}
		}
		
		return operationList;
	}
	
	public static String getDabaseNameFromURL(String url, String dbType){
		String dbName = "Database";
		
		try {
			if (dbType.equalsIgnoreCase(DatabaseConstants.DB_ORACLE)){
				int pos = url.lastIndexOf(":");
				if (pos > -1)
					dbName = url.substring(pos + 1);
			}else if (dbType.equalsIgnoreCase(DatabaseConstants.DB_MSSQLSERVER)){
				int pos = url.toLowerCase().indexOf("database=");
				if (pos > 0) {
					String rest = url.substring(pos + 9);
					pos = rest.indexOf(";");
					if (pos > -1) 
						dbName = rest.substring(0, pos);
					else
						dbName = rest.trim();
				}
			}else if (dbType.equalsIgnoreCase(DatabaseConstants.DB_MYSQL)){
				int	pos = url.lastIndexOf("/");
				if (pos > -1)
					dbName = url.substring(pos + 1);
			}else if (dbType.equalsIgnoreCase(DatabaseConstants.DB_DERBY)){
				int	pos = url.lastIndexOf("/");
				if (pos > -1)
					dbName = url.substring(pos + 1);
			}
		} catch (Exception e) {
			dbName = "Database";
		}
		return dbName;
	}
	
	public static String getSchemaNameFromModel(ConnectionModel model, String dbType){
		String dbSchema = null;
		try{
            if (dbType.equalsIgnoreCase(DatabaseConstants.DB_ORACLE)){
				dbSchema = model.getUser().toUpperCase();          
            }
		} catch (Exception e) {
				//Do nothing leave schema name null
		}
		return dbSchema;
	}
	
}
