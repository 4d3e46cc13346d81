/*
 * Maps a role string to the consumer and provider sides, ignoring case: "both" counts as each,
 * "read" and "server" count as consumer, and "write" and "client" count as provider. A null role
 * throws NullPointerException.
 */
package com.beldador.cbesb.common.sa.service;

public class PropertyUtil {
	public static boolean isConsumer(String role) {
		if (role.equalsIgnoreCase("consumer") || role.equalsIgnoreCase("both")
				|| role.equalsIgnoreCase("read")
				|| role.equalsIgnoreCase("server"))
			return true;
		else
			return false;
	}

	public static boolean isProvider(String role) {
		if (role.equalsIgnoreCase("provider") || role.equalsIgnoreCase("both")
				|| role.equalsIgnoreCase("write")
				|| role.equalsIgnoreCase("client"))
			return true;
		else
			return false;
	}
}
