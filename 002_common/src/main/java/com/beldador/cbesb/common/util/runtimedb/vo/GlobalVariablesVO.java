/*
 * One row of the GLOBALVARIABLES table: a value with an auxiliary text, keyed by key and type
 * (for example the statistics reset time of a service assembly, or the database Version).
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;

public class GlobalVariablesVO implements Serializable {
	private String mapKey;
	private String mapType;
	private String mapValue;
	private String mapAux;

	public GlobalVariablesVO() {
	}

	public GlobalVariablesVO(String mapKey, String mapType, String mapValue, String mapAux) {
		this.mapKey = mapKey;
		this.mapType = mapType;
		this.mapValue = mapValue;
		this.mapAux = mapAux;
	}

	public String getMapKey() { return mapKey; }
	public void setMapKey(String mapKey) { this.mapKey = mapKey; }
	public String getMapType() { return mapType; }
	public void setMapType(String mapType) { this.mapType = mapType; }
	public String getMapValue() { return mapValue; }
	public void setMapValue(String mapValue) { this.mapValue = mapValue; }
	public String getMapAux() { return mapAux; }
	public void setMapAux(String mapAux) { this.mapAux = mapAux; }
}
