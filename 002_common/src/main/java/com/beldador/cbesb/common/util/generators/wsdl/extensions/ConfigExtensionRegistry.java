/*
 * Extends the WSDL4J populated registry so a component's WSDL extensions can be read and written.
 * The constructor registers the config element on ports and the binding element on bindings, both
 * under componentURI with the given prefix. It also registers a connector destination element on
 * ports when connectorURI is not empty. Each registration pairs one serializer, used in both
 * directions, with the extension class that createExtension will instantiate. The other methods
 * register custom tags, trx id and param elements on demand.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import com.ibm.wsdl.extensions.PopulatedExtensionRegistry;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.xml.namespace.QName;

public class ConfigExtensionRegistry
	extends PopulatedExtensionRegistry
{

	private static final long serialVersionUID = -859531542921699088L;

	public ConfigExtensionRegistry
		(String thisComponent, String prefix, String componentURI, String connectorURI) {
		super();

		//ELEMENT ADDITIONS
		ConfigSerializer serializer = new ConfigSerializer();
		registerSerializer(Port.class,
			ConfigConstants.Q_ELEM_CONFIG(thisComponent, prefix, componentURI),
			serializer);
		registerDeserializer(Port.class,
				ConfigConstants.Q_ELEM_CONFIG(thisComponent, prefix, componentURI),
				serializer);
		mapExtensionTypes(Port.class,
				ConfigConstants.Q_ELEM_CONFIG(thisComponent, prefix, componentURI),
				ConfigExtension.class);

		//BINDING ELEMENT ADDITIONS
		BindingSerializer bindingSerializer = new BindingSerializer();
		registerSerializer(Binding.class,
			ConfigConstants.Q_ELEM_BINDING(thisComponent, prefix, componentURI),
			bindingSerializer);
		registerDeserializer(Binding.class,
				ConfigConstants.Q_ELEM_BINDING(thisComponent, prefix, componentURI),
				bindingSerializer);
		mapExtensionTypes(Binding.class,
				ConfigConstants.Q_ELEM_BINDING(thisComponent, prefix, componentURI),
				BindingExtension.class);

		//CONNECTOR ADDITIONS
		if (!("".equals(connectorURI))) {
			ConnectorSerializer connectorSerializer = new ConnectorSerializer();
			registerSerializer(Port.class,
				ConnectorConstants.Q_ELEM_CONNECTOR_DESTINATION(connectorURI),
				connectorSerializer);
			registerDeserializer(Port.class,
				ConnectorConstants.Q_ELEM_CONNECTOR_DESTINATION(connectorURI),
				connectorSerializer);
			mapExtensionTypes(Port.class,
				ConnectorConstants.Q_ELEM_CONNECTOR_DESTINATION(connectorURI),
				ConnectorExtension.class);
		}
	}

	public void customTagRegister(QName tag) {
		CustomTagSerializer serializer = new CustomTagSerializer();
		registerSerializer(Port.class, tag, serializer);
		registerDeserializer(Port.class, tag, serializer);
		mapExtensionTypes(Port.class, tag, CustomTagExtension.class);
	}

	public void trxIdTagRegister() {
		TrxIdSerializer serializer = new TrxIdSerializer();
		// Trx id elements sit inside config, so they are registered with ConfigExtension as the
		// parent type rather than Port.
		registerSerializer(ConfigExtension.class,
			TrxIdConstants.Q_ELEM_TRX_ID, serializer);
		registerDeserializer(ConfigExtension.class,
				TrxIdConstants.Q_ELEM_TRX_ID, serializer);
		mapExtensionTypes(ConfigExtension.class,
				TrxIdConstants.Q_ELEM_TRX_ID,TrxIdExtension.class); 
	}

        public void paramTagRegister() {
                ParamSerializer serializer = new ParamSerializer();
                // Param elements are registered the same way, nested under ConfigExtension.
                registerSerializer(ConfigExtension.class,
                        ParamConstants.Q_ELEM_PARAM, serializer);
                registerDeserializer(ConfigExtension.class,
                                ParamConstants.Q_ELEM_PARAM, serializer);
                mapExtensionTypes(ConfigExtension.class,
                                ParamConstants.Q_ELEM_PARAM,ParamExtension.class);
        }
}
