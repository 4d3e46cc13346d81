/*
 * Extends the base generator's macro handling so the config extension's trnFile attribute, when
 * present, is resolved against saName and written back under the same key. Everything else comes
 * from the base generator.
 */
package com.beldador.cbesb.common.util.generators.wsdl.generators;

import com.beldador.cbesb.common.sa.component.AbstractComponent;
import com.beldador.cbesb.common.sa.service.EndPoint;
import com.beldador.cbesb.common.util.generators.wsdl.extensions.ConfigExtension;
import com.beldador.cbesb.common.util.macro.MacroUtil;

import javax.wsdl.WSDLException;

public class TransformerWsdlGenerator extends AbstractWsdlGenaretor {

	private static String TRN_FILE = "trnFile";

	public TransformerWsdlGenerator(String path, AbstractComponent component, EndPoint endpoint)
			throws WSDLException {
		super(path, component, endpoint);
	}
	
	/**
	 * Base macros are resolved first. An absent trnFile is left absent, not created.
	 */
	public void handleMacro(ConfigExtension extension) {
		super.handleMacro(extension);

		String tmp = extension.getAttributes().getProperty(TRN_FILE);
		if (tmp != null) {
			tmp = MacroUtil.resolveBuiltinMacro(tmp, saName);
			extension.getAttributes().setProperty(TRN_FILE, tmp);
		}
	}
}
