/*
 * Serializes a DataSourceMapperModel into a data-source-map XML document built with XmlBeans and
 * saves it pretty-printed. writeToFile sets the root's name, database and connection, then adds
 * one message section and one where-clause section, and picks each builder by the model's runtime
 * type. Flat maps become a list of table elements. Hierarchical maps become a recursive tree of
 * table, group and table elements, and their where clause becomes a table tree that follows the
 * bound table's children. createNewDSMFile builds an empty model and sends it through the same
 * path.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.etl.model.AbstractElement;
import com.beldador.cbesb.common.util.etl.model.AbstractMessageModel;
import com.beldador.cbesb.common.util.etl.model.AbstractOperation;
import com.beldador.cbesb.common.util.etl.model.ColumnElement;
import com.beldador.cbesb.common.util.etl.model.CompareOperation;
import com.beldador.cbesb.common.util.etl.model.DataSourceMapperModel;
import com.beldador.cbesb.common.util.etl.model.FlatMessageModel;
import com.beldador.cbesb.common.util.etl.model.GroupElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalMessageModel;
import com.beldador.cbesb.common.util.etl.model.HierarchicalTableElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalWhereClause;
import com.beldador.cbesb.common.util.etl.model.ParenthesesOperation;
import com.beldador.cbesb.common.util.etl.model.TableElement;
import com.beldador.cbesb.common.util.etl.model.WhereClauseModel;
import com.beldador.cbesb.etl.dataSourceMap.x10.CompareDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.DataSourceMapDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.DataSourceMapDocument;
import com.beldador.cbesb.etl.dataSourceMap.x10.ElementDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.MessageDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.ParenthesesDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.TableDef;
import com.beldador.cbesb.etl.dataSourceMap.x10.WhereClauseDef;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.xmlbeans.XmlOptions;

/**
 * Stateless: every method is static and works only on the XmlBeans objects passed in, so calls
 * need no instance and no set order.
 */
public class DSMWriter {

	/**
	 * This method writes a DataSourceMapperModel representation into a XML
	 * file.
	 * 
	 * @param dsm
	 *            the model to be saved
	 * @param fileName
	 *            the name of the file to save as
	 * @throws IOException
	 */
	public static void writeToFile(DataSourceMapperModel dsm, String fileName) throws IOException {
		// The whole document is built in memory and reaches disk only at save, so an exception in
		// any builder leaves an existing file as it was.
		DataSourceMapDocument dsmDoc = DataSourceMapDocument.Factory.newInstance();
		DataSourceMapDef dataSourceMap = dsmDoc.addNewDataSourceMap();
		dataSourceMap.setName(dsm.getName());
		dataSourceMap.setDatabaseDef(dsm.getDataBaseFileName());
		dataSourceMap.setConnection(dsm.getConnectionFileName());

		MessageDef messageDef = dataSourceMap.addNewMessage();
		AbstractMessageModel dataMap = dsm.getDataMap();
		// Any data map that is not a FlatMessageModel takes the hierarchical branch, so another
		// subtype fails the cast there and a null map fails on its first method call.
		if (dataMap instanceof FlatMessageModel) {
			FlatMessageModel flatDataMap = (FlatMessageModel) dataMap;
			buildFlatDataSourceMap(messageDef, flatDataMap);
		} else {
			HierarchicalMessageModel hierarchicalDataMap = (HierarchicalMessageModel) dataMap;
			buildHierarchicalDataSourceMap(messageDef, hierarchicalDataMap);
		}
		
		WhereClauseModel whereClauseModel = dsm.getWhereClause();
		// The whereClause element is always added, so the saved file carries one even when the
		// model holds no conditions.
		WhereClauseDef whereClauseDef  = dataSourceMap.addNewWhereClause();
		buildWhereClause(whereClauseDef, whereClauseModel);
		
		// Overwrites the named file with the indented XML.
		dsmDoc.save(new File(fileName), new XmlOptions().setSavePrettyPrint());

	}

	/**
	 * A HierarchicalWhereClause writes nested table elements rooted at its bound table and does
	 * not read its own operation list here; any other WhereClauseModel has its operations written
	 * directly under whereClauseDef.
	 */
	private static void buildWhereClause(WhereClauseDef whereClauseDef, WhereClauseModel whereClauseModel) {
		if(whereClauseModel instanceof HierarchicalWhereClause){
			// With no bound table, the where clause element stays empty.
			if(((HierarchicalWhereClause)whereClauseModel).getBoundTable() != null){
				TableDef tableDef = whereClauseDef.addNewTable();
				tableDef.setName(((HierarchicalWhereClause)whereClauseModel).getBoundTable().getName());
				buildHierarchicalWhereClause(tableDef, ((HierarchicalWhereClause)whereClauseModel).getBoundTable());
			}
		}else{
			buildFlatWhereClause(whereClauseDef, whereClauseModel);
		}
	}
	
	
	
	

