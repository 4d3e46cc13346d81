/*
 * Generates the JBI service assembly descriptor, META-INF/jbi.xml, as a JDOM tree.
 * buildDocumentStructure creates a jbi root with version 1.0 holding an empty service-assembly
 * element. setContentFromLists then fills it with the assembly identification, one service-unit
 * per component and a connections block. Numbering flows through the components themselves:
 * setJbiNamespaces stores each component's zero-based service unit number and declares a matching
 * su prefix, and setConnections reads those numbers back to build qualified service names, so the
 * two must run in that order.
 */
package com.beldador.cbesb.common.util.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.component.CBRComponent;
import com.beldador.cbesb.common.sa.component.SequencerComponent;
import com.beldador.cbesb.common.sa.service.ConnectorDestination;
import com.beldador.cbesb.common.sa.service.Connection;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * The concrete class for generating a jbi xml
 */

public class ServiceAssemblyDOMJbiXMLGenerator extends AbstractDOMGenerator {

	/**
	 * Appended to filePath with no separator added, so a path of out gives out/META-INF/jbi.xml.
	 */
	private final String FILENAME = "/META-INF/jbi.xml";

	/**
	 * JBI ELEMENTS ****************************************************
	 */
	private final String JBI_T = "jbi";
	private final String JBI_VERSION_A = "version";
	private final String SERVICE_ASSEMBLY_T = "service-assembly";

	private final String SERVICE_UNIT_T = "service-unit";
	private final String IDENTIFICATION_T = "identification";
	private final String NAME_T = "name";
	private final String DESCRIPTION_T = "description";
	private final String TARGET_T = "target";
	private final String ARTIFACTS_ZIP_T = "artifacts-zip";
	private final String COMPONENTS_NAME_T = "component-name";

	private final String CONNECTIONS_T = "connections";
	private final String CONNECTION_T = "connection";
	private final String CONSUMER_T = "consumer";
	private final String SERVICE_NAME_A = "service-name";
	private final String ENDPOINT_NAME_A = "endpoint-name";
	private final String PROVIDER_T = "provider";

	private final String JBI_NAMESPACE_NS = "http://java.sun.com/xml/ns/jbi";

	/**
	 * Created in buildDocumentStructure; setContentFromLists appends to it, so that method relies
	 * on the structure having been built.
	 */
	Element serviceAssembly;
	/**
	 * Holds the connections element once setConnections has run; every call creates a new one.
	 */
	Element connectionsElement;

	private String saName = "";
	private String saDescription = "";

	/**
	 * Creates the jbi.xml generator.
	 * 
	 * @param path
	 *            a <code>String</code> value
	 * @param saName
	 *            a <code>String</code> value
	 * @param saDescription
	 *            a <code>String</code> value
	 */
	public ServiceAssemblyDOMJbiXMLGenerator(String path, String saName,
			String saDescription) {
		super(path);
		this.saName = saName;
		this.saDescription = saDescription;
	}

	@Override
	protected void buildDocumentStructure() {
		rootElement = jdomFactory.element(JBI_T);
		rootElement.setAttribute(JBI_VERSION_A, "1.0");

		serviceAssembly = jdomFactory.element(SERVICE_ASSEMBLY_T);

		rootElement.addContent(serviceAssembly);
	}

	/**
	 * Fills the service assembly with identification, service units and
	 * connections.
	 * 
	 * @param componentList
	 *            a <code>Vector</code> value
	 * @param connections
	 *            a <code>Vector</code> value
	 */
	public void setContentFromLists(Vector<AbstractComponent> componentList,
			Vector<Connection> connections,
			HashMap<String, AbstractComponent> componentMap) {
		// Add identification
		Element identification = jdomFactory.element(IDENTIFICATION_T);
		Element iname = jdomFactory.element(NAME_T);
		iname.addContent(saName);
		Element idescription = jdomFactory.element(DESCRIPTION_T);
		idescription.addContent(saDescription);

		identification.addContent(iname);
		identification.addContent(idescription);

		serviceAssembly.addContent(identification);

		// setJbiNamespaces must run before setConnections, which reads the service unit numbers it
		// assigns; calling this method twice appends a second identification and duplicate service
		// units.
		setJbiNamespaces(componentList);
		setServiceUnits(componentList);
		setConnections(componentList, connections, componentMap);
	}

