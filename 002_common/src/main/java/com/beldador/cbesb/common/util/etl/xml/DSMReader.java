/*
 * Turns a data source map XML definition into a DataSourceMapperModel. The file is parsed with
 * XMLBeans, and the database definition it points to is read into a DdlUtils Database. The message
 * is then built as either a flat list of tables or a tree of tables, groups and columns, and every
 * table and column map must exist in that Database. The where clause is built next by looking up
 * operand names in that message model, so the message model must be built first. Last, the
 * connection settings are loaded and their user macros are resolved. The public search methods
 * also look up tables and columns for callers outside this class.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.etl.model.AbstractElement;
import com.beldador.cbesb.common.util.etl.model.AbstractMessageModel;
import com.beldador.cbesb.common.util.etl.model.ColumnElement;
import com.beldador.cbesb.common.util.etl.model.CompareOperation;
import com.beldador.cbesb.common.util.etl.model.CompareOperatorEnum;
import com.beldador.cbesb.common.util.etl.model.ConnectionModel;
import com.beldador.cbesb.common.util.etl.model.DataSourceMapperModel;
import com.beldador.cbesb.common.util.etl.model.FlatMessageModel;
import com.beldador.cbesb.common.util.etl.model.GroupElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalMessageModel;
import com.beldador.cbesb.common.util.etl.model.HierarchicalTableElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalWhereClause;
import com.beldador.cbesb.common.util.etl.model.LogicalOperatorEnum;
import com.beldador.cbesb.common.util.etl.model.ParenthesesOperation;
import com.beldador.cbesb.common.util.etl.model.TableElement;
import com.beldador.cbesb.common.util.etl.model.WhereClauseModel;
import com.beldador.cbesb.common.util.etl.util.DatabaseUtil;
import com.beldador.cbesb.common.util.macro.MacroUtil;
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

import org.apache.ddlutils.model.Column;
import org.apache.ddlutils.model.Database;
import org.apache.ddlutils.model.Table;
import org.apache.xmlbeans.XmlException;

/***
 * DataSourceMapReader is responsible of reading the XML file and transforming
 * it to data source map model.
 */
public class DSMReader {

	/***
	 * getTheModelFromFile is responsible of reading the XML data from a file
	 * and creates a DataSourceMapperModel object.
	 * 
	 * @param fileName
	 *            filepath + filename of the input XML file
	 * @param saName
	 *            used to resolve the built-in macros of the path
	 * @return the DataSourceMapperModel object this file represents
	 * @throws Exception
	 */
	public static DataSourceMapperModel getTheModelFromFile(String fileName, String saName)
			throws Exception {
		// look for property placeholder to resolve the path
		fileName = EsbPathHelper.getFullPathForDef(MacroUtil.resolveBuiltinMacro(fileName, saName));
		// parseXml catches XmlException and IOException itself and returns null instead of
		// throwing, so a null document is turned into an exception here.
		DataSourceMapDocument document = parseXml(fileName);
		if (document == null)
			throw new UnsupportedFormatException("The file " + fileName + " cannot be read.");
		return morphToDataSourceMapperModel(document, saName);
	}

	/***
	 * morphToDataSourceMapperModel transforms all the data that generated from
	 * the xml structure (DataSourceMapDocument) to DataSourceMapperModel.
	 * 
	 * @param doc
	 *            XML structure of DataSourceMapDocument
	 * @return DataSourceMapperModel for the given input DataSourceMapDocument
	 * @throws Exception
	 */
	public static DataSourceMapperModel morphToDataSourceMapperModel(DataSourceMapDocument doc, String saName)
			throws Exception {
		// The fields are filled in the order they depend on each other: the connection name first,
		// because the database file name may be derived from it; then the Database, then the data
		// map that is checked against it, then the where clause that is resolved against the data
		// map.
		DataSourceMapperModel dsmModel = new DataSourceMapperModel();
		dsmModel.setConnectionFileName(doc.getDataSourceMap().getConnection());

		// if the database definition has no "::" reference, derive it from
		// the connection name by replacing .dbc with .dbd
		String dbFileName = doc.getDataSourceMap().getDatabaseDef();
		// The given databaseDef is kept only when it contains "::". Otherwise it is derived from
		// the connection name, so a connection "orders.dbc" gives "orders.dbd". String.replace
		// changes every ".dbc" in the name, not just the ending.
		if (dbFileName.indexOf("::") == -1) {
			dbFileName = dsmModel.getConnectionFileName().replace(".dbc", ".dbd");
		}
		dsmModel.setDataBaseFileName(dbFileName);

		dsmModel.setName(doc.getDataSourceMap().getName());

		// morphToDatabaseModel resolves built-in macros and the full path of dbFileName itself,
		// using the same saName.
		dsmModel.setDataSource(morphToDatabaseModel(saName,
				dbFileName));

		// Every table and column map in the message is looked up in the Database set just above.
		// Any map that does not match throws UnsupportedFormatException.
		dsmModel.setDataMap(morphToDataSourceMapModel(dsmModel.getDataSource(),
				doc.getDataSourceMap()));

		// Operands are resolved against the data map just built, so this step must come after
		// setDataMap.
		dsmModel.setWhereClause(morphToWhereClauseModel(dsmModel.getDataMap(),
				doc.getDataSourceMap()));

		// The connection is read from the raw connection attribute of the document, which is the
		// same value stored in setConnectionFileName above.
		dsmModel.setConnectionModel(handleConnectionModel(ConnectionFileReader
				.getConnection(doc.getDataSourceMap().getConnection(), saName)));

		return dsmModel;
	}

