/*
 * Checked exception that DriverFileReader throws when a file cannot be parsed or lacks the
 * expected driver structure; each constructor passes its message and cause straight to Exception.
 */
package com.beldador.cbesb.common.util.etl.xml;

public class UnsupportedFormatException extends Exception { 

	private static final long serialVersionUID = -2650738163505525724L;

	public UnsupportedFormatException() {
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public UnsupportedFormatException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public UnsupportedFormatException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public UnsupportedFormatException(Throwable cause) {
		super(cause);
	}
	
	
	

}
