/*
 * Builds, in memory, the XML tree of a ccsl configuration: a ccslSuConfig root holding an
 * endpoints container. buildDocumentStructure sets rootElement and endpointsElement, so it must
 * have run before any add method is called. addEndpoint and addContentedEndpoint each append a new
 * endpoint and remember it in the shared endpoint field. addUpocAttribute then attaches upoc
 * elements to that remembered endpoint, so upoc calls must follow the endpoint they belong to. The
 * output path is filePath with fileName appended.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.service.CcslUpocParameter;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import java.util.List;

import org.jdom.DefaultJDOMFactory;
import org.jdom.Element;
import org.jdom.JDOMFactory;

/**
 * endpoints DOMGenerator
 * 
 * 
 */
public class AbstractComponentDOMCcslXMLGenerator extends AbstractDOMGenerator {

	// Main Tags
	protected static final String CCSL_SU_CONFIG_T = "ccslSuConfig";
	protected static final String ENDPOINTS_T = "endpoints";
	protected static final String ENDPOINT_T = "endpoint";
	protected static final String UPOC_T = "upoc";

	// Endpoint items
	// tag Items
	protected static final String ENDPOINT_SERVICE_NS_A = "serviceNS";
	protected static final String ENDPOINT_SERVICE_LOCAL_A = "serviceLocal";
	protected static final String ENDPOINT_NAME_A = "name";
	protected static final String ENDPOINT_ADD_RECORD_A = "addRecord";
	protected static final String ENDPOINT_STRIP_RECORD_A = "stripRecord";
	protected static final String ENDPOINT_SAVE_ERRORS_A = "saveErrors";
	protected static final String ENDPOINT_USE_SEND_MESSAGE_A = "useSendMessage";

	// UPOC
	protected static final String ENDPOINT_UPOC_CONTEXT_A = "context";
	protected static final String ENDPOINT_UPOC_TYPE_A = "type";
	protected static final String ENDPOINT_UPOC_CLASS_A = "class";
	protected static final String ENDPOINT_UPOC_METHOD_A = "method";
	protected static final String UPOC_PARAM_T = "param";
	protected static final String UPOC_PARAM_NAME_A = "name";

	/**
	 * getFileOut joins filePath and this value as they are, e.g. filePath "/work/su" gives
	 * "/work/su/META-INF/ccsl.xml".
	 */
	protected String fileName = "/META-INF/ccsl.xml"; // default location

	/**
	 * Holds the endpoint created by the most recent add call; it stays null until the first one,
	 * and addUpocAttribute writes into it.
	 */
	protected Element endpoint;

	// Children
	protected Element endpointsElement;

	/**
	 * Passed to macro resolution of upoc class names; the no-argument constructor leaves it empty.
	 */
	private String saName = "";

	public AbstractComponentDOMCcslXMLGenerator() {
	}

	public AbstractComponentDOMCcslXMLGenerator(String filePath, String saName) {
		super(filePath);
		this.saName = saName;
	}

	/**
	 * Add a basic endpoint to endpoints
	 * 
	 * @param serviceNS
	 * @param serviceLocal
	 * @param name
	 * @param addRecord
	 * @param stripRecord
	 * @param saveErr
	 * @param useSendMessage
	 */

	public void addEndpoint(String serviceNS, String serviceLocal, String name, String addRecord, String stripRecord,
			String saveErr, String useSendMessage) {
		JDOMFactory factory = new DefaultJDOMFactory();
		// Children take the root's namespace so they match the root; buildDocumentStructure
		// creates the root without one.
		endpoint = factory.element(ENDPOINT_T, rootElement.getNamespace());
		endpoint.setAttribute(factory.attribute(ENDPOINT_SERVICE_NS_A, serviceNS));
		endpoint.setAttribute(factory.attribute(ENDPOINT_SERVICE_LOCAL_A, serviceLocal));
		endpoint.setAttribute(factory.attribute(ENDPOINT_NAME_A, name));
		endpoint.setAttribute(factory.attribute(ENDPOINT_ADD_RECORD_A, addRecord));
		endpoint.setAttribute(factory.attribute(ENDPOINT_STRIP_RECORD_A, stripRecord));
		endpoint.setAttribute(factory.attribute(ENDPOINT_SAVE_ERRORS_A, saveErr));
		endpoint.setAttribute(factory.attribute(ENDPOINT_USE_SEND_MESSAGE_A, useSendMessage));

		// Each call appends a new endpoint, with no check for a duplicate name or service.
		endpointsElement.addContent(endpoint);

	}