	/**
	 * Resolves user macros in place in the password, user, URL and driver class name, then returns
	 * the same object. The driver class name is touched only when a driver model is present.
	 */
	private static ConnectionModel handleConnectionModel(ConnectionModel model){
		model.setPassword(MacroUtil.resolveUserMacro(model.getPassword()));
		model.setUser(MacroUtil.resolveUserMacro(model.getUser()));
		model.setURL(MacroUtil.resolveUserMacro(model.getURL()));
		if(model.getDriverModel() !=null )
			model.getDriverModel().setClassName(MacroUtil.resolveUserMacro(model.getDriverModel().getClassName()));
		return model;
	}
	
	/**
	 * Chooses the where clause form with the same case-insensitive type test that
	 * morphToDataSourceMapModel uses. HIERARCHICAL builds one clause per mapped table, bound to
	 * that table. FLAT builds a single list of operations. Any other type throws.
	 */
	private static WhereClauseModel morphToWhereClauseModel(
			AbstractMessageModel dataMap, DataSourceMapDef dataSourceMapDef)
			throws UnsupportedFormatException {
		WhereClauseModel model = null;
		if (dataSourceMapDef
				.getMessage()
				.getType()
				.equalsIgnoreCase(
						AbstractMessageModel.DataSourceModelTypeEnum.HIERARCHICAL.name())) {
			if (dataSourceMapDef.getWhereClause().getTable() != null) {
				// A Table tag that has no name attribute is rejected.
				if (dataSourceMapDef.getWhereClause().getTable().getName() == null) {
					throw new UnsupportedFormatException(
							"The Where clause tag should contain a Table tag");
				}
				// This recursive call binds a WhereClauseModel to the master table and to every
				// descendant table before the wrapper below is made.
				morphToHierarchicalWhereClause(
						dataMap, dataSourceMapDef
						.getWhereClause().getTable(),
						((HierarchicalMessageModel) dataMap).getMasterTable());

				// The wrapper copies the master table's operations into a HierarchicalWhereClause
				// tied to the master table.
				HierarchicalWhereClause masterClause = new HierarchicalWhereClause(
						((HierarchicalMessageModel) dataMap).getMasterTable());
				masterClause.setOperations(((HierarchicalMessageModel) dataMap)
						.getMasterTable().getOperations());
				model = masterClause;

				// bind this where clause to the master table
				((HierarchicalMessageModel) dataMap)
						.getMasterTable()
						.setBoundWhereClause(model);
			}else {
				// When there is no Table tag, the result is an empty hierarchical clause with no
				// bound table.
				model = new HierarchicalWhereClause(null);
			}
		} else if (dataSourceMapDef
				.getMessage()
				.getType()
				.equalsIgnoreCase(AbstractMessageModel.DataSourceModelTypeEnum.FLAT.name())) {
			// Only a FLAT message reaches this branch. Its where clause operands are looked up
			// among the flat table list.
			model = morphToFlatWhereClause(dataSourceMapDef
					.getWhereClause(), dataMap);
		} else {
			throw new UnsupportedFormatException(
					"Unknown Message Type attribute. Possible Values are: FLAT, HIERARCHICAL");
		}
		
		return model;
	}

