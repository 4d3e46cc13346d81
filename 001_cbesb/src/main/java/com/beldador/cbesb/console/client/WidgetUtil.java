/*
 * Empties a FlexTable in three passes: widgets first, then each row's cells, then the rows
 * themselves, removed from index 0 until none remain.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.user.client.ui.FlexTable;

public class WidgetUtil {

	public static void clearTable(FlexTable table) {

		// Clear all element
		table.clear();

		// Remove all the cells
		for (int i = 0; i < table.getRowCount(); i++) {
			table.removeCells(i, 0, table.getCellCount(i));
		}

		// Remove all rows
		while (table.getRowCount() > 0) {
			table.removeRow(0);
		}
	}

}
