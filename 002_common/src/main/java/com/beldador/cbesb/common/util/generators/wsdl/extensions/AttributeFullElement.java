/*
 * Lets an extension element take attributes singly or as a Properties batch.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import java.util.Properties;

public interface AttributeFullElement {
	public void addAttribute(String name, String value);
	public void addAttributes(Properties attributes);
}
