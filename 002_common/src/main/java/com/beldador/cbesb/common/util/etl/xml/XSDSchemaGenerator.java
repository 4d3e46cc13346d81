/*
 * Builds an XML Schema that describes the XML shape of a data source map and writes it to a .xsd
 * file under the project's formats folder. generateSchema gets the project root and the map name
 * from a path with either separator. It creates a schema root and a top-level element named
 * after the model, then branches on the model type. A hierarchical model becomes a master table
 * element holding its columns and then its groups; processGroup and processHierarchicalTable call
 * each other to nest child tables to any depth. A flat model becomes one sibling element per
 * table. Every element gets its children through the complexType/sequence wrapper from
 * addComplexTypeAndSequenceElement, and every column is typed as a string.
 */
package com.beldador.cbesb.common.util.etl.xml;

import com.beldador.cbesb.common.util.FileUtil;
import com.beldador.cbesb.common.util.etl.model.AbstractMessageModel;
import com.beldador.cbesb.common.util.etl.model.ColumnElement;
import com.beldador.cbesb.common.util.etl.model.DataSourceMapperModel;
import com.beldador.cbesb.common.util.etl.model.FlatMessageModel;
import com.beldador.cbesb.common.util.etl.model.GroupElement;
import com.beldador.cbesb.common.util.etl.model.HierarchicalMessageModel;
import com.beldador.cbesb.common.util.etl.model.HierarchicalTableElement;
import com.beldador.cbesb.common.util.etl.model.TableElement;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 
 * This class is used to generate xsd format from the dsm file.
 * 
 */

public class XSDSchemaGenerator {

	public static final String XSD = "xsd";
	public static final String XSD_NAMESPACE = "http://www.w3.org/2001/XMLSchema";
	public static final String TARGET_NAMESPACE_PREFIX = "http://esb.vendor.example/dsm/";

	/**
	 * Binds the "xsd" prefix to the XML Schema namespace; every schema element built here uses it,
	 * so the output tags come out xsd-prefixed.
	 */
	public static Namespace xsdNamespace = Namespace.getNamespace(XSD, XSD_NAMESPACE);

	private static String schema = "schema";
	private static String element = "element";
	private static String name = "name";
	private static String targetNamespace = "targetNamespace";
	private static String elementFormDefault = "elementFormDefault";
	private static String qualified = "qualified";
	private static String maxOccurs = "maxOccurs";
	private static String unbounded = "unbounded";
	private static String complexType = "complexType";
	private static String sequence = "sequence";
	private static String type = "type";
	/**
	 * This is a literal prefixed name, so it only resolves because the root element carries the
	 * xsd prefix declaration through xsdNamespace.
	 */
	private static String xsd_string = "xsd:string";

