/*
 * The checked exception of the bus: a message, an optional remedy text that tells the user what
 * to do about it, and an optional cause.
 */
package com.beldador.cbesb.common.runtime;

public class CbesbException extends Exception {
	private static final long serialVersionUID = 1L;

	private String remedy;

	public CbesbException(String message) {
		super(message);
	}

	public CbesbException(String message, Throwable cause) {
		super(message, cause);
	}

	public CbesbException(String message, String remedy, Throwable cause) {
		super(message, cause);
		this.remedy = remedy;
	}

	/**
	 * Returns e itself when it is already a CbesbException, else wraps it.
	 */
	public static CbesbException create(Exception e) {
		if (e instanceof CbesbException)
			return (CbesbException) e;
		return new CbesbException(e.getMessage(), e);
	}

	public String getRemedy() {
		return remedy;
	}
}
