/*
 * Reads an execution configuration XML file into an ExecConfigModel. getModelFromFile resolves
 * built-in macros in the file name against the script path and parses the full path with XmlBeans.
 * It then copies the data source map path, error handler, custom SQL, mode, transaction mode,
 * per-table extra where clauses, update columns and delete tables into the model. When a data
 * source map is named, DSMReader loads that file with the same script path, so one call reads both
 * files.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.etl.model.execconfig.ColumnValueModel;
import com.beldador.cbesb.common.util.etl.model.execconfig.ExecConfigModel;
import com.beldador.cbesb.common.util.etl.model.execconfig.ModelTypeEnum;
import com.beldador.cbesb.common.util.etl.model.execconfig.TransactionMode;
import com.beldador.cbesb.common.util.macro.MacroUtil;
import com.beldador.cbesb.etl.execConfig.x10.ExecConfigDocument;
import com.beldador.cbesb.etl.execConfig.x10.UpdateListType;
import com.beldador.cbesb.etl.execConfig.x10.WhereClauseType;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.XmlException;

public class ExecConfigReader {

	/**
	 * This method reads a XML file and generate a model out of it
	 * 
	 * @param execFileName
	 *            the name of the file to be read
	 * @throws Exception
	 */
	public static ExecConfigModel getModelFromFile(String execFileName, String scriptPath) throws Exception {
		ExecConfigDocument execDoc = parseXml(EsbPathHelper.getFullPathForDef(MacroUtil
				.resolveBuiltinMacro(execFileName, scriptPath)));
		return getExecConfigModel(execDoc, scriptPath);
	}

	private static ExecConfigModel getExecConfigModel(ExecConfigDocument execDoc, String scriptPath) throws Exception {
		ExecConfigDocument.ExecConfig config = execDoc.getExecConfig();
		ExecConfigModel execConfigModel = new ExecConfigModel();
		execConfigModel.setDataSourceMapPath(config.getDataSourceMap());
		execConfigModel.setErrorHandlerClass(config.getErrorHandlerClass());
		// Without a data source map the path stays null and no mapper model is loaded.
		if(config.getDataSourceMap() != null) {
			execConfigModel.setDataSourceMapperModel(DSMReader.getTheModelFromFile(config.getDataSourceMap(),scriptPath));
		}
		execConfigModel.setCustomSql(config.getCustomSQL());
		// The mode is converted through its string form, so it must match a ModelTypeEnum constant
		// name exactly or valueOf throws IllegalArgumentException.
		execConfigModel.setModelType(ModelTypeEnum.valueOf(config.getMode().toString()));
		TransactionMode transactionMode = new TransactionMode();
		// The transaction mode element is read without a null check, so it must be present.
		transactionMode.setMode(config.getTransactionMode().getMode());
		transactionMode.setValue(config.getTransactionMode().getStringValue());
		execConfigModel.setTransactionMode(transactionMode);
		// The where clause element is needed in the same way; the update and delete sections below
		// are optional.
		handleWhereClauseModel(config.getWhereClause(), execConfigModel);
		UpdateListType updateList = config.getUpdate();
		if(updateList != null) {
			// Each update column is added in file order as a column and value pair.
			for(int i=0; i< updateList.getColumnArray().length; i++) {
				ColumnValueModel updateModel = new ColumnValueModel();
				updateModel.setColumn(updateList.getColumnArray()[i].getName());
				updateModel.setValue(updateList.getColumnArray()[i].getValue());
				execConfigModel.addUpdateModel(updateModel);
			}
		}
		
		if(config.getDelete() != null){
			String[] delTables = config.getDelete().getTableArray();
			for(int i=0; i<delTables.length; i++) {
				execConfigModel.addDelTable(delTables[i]);
			}
		}

		return execConfigModel;
	}

	private static void handleWhereClauseModel(WhereClauseType whereClause, ExecConfigModel execConfigModel) {
		WhereClauseType.Table[] tableList = whereClause.getTableArray();
		for(int i=0; i<tableList.length; i++) {
			WhereClauseType.Table table =  tableList[i];
			// One entry per table, keyed by the table name.
			execConfigModel.putAddtionalWhereClause(table.getName(), table.getWhereClauseAddition());
		}
	}

	/**
	 * This method parses the xml file and returns an ExecConfigDocument
	 * 
	 * @param xmlFile
	 *            the name of the file to be loaded.
	 * @throws Exception
	 */
	public static ExecConfigDocument parseXml(String xmlFile) throws Exception {
		// Errors are printed and then rethrown unchanged, so callers still get the original
		// XmlException or IOException.
		File xmlfile = new File(xmlFile);
		try {
			return ExecConfigDocument.Factory.parse(xmlfile);
		} catch (XmlException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

}
