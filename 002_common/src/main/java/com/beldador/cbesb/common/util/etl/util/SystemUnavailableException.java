/*
 * Checked, message-only exception; PasswordService.decrypt raises it for text that is not valid
 * Base64.
 */
package com.beldador.cbesb.common.util.etl.util;

public class SystemUnavailableException extends Exception	{

	private static final long serialVersionUID = 1997408895039535450L;

	public SystemUnavailableException(String message){
		super(message);
	}

}
