/*
 * Extends the base generator's macro handling so the config extension's xslLocation attribute,
 * when present, is resolved against saName and written back under the same key. Everything else
 * comes from the base generator.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class XsltWsdlGenerator extends AbstractWsdlGenaretor {

	private static String XSLT_FILE = "xslLocation";

	public XsltWsdlGenerator(String path, AbstractComponent component, EndPoint endpoint)
			throws WSDLException {
		super(path, component, endpoint);
	}
	
	/**
	 * Base macros are resolved first. An absent xslLocation is left absent, not created.
	 */
	public void handleMacro(ConfigExtension extension) {
		super.handleMacro(extension);

		String tmp = extension.getAttributes().getProperty(XSLT_FILE);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(XSLT_FILE, tmp);
		}
	}
}
