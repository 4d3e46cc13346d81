/*
 * Produces the public SOAP WSDL for an HTTP service unit and writes it to
 * "<path><suName>_Server.wsdl". It works in two modes. newPublicWsdl builds a whole definition
 * with the first constructor: namespaces derived from saName, flowFileName and suName, a types
 * section embedding an exchange schema read from the installation's template directory, a
 * sendMessage port type, a document/literal SOAP binding, and a service whose address is the
 * location URL plus "services/" and the service name. updatePublicWsdl instead reads an existing
 * WSDL, drops all of its services, adds one with the new address and writes it back. The WSDL4J
 * definition, port, binding and port type live in inherited fields shared by the build steps, and
 * later steps find earlier ones by qualified name.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.EsbPathHelper;
import com.ibm.wsdl.extensions.schema.SchemaConstants;
import com.ibm.wsdl.extensions.schema.SchemaImpl;
import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.ibm.wsdl.extensions.soap.SOAPBindingImpl;
import com.ibm.wsdl.extensions.soap.SOAPBodyImpl;
import com.ibm.wsdl.extensions.soap.SOAPOperationImpl;
import com.ibm.wsdl.factory.WSDLFactoryImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Element;

/**
 * Generator that generates the public SOAP wsdl.
 * 
 * 
 */
public class HttpDefaultPublicWsdlGenerator extends AbstractWsdlGenaretor{

	/**
	 * URI of the existing WSDL that loadDocumentStructure reads; set only by the update
	 * constructor.
	 */
	private String sourceWsdl;
	/**
	 * Base URL from which getLocationURI builds the SOAP address.
	 */
	private String locationUrl;
	
	/**
	 * Constructor that injects properties directly for the initial version.
	 * 
	 * @param destinationDirectory
	 * @param saName
	 * @param flowFileName
	 * @param suName
	 * @param suType
	 * @param locationUrl
	 * @throws WSDLException
	 */
	public HttpDefaultPublicWsdlGenerator(String destinationDirectory, String saName, String flowFileName, String suName, String suType, String locationUrl) throws WSDLException {
		this.saName = saName;
		this.suName = suName;
		this.path = destinationDirectory;
		this.suType = suType;
		this.locationUrl = locationUrl;
		this.flowFileName = flowFileName;

		// Only this constructor builds the document here. The update constructor leaves definition
		// unset until loadDocumentStructure runs, and it never assigns endpoint, so
		// isOperationInOut treats this mode as in-out.
		createDocumentStructure();
	}
	
	/**
	 * Constructor for changing the location of an existing WSDL.
	 *
	 * @param destinationDirectory
	 * @param saName
	 * @param flowFileName
	 * @param suName
	 * @param suType
	 * @param endpoint
	 * @param initialWsdl
	 * @param locationUrl
	 * @throws WSDLException
	 */
	public HttpDefaultPublicWsdlGenerator(String destinationDirectory, String saName, String flowFileName, String suName, String suType, EndPoint endpoint,String initialWsdl,  String locationUrl) throws WSDLException {
			this.path = destinationDirectory;
			this.saName = saName;
			this.suName = suName;
			this.suType = suType;
			this.endpoint = endpoint;	
			this.flowFileName = flowFileName;		
			this.locationUrl = locationUrl;
			this.sourceWsdl = initialWsdl;
	}
	
	/**
	 * Method for changing deploy location.
	 */
	private void updateAddress(){
		// Copies the services into an array first, so the removal loop does not iterate the map it
		// changes. Every service is dropped, whatever its name, and setService then adds exactly
		// one with a freshly created port and the current location URL.
		Map services =  this.definition.getAllServices();
		Object[] serviceArray= services.values().toArray();
		
		for(int i=0;i<serviceArray.length;i++){
			Service service = (Service) serviceArray[i];
			this.definition.removeService(service.getQName());	
		}		
		setService();
	}
	