	/**
	 * Compares are added in XML order first and parentheses groups after them. So in the model,
	 * every top-level compare comes before every group, whatever order they had in the XML.
	 */
	private static WhereClauseModel morphToFlatWhereClause(
			WhereClauseDef whereClause, AbstractMessageModel dataMap) throws UnsupportedFormatException {
		WhereClauseModel model = new WhereClauseModel();
		
		/* Morph Compare Operations List */
		for (int i = 0; i < whereClause.getCompareArray().length; i++) {
			CompareOperation operation = new CompareOperation();
			CompareDef compareDef = whereClause.getCompareArray(i);
			// The XML operator text is mapped to its CompareOperatorEnum constant by enumOf.
			operation.setCompareOperator(CompareOperatorEnum.enumOf(compareDef
					.getOperator()));
			
			/* Search for the Left Operand Column It has to be exist */
			ColumnElement leftElement = searchColumnElement(dataMap, compareDef
					.getOperand1());
			// The left operand must always be a column in the data map. A name without a dot, or
			// one not found in any mapped table, is rejected here.
			if (leftElement == null) {
				throw new UnsupportedFormatException(
						"Invalid reference to a Column name.\nLeft Operand "
								+ compareDef.getOperand1()
								+ ", does not belong to any table.");
			}
			operation.setLeftOperand(leftElement);
			
			/* Search for the Right Operand, It can be Column or String */
			if (operation.getCompareOperator().equals(CompareOperatorEnum.IS)
					|| operation.getCompareOperator().equals(
							CompareOperatorEnum.IS_NOT)) {
				// No Right Operand Operation
			} else if (operation.getCompareOperator().equals(CompareOperatorEnum.LIKE) || operation.getCompareOperator().equals(CompareOperatorEnum.IN) || operation.getCompareOperator().equals(CompareOperatorEnum.NOT_IN)) {
				// For LIKE, IN and NOT_IN the second operand is kept as raw text, such as a
				// pattern or a value list, and is never resolved to a column.
				operation.setStringOperand(compareDef.getOperand2());
			} else {
				// For every other operator except IS and IS_NOT, the right operand must name a
				// mapped column, or parsing stops with an exception.
				ColumnElement rightElement = searchColumnElement(dataMap, compareDef.getOperand2());
				if(rightElement == null){
					throw new UnsupportedFormatException("Invalid reference to a Column name.\n" +
							"Right Operand "+compareDef.getOperand2()+", does not belong to any table. Or Table" +
							" does not exist in map tree.");
				}
				operation.setRightOperand(rightElement);
			}

			/* In case of another Operation after this operation */
			if (compareDef.getConjunction() != null) {
				// Enum.valueOf needs the conjunction text to match a LogicalOperatorEnum constant
				// name exactly, case included. Any other text throws IllegalArgumentException.
				operation.setLogicalOperator(LogicalOperatorEnum
						.valueOf(compareDef.getConjunction()));
			}

			model.addOperation(operation);
		}

		/* Morph ParenthesesDef List */
		for (int i = 0; i < whereClause.getParenthesesArray().length; i++) {
			ParenthesesDef parentheseDef = whereClause.getParenthesesArray(i);
			// traverseParentheses recurses into nested groups and returns a single
			// ParenthesesOperation for the whole group.
			model.addOperation(traverseParentheses(parentheseDef, dataMap));
		}

		return model;
	}

