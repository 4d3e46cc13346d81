/*
 * The content of a message or stream cannot be read or written.
 */
package com.beldador.cbesb.common.runtime;

public class DataContentException extends CbesbException {
	private static final long serialVersionUID = 1L;

	public DataContentException(String message) {
		super(message);
	}

	public DataContentException(String message, Throwable cause) {
		super(message, cause);
	}

	public DataContentException(String message, String remedy, Throwable cause) {
		super(message, remedy, cause);
	}
}
