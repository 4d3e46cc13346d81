/*
 * Builds a throwaway workspace under a temporary home, then runs the data source map and
 * exec-config readers and writers against it. The workspace holds a three-table database
 * definition, a connection file whose URL uses a macro, and a macro file that defines it. Each map
 * test writes map text, reads it into a model, renders the model with describe and compares the
 * result to expected text. roundTrip then writes the model out again, reads that copy through a
 * project-prefixed path and requires the same rendering. CBESB_HOME is set before each test so
 * that macro and project paths resolve, and it is cleared after each test.
 */
package com.beldador.cbesb.common.util.etl.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beldador.cbesb.common.util.etl.model.AbstractOperation;
import com.beldador.cbesb.common.util.etl.model.ColumnElement;
import com.beldador.cbesb.common.util.etl.model.DataSourceMapperModel;
import com.beldador.cbesb.common.util.etl.model.FlatMessageModel;
import com.beldador.cbesb.common.util.etl.model.GroupElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalMessageModel;
import com.beldador.cbesb.common.util.etl.model.HierarchicalTableElement;
import com.beldador.cbesb.common.util.etl.model.TableElement;
import com.beldador.cbesb.common.util.etl.model.AbstractMessageModel.DataSourceModelTypeEnum;
import com.beldador.cbesb.common.util.etl.model.execconfig.ColumnValueModel;
import com.beldador.cbesb.common.util.etl.model.execconfig.ExecConfigModel;
import com.beldador.cbesb.common.util.etl.model.execconfig.ModelTypeEnum;
import com.beldador.cbesb.common.util.etl.model.execconfig.TransactionMode;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The data source map and exec-config files, through their readers and writers, on a workspace made here. */
public class DataSourceMapTest {
	/**
	 * Three tables: LINES has a foreign key from ORDER_ID onto ORDERS.ID, and NOTES has no primary
	 * key. The table count asserted in the flat test comes from here, not from the map.
	 */
	static final String DBD = "<?xml version=\"1.0\"?>\n"
			+ "<!DOCTYPE database SYSTEM \"http://db.apache.org/torque/dtd/database.dtd\">\n"
			+ "<database name=\"shop\">\n"
			+ " <table name=\"ORDERS\"><column name=\"ID\" primaryKey=\"true\" required=\"true\" type=\"INTEGER\"/>"
			+ "<column name=\"CUSTOMER\" type=\"VARCHAR\" size=\"40\"/><column name=\"TOTAL\" type=\"INTEGER\"/></table>\n"
			+ " <table name=\"LINES\"><column name=\"ID\" primaryKey=\"true\" required=\"true\" type=\"INTEGER\"/>"
			+ "<column name=\"ORDER_ID\" type=\"INTEGER\"/><column name=\"ITEM\" type=\"VARCHAR\" size=\"40\"/>"
			+ "<foreign-key foreignTable=\"ORDERS\"><reference local=\"ORDER_ID\" foreign=\"ID\"/></foreign-key></table>\n"
			+ " <table name=\"NOTES\"><column name=\"LINE_ID\" type=\"INTEGER\"/><column name=\"TEXT\" type=\"VARCHAR\" size=\"80\"/></table>\n"
			+ "</database>\n";
	static final String NS_DSM = "http://cbesb.beldador.com/etl/dataSourceMap/1.0";

	/**
	 * The temporary folder is the CBESB_HOME root. The "proj" project and the ${cbesb_jbi_sa_proj}
	 * paths in these tests land under workspace/proj inside it.
	 */
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	/**
	 * The project's src/database folder, which holds shop.dbd, shop.dbc and the dataSourceMaps
	 * subfolder.
	 */
	File db;

	@Before
	public void workspace() throws Exception {
		System.setProperty("CBESB_HOME", home.getRoot().getPath());
		// Creating the deepest folder creates all of its parents, and getParentFile then steps
		// back from dataSourceMaps to src/database.
		db = home.newFolder("workspace", "proj", "src", "database", "dataSourceMaps").getParentFile();
		write(new File(db, "shop.dbd"), DBD);
		write(new File(home.newFolder("config", "macros"), "site.macro"), "dbhost=localhost\n");
		write(new File(db, "shop.dbc"), "<jdbc_connection xmlns=\"http://cbesb.beldador.com/jdbc/connection/1.1\">"
				+ "<name>shop</name><driver></driver><url>jdbc:derby://${dbhost}:1527/shop</url><user>app</user>"
				+ "<password>pw</password></jdbc_connection>");
	}

