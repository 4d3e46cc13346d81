/*
 * Builds an in-memory WSDL definition for one endpoint of a service unit and writes it to disk.
 * The constructor runs createDocumentStructure, which adds namespaces, a DataEnvelope schema, one
 * shared message, a port type, a binding and a service in a fixed order, because each later step
 * looks up by QName an element that an earlier step added under the "tns" namespace. writeToFile
 * must then be called: it attaches the role-specific config element (and, when present, a
 * connector element) to the port, installs an extension registry, and serialises the definition.
 * Subclasses change the output through the overridable hooks setConfigElement, handleMacro,
 * handleRegistry, getComponentURI and getPropertyRoot.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.ConnectorDestination;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.sa.service.PropertyUtil;
import com.beldador.cbesb.common.util.EsbPathHelper;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.AttributeFullElement;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.BindingExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtensionRegistry;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorConstants;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConnectorExtension;
import com.ibm.wsdl.extensions.schema.SchemaConstants;
import com.ibm.wsdl.extensions.schema.SchemaImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.Types;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDParser;
import org.w3c.dom.Element;

public abstract class AbstractWsdlGenaretor {
    
    /**
     * These tags are the middle segment of settings keys such as "<suType>.consumer.defaultMep",
     * and they are also the local names returned by getRegistrationTag.
     */
    private static final String CONSUMER_TAG = "consumer";
    private static final String PROVIDER_TAG = "provider";
    
    public AbstractWsdlGenaretor() {
    }
    
    /**
     * These are used both as config attribute names and as parts of settings keys.
     */
    protected final String DefaultMEP = "defaultMep";
    protected final String IN_OUT = "in-out";
    protected final String ROLE = "role";

	
	/**
	 * The constructor copies these names from the component, and they are joined with "_" to name
	 * every service, port, binding, port type and operation.
	 */
	protected String saName;
	protected String suName;
	protected String suType;
	protected EndPoint endpoint;
	protected Definition definition;
	/**
	 * This value may lack a trailing separator; getPath appends one on first use.
	 */
	protected String path;
	
	/**
	 * setService creates the port during construction, and setConfigElement and
	 * setConnectorElement attach extensions to it later, so those methods only work on a fully
	 * constructed generator.
	 */
	protected Port port;
	protected Binding binding;
	protected Types types;
	protected PortType portType;
	
	protected AbstractComponent component;
	protected String flowFileName;
	
	protected Binding getBinding() {
		return binding;
	}
	
	/**
	 * The component must have a non-null parent, because its name becomes saName. The fields are
	 * assigned before createDocumentStructure because the builders read them; overridden builders
	 * also run here, before any subclass field has been initialised.
	 */
	public AbstractWsdlGenaretor(final String path, final AbstractComponent component,
			final EndPoint endpoint) throws WSDLException {
		this.path = path;
		this.saName = component.getParent().getName();
		this.component = component;
		this.endpoint = endpoint;
		this.suName = component.getName();
		this.suType = component.getComponentType();
		this.flowFileName = component.getFlowFileName();
		this.createDocumentStructure();
	}

	public String getSaName() {
		return saName;
	}

	public void setSaName(String saName) {
		this.saName = saName;
	}

	public String getSuName() {
		return suName;
	}

	public void setSuName(String suName) {
		this.suName = suName;
	}

	public String getSuType() {
		return suType;
	}

	public void setSuType(String suType) {
		this.suType = suType;
	}

	/**
	 * Creates the WSDL document structure
	 * 
	 * @throws WSDLException
	 *             if underlying system fails to create one
	 */
	protected void createDocumentStructure() throws WSDLException {
		// Each call replaces the whole definition, so a second call discards everything built
		// before it.
		definition = WSDLFactory.newInstance().newDefinition();
		// The order matters: namespaces must exist before any "tns" QName is built, the message
		// before the port type that references it, the port type before the binding, and the
		// binding before the service port. Otherwise the lookups find nothing.
		setNamespaces();
		setTypes();
		setMessages();
		setPortTypes();
		setBindings();
		setService();
	}

	/**
	 * Creates Service element in WSDL document together with its port.
	 */
	protected void setService() {
		Service service = definition.createService();
		// The service QName has only a local part and no namespace.
		service.setQName(new QName(this.getServiceName()));

		port = definition.createPort();
		port.setName(getServicePortName());

		// The binding is found by the same "tns" QName that setBindings registered it under.
		port.setBinding(definition.getBinding(new QName(definition
				.getNamespace("tns"), getBindingName(), "tns")));
		service.addPort(port);

		definition.addService(service);
	}

	protected String getServicePortName() {
		// For example, saName "SA" and endpoint "EP" give the port name "SA_EP".
		return saName + "_" + endpoint.getName();
	}

	protected String getServiceName() {
		return saName + "_" + suName + "_Service";
	}

	protected void setBindings() {
		// This local variable shadows the field; the field is only assigned once the binding has
		// been added to the definition.
		Binding binding = definition.createBinding();
		binding.setUndefined(false);

		binding.setQName(new QName(definition.getNamespace("tns"),
				getBindingName(), "tns"));

		binding.setPortType(definition.getPortType(new QName(definition
				.getNamespace("tns"), getPortTypeName(), "tns")));

		// The extension element's QName depends on suType and getComponentURI, so a subclass that
		// overrides getComponentURI changes it.
		BindingExtension bindingExtension = new BindingExtension(ConfigConstants.Q_ELEM_BINDING(suType,suType,getComponentURI()));
		binding.addExtensibilityElement(bindingExtension);
		definition.addBinding(binding);
		this.binding = binding;
	}

	protected String getBindingName() {
		return saName + "_" + suName;
	}

	protected void setPortTypes() {
		portType = definition.createPortType();
		portType.setUndefined(false);
		portType.setQName(new QName(definition.getNamespace("tns"),
				getPortTypeName(), "tns"));

		Operation operation = definition.createOperation();
		operation.setUndefined(false);

		operation.setName(getPortTypeOperationName());

		Input input = definition.createInput();
		input.setName(getPortTypeOperationName() + "_Input");
		// Input and output both refer to the single DataEnvelopeMessage built by setMessages.
		input.setMessage(definition.getMessage(new QName(definition
				.getNamespace("tns"), "DataEnvelopeMessage", "tns")));

		// Only in-out operations get an output; in-only operations have just the input.
		if (isOperationInOut()) {
			Output output = definition.createOutput();
			output.setName(getPortTypeOperationName() + "_Output");
			output.setMessage(definition.getMessage(new QName(definition
					.getNamespace("tns"), "DataEnvelopeMessage", "tns")));
			operation.setOutput(output);
		}

		operation.setInput(input);

		portType.addOperation(operation);

		definition.addPortType(portType);
	}

	protected String getPortTypeName() {
		return saName + "_" + suName + "_Interface";
	}

	protected String getPortTypeOperationName() {
		return saName + "_" + suName + "_Operation";
	}

	/**
	 * A provider is always in-out. A consumer is in-out only when the setting "defaultMep" under
	 * its settings root (getPropertyRoot, "T.consumer" for suType "T") equals "in-out". An absent
	 * key or any other value gives in-only.
	 */
	protected boolean isOperationInOut() {
	    if (endpoint.isProvider())
            return true;
        else 
            if (endpoint.isConumer() && endpoint.getSettings().containsKey(getPropertyRoot(endpoint.getRole()) + "." + DefaultMEP)
                    && endpoint.getSettings().get(getPropertyRoot(endpoint.getRole()) + "." + DefaultMEP).equals(IN_OUT))
                return true;
        return false;
	}

	// because all of our ports support the same message type
	// we can create it without any parameters
	protected void setMessages() {
		// There is one message with a single part "body", whose element is DataEnvelope in the
		// "de" namespace declared by setNamespaces.
		Message message = definition.createMessage();
		message.setUndefined(false);
		message.setQName(new QName(definition.getNamespace("tns"),
				"DataEnvelopeMessage", "tns"));

		Part mpart = definition.createPart();
		mpart.setName("body");
		mpart.setElementName(new QName(definition.getNamespace("de"),
				"DataEnvelope"));

		message.addPart(mpart);

		definition.addMessage(message);
	}

	// because all of our ports support the same type
	// we can create it without any parameters
	protected void setTypes() {

		Schema schema = new SchemaImpl();
		schema.setElementType(SchemaConstants.Q_ELEM_XSD_2001);
		schema.setRequired(true);
		// The schema content is the DOM element parsed from the data envelope XSD under the ESB
		// home config directory.
		schema.setElement(getDataEnvelopeSchema());

		types = definition.createTypes();
		types.addExtensibilityElement(schema);

		definition.setTypes(types);
	}

	/**
	 * By default, the config attributes are the endpoint settings under propertiesRoot plus
	 * "role". The handleMacro hook runs before the element goes on the port, and the connector
	 * element is added after it.
	 */
	protected AttributeFullElement setConfigElement(String propertiesRoot) {
		ConfigExtension config = new ConfigExtension(
				ConfigConstants.Q_ELEM_CONFIG(suType,suType,getComponentURI()),
				this.endpointSettingsToAttributes(propertiesRoot));
		config.addAttribute("role", endpoint.getRole());
		
		
		handleMacro(config);
		port.addExtensibilityElement(config);
		setConnectorElement(endpoint);
		return config;
	}

	protected AttributeFullElement setConnectorElement(EndPoint endpoint) {
		if (endpoint.getConnectorDestination() != null) {
			// The namespaces are declared only when a connector destination exists, so the "ns2:"
			// prefix written below always resolves.
			definition.addNamespace("cbesb", ConnectorConstants.NS_URI_CBESB);
			definition.addNamespace("ns2", endpoint.getConnectorDestination().getSuNamespaceURI());
			ConnectorExtension connector = new ConnectorExtension(
					ConnectorConstants
							.Q_ELEM_CONNECTOR_DESTINATION(ConnectorConstants.NS_URI_CBESB));
			connector.addAttribute("service-name", "ns2:" + endpoint.getConnectorDestination().getServiceName());
			port.addExtensibilityElement(connector);
			return connector;
		}
		return null;
	}
	
	public void handleMacro(ConfigExtension config) {
	}

	/**
	 * Converts endpoint settings to attributes. A null or empty root copies every setting under
	 * its own key. Otherwise only keys starting with root + "." are copied, with that prefix
	 * removed; for example, root "r" turns key "r.k" into attribute "k".
	 */
	protected Properties endpointSettingsToAttributes(String root) {
		Properties settings = endpoint.getSettings();
		Properties attributes = new Properties();
		boolean bMatch = false;
		if(root == null || root.equals("")) {
			bMatch = false;
		}else {
			bMatch = true;
		}
		String rootMatch = root + ".";
		Enumeration e = settings.propertyNames();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if(bMatch == false) { //no nested tag
				String value = settings.getProperty(key);
				// Any value containing "{" is passed through unchanged, even when it is
				// "SYSTEM_DEFAULT"-like, so the macro can be resolved later.
				if(value.contains("{")){ //value containing a macro is kept as is
					attributes.put(key, value);
				}else 
					if("SYSTEM_DEFAULT".equals(value)) {
						attributes.put(key, "");
				}else {
					attributes.put(key.trim(), value);
				}
			} else {
				// The prefix must match at position 0, so keys that only contain the root further
				// in are skipped.
				if (key.indexOf(rootMatch) == 0) {
					String subKey = key.substring(rootMatch.length());
					String value = settings.getProperty(key);
					if(value.contains("{")){ //value containing a macro is kept as is
						attributes.put(subKey, value);
					}else 
					if("SYSTEM_DEFAULT".equals(value)) {
						attributes.put(subKey, "");
					}else {
						attributes.put(subKey, value);
					}
				}
			}
		}
		return attributes;
	}

	/**
	 * Parses the XSD with the Eclipse XSD parser and returns the schema's DOM element, for use as
	 * the WSDL types content.
	 */
	private Element getDataEnvelopeSchema() {
		XSDParser parser = new XSDParser(null);
		InputStream is = null;
		try {
			String fileName = EsbPathHelper.getCbesbHomeDir() + "/config/template/xml/dataEnvelope.xsd";
			is = new FileInputStream(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		parser.parse(is);

		XSDSchema schema = parser.getSchema();
		return schema.getElement();
	}

	protected void setNamespaces() {

		// The target namespace and the "tns" prefix share one value, built from saName and the
		// component's whole name.
		definition.setTargetNamespace(ConnectorDestination.NS_URI_SU + saName + "_" + component.getWholeName());
		definition.addNamespace("soap", "http://schemas.xmlsoap.org/wsdl/soap/");
		definition.addNamespace("tns", ConnectorDestination.NS_URI_SU + saName + "_" + component.getWholeName());
		definition.addNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
		definition.addNamespace("sm", "http://cbesb.beldador.com/soap/sendmessage/1.0");
		definition.addNamespace("de", "http://cbesb.beldador.com/dataenvelope/1.0");
	}

	protected String getComponentURI() {
		return ConfigConstants.URI_ELEM_CONFIG(suType);
	}
	
	protected void handleRegistry(ConfigExtensionRegistry cer) {
		
	}

	protected String getWsdlFileName() {
	    // For example, path "/out", suType "T" and role "consumer" give "/out/Tconsumer.wsdl".
	    return this.getPath()+suType+endpoint.getRole()+".wsdl";
	}

	
	public void writeToFile() throws WSDLException, IOException {
		// The config element is added at write time, not during construction, using the settings
		// root that matches the endpoint's role.
		setConfigElement(getPropertyRoot(endpoint.getRole()));
    	
        if(definition == null)
            return;
        String connectorURI = "";
        // The connector URI is set under the same condition as setConnectorElement, so the
        // registry knows the connector element only when one was written.
        if (endpoint.getConnectorDestination() != null) {
            connectorURI = ConnectorConstants.NS_URI_CBESB;
        }
        ConfigExtensionRegistry cer = new ConfigExtensionRegistry(suType,suType,getComponentURI(),connectorURI);
        
        handleRegistry(cer);

        definition.setExtensionRegistry(cer);
        // Declaring suType as a prefix for the component URI lets the config and binding elements
        // built with that prefix serialise correctly.
        definition.addNamespace(suType, getComponentURI());
        
        WSDLWriter writer = WSDLFactory.newInstance().newWSDLWriter();
        try (FileOutputStream outputStream = new FileOutputStream(getWsdlFileName())) {
            writer.writeWSDL(definition, outputStream);
        }
    }
	
    protected String getPath() {
        // This mutates the path field, so later calls return the same value with a single trailing
        // separator.
        if (!this.path.endsWith(File.separator))
            this.path += File.separator;
        return this.path;
    }

    protected Port getPort() {
        return this.port;
    }
    
    /**
     * A consumer role gives "<suType>.consumer"; every other role falls through to
     * "<suType>.provider".
     */
    protected String getPropertyRoot(String role) {
        if (PropertyUtil.isConsumer(role))
            return suType + "." + CONSUMER_TAG;
        else 
            return suType + "." + PROVIDER_TAG;
    }

    protected String getConsumerTag() {
        return CONSUMER_TAG;
    }

    protected String getProviderTag() {
        return PROVIDER_TAG;
    }
    
    /**
     * Returns a QName in the component URI with prefix suType and local name "consumer" or
     * "provider". It returns null when the endpoint is neither.
     */
    protected QName getRegistrationTag() {
        if (endpoint.isConumer()) {
            return new QName(getComponentURI(),getConsumerTag(),suType);
        } else if (endpoint.isProvider()){
            return new QName(getComponentURI(),getProviderTag(),suType);
        } else {
            return null;
        }
    }

}
