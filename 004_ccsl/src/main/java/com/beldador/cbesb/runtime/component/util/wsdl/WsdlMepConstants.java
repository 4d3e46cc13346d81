/*
 * The WSDL 2.0 message exchange pattern URIs that an endpoint's default MEP is compared with.
 */
package com.beldador.cbesb.runtime.component.util.wsdl;

import java.net.URI;

public class WsdlMepConstants {
	public static final URI IN_ONLY = URI.create("http://www.w3.org/2004/08/wsdl/in-only");
	public static final URI ROBUST_IN_ONLY = URI.create("http://www.w3.org/2004/08/wsdl/robust-in-only");
	public static final URI IN_OUT = URI.create("http://www.w3.org/2004/08/wsdl/in-out");
	public static final URI IN_OPTIONAL_OUT = URI.create("http://www.w3.org/2004/08/wsdl/in-opt-out");
}