	public static void generateSchema(DataSourceMapperModel dataSourceMapperModel, String dataSourceMapFileName) {

		// The project root is everything before the last dataSourceMaps path segment, e.g.
		// "C:\proj\src\database\dataSourceMaps\orders.dsm" gives "C:/proj/"; a path without that
		// segment makes lastIndexOf return -1 and substring throw StringIndexOutOfBoundsException.
		dataSourceMapFileName = dataSourceMapFileName.replace('\\', '/');
		String projectLocation = dataSourceMapFileName.substring(0,
				dataSourceMapFileName.lastIndexOf("src/database/dataSourceMaps/"));
		String savePath = projectLocation + "src/formats/dsm/";

		// The text after the last separator with ".dsm" removed, so the example path yields
		// "orders", which names both the target namespace and the output file.
		String dataSourceMapName = dataSourceMapFileName.substring(dataSourceMapFileName.lastIndexOf("/") + 1)
				.replace(".dsm", "");

		Document d = new Document();
		Element rootSchema = new Element(schema, xsdNamespace);
		// The target namespace is also declared as the default namespace, and
		// elementFormDefault=qualified puts every local element declaration into that namespace.
		rootSchema.addNamespaceDeclaration(Namespace.getNamespace(TARGET_NAMESPACE_PREFIX + dataSourceMapName));
		rootSchema.setAttribute(targetNamespace, TARGET_NAMESPACE_PREFIX + dataSourceMapName);
		rootSchema.setAttribute(elementFormDefault, qualified);
		d.setRootElement(rootSchema);

		// Only hierarchical and flat models are handled; any other model type leaves the top-level
		// element with an empty sequence.
		AbstractMessageModel abstractModel = dataSourceMapperModel.getDataMap();
		Element modelElement = new Element(element, xsdNamespace);
		modelElement.setAttribute(name, dataSourceMapperModel.getName());
		rootSchema.addContent(modelElement);

		Element sequenceElement = addComplexTypeAndSequenceElement(modelElement);
		if (abstractModel instanceof HierarchicalMessageModel) {
			HierarchicalMessageModel hierarchicalModel = (HierarchicalMessageModel) abstractModel;

			HierarchicalTableElement masterTable = hierarchicalModel.getMasterTable();
			String masterTableName = masterTable.getName();
			Element masterTableElement = new Element(element, xsdNamespace);
			masterTableElement.setAttribute(name, masterTableName);
			sequenceElement.addContent(masterTableElement);

			Element subSequenceElement = addComplexTypeAndSequenceElement(masterTableElement);
			// Columns are added before the groups, so in the sequence the column elements always
			// come before the nested group elements.
			processTable(subSequenceElement, masterTable);

			List<GroupElement> groups = masterTable.getChildren();
			for (int i = 0; i < groups.size(); i++) {
				Element childrenElement = processGroup(groups.get(i));
				subSequenceElement.addContent(childrenElement);
			}

		} else if (abstractModel instanceof FlatMessageModel) {
			FlatMessageModel flatModel = (FlatMessageModel) abstractModel;

			List<TableElement> flatTables = flatModel.getTableSiblings();
			for (int i = 0; i < flatTables.size(); i++) {

				TableElement table = flatTables.get(i);
				String tableName = table.getName();
				Element tableElement = new Element(element, xsdNamespace);
				tableElement.setAttribute(name, tableName);
				// The first table may occur only once and every later table is repeatable; with
				// tables A, B and C, A keeps the default occurrence while B and C get
				// maxOccurs=unbounded.
				if (i > 0) {
					tableElement.setAttribute(maxOccurs, unbounded);
				}
				sequenceElement.addContent(tableElement);

				Element subSequenceElement = addComplexTypeAndSequenceElement(tableElement);
				processTable(subSequenceElement, table);
			}
		}

		File dir = new File(savePath);
		XMLOutputter xmlOut = new XMLOutputter(Format.getPrettyFormat().setEncoding("UTF-8"));
		try {
			// The output directory is created only when it is missing; an existing .xsd file with
			// the same name is overwritten.
			if (!dir.exists()) {
				FileUtil.buildDirectory(dir);
			}

			File file = new File(savePath + dataSourceMapName + "." + XSD);
			try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
				xmlOut.output(d, writer);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps one group in an element whose sequence holds exactly one child table element; this
	 * method and processHierarchicalTable recurse until a table has no groups.
	 */
	private static Element processGroup(GroupElement group) {
		String groupName = group.getName();
		Element groupElement = new Element(element, xsdNamespace);
		groupElement.setAttribute(name, groupName);

		Element sequenceGroupElement = addComplexTypeAndSequenceElement(groupElement);

		HierarchicalTableElement childTable = group.getChild();
		Element hierarchicalElement = processHierarchicalTable(childTable);
		sequenceGroupElement.addContent(hierarchicalElement);

		return groupElement;
	}

	/**
	 * Child tables, unlike the master table, are always repeatable; each lists its columns first
	 * and then one element per group, each built by processGroup.
	 */
	private static Element processHierarchicalTable(HierarchicalTableElement childTable) {
		String tableName = childTable.getName();
		Element tableElement = new Element(element, xsdNamespace);
		tableElement.setAttribute(name, tableName);
		tableElement.setAttribute(maxOccurs, unbounded);

		Element subSequenceElement = addComplexTypeAndSequenceElement(tableElement);
		processTable(subSequenceElement, childTable);

		List<GroupElement> groups = childTable.getChildren();
		for (int i = 0; i < groups.size(); i++) {
			Element childrenElement = processGroup(groups.get(i));
			if (childrenElement != null) {
				subSequenceElement.addContent(childrenElement);
			}
		}
		return tableElement;
	}

	/**
	 * Nests a complexType containing a sequence under the given element and returns that sequence,
	 * which is where callers must add child declarations.
	 */
	private static Element addComplexTypeAndSequenceElement(Element tableElement) {
		Element complexTypeElement = new Element(complexType, xsdNamespace);
		tableElement.addContent(complexTypeElement);
		Element sequenceElement = new Element(sequence, xsdNamespace);
		complexTypeElement.addContent(sequenceElement);
		return sequenceElement;
	}

	/**
	 * Adds one string-typed element per column, in list order; a table with no columns leaves the
	 * sequence empty.
	 */
	private static void processTable(Element parentElement, TableElement table) {
		List<ColumnElement> columns = table.getColumnElement();
		for (int i = 0; i < columns.size(); i++) {
			ColumnElement column = columns.get(i);
			String columnName = column.getName();
			Element columnElement = new Element(element, xsdNamespace);
			columnElement.setAttribute(name, columnName);
			columnElement.setAttribute(type, xsd_string);
			parentElement.addContent(columnElement);
		}
	}
}