	/**
	 * Builds the where clause for one hierarchical table from its Table tag, then recurses into
	 * the child tables of that table's groups. For comparison operators, the right operand falls
	 * back to literal text when no mapped column matches.
	 */
	private static void morphToHierarchicalWhereClause(AbstractMessageModel dataMap,
			TableDef whereClause, HierarchicalTableElement boundTable) throws UnsupportedFormatException {

		WhereClauseModel model = new WhereClauseModel();

		// bind this where clause to the bound table
		boundTable.setBoundWhereClause(model);

		/* Morph Compare Operations List */
		for (int i = 0; i < whereClause.getCompareArray().length; i++) {
			CompareOperation operation = new CompareOperation();
			CompareDef compareDef = whereClause.getCompareArray(i);
			operation.setCompareOperator(CompareOperatorEnum.enumOf(compareDef
					.getOperator()));
			ColumnElement leftElement = searchColumnElement(dataMap, compareDef
					.getOperand1());
			operation.setLeftOperand(leftElement);

			if (operation.getCompareOperator().equals(CompareOperatorEnum.IS)
					|| operation.getCompareOperator().equals(
							CompareOperatorEnum.IS_NOT)) {
				// No Right Operand Operation
			} else if (operation.getCompareOperator().equals(
							CompareOperatorEnum.LIKE)
					|| operation.getCompareOperator().equals(
							CompareOperatorEnum.IN)
					|| operation.getCompareOperator().equals(
							CompareOperatorEnum.NOT_IN)) {

				operation.setStringOperand(compareDef.getOperand2());
			} else {
				// If operand2 is "ORDERS.ID" and it matches a mapped column, the column is stored
				// along with its own map text. A value like "5" has no dot, so the lookup returns
				// null and "5" is kept as a literal.
				ColumnElement rightElement = searchColumnElement(dataMap,
						compareDef.getOperand2());

				if (rightElement == null)
					operation.setStringOperand(compareDef.getOperand2());
				else {
					operation.setRightOperand(rightElement);
					operation.setStringOperand(rightElement.getMap());
				}
			}

			if (compareDef.getConjunction() != null) {
				operation.setLogicalOperator(LogicalOperatorEnum
						.valueOf(compareDef.getConjunction()));
			}

			model.addOperation(operation);
		}

		/* Morph ParenthesesDef List */
		for (int i = 0; i < whereClause.getParenthesesArray().length; i++) {
			ParenthesesDef parentheseDef = whereClause.getParenthesesArray(i);
			model.addOperation(traverseParentheses(parentheseDef, dataMap));
		}

		// The walk is driven by the data map tree, not by the XML. Each group child table must
		// have a nested Table tag with a matching name, or this throws. Nested Table tags that
		// match no mapped table are never read.
		for (GroupElement group : boundTable.getChildren()) {
			if (group.getChild() != null) {
				// The mapped table's name is matched against the nested Table tag names of the
				// current tag only, ignoring case.
				TableDef tableDef = searchTableInWhereClause(whereClause, group.getChild().getName());
				if(tableDef!=null)
					morphToHierarchicalWhereClause(dataMap, tableDef, group.getChild());
				else
					throw new UnsupportedFormatException("The Table tag, in where clause, was not found for the "+group.getChild()+" mapped table.");
			}
		}
	}

	/**
	 * Searches only the direct nested Table tags and returns the first one whose name matches,
	 * ignoring case. Returns null when none match.
	 */
	private static TableDef searchTableInWhereClause(TableDef whereClause,
			String name) {
		TableDef tableDef = null;
		TableDef[] root = whereClause.getTableArray();
		for(int i=0;i<root.length;i++){
			if(root[i].getName().equalsIgnoreCase(name)){
				tableDef = root[i];
				break;
			}
		}
		return tableDef;
	}

	/**
	 * Builds one parentheses group. The group's own conjunction joins it to what follows, and each
	 * compare's conjunction joins it to the next compare inside the group.
	 */
	private static ParenthesesOperation traverseParentheses(
			ParenthesesDef parenthesesDef, AbstractMessageModel model) throws UnsupportedFormatException {
		ParenthesesOperation operation = new ParenthesesOperation();

		if (parenthesesDef.getConjunction() != null) {
			operation.setLogicalOperator(LogicalOperatorEnum
					.valueOf(parenthesesDef.getConjunction()));
		}

		for (int i = 0; i < parenthesesDef.getCompareArray().length; i++) {
			CompareOperation compareOperation = new CompareOperation();
			CompareDef compareDef = parenthesesDef.getCompareArray(i);
			compareOperation.setCompareOperator(CompareOperatorEnum
					.enumOf(compareDef.getOperator()));
			compareOperation.setLeftOperand(searchColumnElement(model,
					compareDef.getOperand1()));

			// In this builder, IS and IS_NOT also take this literal branch, so whatever operand2
			// holds is stored as the string operand.
			if (compareOperation.getCompareOperator().equals(
					CompareOperatorEnum.IS)
					|| compareOperation.getCompareOperator().equals(
							CompareOperatorEnum.IS_NOT)
					|| compareOperation.getCompareOperator().equals(
							CompareOperatorEnum.LIKE)
					|| compareOperation.getCompareOperator().equals(
							CompareOperatorEnum.IN)
					|| compareOperation.getCompareOperator().equals(
							CompareOperatorEnum.NOT_IN)) {
				compareOperation.setStringOperand(compareDef.getOperand2());
			} else {
				ColumnElement rightElement = searchColumnElement(model,
						compareDef.getOperand2());
				// A right operand that names no mapped column is rejected here, as in the flat
				// clause builder.
				if(rightElement == null){
					throw new UnsupportedFormatException("Invalid reference to a Column name.\n" +
							"Right Operand "+compareDef.getOperand2()+", does not belong to any table. Or Table" +
							" does not exist in map tree.");
				}
				compareOperation.setRightOperand(rightElement);
				// The matched column's own map text is stored as the string operand too, the same
				// way the hierarchical builder does it.
				compareOperation.setStringOperand(rightElement.getMap());
			}

			if (compareDef.getConjunction() != null) {
				compareOperation.setLogicalOperator(LogicalOperatorEnum
						.valueOf(compareDef.getConjunction()));
			}

			operation.add(compareOperation);
		}

		// Nested groups are added after all of this group's direct compares, recursing once for
		// each level of nesting.
		for (int i = 0; i < parenthesesDef.getParenthesesArray().length; i++) {
			operation.add(traverseParentheses(parenthesesDef
					.getParenthesesArray(i), model));
		}

		return operation;
	}

