/*
 * Names the script param element, its name and value parts, and its namespace, as prefixed and
 * unprefixed QNames.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class ParamConstants {

	public static final String ELEM_PARAM = "param";

	public static final String PARAM_NAME = "name";

	public static final String PARAM_VALUE = "value";

	public static final String NS_URI_SCRIPT = "http://cbesb.beldador.com/wsdl/script/1.0";

	public static final QName Q_ELEM_PARAM = new QName(NS_URI_SCRIPT, ELEM_PARAM, "script");

	public static final QName Q_ELEM_PARAM_NOPREFIX= new QName(NS_URI_SCRIPT, ELEM_PARAM);
}
