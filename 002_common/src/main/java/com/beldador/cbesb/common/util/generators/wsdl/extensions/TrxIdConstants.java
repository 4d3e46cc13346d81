/*
 * Names the trxId element, its type and expression attributes and its namespace, and gives
 * prefixed and unprefixed QNames for the element.
 */
package com.beldador.cbesb.common.util.generators.wsdl.extensions;

import javax.xml.namespace.QName;

public class TrxIdConstants {
	
	public static final String ELEM_TRX_ID="trxId";

	public static final String TYPE_ATTR = "type";

	public static final String EXPRESSION_ATTR = "expression";
	
	public static final String NS_URI_CBR = "http://cbesb.beldador.com/wsdl/cbr/1.0";

	/**
	 * NS_URI_CBR holds the same string as NamespaceConstants.NS_URI_CBR, so both elements share
	 * that namespace and the cbr prefix.
	 */
	public static final QName Q_ELEM_TRX_ID= new QName(NS_URI_CBR, ELEM_TRX_ID, "cbr");

	public static final QName Q_ELEM_TRX_ID_NOPREFIX= new QName(NS_URI_CBR, ELEM_TRX_ID);

}