	/*
	 * Build a dataSourceMap XmlBeans ElementDef for Flat message model.
	 */
	private static void buildFlatDataSourceMap(MessageDef messageDef, FlatMessageModel flatDataMap) {
		messageDef.setName(flatDataMap.getMapName());
		messageDef.setType(AbstractMessageModel.DataSourceModelTypeEnum.FLAT.name());
		List<TableElement> tableSiblings = flatDataMap.getTableSiblings();
		// An empty table list only skips the loop, giving a message element with no child
		// elements.
		if (tableSiblings.size() != 0) {
			for (int i = 0; i < tableSiblings.size(); i++) {
				TableElement tableElement = tableSiblings.get(i);
				ElementDef elementDef = messageDef.addNewElement();
				buildTableElement(elementDef, tableElement);
			}
		}

	}

	/*
	 * Build a dataSourceMap XmlBeans ElementDef for tableElement.
	 */
	private static void buildTableElement(ElementDef elementDef, TableElement tableElement) {
		// Writes one table element followed by one child element per column, in list order;
		// hierarchical tables reuse this, so their columns come first.
		elementDef.setName(tableElement.getName());
		elementDef.setType(AbstractElement.ElementTypeEnum.TABLE.name());
		elementDef.setMap(tableElement.getMap());
		List<ColumnElement> columnElementList = tableElement.getColumnElement();
		for (int j = 0; j < columnElementList.size(); j++) {
			ColumnElement columnElement = columnElementList.get(j);
			ElementDef columnElementDef = elementDef.addNewElement();
			columnElementDef.setName(columnElement.getName());
			columnElementDef.setType(AbstractElement.ElementTypeEnum.COLUMN.name());
			columnElementDef.setMap(columnElement.getMap());
			// checkFlag records whether the column is marked as used.
			columnElementDef.setCheckFlag(columnElement.isUsed());
			columnElementDef.setIsPK(columnElement.isPK());
			columnElementDef.setReferencingFK(columnElement.getReferencingFK());
		}
	}
	

	private static void buildHierarchicalDataSourceMap(MessageDef messageDef,
			HierarchicalMessageModel hierarchicalDataMap) {
		messageDef.setName(hierarchicalDataMap.getMapName());
		messageDef.setType(AbstractMessageModel.DataSourceModelTypeEnum.HIERARCHICAL.name());
		HierarchicalTableElement masterTable = hierarchicalDataMap.getMasterTable();
		if (masterTable != null) {
			ElementDef elementDef = messageDef.addNewElement();
			buildHierarchicalTable(elementDef, masterTable);
		}
	}

	private static void buildHierarchicalTable(ElementDef elementDef,
			HierarchicalTableElement hierarchicalTableElement) {
		
		// Columns are written before groups, so a table's column elements always precede its group
		// elements in the file.
		buildTableElement(elementDef, hierarchicalTableElement);
		List<GroupElement> groupList = hierarchicalTableElement.getChildren();
		for (int i = 0; i < groupList.size(); i++) {
			GroupElement groupElement = groupList.get(i);
			// Each group becomes a GROUP element wrapping exactly one table element; e.g. master A
			// with group G whose child is B gives A > [columns of A, G > B > [columns of B]].
			ElementDef groupDef = elementDef.addNewElement();
			groupDef.setName(groupElement.getName());
			groupDef.setType(AbstractElement.ElementTypeEnum.GROUP.name());
			TableElement tableElement = groupElement.getChild();
			ElementDef tableElementDef = groupDef.addNewElement();
			// Recursion continues through hierarchical children and ends at plain TableElements,
			// which carry no groups.
			if (tableElement instanceof HierarchicalTableElement) {
				buildHierarchicalTable(tableElementDef, (HierarchicalTableElement) tableElement);
			} else {
				buildTableElement(tableElementDef, tableElement);
			}
		}

	}
	
	
	/*
	 * Build a dataSourceMap XmlBeans WhereClauseDef for FlatDataSourceModel.
	 */
	private static void buildFlatWhereClause(WhereClauseDef whereClauseDef, WhereClauseModel whereClauseModel) {
		// Operations keep their list order; anything that is not a CompareOperation is treated as
		// a ParenthesesOperation.
		List<AbstractOperation> operList = whereClauseModel.getOperations();
		for (int i = 0; i < operList.size(); i++) {
			AbstractOperation oper = operList.get(i);
			if(oper instanceof CompareOperation){
				CompareDef compareDef = whereClauseDef.addNewCompare();
				buildCompareDef(compareDef, (CompareOperation)oper);
			}else{
				ParenthesesDef parenthesesDef = whereClauseDef.addNewParentheses();
				buildParenthesesDef(parenthesesDef, (ParenthesesOperation)oper);
			}
				
		}
	}
	
