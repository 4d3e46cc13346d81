/*
 * Serializable GWT carrier for license details: licensee, licensed flag, licensed host id, a list
 * of host ids, feature code, agreement text, and an expiration date kept as a string. It only
 * stores and returns these values; nothing here checks them against each other.
 */
package com.beldador.cbesb.console.common;

import com.google.gwt.user.client.rpc.IsSerializable;

public class LicenseInfo implements  IsSerializable {

	private static final long serialVersionUID = 6708783295125671457L;

	private String licensee;
	private boolean licensed;
	private String licensedHostId;
	private String hostIds[];
	private String featureCode;
	private String agreement;
	private String expirationDate;

	public String getAgreement() {
		return agreement;
	}

	public void setAgreement(String agreement) {
		this.agreement = agreement;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getFeatureCode() {
		return featureCode;
	}

	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}

	/**
	 * Returns the held array itself, so changes the caller makes to its elements show in this
	 * object.
	 */
	public String[] getHostIds() {
		return hostIds;
	}

	public void setHostIds(String[] hostIds) {
		this.hostIds = hostIds;
	}

	public String getLicensedHostId() {
		return licensedHostId;
	}

	public void setLicensedHostId(String licensedHostId) {
		this.licensedHostId = licensedHostId;
	}

	public boolean isLicensed() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}

	public String getLicensee() {
		return licensee;
	}

	public void setLicensee(String licensee) {
		this.licensee = licensee;
	}

}
