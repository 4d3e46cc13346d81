/*
 * Reports an error with its cause to the log.
 */
package com.beldador.cbesb.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErrorUtil {
	private static final Log log = LogFactory.getLog(ErrorUtil.class);

	public static void printError(String message, Throwable t) {
		log.error(message, t);
	}
}