	@After
	public void clearHome() {
		// Cleared so that the home set here does not carry over into later tests in the same JVM.
		System.clearProperty("CBESB_HOME");
	}

	static void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Wraps message elements and where-clause content in one map document. The database definition
	 * and connection paths keep the ${cbesb_jbi_sa_proj} macro, and the expected renderings show
	 * the reader hands them back unexpanded.
	 */
	static String dsm(String type, String message, String where) {
		return "<dataSourceMap xmlns=\"" + NS_DSM + "\" name=\"shop\" databaseDef=\"${cbesb_jbi_sa_proj}::src/database/shop.dbd\""
				+ " connection=\"${cbesb_jbi_sa_proj}::src/database/shop.dbc\"><message name=\"shop\" type=\"" + type + "\">"
				+ message + "</message><whereClause>" + where + "</whereClause></dataSourceMap>";
	}

	/**
	 * extra is pasted in raw before "/>", so an empty extra yields map="X" /> with a space. That
	 * exact text is what the missing-column test searches for.
	 */
	static String col(String name, String map, String extra) {
		return "<element name=\"" + name + "\" type=\"COLUMN\" map=\"" + map + "\" " + extra + "/>";
	}

	/**
	 * A null conjunction leaves the attribute out, which is how the first operation of a clause or
	 * group is written.
	 */
	static String cmp(String op1, String op, String op2, String conj) {
		return "<compare operand1=\"" + op1 + "\" operator=\"" + op + "\" operand2=\"" + op2 + "\""
				+ (conj == null ? "" : " conjunction=\"" + conj + "\"") + "/>";
	}

	/**
	 * Flat map with two sibling tables and a where clause that nests one parentheses group inside
	 * another. The second table's type is written in lower case, yet the expected rendering still
	 * lists it as Line=LINES. The escaped &lt;&gt; reaches the model as <>.
	 */
	static final String FLAT = dsm("FLAT",
			"<element name=\"Order\" type=\"TABLE\" map=\"ORDERS\">" + col("Id", "ORDERS.ID", "isPK=\"true\" checkFlag=\"true\"")
					+ col("Customer", "ORDERS.CUSTOMER", "") + "</element>"
					+ "<element name=\"Line\" type=\"table\" map=\"LINES\">" + col("OrderId", "LINES.ORDER_ID", "referencingFK=\"ORDERS.ID\"")
					+ col("Item", "LINES.ITEM", "") + "</element>",
			cmp("ORDERS.ID", "=", "LINES.ORDER_ID", null) + cmp("LINES.ITEM", "LIKE", "A%", "AND")
					+ "<parentheses conjunction=\"OR\">" + cmp("ORDERS.CUSTOMER", "IS", "", null)
					+ cmp("LINES.ORDER_ID", "NOT IN", "(1,2)", "AND") + "<parentheses conjunction=\"AND\">"
					+ cmp("ORDERS.ID", "&lt;&gt;", "LINES.ORDER_ID", "OR") + "</parentheses></parentheses>");

	/**
	 * Hierarchical map in which ORDERS holds a group of LINES, and LINES holds a group of NOTES.
	 * The where clause is split by table name and each part attaches to the matching table: Order
	 * gets two operations, Line one and Note one.
	 */
	static final String TREE = dsm("HIERARCHICAL",
			"<element name=\"Order\" type=\"TABLE\" map=\"ORDERS\">" + col("Id", "ORDERS.ID", "isPK=\"true\"")
					+ "<element name=\"Lines\" type=\"GROUP\"><element name=\"Line\" type=\"TABLE\" map=\"LINES\">"
					+ col("OrderId", "LINES.ORDER_ID", "") + col("Item", "LINES.ITEM", "checkFlag=\"true\"")
					+ "<element name=\"Notes\" type=\"GROUP\"><element name=\"Note\" type=\"TABLE\" map=\"NOTES\">"
					+ col("Text", "NOTES.TEXT", "") + "</element></element></element></element></element>",
			"<table name=\"Order\">" + cmp("ORDERS.ID", "&gt;", "5", null)
					+ "<parentheses conjunction=\"AND\">" + cmp("ORDERS.ID", "IN", "(1,2)", "OR") + "</parentheses>"
					+ "<table name=\"Line\">" + cmp("LINES.ORDER_ID", "=", "ORDERS.ID", "AND")
					+ "<table name=\"Note\">" + cmp("NOTES.TEXT", "IS NOT", "", null) + "</table></table></table>");