	/**
	 * Reads the database definition file, after resolving its built-in macros
	 * and full path, into a Database model.
	 * 
	 * @param saName
	 * @param dbDef
	 * @return
	 * @throws Exception
	 */
	private static Database morphToDatabaseModel(String saName, String dbDef)
			throws Exception {
		// The built-in macros of dbDef are resolved with saName, the result is made into a full
		// definition path, and that file is read by DatabaseUtil.
		return DatabaseUtil.readDatabaseFromXML(new File(EsbPathHelper.getFullPathForDef(MacroUtil.resolveBuiltinMacro(
				dbDef, saName))));
	}


	/**
	 * Given path, returns sibling {parent of path}/{sibling}
	 * @param path
	 * @param sibling
	 * @return
	 */
	@SuppressWarnings("unused")
	private static String toSiblingDirectory(String path, String sibling) {
		// For path "a/b/c.xml" and sibling "d" the result is "a/b" plus the separator plus "d". If
		// the path has no parent, getParent returns null and string concatenation puts the text
		// "null" first.
		String rootPath = new File(path).getParent();
		return rootPath + File.separator + sibling;
	}

	/***
	 * This captures the flow of morphToDataSourceMapModel.
	 * 
	 * First we create a generic abstract model, and then we set the concrete
	 * model according to its type.
	 * 
	 * @param database
	 *            in order to stick information about columns
	 * @param def
	 *            The top element of the def tree
	 * @return HierarchicalMessageModel or FlatMessageModel
	 * @throws UnsupportedFormatException
	 *             In case we have any kind of error in the format
	 */
	private static AbstractMessageModel morphToDataSourceMapModel(
			Database database, DataSourceMapDef def)
			throws UnsupportedFormatException {
		AbstractMessageModel model = null;
		// The type attribute is required. It is compared to the enum names ignoring case, so
		// "flat" and "FLAT" are both accepted.
		if (def.getMessage().getType() == null) {
			throw new UnsupportedFormatException(
					"Message Type attribute is missing.");
		}

		if (def.getMessage().getType().equalsIgnoreCase(
				AbstractMessageModel.DataSourceModelTypeEnum.FLAT.name())) {
			model = morphToFlatDataSourceMapModel(database,
					def.getName(), def.getMessage());
		} else if (def.getMessage().getType().equalsIgnoreCase(
				AbstractMessageModel.DataSourceModelTypeEnum.HIERARCHICAL.name())) {
			model = morphToHierarchicalDataSourceMapModel(
					database, def.getName(), def.getMessage());
		} else {
			throw new UnsupportedFormatException(
					"Unknown Message Type attribute. Possible Values are: FLAT, HIERARCHICAL");
		}

		return model;
	}

	/***
	 * 
	 * @param database
	 *            in order to stick information about columns
	 * @param name
	 *            The name of the model
	 * @param message
	 *            @see morphToDataSourceMapModel
	 * @return
	 * @throws UnsupportedFormatException
	 */
	private static HierarchicalMessageModel morphToHierarchicalDataSourceMapModel(
			Database database, String name, MessageDef message)
			throws UnsupportedFormatException {
		HierarchicalMessageModel model = new HierarchicalMessageModel(name);

		// An empty message gives a model with no master table set.
		if (message.getElementArray().length == 0)
			return model;

		if (message.getElementArray().length > 1) {
			throw new UnsupportedFormatException(
					"MessageType is Hierarchical, it suppose to contain only one Master Table.\n");
		}
		if (!message.getElementArray(0).getType().equalsIgnoreCase(
				AbstractElement.ElementTypeEnum.TABLE.name())) {
			throw new UnsupportedFormatException(
					"MessageType is Hierarchical, root element's type suppose to be TBALE");
		}

		// The TABLE check above means the recursive build takes its TABLE branch, which creates a
		// HierarchicalTableElement. The root gets "" as its parent name because nothing encloses
		// it.
		model
				.setMasterTable((HierarchicalTableElement) masterTableRecursiveBuild(
						database, message.getElementArray(0), ""));


		return model;
	}

