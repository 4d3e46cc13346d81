/*
 * Bundles what is needed to map one data source: the ddlutils Database schema, the message model
 * that maps it, a where clause and the connection. The connection is kept both as a file name and
 * as a loaded ConnectionModel. It is a plain holder, so nothing keeps the name fields in step with
 * the loaded objects; callers must do that.
 */
package com.beldador.cbesb.common.util.etl.model;

import org.apache.ddlutils.model.Database;

public class DataSourceMapperModel {
	private Database dataSource;
	/**
	 * This is the only field with a non-null default; the others stay null until set.
	 */
	private String dataBaseFileName = "";
	private AbstractMessageModel dataMap;
	private WhereClauseModel whereClause;
	private String name;
	private String connectionFileName;
	private ConnectionModel connectionModel;
	
	
	public AbstractMessageModel getDataMap() {
		return dataMap;
	}

	public void setDataMap(AbstractMessageModel dataMap) {
		this.dataMap = dataMap;
	}

	public Database getDataSource() {
		return dataSource;
	}

	public void setDataSource(Database dataSource) {
		this.dataSource = dataSource;
	}

	public WhereClauseModel getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(WhereClauseModel whereClause) {
		this.whereClause = whereClause;
	}

	public String getConnectionFileName() {
		return connectionFileName;
	}

	public void setConnectionFileName(String connectionFileName) {
		this.connectionFileName = connectionFileName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDataBaseFileName() {
		return dataBaseFileName;
	}

	public void setDataBaseFileName(String dataBaseFileName) {
		this.dataBaseFileName = dataBaseFileName;
	}

	public ConnectionModel getConnectionModel() {
		return connectionModel;
	}

	public void setConnectionModel(ConnectionModel connectionModel) {
		this.connectionModel = connectionModel;
	}
	
	
}