	/** Renders what a model holds: tables, columns with their flags, groups and where clauses. */
	static String describe(DataSourceMapperModel model) {
		// The header line holds the name, the connection path and the database-definition path,
		// separated by "|".
		StringBuilder out = new StringBuilder(model.getName() + "|" + model.getConnectionFileName() + "|" + model.getDataBaseFileName() + "\n");
		// Flat maps keep their where clause on the model, while hierarchical maps keep it on each
		// table. That is why the else branch prints only the tree and lets describe(TableElement)
		// print the operations as it walks.
		if (model.getDataMap() instanceof FlatMessageModel) {
			for (TableElement table : ((FlatMessageModel) model.getDataMap()).getTableSiblings())
				describe(table, "", out);
			for (AbstractOperation operation : model.getWhereClause().getOperations())
				out.append(operation).append("\n");
		} else {
			describe(((HierarchicalMessageModel) model.getDataMap()).getMasterTable(), "", out);
		}
		return out.toString();
	}

	static void describe(TableElement table, String tabs, StringBuilder out) {
		out.append(tabs).append(table.getName()).append("=").append(table.getMap()).append("\n");
		// "used" reports checkFlag: Id, marked checkFlag="true", shows used=true, while Customer
		// shows false. fk prints the referenced column only when isFK is true, and "-" otherwise.
		for (ColumnElement column : table.getColumnElement())
			out.append(tabs).append(" ").append(column.getName()).append("=").append(column.getMap()).append(" pk=")
					.append(column.isPK()).append(" fk=").append(column.isFK() ? column.getReferencingFK() : "-").append(" used=").append(column.isUsed()).append("\n");
		if (table instanceof HierarchicalTableElement) {
			for (AbstractOperation operation : ((HierarchicalTableElement) table).getOperations())
				out.append(tabs).append(" where ").append(operation).append("\n");
			// Each group is printed under its parent table, and its single child is described two
			// spaces deeper. The indentation in the expected text therefore mirrors the nesting.
			for (GroupElement group : ((HierarchicalTableElement) table).getChildren()) {
				out.append(tabs).append(" group ").append(group.getName()).append("\n");
				describe(group.getChild(), tabs + "  ", out);
			}
		}
	}

	/**
	 * The first read uses the macro form of the path and the second uses the "proj::" form, so
	 * both forms are covered. Writing to copy.dsm instead of over the source means the reread can
	 * only come from what the writer produced. The copy is returned so that callers check the
	 * written-back model.
	 */
	DataSourceMapperModel roundTrip(String name, String text, String expected) throws Exception {
		write(new File(db, "dataSourceMaps/" + name + ".dsm"), text);
		DataSourceMapperModel model = DSMReader.getTheModelFromFile("${cbesb_jbi_sa_proj}::src/database/dataSourceMaps/" + name + ".dsm", "proj");
		assertEquals(expected, describe(model));
		DSMWriter.writeToFile(model, db + "/dataSourceMaps/copy.dsm");
		DataSourceMapperModel copy = DSMReader.getTheModelFromFile("proj::src/database/dataSourceMaps/copy.dsm", "proj");
		assertEquals(expected, describe(copy));
		return copy;
	}