	/**
	 * add endpoint to endpoints with the tagContent attached
	 * 
	 * @param serviceNS
	 * @param serviceLocal
	 * @param name
	 * @param addRecord
	 * @param stripRecord
	 * @param saveErr
	 * @param useSendMessage
	 * @param tagContent
	 */

	public void addContentedEndpoint(String serviceNS, String serviceLocal, String name, String addRecord,
			String stripRecord, String saveErr, String useSendMessage, String tagContent) {
		JDOMFactory factory = new DefaultJDOMFactory();
		endpoint = factory.element(ENDPOINT_T, rootElement.getNamespace());
		endpoint.setAttribute(factory.attribute(ENDPOINT_SERVICE_NS_A, serviceNS));
		endpoint.setAttribute(factory.attribute(ENDPOINT_SERVICE_LOCAL_A, serviceLocal));
		endpoint.setAttribute(factory.attribute(ENDPOINT_NAME_A, name));
		endpoint.setAttribute(factory.attribute(ENDPOINT_ADD_RECORD_A, addRecord));
		endpoint.setAttribute(factory.attribute(ENDPOINT_STRIP_RECORD_A, stripRecord));
		endpoint.setAttribute(factory.attribute(ENDPOINT_SAVE_ERRORS_A, saveErr));
		endpoint.setAttribute(factory.attribute(ENDPOINT_USE_SEND_MESSAGE_A, useSendMessage));
		// The string is added as a text child, so any markup in it is escaped on output rather
		// than becoming child elements.
		endpoint.addContent(tagContent);

		endpointsElement.addContent(endpoint);
	}

	/**
	 * Endpoint upoc attributes
	 * 
	 * @param context
	 * @param type
	 * @param className
	 * @param method
	 * @param paramList
	 */

	public void addUpocAttribute(String context, String type, String className, String method,
			List<CcslUpocParameter> paramList) {
		JDOMFactory jdomFactory = new DefaultJDOMFactory();

		Element upocElement = jdomFactory.element(UPOC_T, rootElement.getNamespace());
		upocElement.setAttribute(jdomFactory.attribute(ENDPOINT_UPOC_CONTEXT_A, context));
		upocElement.setAttribute(jdomFactory.attribute(ENDPOINT_UPOC_TYPE_A, type));
		// Only the class name goes through built-in macro resolution with saName; context, type
		// and method are written as given.
		upocElement.setAttribute(jdomFactory.attribute(ENDPOINT_UPOC_CLASS_A, MacroUtil.resolveBuiltinMacro(className,
				saName)));
		upocElement.setAttribute(jdomFactory.attribute(ENDPOINT_UPOC_METHOD_A, method));

		// Each parameter becomes a param element whose name attribute is the key and whose text is
		// the value, in list order; an empty list adds no params.
		for (int i = 0; i < paramList.size(); i++) {
			Element paramElement = jdomFactory.element(UPOC_PARAM_T, rootElement.getNamespace());
			paramElement.setAttribute(jdomFactory.attribute(UPOC_PARAM_NAME_A, paramList.get(i).getKey()));
			paramElement.addContent(paramList.get(i).getValue());
			upocElement.addContent(paramElement);
		}

		// add to last endpoint tag
		endpoint.addContent(upocElement);

	}

	@Override
	protected void buildDocumentStructure() {

		JDOMFactory factory = new DefaultJDOMFactory();

		rootElement = factory.element(CCSL_SU_CONFIG_T);
		endpointsElement = factory.element(ENDPOINTS_T, rootElement.getNamespace());
		rootElement.addContent(endpointsElement);
	}

	@Override
	protected String getFileOut() {
		return filePath + fileName;
	}

}
