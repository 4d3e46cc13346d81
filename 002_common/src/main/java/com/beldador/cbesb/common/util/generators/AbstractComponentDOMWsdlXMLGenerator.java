/*
 * Builds a WSDL definitions document for a component service unit as a JDOM tree. The superclass
 * constructor calls buildDocumentStructure, which creates empty types, message, portType, binding
 * and service/port elements under the root and fills in a fixed DataEnvelope schema and message.
 * Callers then name and extend those same elements through the public setters.
 * setDefinitionNamespace must run before setBindingAttributes, which puts its nested binding in
 * componentxmlns, and setBindingAttributes must run before setPortElementAttributes, which reads
 * the binding name. Subclasses supply setComponentProperty and the output path, and
 * setTagAttributes copies GUI properties onto any element.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.ConnectorDestination;

import java.util.Enumeration;
import java.util.Properties;

import org.jdom.Attribute;
import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jdom.JDOMFactory;
import org.jdom.Namespace;

public abstract class AbstractComponentDOMWsdlXMLGenerator extends AbstractDOMGenerator {
	
	// Definition 
	protected static String DEFINITIONS_T 						= "definitions";
	/**
	 * Attribute name and prefixes for the namespaces a definitions element can declare, one prefix
	 * per component kind.
	 */
	protected static String DEFINITIONS_XMLNS_A					= "xmlns";
	protected static String DEFINITIONS_TNS_NS					= "tns";
	protected static String DEFINITIONS_FILE_NS					= "file";
	protected static String DEFINITIONS_HTTP_NS					= "http";
	protected static String DEFINITIONS_SOAP_NS					= "soap";
	protected static String DEFINITIONS_JBI_NS					= "jbi";
	protected static String DEFINITIONS_JMS_NS					= "jms";
	protected static String DEFINITIONS_FTP_NS					= "ftp";
	protected static String DEFINITIONS_TCPIP_NS				= "tcpip";
	protected static String DEFINITIONS_EMAIL_NS				= "email";
	protected static String DEFINITIONS_TRANSFORMER_NS			= "transformer";
	protected static String DEFINITIONS_SEQUENCER_NS			= "sequencer";
	protected static String DEFINITIONS_SCRIPT_NS				= "script";
	protected static String DEFINITIONS_CBR_NS					= "cbr";
	protected static String DEFINITIONS_JDBC_NS					= "jdbc";
	protected static String DEFINITIONS_PARSER_NS				= "parser";
	protected static String DEFINITIONS_XSLT_NS					= "xslt";
	protected static String DEFINITIONS_SCHEDULER_NS			= "sched";
	protected static String DEFINITIONS_CBHTTP_NS				= "cbhttp";
	
	/**
	 * Attribute names that setDefinitionAttributes writes on the definitions root.
	 */
	protected static String DEFINITIONS_NAME_A 					= "name";
	protected static String DEFINITIONS_TARGET_NAMESPACE_A		= "targetNamespace";

	//Port Type
	protected static String PORT_TYPE_T							= "portType";
	//Binding 
	protected static String BINDING_T							= "binding";
	protected static String BINDING_TYPE_A						= "type";
	//Service
	protected static String SERVICE_T							= "service";
	//Port
	protected static String PORT_T								= "port";
	protected static String PORT_BINDING_A						= "binding";
	
	// PORT_TYPE
	protected static String TYPES_T								= "types";
	protected static String MESSAGE_T							= "message";
	protected static String OPERATION_T							= "operation";
	protected static String INPUT_T								= "input";
	protected static String OUTPUT_T							= "output";
	protected static String NAME_A								= "name";
	protected static String MESSAGE_A							= "message";
	
	//Type
	protected static Namespace xsdNamespace						= Namespace.getNamespace("xsd", 
			"http://www.w3.org/2001/XMLSchema");
	/**
	 * Schema element names; addXSDSchema creates all of them in xsdNamespace.
	 */
	protected static String SCHEMA_T							= "schema";
	protected static String ELEMENT_T							= "element";
	protected static String IMPORT_T							= "import";
	protected static String COMPLEX_TYPE_T						= "complexType";
	protected static String CHOICE_T							= "choice";
	
	protected static String NAMESPACE_A							= "namespace";
	/**
	 * Declared on the embedded schema, and named by that schema's import element.
	 */
	protected static Namespace ref								= Namespace.getNamespace("ref", 
			"http://ws-i.org/profiles/basic/1.1/xsd");
	
	/**
	 * Target namespace of the embedded schema; addXSDSchema also declares it on the root so the
	 * message part value de:DataEnvelope resolves.
	 */
	protected static Namespace de								= Namespace.getNamespace("de", 
			"http://cbesb.beldador.com/dataenvelope/1.0");
	
	protected static String MAX_OCCURS_A						= "maxOccurs";
	protected static String TYPE_A								= "type";
	
	//Message
	protected static String PART_T								= "part";
	protected static String ELEMENT_A							= "element";
	
	/**
	 * This initializer runs only after the superclass constructor has returned, so
	 * buildDocumentStructure cannot rely on it and creates its own factory first.
	 */
	protected JDOMFactory jdomFactory = new DefaultJDOMFactory();
	
	//Those elements will be accessed from different modules
	protected Element portTypeElement;
	/**
	 * buildDocumentStructure creates and attaches these elements, and the setters later add
	 * attributes and children to the same instances; reassigning one would make later setters
	 * write to an element outside the document.
	 */
	protected Element bindingNameElement;
	protected Element serviceElement;
	protected Element portElement;
	protected Element typesElement;
	protected Element messageElement;
	
	/**
	 * setDefinitionNamespace sets these, and they are null until then; setBindingAttributes also
	 * reads componentxmlns.
	 */
	Namespace xmlns;
	Namespace tns;
	Namespace componentxmlns;
	Namespace httpxmlns;
	Namespace soapxmlns;
	Namespace jbixmlns;
	
	Attribute SUname;
	Attribute targetNamespace;
	
	protected String fileName = "";
	
	/**
	 * super(path) stores the path and at once calls buildDocumentStructure, before this class's
	 * field initializers run.
	 */
	public AbstractComponentDOMWsdlXMLGenerator(String path) {
		super(path);
	}

	/** {@inheritDoc} */
	@Override
	protected void buildDocumentStructure(){
		// Needed because this runs from the superclass constructor, when this class's jdomFactory
		// field is still null.
		jdomFactory = new DefaultJDOMFactory();
		
		// The root and the children below start in no namespace; setDefinitionNamespace later
		// moves the root into the WSDL namespace, and write() then reassigns every descendant's
		// namespace from the root.
		rootElement 	= jdomFactory.element(DEFINITIONS_T);
		
		portTypeElement = jdomFactory.element(PORT_TYPE_T, rootElement.getNamespace());
		bindingNameElement = jdomFactory.element(BINDING_T, rootElement.getNamespace());
		serviceElement = jdomFactory.element(SERVICE_T, rootElement.getNamespace());
		portElement = jdomFactory.element(PORT_T, rootElement.getNamespace());
		
		typesElement = jdomFactory.element(TYPES_T, rootElement.getNamespace());
		messageElement = jdomFactory.element(MESSAGE_T, rootElement.getNamespace());
		
		// The insertion order fixes the document order: types, message, portType, binding,
		// service.
		rootElement.addContent(typesElement);
		rootElement.addContent(messageElement);
		
		rootElement.addContent(portTypeElement);
		rootElement.addContent(bindingNameElement);
		rootElement.addContent(serviceElement);
		
		serviceElement.addContent(portElement);
		
		// Both helpers fill typesElement and messageElement, so they must follow the creation
		// steps above.
		addXSDSchema();
		addMessage();
		
	}
	
	/**
	 * Adds one xsd:schema under types, targeting the de namespace. It imports the ref namespace
	 * and defines a DataEnvelope element whose complex type is an unbounded choice of XMLRecord,
	 * StringRecord and BinaryRecord elements.
	 */
	private void addXSDSchema() {
		Element schema = jdomFactory.element(SCHEMA_T);
		schema.setNamespace(xsdNamespace);
		schema.addNamespaceDeclaration(ref);
		schema.addNamespaceDeclaration(de);
		schema.setAttribute("targetNamespace", de.getURI());
		
		rootElement.addNamespaceDeclaration(de);
		
		Element importElement = jdomFactory.element(IMPORT_T, xsdNamespace);
		importElement.setAttribute(NAMESPACE_A, ref.getURI());

		
		Element elementDataEnvelope = jdomFactory.element(ELEMENT_T,xsdNamespace);
		elementDataEnvelope.setAttribute(NAME_A, "DataEnvelope");
		
		Element complexType = jdomFactory.element(COMPLEX_TYPE_T,xsdNamespace);
		
		Element choice = jdomFactory.element(CHOICE_T,xsdNamespace);
		// unbounded lets one DataEnvelope carry any number of records, in any mix of the three
		// kinds.
		choice.setAttribute(MAX_OCCURS_A,"unbounded");
		
		Element elementXmlRecord = jdomFactory.element(ELEMENT_T,xsdNamespace);
		elementXmlRecord.setAttribute(NAME_A, "XMLRecord");
		// Type names are built as QName strings from a prefix: xsd:anyType, and ref:swaRef from the
		// imported namespace.
		elementXmlRecord.setAttribute(TYPE_A, xsdNamespace.getPrefix() + ":anyType");
		
		Element elementStringRecord = jdomFactory.element(ELEMENT_T,xsdNamespace);
		elementStringRecord.setAttribute(NAME_A, "StringRecord");
		elementStringRecord.setAttribute(TYPE_A, ref.getPrefix() + ":swaRef");
		
		Element elementBinaryRecord = jdomFactory.element(ELEMENT_T,xsdNamespace);
		elementBinaryRecord.setAttribute(NAME_A, "BinaryRecord");
		elementBinaryRecord.setAttribute(TYPE_A, ref.getPrefix() + ":swaRef");
		
		choice.addContent(elementXmlRecord);
		choice.addContent(elementStringRecord);
		choice.addContent(elementBinaryRecord);
		
		complexType.addContent(choice);
		elementDataEnvelope.addContent(complexType);

		schema.addContent(importElement);
		schema.addContent(elementDataEnvelope);
		
		typesElement.addContent(schema);
	}
	
	/**
	 * Names the single message DataEnvelopeMessage and gives it one part, body, typed by the
	 * DataEnvelope element; setOperation refers to it as tns:DataEnvelopeMessage.
	 */
	private void addMessage(){
		
		Element message = messageElement;
		message.setAttribute(NAME_A, "DataEnvelopeMessage");
		Element part = jdomFactory.element(PART_T);
		part.setAttribute(NAME_A, "body");
		part.setAttribute(ELEMENT_A, "de:DataEnvelope");
		
		message.addContent(part);
	}

	public void setDefinitionNamespace(String componentType, String saName, String suName, String endPointName) throws Exception
	{
		String serviceUnitName = saName+"_" +suName;
		xmlns = Namespace.getNamespace("http://schemas.xmlsoap.org/wsdl/");
		tns = Namespace.getNamespace("tns",ConnectorDestination.NS_URI_SU + serviceUnitName);
		componentxmlns = Namespace.getNamespace(componentType,"http://cbesb.beldador.com/wsdl/"+componentType+"/1.0");
		targetNamespace = new Attribute("targetNamespace", ConnectorDestination.NS_URI_SU + serviceUnitName);
		
		SUname = new Attribute("name",serviceUnitName);
		rootElement.setAttribute(SUname);
		rootElement.setAttribute(targetNamespace);
		// This namespace has no prefix, so the WSDL namespace becomes the root's default.
		rootElement.setNamespace(xmlns);
		rootElement.addNamespaceDeclaration(tns);
		rootElement.addNamespaceDeclaration(componentxmlns);

		// A separate xsd declaration on the root, in addition to the one on the schema element.
		Namespace smNs = Namespace.getNamespace("sm","http://cbesb.beldador.com/soap/sendmessage/1.0");
		rootElement.addNamespaceDeclaration(smNs);
		rootElement.addNamespaceDeclaration(xsdNamespace);
		
	}

	/**
	 * setAttribute replaces an attribute of the same name, so calling this after
	 * setDefinitionNamespace overrides the name and targetNamespace written there.
	 */
	public void setDefinitionAttributes(String name, String targetNamespace)
	{
		rootElement.setAttribute(jdomFactory.attribute(DEFINITIONS_NAME_A, name));
		rootElement.setAttribute(jdomFactory.attribute(DEFINITIONS_TARGET_NAMESPACE_A, targetNamespace));	
	}
	
	public void setPortTypeAttributes(String name)
	{
		portTypeElement.setAttribute(jdomFactory.attribute(NAME_A, name));
		// Keeps portType in no namespace so that write() gives it the root's namespace.
		portTypeElement.setNamespace(Namespace.NO_NAMESPACE);
	}

	/**
	 * Each call appends one operation to the portType. The operation uses DataEnvelopeMessage for
	 * input, and for output only when isInOut is true. A name without the _Operation suffix loses
	 * every _Interface and gains the suffix: Order_Interface and Order both become
	 * Order_Operation, while Order_Operation is kept as is.
	 */
	public void setOperation(String operationName, boolean isInOut){
		
		if (!operationName.endsWith("_Operation")){
			operationName = operationName.replaceAll("_Interface", "");
			operationName = operationName+"_Operation";
		}
		Element operationElement = jdomFactory.element(OPERATION_T);
		operationElement.setAttribute(NAME_A, operationName);
		
		Element inputElement = jdomFactory.element(INPUT_T);
		inputElement.setAttribute(MESSAGE_A, "tns:DataEnvelopeMessage");	

		Element outputElement = jdomFactory.element(OUTPUT_T);
		outputElement.setAttribute(MESSAGE_A, "tns:DataEnvelopeMessage");	

		operationElement.addContent(inputElement);	
				
		if (isInOut)
			operationElement.addContent(outputElement);
		
		portTypeElement.addContent(operationElement);
	}
	
	
	/**
	 * Names the binding and its portType reference, then nests a second binding element in the
	 * component namespace. setDefinitionNamespace must therefore have set componentxmlns first;
	 * for component file the child is written as file:binding.
	 */
	public void setBindingAttributes(String name, String type)
	{
		bindingNameElement.setAttribute(jdomFactory.attribute(NAME_A, name));
		bindingNameElement.setAttribute(jdomFactory.attribute(BINDING_TYPE_A, type));
		bindingNameElement.setNamespace(Namespace.NO_NAMESPACE);
		
		//Add component specific binding
		Element specificBinding = jdomFactory.element(BINDING_T, rootElement.getNamespace());
		specificBinding.setNamespace(componentxmlns);
		bindingNameElement.addContent(specificBinding);
	}
	
	public void setServiceElementAtributes(String serviceName)
	{
		serviceElement.setAttribute(jdomFactory.attribute(NAME_A, serviceName));	
	}
	
	/**
	 * Points the port at the binding through the tns prefix: a binding named OrderBinding gives
	 * binding="tns:OrderBinding". The binding must already have a name, since getAttribute returns
	 * null when the attribute is absent.
	 */
	public void setPortElementAttributes(String portName)
	{
		String bindingName = bindingNameElement.getAttribute(NAME_A).getValue();
		portElement.setAttribute(jdomFactory.attribute(NAME_A, portName));
		portElement.setAttribute(jdomFactory.attribute(PORT_BINDING_A, "tns:" + bindingName));
	}
	
	/**
	 * Subclasses add component-specific settings from the GUI properties.
	 */
	public abstract void setComponentProperty(Properties props, String role, String componentType,
			String endPointName, String saName, String componentName);

	/**
	 * Output path that the superclass write() creates and writes.
	 */
	protected abstract String getFileOut();
	
	/**
	 * Set tag attributes from values that are defined in the gui. They are in
	 * format <root>.<tag>=<value> or <tag>=<value>, where <root> is the
	 * identifier of the node in the configuration form, <tag> is the attribute
	 * of the node to be set and <value> is the value to be set. Values equal
	 * to SYSTEM_DEFAULT are written as empty attributes.
	 * 
	 * @param tag
	 *            xml dom data
	 * @param root
	 *            current node name - used for matching only the configuration
	 *            portion for the dom node; null or empty takes all properties
	 * @param props
	 *            gui properties data
	 */
	protected void setTagAttributes(Element tag, String root, Properties props) {

		// Root tag name
		boolean bMatch = false;
		String r = null;
		if (root != null && !root.equals("")) {
			bMatch = true;
		}
		// When root is null, r becomes "null.", but r is only read when bMatch is true.
		r = root + ".";

		Enumeration e = props.propertyNames();

		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			
			// With no root given, every property becomes an attribute under its own key.
			if (bMatch == false) {		
				String val = props.getProperty(key);
				// Values containing a brace are copied as they are, SYSTEM_DEFAULT becomes an
				// empty attribute, and only the last branch trims the key.
				if (val.contains("{")) {
					tag.setAttribute(key, val);
				} else if ("SYSTEM_DEFAULT".equals(val)) {
					tag.setAttribute(key, "");
				} else
					tag.setAttribute(key.trim(), val);
			} else {
				// Match format <root>.<attrib> = value
				int match = key.indexOf(r);
				// Zero means the key starts with root plus the dot. With root file, file.directory
				// sets attribute directory, while other.directory and filename are skipped.
				if (match == 0) {
					String sKey = key.substring(r.length());
					
					String val = props.getProperty(key);
					
					if (val.contains("{")) {
						tag.setAttribute(sKey, val);
					} else if ("SYSTEM_DEFAULT".equals(val)) {
						tag.setAttribute(sKey, "");
					} else
						tag.setAttribute(sKey, val);
				}
			}
		}
	}


}
