/*
 * A component or unit is configured wrongly: the remedy says what to change.
 */
package com.beldador.cbesb.common.runtime;

public class ConfigurationException extends CbesbException {
	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message, String remedy) {
		super(message, remedy, null);
	}

	public ConfigurationException(String message, String remedy, Throwable cause) {
		super(message, remedy, cause);
	}
}
