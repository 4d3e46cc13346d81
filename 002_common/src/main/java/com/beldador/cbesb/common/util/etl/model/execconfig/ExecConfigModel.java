/*
 * An ETL execution configuration: the data source map it runs (as a path and as the loaded model),
 * its mode and transaction mode, an error handler class, custom SQL, a where-clause addition per
 * table, the columns an update sets and the tables a delete empties.
 */
package com.beldador.cbesb.common.util.etl.model.execconfig;

import com.beldador.cbesb.common.util.etl.model.DataSourceMapperModel;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A plain holder that checks nothing; its collections exist from construction, so the add methods
 * work on a fresh instance, and the list getters return those live lists.
 */
public class ExecConfigModel {
	/**
	 * The path and the loaded model are set separately; setting one neither loads nor clears the
	 * other.
	 */
	private String dataSourceMapPath;
	private DataSourceMapperModel dataSourceMapperModel;
	private String errorHandlerClass;
	private String customSql;
	private ModelTypeEnum modelType;
	private TransactionMode transactionMode;
	/**
	 * One clause per table name: a second put for the same table replaces the first, and a null
	 * table name or clause makes the Hashtable throw NullPointerException.
	 */
	private Hashtable<String, String> addtionalWhereClauses = new Hashtable<String, String>();
	private List<ColumnValueModel> updateList = new ArrayList<ColumnValueModel>();
	private List<String> deleteList = new ArrayList<String>();

	public String getDataSourceMapPath() {
		return dataSourceMapPath;
	}

	public void setDataSourceMapPath(String dataSourceMapPath) {
		this.dataSourceMapPath = dataSourceMapPath;
	}

	public DataSourceMapperModel getDataSourceMapperModel() {
		return dataSourceMapperModel;
	}

	public void setDataSourceMapperModel(DataSourceMapperModel dataSourceMapperModel) {
		this.dataSourceMapperModel = dataSourceMapperModel;
	}

	public String getErrorHandlerClass() {
		return errorHandlerClass;
	}

	public void setErrorHandlerClass(String errorHandlerClass) {
		this.errorHandlerClass = errorHandlerClass;
	}

	public String getCustomSql() {
		return customSql;
	}

	public void setCustomSql(String customSql) {
		this.customSql = customSql;
	}

	public ModelTypeEnum getModelType() {
		return modelType;
	}

	public void setModelType(ModelTypeEnum modelType) {
		this.modelType = modelType;
	}

	public TransactionMode getTransactionMode() {
		return transactionMode;
	}

	public void setTransactionMode(TransactionMode transactionMode) {
		this.transactionMode = transactionMode;
	}

	public void putAddtionalWhereClause(String tableName, String whereClause) {
		addtionalWhereClauses.put(tableName, whereClause);
	}

	/**
	 * Null when no clause was put for that table.
	 */
	public String getAddtionalWhereClause(String tableName) {
		return addtionalWhereClauses.get(tableName);
	}

	/**
	 * Hashtable gives these keys in no defined order, so callers must not rely on the order of
	 * insertion.
	 */
	public Enumeration<String> addtionalWhereClauseKeys() {
		return addtionalWhereClauses.keys();
	}

	/**
	 * Order and duplicates are kept, so a column added twice is set twice.
	 */
	public void addUpdateModel(ColumnValueModel updateModel) {
		updateList.add(updateModel);
	}

	public List<ColumnValueModel> getUpdateList() {
		return updateList;
	}

	/**
	 * Duplicates are kept; a table added twice appears twice in the list.
	 */
	public void addDelTable(String tableName) {
		deleteList.add(tableName);
	}

	public List<String> getDeleteList() {
		return deleteList;
	}
}
