/*
 * The numbered message catalog. It holds no texts: a message shows as its id.
 */
package com.beldador.cbesb.common.i18n;

public final class Messages {
	private Messages() {
	}

	public static String get(int id) {
		return String.valueOf(id);
	}
}