	/***
	 * As the DataSourceMapDef tree is really unstructured and may have several
	 * combinations, this method handles and structure it.
	 * 
	 * @param database
	 *            in order to stick information about columns
	 * @param xmlElement
	 *            The element the current call works on
	 * @param parentElementName
	 * @return ColumnElement or HierarchicalTableElement or GroupElement, or
	 *         null if the element type is not supported
	 * @throws UnsupportedFormatException
	 */
	private static AbstractElement masterTableRecursiveBuild(Database database,
			ElementDef xmlElement, String parentElementName)
			throws UnsupportedFormatException {
		// Elements are dispatched on their type text, ignoring case. A type that is not COLUMN,
		// GROUP or TABLE returns null, and callers skip a null child, so such elements are dropped
		// without an error.
		AbstractElement element = null;

		if (xmlElement.getType().equalsIgnoreCase(
				AbstractElement.ElementTypeEnum.COLUMN.name())) {

			// The column map must be a qualified "TABLE.COLUMN" that matches a database table and
			// column exactly, case included.
			Column dbColumn = searchColumn(xmlElement.getMap(), database);
			if (dbColumn == null) {
				throw new UnsupportedFormatException(
						"Invalid reference to a Column name.\nColumn "
								+ xmlElement.getName()
								+ ", does not belong to any table.");
			}

			// parentElementName is the map of the enclosing table or group, as passed in by the
			// caller.
			element = new ColumnElement(dbColumn,
					xmlElement.getName(), parentElementName,
					(xmlElement.getIsPK()),
					(xmlElement.getReferencingFK()));

			// In order to know if column was touched already (in any table)
			element.setUsed(xmlElement.getCheckFlag());
			
			return element;
		}
		/*
		 * Group build with all its siblings is meant to discover all the tables
		 * in the same level
		 */
		else if (xmlElement.getType().equalsIgnoreCase(
				AbstractElement.ElementTypeEnum.GROUP.name())) {
			// Group Element cannot be empty
			if (xmlElement.getElementArray().length == 0) {
				throw new UnsupportedFormatException(
						"Invalid Group element.\nGroup "
								+ xmlElement.getName()
								+ "is empty, it should contain at least one table.");
			}

			element = new GroupElement(xmlElement.getName());

			for (int i = 0; i < xmlElement.getElementArray().length; i++) {
				// A group passes its own map down as the parent name of its child tables.
				AbstractElement child = masterTableRecursiveBuild(database,
						xmlElement.getElementArray(i), xmlElement.getMap());
				if (child == null)
					continue;

				// Only tables may sit directly in a group. A column found here throws.
				if (!(child instanceof HierarchicalTableElement)) {
					throw new UnsupportedFormatException(
							"Group element can contain only Tables.\nElement "
									+ child.getName()
									+ "is not a Table.");
				}
				((GroupElement) element)
						.setChild((HierarchicalTableElement) child);
			}

			return element;
		}
		/*
		 * table build with all its siblings is meant to discover all the
		 * elements contained in to its
		 */
		else if (xmlElement.getType().equalsIgnoreCase(
				AbstractElement.ElementTypeEnum.TABLE.name())) {

			// The table map must match a database table name exactly, case included.
			Table dbTable = searchTable(xmlElement.getMap(), database);
			if (dbTable == null) {
				throw new UnsupportedFormatException(
						"Invalid reference to a table.\nTable "
								+ xmlElement.getName()
								+ ", Could not be found in Tables List.");
			}

			element = new HierarchicalTableElement(dbTable, xmlElement
					.getName());

			for (int i = 0; i < xmlElement.getElementArray().length; i++) {
				AbstractElement child = masterTableRecursiveBuild(database,
						xmlElement.getElementArray(i), xmlElement.getMap());
				if (child == null)
					continue;

				// Columns belong to the table and groups become its child branches. A table placed
				// directly inside another table is rejected.
				if (child instanceof ColumnElement) {
					((HierarchicalTableElement) element)
							.addColumn((ColumnElement) child);
				} else if (child instanceof GroupElement) {
					((HierarchicalTableElement) element)
							.addChild((GroupElement) child);
				}else {
					throw new UnsupportedFormatException("Hierarchical Table element can contain only Group and Column elements.\nElement "
							+child.getName()
							+ "is nor a Group neither a Column.");
				}
			}

			return element;
		}
		// In case of we have a new type that we do not support
		else {
			return element;
		}
	}