	@Test
	public void flatMapReadsAndWritesBackUnchanged() throws Exception {
		// In the expected text an empty operand2 renders as "[Right]". A parentheses group prints
		// its conjunction before "(", and each operation after the first carries its own
		// conjunction.
		DataSourceMapperModel model = roundTrip("flat", FLAT, "shop|${cbesb_jbi_sa_proj}::src/database/shop.dbc|${cbesb_jbi_sa_proj}::src/database/shop.dbd\n"
				+ "Order=ORDERS\n Id=ORDERS.ID pk=true fk=- used=true\n Customer=ORDERS.CUSTOMER pk=false fk=- used=false\n"
				+ "Line=LINES\n OrderId=LINES.ORDER_ID pk=false fk=ORDERS.ID used=false\n Item=LINES.ITEM pk=false fk=- used=false\n"
				+ "Compare:ORDERS.ID = LINES.ORDER_ID \nCompare:AND LINES.ITEM LIKE A% \n"
				+ "OR ( Compare:ORDERS.CUSTOMER IS [Right] Compare:AND LINES.ORDER_ID NOT IN (1,2) AND ( Compare:OR ORDERS.ID <> LINES.ORDER_ID ) ) \n");
		// Three tables come from the database definition, although the map uses only two of them.
		assertEquals(3, model.getDataSource().getTableCount());
		// ${dbhost} in the stored URL has been replaced with the value from site.macro.
		assertEquals("jdbc:derby://localhost:1527/shop", model.getConnectionModel().getURL());
		assertEquals("app", model.getConnectionModel().getUser());
	}

	@Test
	public void hierarchicalMapReadsAndWritesBackUnchanged() throws Exception {
		DataSourceMapperModel model = roundTrip("tree", TREE, "shop|${cbesb_jbi_sa_proj}::src/database/shop.dbc|${cbesb_jbi_sa_proj}::src/database/shop.dbd\n"
				+ "Order=ORDERS\n Id=ORDERS.ID pk=true fk=- used=false\n where Compare:ORDERS.ID > 5 \n"
				+ " where AND ( Compare:OR ORDERS.ID IN (1,2) ) \n group Lines\n  Line=LINES\n"
				+ "   OrderId=LINES.ORDER_ID pk=false fk=- used=false\n   Item=LINES.ITEM pk=false fk=- used=true\n"
				+ "   where Compare:AND LINES.ORDER_ID = ORDERS.ID \n   group Notes\n    Note=NOTES\n"
				+ "     Text=NOTES.TEXT pk=false fk=- used=false\n     where Compare:NOTES.TEXT IS NOT [Right] \n");
		HierarchicalMessageModel tree = (HierarchicalMessageModel) model.getDataMap();
		// A lower-case "notes.text" matched the NOTES.TEXT mapping, so the lookup ignores case. An
		// unknown column gives null rather than an exception.
		assertEquals("NOTES.TEXT", tree.findColumnElement(null, "notes.text").getMap());
		assertNull(tree.findColumnElement(null, "NOTES.NONE"));
	}

	@Test
	public void mapNamingAMissingColumnIsRejected() throws Exception {
		// Only the Item column maps to LINES.ITEM with nothing after its closing quote, so exactly
		// that column is pointed at a column the definition lacks.
		write(new File(db, "dataSourceMaps/bad.dsm"), FLAT.replace("LINES.ITEM\" /", "LINES.NONE\" /"));
		try {
			DSMReader.getTheModelFromFile("proj::src/database/dataSourceMaps/bad.dsm", "proj");
			fail();
		} catch (UnsupportedFormatException e) {
			// The reader's message names the map's column, Item, not the database column.
			assertTrue(e.getMessage(), e.getMessage().contains("Column Item"));
		}
	}

	@Test
	public void newMapFileReadsBackEmpty() throws Exception {
		// Only a bare "shop.dbd" is given here. The read-back below shows it stored as a path
		// beside the connection file, in the same project.
		DSMWriter.createNewDSMFile(db + "/dataSourceMaps/new.dsm", "proj::src/database/shop.dbc", "shop.dbd",
				DataSourceModelTypeEnum.HIERARCHICAL, "fresh");
		DataSourceMapperModel model = DSMReader.getTheModelFromFile(db + "/dataSourceMaps/new.dsm", "proj");
		assertEquals("fresh", model.getDataMap().getMapName());
		// A newly created hierarchical map has no master table yet.
		assertNull(((HierarchicalMessageModel) model.getDataMap()).getMasterTable());
		assertEquals("proj::src/database/shop.dbd", model.getDataBaseFileName());
		assertEquals("shop", model.getConnectionModel().getName());
	}

