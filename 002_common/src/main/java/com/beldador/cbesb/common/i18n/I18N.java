/*
 * Numbered texts of the catalog, looked up through Messages.
 */
package com.beldador.cbesb.common.i18n;

public final class I18N {
	private I18N() {
	}

	public static String getString(int id) {
		return Messages.get(id);
	}
}
