package com.beldador.cbesb.console.client;

/**
 * Interface for the refreshing.
 */
public interface FileUploadHandlerInterface {
	/**
	 * Calls after the new license import is done. in order to refresh the panel
	 */
	public void refreshImport();
}