	/***
	 * This methos capture a flat model building from the xml tree
	 * 
	 * @param database
	 *            in order to stick information about columns
	 * @param name
	 *            The name of the model
	 * @param message
	 *            @see morphToDataSourceMapModel
	 * @return
	 * @throws UnsupportedFormatException
	 */
	private static FlatMessageModel morphToFlatDataSourceMapModel(
			Database database, String name, MessageDef message)
			throws UnsupportedFormatException {
		// A flat message allows just two levels. Each top-level element must be a TABLE found in
		// the database, and each of its elements must be a COLUMN found in the database. Tables
		// and columns keep their XML order.
		FlatMessageModel model = new FlatMessageModel(name);

		/*
		 * As the tables, in the flat type format, are not represents in
		 * heirarichy tree, we will iterate them without recursion
		 */
		// Check the tables definition
		for (int i = 0; i < message.getElementArray().length; i++) {
			ElementDef elementDef = message.getElementArray(i);
			if (!elementDef.getType().equalsIgnoreCase(
					AbstractElement.ElementTypeEnum.TABLE.name())) {
				throw new UnsupportedFormatException(
						"MessageType is Flat, it suppose to contain a collection of Tables.\nElement:"
								+ elementDef.getName()
								+ " is not Table type.");
			}

			Table dbTable = searchTable(elementDef.getMap(), database);
			if (dbTable == null) {
				throw new UnsupportedFormatException(
						"Invalid reference to a table.\nTable "
								+ elementDef.getName()
								+ ", Could not be found in Tables List.");
			}
			TableElement tableElement = new TableElement(dbTable, elementDef
					.getName());

			// Check for columns of tables
			for (int j = 0; j < elementDef.getElementArray().length; j++) {
				// The error text names the enclosing table element, not the column that failed the
				// check.
				if (!elementDef.getElementArray(j).getType()
						.equalsIgnoreCase(AbstractElement.ElementTypeEnum.COLUMN.name())) {
					throw new UnsupportedFormatException(
							"MessageType is Flat,Tables can contain only Columns.\nElement:"
									+ elementDef.getName()
									+ " is not Column type.");
				}

				ElementDef columnDef = elementDef.getElementArray(j);

				// Only the table part of the column's own map is used for the lookup, not the
				// enclosing table. So the map "B.X" under table A resolves to column X of table B.
				Column dbColumn = searchColumn(columnDef.getMap(), database);
				if (dbColumn == null) {
					throw new UnsupportedFormatException(
							"Invalid reference to a Column name.\nColumn "
									+ elementDef.getElementArray(j).getName()
									+ ", does not belong to "
									+ dbTable.getName() + " table.");
				}

				// The parent name given here is the database table's name, while the hierarchical
				// builder passes the element's map.
				ColumnElement columnElement = new ColumnElement(dbColumn,
						columnDef.getName(), dbTable.getName());
				columnElement.setPK(columnDef.getIsPK());
				columnElement
						.setReferencingFK(columnDef.getReferencingFK());

				// In order to know if column was touched already (in any table)
				columnElement.setUsed(columnDef.getCheckFlag());

				tableElement.addColumn(columnElement);
			}

			model.addTable(tableElement);
		}

		return model;
	}

	/***
	 * Compare the given table <name> with the database structure given in <db>
	 * 
	 * @param name
	 *            The table name
	 * @param db
	 *            The database structure
	 * @return Table that exactly matching the given <name>
	 */
	public static Table searchTable(String name, Database db) {
		// Returns the first table whose name equals name exactly, case included, or null when none
		// does.
		for (int i = 0; i < db.getTableCount(); i++) {
			if (name.equals(db.getTable(i).getName())) {
				return db.getTable(i);
			}
		}

		return null;
	}

	/***
	 * Compare the given field <name> with the database structure given in <db>
	 * 
	 * @param name
	 *            The field name {table.columnName}
	 * @param db
	 *            The database structure
	 * @return Column that exactly matching the given <name>
	 */
	public static Column searchColumn(String name, Database db) {
		// A name without a dot gives null. The split happens at the first dot, so "ORDERS.ID"
		// gives table "ORDERS" and column "ID", and "A.B.C" gives table "A" and column "B.C".
		if (!name.contains("."))
			return null;

		String columnName = name.substring(name.indexOf(".") + 1);
		String tableName = name.substring(0, name.indexOf("."));

		Table table = searchTable(tableName, db);
		if (table == null)
			return null;

		// Column names are compared exactly, case included, and the first match is returned.
		for (int i = 0; i < table.getColumnCount(); i++) {
			if (table.getColumn(i).getName().equals(columnName)) {
				return table.getColumn(i);
			}
		}

		return null;
	}

