/*
 * Builds the services part of a jbi.xml descriptor: a jbi root in the JBI namespace, version 1.0,
 * with a services child flagged by binding-component. Both constructors build the structure first
 * and then set the flag, because the flag is written onto the services element. addProviderPart
 * adds a provides entry and addConsumerPart adds one consumes entry per component. Every service
 * and interface name is qualified with a prefix from getNamespaceDeclaration, which reuses or
 * mints an nspfN namespace per component and relies on the callers to declare it on the root. All
 * names are prefixed with saName and an underscore.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.ConnectorDestination;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Class that will generate provided and required endpoints for a given
 * component list in jbi.xml
 * 
 * 
 */
public class AbstractComponentDOMJbiXMLGenerator extends AbstractDOMGenerator {

	// Constants

	// Main Tags: Property
	private static final String JBI_T = "jbi";
	private static final String SERVICES_T = "services";
	private static final String PROVIDES_T = "provides";
	private static final String CONSUMES_T = "consumes";

	// main tag items
	private static final String INTERFACE_NAME_A = "interface-name";
	private static final String SERVICE_NAME_A = "service-name";
	private static final String ENDPOINT_NAME_A = "endpoint-name";
	private static final String BINDING_COMPONENT_A = "binding-component";

	protected String sus_jbi_xml_output_filename = "META-INF/jbi.xml";

	private String JBI_Namespace = "http://java.sun.com/xml/ns/jbi";

	private String namespacePrefixtext = "nspf";
	/**
	 * Suffix for the next new prefix, counted per instance, so prefixes run nspf0, nspf1 and so
	 * on; it advances only when a new namespace is made.
	 */
	private int namespacePrefixIndex = 0;

	protected Element services;

	private String saName;

	public AbstractComponentDOMJbiXMLGenerator(Boolean isBindingComponent, String saName) {
		super();
		this.saName = saName;
		// Must run before setIsBindingComponent, which writes onto the services element created
		// here.
		buildDocumentStructure();
		setIsBindingComponent(isBindingComponent);
	}

	public AbstractComponentDOMJbiXMLGenerator(String filePath, Boolean isBindingComponent, String saName) {
		super(filePath);
		this.saName = saName;
		buildDocumentStructure();
		setIsBindingComponent(isBindingComponent);
	}

	@Override
	protected void buildDocumentStructure() {

		rootElement = jdomFactory.element(JBI_T);
		rootElement.setNamespace(Namespace.getNamespace(JBI_Namespace));
		rootElement.setAttribute(jdomFactory.attribute("version", "1.0"));

		services = jdomFactory.element(SERVICES_T);

		rootElement.addContent(services);
	}

	public void addProviderPart(AbstractComponent component, String endpointName) {
		Namespace ns = getNamespaceDeclaration(component);
		rootElement.addNamespaceDeclaration(ns);

		Element provides = jdomFactory.element(PROVIDES_T);
		// For prefix nspf0, saName "sa1" and interface name "Foo" the attribute is
		// "nspf0:sa1_Foo"; the endpoint name gets the saName prefix but no namespace prefix.
		provides.setAttribute(jdomFactory.attribute(INTERFACE_NAME_A, ns.getPrefix() + ":" + saName + "_"
				+ component.getInterfaceName()));
		provides.setAttribute(jdomFactory.attribute(SERVICE_NAME_A, ns.getPrefix() + ":" + saName + "_"
				+ component.getServiceName()));
		provides.setAttribute(jdomFactory.attribute(ENDPOINT_NAME_A, saName + "_" + endpointName));
		services.addContent(provides);
	}

	public void addConsumerPart(List<AbstractComponent> conn) {

		for (AbstractComponent component : conn) {
			Namespace ns = getNamespaceDeclaration(component);
			rootElement.addNamespaceDeclaration(ns);

			// Consumer names are derived from the component name with fixed "_Interface" and
			// "_Service" suffixes, while the endpoint comes from the component's provider endpoint
			// name.
			String interfaceName = saName + "_" + component.getName() + "_Interface";
			String serviceName = saName + "_" + component.getName() + "_Service";
			String endpointName = saName + "_" + component.getProviderEndpointName();

			Element consumes = jdomFactory.element(CONSUMES_T);
			consumes.setAttribute(jdomFactory.attribute(INTERFACE_NAME_A, ns.getPrefix() + ":" + interfaceName));
			consumes.setAttribute(jdomFactory.attribute(SERVICE_NAME_A, ns.getPrefix() + ":" + serviceName));
			consumes.setAttribute(jdomFactory.attribute(ENDPOINT_NAME_A, endpointName));

			services.addContent(consumes);

		}

	}

	private void setIsBindingComponent(Boolean isBindingComponent) {
		services.setAttribute(jdomFactory.attribute(BINDING_COMPONENT_A, String.valueOf(isBindingComponent)));
	}

	@Override
	protected String getFileOut() {
		// Adds a separator only when one is missing, so "out" and "out/" both give
		// "out/META-INF/jbi.xml".
		if (filePath.endsWith("/")) {
			return filePath + sus_jbi_xml_output_filename;
		} else {
			return filePath + "/" + sus_jbi_xml_output_filename;
		}
	}

	@SuppressWarnings("unchecked")
	private Namespace getNamespaceDeclaration(AbstractComponent component) {

		String prefixString = "";

		// reuse an already declared namespace for this component, if any
		List additionalNamespaces = rootElement.getAdditionalNamespaces();
		Iterator nsIter = additionalNamespaces.iterator();
		while (nsIter.hasNext()) {
			Object nsObject = nsIter.next();
			if (nsObject instanceof Namespace) {
				Namespace nsElement = (Namespace) nsObject;
				if (nsElement.getURI().equals(ConnectorDestination.NS_URI_SU + saName + "_" + component.getWholeName())) {
					return nsElement;
				}
			}
		}

		// The new namespace is not declared here; lookup only sees namespaces declared on the
		// root, so callers must declare it, as both add methods do at once.
		prefixString = namespacePrefixtext + namespacePrefixIndex;
		namespacePrefixIndex++;

		// The URI is the fixed prefix followed by saName, an underscore and the component's whole
		// name, so two components with the same whole name share a namespace.
		String strURI = ConnectorDestination.NS_URI_SU + saName + "_" + component.getWholeName();
		return Namespace.getNamespace(prefixString, strURI);
	}
}
