/*
 * One row of the ENDPOINTSETTING table: a property value of an endpoint, named by service
 * assembly, service unit, endpoint and type.
 */
package com.beldador.cbesb.common.util.runtimedb.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One property per row, so an endpoint with three settings is three rows sharing saName, suName,
 * type and endpointName, differing in propertyName.
 */
public class EndpointSettingVO implements Serializable {
	/**
	 * A primitive, so it reads 0 until set.
	 */
	private long settingId;
	private String saName;
	private String suName;
	private String type;
	private String endpointName;
	private String propertyName;
	/**
	 * Kept as text whatever the property holds; callers convert it.
	 */
	private String propertyValue;
	private Timestamp lastUpdated;

	public long getSettingId() { return settingId; }
	public void setSettingId(long settingId) { this.settingId = settingId; }
	public String getSaName() { return saName; }
	public void setSaName(String saName) { this.saName = saName; }
	public String getSuName() { return suName; }
	public void setSuName(String suName) { this.suName = suName; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getEndpointName() { return endpointName; }
	public void setEndpointName(String endpointName) { this.endpointName = endpointName; }
	public String getPropertyName() { return propertyName; }
	public void setPropertyName(String propertyName) { this.propertyName = propertyName; }
	public String getPropertyValue() { return propertyValue; }
	public void setPropertyValue(String propertyValue) { this.propertyValue = propertyValue; }
	public Timestamp getLastUpdated() { return lastUpdated; }
	public void setLastUpdated(Timestamp lastUpdated) { this.lastUpdated = lastUpdated; }
}
