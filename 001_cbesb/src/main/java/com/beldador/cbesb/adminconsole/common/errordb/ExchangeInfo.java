/*
 * A failed exchange: its fields, its properties (ExchangePropertyInfo) and its in, out and fault
 * messages (NormalizedMessageInfo). exchangeContainerId is the id the JBI container gave it.
 */
package com.beldador.cbesb.adminconsole.common.errordb;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.List;

/**
 * Read-only once built: the constructor sets every field and there are no setters; the two lists
 * are kept as given, so later changes the caller makes to them show through.
 */
public class ExchangeInfo implements IsSerializable {
	/**
	 * The error database's key, the same one ErrorInfo.getExchangeId and readExchange use, unlike
	 * exchangeContainerId, which is the container's own text id.
	 */
	private int exchangeId;
	private String exchangeContainerId;
	private String role;
	private String pattern;
	private String service;
	private String interfaceName;
	private String operation;
	private String endpointName;
	private String exchangeStatus;
	private List<ExchangePropertyInfo> exchangeProperty;
	private List<NormalizedMessageInfo> normalizedMessages;

	ExchangeInfo() {
	}

	/**
	 * Eight String parameters follow one another, so swapping two still compiles; callers must
	 * keep this exact order.
	 */
	public ExchangeInfo(int exchangeId, String exchangeContainerId, String role, String pattern, String service,
			String interfaceName, String operation, String endpointName, String exchangeStatus,
			List<ExchangePropertyInfo> exchangeProperty, List<NormalizedMessageInfo> normalizedMessages) {
		this.exchangeId = exchangeId;
		this.exchangeContainerId = exchangeContainerId;
		this.role = role;
		this.pattern = pattern;
		this.service = service;
		this.interfaceName = interfaceName;
		this.operation = operation;
		this.endpointName = endpointName;
		this.exchangeStatus = exchangeStatus;
		this.exchangeProperty = exchangeProperty;
		this.normalizedMessages = normalizedMessages;
	}

	public int getExchangeId() {
		return exchangeId;
	}

	public String getExchangeContainerId() {
		return exchangeContainerId;
	}

	public String getRole() {
		return role;
	}

	public String getPattern() {
		return pattern;
	}

	public String getService() {
		return service;
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public String getOperation() {
		return operation;
	}

	public String getEndpointName() {
		return endpointName;
	}

	public String getExchangeStatus() {
		return exchangeStatus;
	}

	/**
	 * Both list getters return a raw List whose elements are ExchangePropertyInfo and
	 * NormalizedMessageInfo, to be cast by the caller; a null list passed in comes back as null.
	 */
	public List getExchangeProperty() {
		return exchangeProperty;
	}

	public List getNormalizedMessages() {
		return normalizedMessages;
	}
}