	@Test
	public void schemaOfAMessageValidatesItsDocuments() throws Exception {
		write(new File(db, "dataSourceMaps/tree.dsm"), TREE);
		String dsmPath = db + "/dataSourceMaps/tree.dsm";
		// Generating from the tree model writes the schema under src/formats/dsm, named after the
		// map file.
		XSDSchemaGenerator.generateSchema(DSMReader.getTheModelFromFile(dsmPath, "proj"), dsmPath);
		File xsd = new File(db.getParentFile(), "formats/dsm/tree.xsd");
		// Line repeats inside Lines, so the schema must allow more than one row per nested table.
		// The validator throws on the first violation, which fails the test.
		String doc = "<shop xmlns=\"http://esb.vendor.example/dsm/tree\"><Order><Id>1</Id><Lines><Line><OrderId>1</OrderId><Item>a</Item>"
				+ "<Notes><Note><Text>x</Text></Note></Notes></Line><Line><OrderId>1</OrderId><Item>b</Item><Notes><Note><Text>y</Text></Note></Notes></Line></Lines></Order></shop>";
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd).newValidator()
				.validate(new StreamSource(new StringReader(doc)));
	}

	@Test
	public void execConfigReadsBackWithItsMap() throws Exception {
		// The map file must exist, because reading the exec config also loads the map that the
		// config names.
		write(new File(db, "dataSourceMaps/flat.dsm"), FLAT);
		ExecConfigModel config = new ExecConfigModel();
		config.setDataSourceMapPath("${cbesb_jbi_sa_proj}::src/database/dataSourceMaps/flat.dsm");
		config.setModelType(ModelTypeEnum.UPDATE);
		config.setErrorHandlerClass("org.example.Handler");
		TransactionMode mode = new TransactionMode();
		mode.setMode("batch");
		mode.setValue("50");
		config.setTransactionMode(mode);
		// Additional where clauses are keyed by table name and are read back per table.
		config.putAddtionalWhereClause("ORDERS", "TOTAL > 10");
		config.putAddtionalWhereClause("LINES", "ITEM <> 'x'");
		ColumnValueModel set = new ColumnValueModel();
		set.setColumn("ORDERS.TOTAL");
		set.setValue("0");
		config.addUpdateModel(set);
		// Delete tables are added NOTES first, then LINES, and must read back in that order.
		config.addDelTable("NOTES");
		config.addDelTable("LINES");
		// The config is written into src/database and read back through the macro path.
		ExecConfigWriter.writeToFile(config, db + "/run.xml");

		ExecConfigModel read = ExecConfigReader.getModelFromFile("${cbesb_jbi_sa_proj}::src/database/run.xml", "proj");
		assertEquals(config.getDataSourceMapPath(), read.getDataSourceMapPath());
		assertEquals(ModelTypeEnum.UPDATE, read.getModelType());
		assertEquals("org.example.Handler", read.getErrorHandlerClass());
		// A custom SQL that was never set reads back as null.
		assertNull(read.getCustomSql());
		assertEquals("batch/50", read.getTransactionMode().getMode() + "/" + read.getTransactionMode().getValue());
		assertEquals("ITEM <> 'x'", read.getAddtionalWhereClause("LINES"));
		assertEquals("TOTAL > 10", read.getAddtionalWhereClause("ORDERS"));
		assertEquals("ORDERS.TOTAL=0", read.getUpdateList().get(0).getColumn() + "=" + read.getUpdateList().get(0).getValue());
		assertEquals(Arrays.asList("NOTES", "LINES"), read.getDeleteList());
		// The loaded map is the flat one, with its two tables.
		assertEquals(2, ((FlatMessageModel) read.getDataSourceMapperModel().getDataMap()).size());
	}

	@Test
	public void execConfigWithoutAMapLoadsNone() throws Exception {
		// When no map path is set, reading back loads no map model, while the custom SQL survives.
		ExecConfigModel config = new ExecConfigModel();
		config.setModelType(ModelTypeEnum.INSERT);
		config.setCustomSql("INSERT INTO NOTES VALUES (1, 'x')");
		config.setTransactionMode(new TransactionMode());
		ExecConfigWriter.writeToFile(config, db + "/run.xml");
		ExecConfigModel read = ExecConfigReader.getModelFromFile(db + "/run.xml", "proj");
		assertNull(read.getDataSourceMapPath());
		assertNull(read.getDataSourceMapperModel());
		assertNotNull(read.getCustomSql());
	}
}