	/**
	 * Adds a connection element for each connection between components.
	 * 
	 * @param componentList
	 *            a <code>Vector</code> value
	 * @param connections
	 *            a <code>Vector</code> value
	 */
	@SuppressWarnings("unused")
	private void setConnections(Vector<AbstractComponent> componentList,
			Vector<Connection> connections,
			HashMap<String, AbstractComponent> componentMap) {
		// The connections element is added even when no connection qualifies, so an assembly
		// without connections still has an empty connections block.
		connectionsElement = jdomFactory.element(CONNECTIONS_T);

		serviceAssembly.addContent(connectionsElement);

		// Add all the connections
		Connection connection;
		Element connectionElement;
		Element consumerElement;
		Element providerElement;
		AbstractComponent consumer;
		AbstractComponent provider;

		String consumerServiceName;
		String consumerEndpointName;
		String providerServiceName;
		String providerEndpointName;

		Iterator connectionIt = connections.iterator();
		while (connectionIt.hasNext()) {
			connection = (Connection) connectionIt.next();

			// Each end is matched to a component by whole name through componentMap; a name
			// missing from the map yields null, and that connection is skipped below.
			consumer = componentMap.get(connection.getSource().getWholeName());
			provider = componentMap.get(connection.getTarget().getWholeName());

			// Skips connections whose consumer is a SequencerComponent or CBRComponent and
			// connections with either end unresolved, so the calls below are never made on null.
			if ((consumer != null && (consumer instanceof SequencerComponent
					|| consumer instanceof CBRComponent))
					|| (consumer == null || provider == null))
				continue;

			consumerServiceName = consumer.getServiceNameByRole(true);
			consumerEndpointName = consumer.getConsumerEndpointName();

			// A consumer with no consumer endpoint name produces no connection element.
			if (consumerEndpointName == null)
				continue;

			connectionElement = jdomFactory.element(CONNECTION_T);
			consumerElement = jdomFactory.element(CONSUMER_T);
			// Service unit numbers are zero-based but prefixes start at su1, hence the +1: a
			// consumer numbered 0 in assembly MySA with service name Svc yields su1:MySA_Svc,
			// matching the prefix declared for the first component.
			consumerElement.setAttribute(SERVICE_NAME_A, "su"
					+ (consumer.getServiceUnitNumber() + 1) + ":" + saName
					+ "_" + consumerServiceName);
			// Endpoint names carry only the assembly name prefix, for example MySA_Endpoint, with
			// no namespace prefix.
			consumerElement.setAttribute(ENDPOINT_NAME_A, saName + "_"
					+ consumerEndpointName);
			connectionElement.addContent(consumerElement);

			// false asks for the provider-role service name; the consumer side passed true.
			providerServiceName = provider.getServiceNameByRole(false);
			providerEndpointName = provider.getProviderEndpointName();

			providerElement = jdomFactory.element(PROVIDER_T);
			providerElement.setAttribute(SERVICE_NAME_A, "su"
					+ (provider.getServiceUnitNumber() + 1) + ":" + saName
					+ "_" + providerServiceName);
			providerElement.setAttribute(ENDPOINT_NAME_A, saName + "_"
					+ providerEndpointName);
			connectionElement.addContent(providerElement);

			connectionsElement.addContent(connectionElement);
		}

	}

	// Adds the service units to the service assembly
	private void setServiceUnits(Vector<AbstractComponent> componentList) {
		// Each component becomes a service unit named saName_wholeName whose artifact is
		// saName_wholeName.zip, for example MySA_FileIn and MySA_FileIn.zip, the same naming the
		// build file uses for service unit directories.
		Iterator componentIt = componentList.iterator();

		while (componentIt.hasNext()) {
			// Get the component
			AbstractComponent component = (AbstractComponent) componentIt
					.next();

			// Add the service unit itself
			Element serviceunit = jdomFactory.element(SERVICE_UNIT_T);

			serviceAssembly.addContent(serviceunit);

			// Add the identification to the service unit

			Element identification = jdomFactory.element(IDENTIFICATION_T);
			Element iname = jdomFactory.element(NAME_T);
			iname.addContent(saName + "_" + component.getWholeName());
			Element idescription = jdomFactory.element(DESCRIPTION_T);
			idescription.addContent(component.getDescription());

			identification.addContent(iname);
			identification.addContent(idescription);

			Element target = jdomFactory.element(TARGET_T);
			Element artifacts = jdomFactory.element(ARTIFACTS_ZIP_T);
			artifacts.addContent(saName + "_" + component.getWholeName()
					+ ".zip");

			Element componentNameT = jdomFactory
					.element(COMPONENTS_NAME_T);
			// component-name comes from getComponentName, not from the whole name used in the unit
			// and artifact names.
			componentNameT.addContent((component.getComponentName()));

			target.addContent(artifacts);
			target.addContent(componentNameT);

			serviceunit.addContent(identification);
			serviceunit.addContent(target);
		}
	}

	/**
	 * Sets the JBI namespace on the root and declares a namespace prefix for
	 * each service unit, numbering the components.
	 * 
	 * @param componentList
	 *            a <code>Vector</code> value
	 */
	private void setJbiNamespaces(Vector<AbstractComponent> componentList) {
		// The JBI namespace is set on the root only here, so the root stays without a namespace
		// until setContentFromLists runs.
		rootElement.setNamespace(Namespace.getNamespace(JBI_NAMESPACE_NS));

		if (componentList.size() > 0) {

			// i is one-based for the prefix, while the list index and the stored service unit
			// number are i - 1; the third component gets number 2 and prefix su3, bound to a URI
			// ending in saName_wholeName.
			for (int i = 1; i <= componentList.size(); i++) {

				// Get the component
				AbstractComponent component = componentList
						.get(i - 1);
				component.setServiceUnitNumber(i - 1);

				// Add the namespace declaration
				rootElement.addNamespaceDeclaration(Namespace.getNamespace("su"
						+ i, ConnectorDestination.NS_URI_SU + saName + "_"
						+ component.getWholeName()));

			}
		}
	}

	@Override
	protected String getFileOut() {
		return filePath + FILENAME;
	}
}
