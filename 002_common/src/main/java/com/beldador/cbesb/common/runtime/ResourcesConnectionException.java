/*
 * A resource that a component depends on (a target endpoint, a server) cannot be reached; the
 * exchange may succeed when it is tried again.
 */
package com.beldador.cbesb.common.runtime;

public class ResourcesConnectionException extends CbesbException {
	private static final long serialVersionUID = 1L;

	public ResourcesConnectionException(String message) {
		super(message);
	}
}
