/*
 * Saves an ExecConfigModel as an indented execution configuration XML file with XmlBeans, the
 * reverse of ExecConfigReader. writeToFile copies the single-valued settings and the transaction
 * mode. It then always adds whereClause, update and delete sections, each filled from one of the
 * model's collections and left empty when that collection is empty.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.etl.model.execconfig.ColumnValueModel;
import com.beldador.cbesb.common.util.etl.model.execconfig.ExecConfigModel;
import com.beldador.cbesb.etl.execConfig.x10.DeleteListType;
import com.beldador.cbesb.etl.execConfig.x10.ExecConfigDocument;
import com.beldador.cbesb.etl.execConfig.x10.ModeType;
import com.beldador.cbesb.etl.execConfig.x10.TransactionModeType;
import com.beldador.cbesb.etl.execConfig.x10.UpdateListType;
import com.beldador.cbesb.etl.execConfig.x10.WhereClauseType;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

import org.apache.xmlbeans.XmlOptions;

public class ExecConfigWriter {

	public static void writeToFile(ExecConfigModel configModel, String filePath) throws IOException {
		
		ExecConfigDocument doc = ExecConfigDocument.Factory.newInstance(); 
		ExecConfigDocument.ExecConfig execConfig = doc.addNewExecConfig();
		execConfig.setCustomSQL(configModel.getCustomSql());
		execConfig.setDataSourceMap(configModel.getDataSourceMapPath());
		// The mode goes through its string form, so the model type's name must match one of the
		// schema's mode values.
		execConfig.setMode(ModeType.Enum.forString(configModel.getModelType().toString()));
		execConfig.setErrorHandlerClass(configModel.getErrorHandlerClass());
		TransactionModeType transactionModeType = execConfig.addNewTransactionMode();
		transactionModeType.setMode(configModel.getTransactionMode().getMode());
		transactionModeType.setStringValue(configModel.getTransactionMode().getValue());
		// The three sections are added in this order whether or not they have entries.
		buildWhereClause(execConfig.addNewWhereClause(), configModel);
		buildUpdate(execConfig.addNewUpdate(), configModel.getUpdateList());
		buildDelete(execConfig.addNewDelete(), configModel.getDeleteList());
		// Overwrites the target file; nothing is written until the whole document is built.
		doc.save(new File(filePath), new XmlOptions().setSavePrettyPrint());
	}

	/**
	 * Build WhereClause for the execution configuration file
	 * @param whereClauseType
	 * @param configModel
	 */
	private static void buildWhereClause(WhereClauseType whereClauseType, ExecConfigModel configModel) {
		// Each key of the extra where clauses becomes one table element, in the order the
		// enumeration returns them.
		Enumeration<String> keyList = configModel.addtionalWhereClauseKeys();
		while(keyList.hasMoreElements()) {
			String tableName = keyList.nextElement();
			String addtionalWhereClause = configModel.getAddtionalWhereClause(tableName);
			WhereClauseType.Table table = whereClauseType.addNewTable();
			table.setName(tableName);
			table.setWhereClauseAddition(addtionalWhereClause);
		}
	}

	private static void buildUpdate(UpdateListType updateListType, List<ColumnValueModel> updateList) {
		// Columns are written in list order; the list must not be null.
		for(int i=0; i< updateList.size(); i++) {
			ColumnValueModel updateModel = updateList.get(i);
			UpdateListType.Column column = updateListType.addNewColumn();
			column.setName(updateModel.getColumn());
			column.setValue(updateModel.getValue());
		}
		
	}

	private static void buildDelete(DeleteListType deleteListType, List<String> deleteList) {
		// Table names are written in list order; the list must not be null.
		for(int i=0; i<deleteList.size(); i++) {
			deleteListType.addTable(deleteList.get(i));
		}
		
	}

	

}
