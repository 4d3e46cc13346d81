/*
 * Resolves built-in macros in a JMS endpoint's config attributes during WSDL generation.
 * Construction is left entirely to the base generator. The only added behavior is handleMacro,
 * which rewrites six named attributes of a ConfigExtension in place, passing each through
 * MacroUtil.resolveBuiltinMacro with the inherited saName.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class JmsWsdlGenerator extends AbstractWsdlGenaretor {
	/**
	 * Attribute keys read from and written back to the extension's properties. Each one gets the
	 * same lookup, resolve and store treatment in handleMacro.
	 */
	private static final String JNDI_INITIAL_CONTEXT_FACTORY = "jndiInitialContextFactory";
	private static final String JNDI_PROVIDER_URL = "jndiProviderUrl";
	private static final String JNDI_CONNECTION_FACTORY_NAME = "jndiConnectionFactoryName";
	private static final String TARGET_DESTINATION_NAME = "targetDestinationName";
	private static final String REPLY_DESTINATION_NAME = "replyDestinationName";
	private static final String QUERY_EXPRESSION = "queryExpression";

	public JmsWsdlGenerator(String path, AbstractComponent component,
			EndPoint endpoint) throws WSDLException {
		super(path, component, endpoint);
	}

	/**
	 * Overrides without calling super.handleMacro, so this class resolves only the six attributes
	 * below. Each one is optional: an absent key is skipped and never added, while a present value
	 * is replaced by its resolved form under the same key.
	 */
	@Override
	public void handleMacro(ConfigExtension extension) {
		String jndiInitialContextFactory = extension.getAttributes().getProperty(JNDI_INITIAL_CONTEXT_FACTORY);
		if (jndiInitialContextFactory != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					jndiInitialContextFactory, saName);
			extension.getAttributes().setProperty(
					JNDI_INITIAL_CONTEXT_FACTORY, tmp);
		}
		
		String jndiProviderUrl = extension.getAttributes().getProperty(JNDI_PROVIDER_URL);
		if (jndiProviderUrl != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					jndiProviderUrl, saName);
			extension.getAttributes().setProperty(
					JNDI_PROVIDER_URL, tmp);
		}
		
		String jndiConnectionFactoryName = extension.getAttributes().getProperty(JNDI_CONNECTION_FACTORY_NAME);
		if (jndiConnectionFactoryName != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					jndiConnectionFactoryName, saName);
			extension.getAttributes().setProperty(
					JNDI_CONNECTION_FACTORY_NAME, tmp);
		}
		
		String targetDestinationName = extension.getAttributes().getProperty(TARGET_DESTINATION_NAME);
		if (targetDestinationName != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					targetDestinationName, saName);
			extension.getAttributes().setProperty(
					TARGET_DESTINATION_NAME, tmp);
		}
		
		String replyDestinationName = extension.getAttributes().getProperty(REPLY_DESTINATION_NAME);
		if (replyDestinationName != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					replyDestinationName, saName);
			extension.getAttributes().setProperty(
					REPLY_DESTINATION_NAME, tmp);
		}
		
		// The query expression goes through the same macro pass as the JNDI and destination names.
		String queryExpression = extension.getAttributes().getProperty(QUERY_EXPRESSION);
		if (queryExpression != null) {
			String tmp = MacroUtil.resolveBuiltinMacro(
					queryExpression, saName);
			extension.getAttributes().setProperty(
					QUERY_EXPRESSION, tmp);
		}
	}

}