	@Override
	protected void setNamespaces() {
		// The target namespace and the "tns" prefix get the same value. Every later lookup through
		// getNamespace("tns") depends on this. For example, saName "A", flowFileName "F" and
		// suName "S" give a namespace ending in "/A/F_S".
		definition.setTargetNamespace("http://beldador.com/" + saName + "/" + flowFileName + "_"+ suName);
		definition.addNamespace("tns", "http://beldador.com/" + saName + "/" +  flowFileName + "_"+ suName);
			
		definition.addNamespace("http", "http://schemas.xmlsoap.org/wsdl/http/");
		definition.addNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
		definition.addNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
		definition.addNamespace("sm", "http://cbesb.beldador.com/soap/sendmessage/1.0");		
	}

	@Override
	protected void setTypes() {
		Schema schema=new SchemaImpl();
		// The schema is marked as a 2001 XML Schema element and required, and its DOM element is
		// taken from the template file parsed in getSchema.
		schema.setElementType(SchemaConstants.Q_ELEM_XSD_2001);
		schema.setRequired(true);
		schema.setElement(getSchema());
		this.types = definition.createTypes();
		this.types.addExtensibilityElement(schema);
		definition.setTypes(types);		
	}
	
	/**
	 * Method to get exchange Schema.
	 * 
	 * @return exchange Schema
	 */
	private Element getSchema(){
		XSDParser parser=new XSDParser(null);
		InputStream is=null;
		try {
			// The schema template path is fixed relative to the cbesb home directory; the file
			// must exist there for the types section to be built.
			String fileName=EsbPathHelper.getCbesbHomeDir()+"/config/template/xml/publicSoapExchange.xsd";
			is = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		parser.parse(is);
		XSDSchema schema=parser.getSchema();
		// Returns the DOM element of the parsed schema so it can be embedded directly in the WSDL
		// types.
		return schema.getElement();
	}

	@Override
	protected void setMessages() {
		Message message =definition.createMessage();
		message.setUndefined(false);
		// The input message always exists; its single part "parameters" refers to the sendMessage
		// element in the "sm" namespace.
		message.setQName(new QName(definition.getNamespace("tns"),"sendMessageSoapIn","tns"));
		Part mpart = definition.createPart();
		mpart.setName("parameters");
		mpart.setElementName(new QName(definition.getNamespace("sm"), "sendMessage"));
		message.addPart(mpart);
		// An output message is added only for in-out operations. It uses the same sendMessage
		// element as the input.
		if(isOperationInOut()){
			Message outMessage =definition.createMessage();
			outMessage.setUndefined(false);
			outMessage.setQName(new QName(definition.getNamespace("tns"),"sendMessageSoapOut","tns"));
			Part out = definition.createPart();
			out.setName("parameters");
			out.setElementName(new QName(definition.getNamespace("sm"), "sendMessage"));
			outMessage.addPart(out);
			definition.addMessage(outMessage);
		}
		definition.addMessage(message);	
	}

	@Override
	protected void setPortTypes() {
		this.portType = definition.createPortType();
		this.portType.setUndefined(false);
		this.portType.setQName(new QName(definition.getNamespace("tns"), getPortTypeName(), "tns"));
		Operation operation = definition.createOperation();
		operation.setUndefined(false);
		operation.setName(getPortTypeOperationName());
		
		Input input = definition.createInput();
		input.setName(getPortTypeOperationName() + "_Input");
		
		// Looks up the message by the same QName that setMessages used, so setMessages must
		// already have run.
		input.setMessage(definition.getMessage(new QName(definition.getNamespace("tns"), "sendMessageSoapIn", "tns")));
	
		// For in-only endpoints the operation is left without an output, matching the single
		// message created in setMessages.
		if(isOperationInOut()){
			Output output = definition.createOutput();
			output.setName(getPortTypeOperationName() + "_Output");
			output.setMessage(definition.getMessage(new QName(definition.getNamespace("tns"), "sendMessageSoapOut", "tns")));
			operation.setOutput(output);
		}
		operation.setInput(input);
		portType.addOperation(operation);
		definition.addPortType(this.portType);
	}

	@Override
	protected String getPortTypeName() {
		return "sendMessageInterface";
	}

	@Override
	protected String getPortTypeOperationName() {
		return "sendMessage";
	}

	@Override
	protected void setBindings() {
		Binding binding = definition.createBinding();
		binding.setUndefined(false);
		
		binding.setQName(new QName(definition.getNamespace("tns") , getBindingName() , "tns"));	
		
		// Resolves the port type that setPortTypes registered under getPortTypeName, so
		// setPortTypes must come first.
		binding.setPortType(definition.getPortType(new QName(definition.getNamespace("tns") , getPortTypeName() , "tns")));
		SOAPBinding soapBinding =new SOAPBindingImpl();
		soapBinding.setTransportURI("http://schemas.xmlsoap.org/soap/http");
		// Document style over the SOAP HTTP transport. The operation below repeats the style and
		// uses "urn:sendMessage" as its SOAP action.
		soapBinding.setStyle("document");	
		binding.addExtensibilityElement(soapBinding);
		BindingOperation bindingOperation = definition.createBindingOperation(); 
	    bindingOperation.setName(getPortTypeOperationName());
	    SOAPOperation soapOperation = new SOAPOperationImpl(); 
	    bindingOperation.addExtensibilityElement(soapOperation); 
	    soapOperation.setStyle("document"); 
	    soapOperation.setSoapActionURI("urn:"+getPortTypeOperationName()); 
	    BindingInput bindingInput = definition.createBindingInput(); 
	    bindingOperation.setBindingInput(bindingInput); 
	    BindingOutput bindingOutput = definition.createBindingOutput(); 
	    bindingOperation.setBindingOutput(bindingOutput); 
	    SOAPBody body = new SOAPBodyImpl(); 
	    // Literal use. One SOAPBody instance is attached to both the binding input and the binding
	    // output.
	    body.setUse("literal");
	    bindingInput.addExtensibilityElement(body); 
	    bindingOutput.addExtensibilityElement(body); 
	    binding.addBindingOperation(bindingOperation); 
	    definition.addBinding(binding);
	    
	    // Kept in the inherited field alongside port and portType.
	    this.binding = binding;
	}
		
	@Override
	protected String getBindingName() {
		return "sendMessageSoapBinding";
	}

	@Override
	protected void setService() {
		Service service = definition.createService();
		// The service QName is built from the service name alone, with no namespace.
		service.setQName(new QName(getServiceName()));
		this.port =definition.createPort();
				
		this.port.setName(getServicePortName());
		// Finds the binding by the name setBindings registered, so setBindings must have run. In
		// update mode the binding comes from the loaded WSDL and must use the same name.
		this.port.setBinding(definition.getBinding(new QName(definition.getNamespace("tns"), getBindingName(), "tns")));	
		SOAPAddress address =new SOAPAddressImpl();
		address.setLocationURI(getLocationURI(getLocationUrl()));
		this.port.addExtensibilityElement(address);
		service.addPort(this.port);
		definition.addService(service);
	}

	@Override
	protected String getServicePortName() {
		// For example, saName "sa" and suName "su" give the port name "sa_su_Server".
		return this.saName + "_" + this.suName + "_Server";
	}
	
	/**
	 * Method to get complete location URL.
	 * 
	 * @param externalUrl
	 * @return location URL
	 */
	private String getLocationURI(String externalUrl){
		String url = externalUrl;
		// Adds a trailing slash only when one is missing, so "base" and "base/" both become
		// "base/services/" followed by the service name. A null URL fails with
		// NullPointerException at endsWith.
		if(!url.endsWith("/"))
			url = url + "/";
		return  url + "services/" + getServiceName();		
	}
	
	/**
	 * Every failure from the reader is rethrown as a WSDLException with code PARSER_ERROR. A null
	 * result becomes INVALID_WSDL. Must run before updateAddress, which works on the loaded
	 * definition.
	 */
	protected void loadDocumentStructure() throws WSDLException {
		WSDLReader reader = WSDLFactoryImpl.newInstance().newWSDLReader();
		try {
			this.definition = reader.readWSDL(getSourceWsdl());
		} catch (Exception e) {
			throw new WSDLException("PARSER_ERROR", "EsbHelper error:" + e);
		}
		if (this.definition == null) {
			throw new WSDLException("INVALID_WSDL",
					"Could not create Defrinition from sourceURI("
							+ this.sourceWsdl + ")");
		}
	}
	
	private String getSourceWsdl(){
		return this.sourceWsdl;
	}
	
	/**
	 * Method to generate wsdl with injected initial values.
	 * 
	 * @param destinationDirectory
	 * @param saName
	 * @param flowFileName
	 * @param suName
	 * @param suType
	 * @param locationUrl
	 * @throws WSDLException
	 * @throws IOException
	 */
	public static void newPublicWsdl(String destinationDirectory, String saName, String flowFileName,
									String suName, String suType, String locationUrl) 
									throws WSDLException, IOException{
		// The constructor has already built the whole definition, so the generator only needs to
		// write it.
		HttpDefaultPublicWsdlGenerator generator = new HttpDefaultPublicWsdlGenerator(destinationDirectory,saName, flowFileName,suName,suType,locationUrl);
		generator.writeToFile();		
	}
	
	/**
	 * Method to generate wsdl by change location in original one.
	 * 
	 * @param path
	 * @param saName
	 * @param flowFileName
	 * @param suName
	 * @param suType
	 * @param endpoint
	 * @param initialWsdl
	 * @param locationUrl
	 * @throws WSDLException
	 * @throws IOException
	 */
	public static void updatePublicWsdl(String path, String saName, String flowFileName,
										String suName, String suType, EndPoint endpoint,
										String initialWsdl, String locationUrl) 
										throws WSDLException, IOException{
		HttpDefaultPublicWsdlGenerator generator = new HttpDefaultPublicWsdlGenerator(path,saName, flowFileName,suName,suType,endpoint,initialWsdl,locationUrl);
		// The order is required. The update constructor creates no definition, so it must be
		// loaded before the address is replaced, and the file is written last.
		generator.loadDocumentStructure();
		generator.updateAddress();
		generator.writeToFile();
		
	}

	@Override
	public void writeToFile() throws WSDLException, IOException {
		// Writes the current definition to the file, replacing any existing file of that name.
		WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();		
		
		File file =new File(getWsdlFileName());
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			writer.writeWSDL(definition, outputStream);
		}
	}

	@Override
	protected String getWsdlFileName() {
		// No separator is inserted between path and suName, so the path needs its own trailing
		// separator. For example, "out/" and "su1" give "out/su1_Server.wsdl".
		return new StringBuilder().append(getPath()).append(
				this.suName).append("_Server").append(".wsdl")
				.toString();
	}

	@Override
	protected boolean isOperationInOut() {
		// A null endpoint, which is always the case with the first constructor, yields in-out.
		if(endpoint == null)
			return true;
		
		// Otherwise the operation is in-out only when the "http.defaultMep" setting equals
		// "in-out". A missing key or any other value, such as "in-only", gives false, and no
		// output message is created.
		if(endpoint.getSettings().containsKey("http.defaultMep") &&
				endpoint.getSettings().get("http.defaultMep").equals("in-out")){
			return true;
		}
		return false;
	}

	/**
	 * @return the locationUrl
	 */
	public String getLocationUrl() {
		return locationUrl;
	}

	/**
	 * @param locationUrl the locationUrl to set
	 */
	public void setLocationUrl(String locationUrl) {
		// Changing this after construction affects only addresses built afterwards, by setService
		// or updateAddress.
		this.locationUrl = locationUrl;
	}

}