	/***
	 * This function is to be called outside this class to search for tables
	 * elements
	 * 
	 * @param root
	 *            Root of the tree to start search
	 * @param name
	 *            The name of the table to look for
	 * @return The HierarchicalTableElement if found, otherwise null
	 */
	public static HierarchicalTableElement searchHierarchicalTableElement(
			HierarchicalTableElement root, String name) {
		// Searches depth first. The root's map is compared ignoring case, then each group child is
		// searched in order, and the search stops at the first match.
		HierarchicalTableElement element = null;

		if (root.getMap().equalsIgnoreCase(name)) {
			element = root;
		} else {
			for (GroupElement group : root.getChildren()) {
				if (group.getChild() != null) {
					element = searchHierarchicalTableElement(group.getChild(),
							name);
					if (element != null)
						break;
				}
			}
		}

		return element;
	}

	/***
	 * This method is used to search a column in hierarchical structure, sub
	 * method of {@link DSMReader#searchColumnElement}
	 * 
	 * @param root
	 *            The master table that we start off.
	 * @param name
	 *            The full qualified name of the column we look for
	 * @return The ColumnElement if found, otherwise null
	 */
	private static ColumnElement searchHierarchicalColumnElement(
			HierarchicalTableElement root, String name) {
		ColumnElement element = null;

		// The table is found by the text before the first dot, then its columns are matched on
		// their full map against the whole name, ignoring case. The name must contain a dot, which
		// searchColumnElement checks before calling this.
		HierarchicalTableElement table = searchHierarchicalTableElement(root,
				name.substring(0, name.indexOf(".")));

		if (table != null) {
			for (ColumnElement column : table.getColumnElement()) {
				if (column.getMap().equalsIgnoreCase(name)) {
					element = column;
					break;
				}
			}
		}

		return element;
	}

	/***
	 * This method is called to search for column element, regardless the tree
	 * structure we use here.
	 * 
	 * @param model
	 *            The data map model that we search to
	 * @param name
	 *            The column we look for, should be full qualified name
	 * @return The ColumnElement if found, otherwise null
	 */
	public static ColumnElement searchColumnElement(AbstractMessageModel model,
			String name) {
		ColumnElement element = null;

		// Names without a dot return null. This also guards the substring call in
		// searchHierarchicalColumnElement.
		if (!name.contains("."))
			return element;

		if (model instanceof HierarchicalMessageModel) {
			element = searchHierarchicalColumnElement(
					((HierarchicalMessageModel) model).getMasterTable(), name);
		} else {
			/*
			 * In flat we iterate over all the tables, then for each table get
			 * columns
			 */
			int indexOfDot = name.indexOf(".");

			// Any model that is not hierarchical is treated as flat.
			FlatMessageModel flatmodel = (FlatMessageModel) model;

			// Looks for a table whose map matches the text before the first dot, ignoring case.
			// Inside that table it looks for a column whose map matches the whole name, and
			// returns the first hit.
			for (TableElement table : flatmodel.getTableSiblings()) {
				// Match the table
				if (table.getMap().equalsIgnoreCase(
						name.substring(0, indexOfDot))) {
					// Match column
					for (ColumnElement column : table
							.getColumnElement()) {
						if (column.getMap().equalsIgnoreCase(name)) {
							element = column;
							return element;
						}
					}
				}
			}
		}

		return element;
	}

	/***
	 * Read the XML file and parsing to xmlbeans generated tree.
	 * 
	 * @param xmlFile
	 *            File (path + name) the file that contain the DataSourceMapping
	 *            data
	 * @return The structure of xmlbean of the given file, or null on failure
	 */
	public static DataSourceMapDocument parseXml(String xmlFile) {
		File xmlfile = new File(xmlFile);

		try {
			// The XMLBeans generated factory reads and parses the whole file into the document
			// tree.
			return DataSourceMapDocument.Factory
					.parse(xmlfile);
		} catch (XmlException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Both failure cases print their stack trace and end here, so the caller sees null rather
		// than an exception.
		return null;
	}

	/**
	 * Runs one round trip: it loads a model from a fixed path with saName "jbi", prints the
	 * Database, the data map and the where clause, then writes the model back out with DSMWriter.
	 */
	public static void main(String[] args) {
		try {
			DataSourceMapperModel model = DSMReader.getTheModelFromFile(
					"c:\\asd\\input.xml", "jbi");
			System.out.println(model.getDataSource().toString());
			model.getDataMap().printOut("");
			model.getWhereClause().printOut();
			DSMWriter.writeToFile(model, "c:\\asd\\outpt.xml");
		} catch (UnsupportedFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