	/*
	 * Build the where clause operations of a single table into its XmlBeans TableDef.
	 */
	private static void buildTableWhereClause(TableDef whereClauseDef, WhereClauseModel whereClauseModel) {
		// Same dispatch as buildFlatWhereClause, but the compare and parentheses children go under
		// a TableDef and hold that one table's conditions.
		List<AbstractOperation> operList = whereClauseModel.getOperations();
		for (int i = 0; i < operList.size(); i++) {
			AbstractOperation oper = operList.get(i);
			if(oper instanceof CompareOperation){
				CompareDef compareDef = whereClauseDef.addNewCompare();
				buildCompareDef(compareDef, (CompareOperation)oper);
			}else{
				ParenthesesDef parenthesesDef = whereClauseDef.addNewParentheses();
				buildParenthesesDef(parenthesesDef, (ParenthesesOperation)oper);
			}
				
		}
	}
	
	/*
	 * Build the where clauses of a bound table and, recursively, of its child tables.
	 */
	private static void buildHierarchicalWhereClause(TableDef whereClauseDef, HierarchicalTableElement boundTable) {
		// A table's own conditions are written before its child table elements. Each child
		// TableDef is named after the group's child table and filled recursively, so the
		// where-clause tree mirrors the data tree.
		buildTableWhereClause(whereClauseDef, boundTable.getBoundWhereClause());
		if(boundTable.getChildren().size()>0){
			for(GroupElement group : boundTable.getChildren()){
				TableDef table = whereClauseDef.addNewTable();
				table.setName(group.getChild().getName());
				buildHierarchicalWhereClause(table, group.getChild());
			}
		}
	}

	/**
	 * Conjunction and operator are written only when set; both operands are saved as their map
	 * strings, not their names.
	 */
	private static void buildCompareDef(CompareDef compareDef, CompareOperation oper) {
		if (oper.getLogicalOperator() != null) {
			compareDef.setConjunction(oper.getLogicalOperator().toString());
		}
		if (oper.getLeftOperand() != null) {
			compareDef.setOperand1(oper.getLeftOperand().getMap());
		}
		if (oper.getCompareOperator() != null) {
			compareDef.setOperator(oper.getCompareOperator().toString());
		}
		// Without a right operand column the comparison is against a literal, so operand2 takes
		// the string operand; e.g. a literal 5 is saved as operand2 "5".
		if (oper.getRightOperand() != null) {
			compareDef.setOperand2(oper.getRightOperand().getMap());
		}else{
			compareDef.setOperand2(oper.getStringOperand());
		}
	}
	
	
	/**
	 * Recurses for nested groups, so (a AND (b OR c)) becomes a parentheses element holding one
	 * compare and a nested parentheses element holding two compares.
	 */
	private static void buildParenthesesDef(ParenthesesDef parenthesesDef, ParenthesesOperation parenthesesOperation) {
		if (parenthesesOperation.getLogicalOperator() != null)
			parenthesesDef.setConjunction(parenthesesOperation.getLogicalOperator().toString());
		List<AbstractOperation> operList = parenthesesOperation.getOperationList();
		for (int i = 0; i < operList.size(); i++) {
			AbstractOperation oper = operList.get(i);
			if(oper instanceof CompareOperation){
				CompareDef compareDef = parenthesesDef.addNewCompare();
				buildCompareDef(compareDef, (CompareOperation)oper);
			}else{
				ParenthesesDef subParenthesesDef = parenthesesDef.addNewParentheses();
				buildParenthesesDef(subParenthesesDef, (ParenthesesOperation)oper);
			}
				
		}
	}
	
	/**
	 * Create a new dsm file with provided parameters.
	 * 
	 * @param connectionFileName
	 *            the name of the connection associated with this dsm.
	 * @param databaseFileName
	 *            the name of the database associated with this dsm.
	 * 
	 * @throws IOException
	 * 
	 */
	public static void createNewDSMFile(String dsmFileName, String connectionFileName, String databaseFileName, AbstractMessageModel.DataSourceModelTypeEnum treeType, String dataSourceModelName)
			throws IOException {
		
		// Only the given names are set here; the new data map and where clause start in whatever
		// state their constructors give, and writeToFile saves that skeleton.
		DataSourceMapperModel model = new DataSourceMapperModel();
		model.setName(dataSourceModelName);
		model.setConnectionFileName(connectionFileName);
		model.setDataBaseFileName(databaseFileName);
		AbstractMessageModel dataMapModel = null;
		// treeType must not be null; every value other than HIERARCHICAL gives a flat model.
		if (treeType.equals(AbstractMessageModel.DataSourceModelTypeEnum.HIERARCHICAL)) {

			// The data map takes the same name as the mapper model.
			dataMapModel = new HierarchicalMessageModel(dataSourceModelName);

		} else {
			dataMapModel = new FlatMessageModel(dataSourceModelName);
		}
		model.setDataMap(dataMapModel);
		WhereClauseModel whereClause = new WhereClauseModel();
		model.setWhereClause(whereClause);
		writeToFile(model, dsmFileName);
	}
}
