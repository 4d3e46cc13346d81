/*
 * A CCSL user hook configured on an endpoint for its requests or its replies: the hook's type,
 * class and method, and the parameters handed to it. getParams returns the live list.
 */
package com.beldador.cbesb.common.sa.service;

import java.util.ArrayList;
import java.util.List;

public class CcslUpoc {
	private String type;
	private String className;
	private String method;
	private List<CcslUpocParameter> params = new ArrayList<CcslUpocParameter>();

	public CcslUpoc(String type, String className, String method) {
		this.type = type;
		this.className = className;
		this.method = method;
	}

	public String getType() {
		return type;
	}

	public String getClassName() {
		return className;
	}

	public String getMethod() {
		return method;
	}

	public List<CcslUpocParameter> getParams() {
		return params;
	}
}
