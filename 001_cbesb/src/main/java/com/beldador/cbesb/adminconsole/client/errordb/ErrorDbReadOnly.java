/*
 * The error database view for users: init(true) shows only Refresh and the paging controls.
 */
package com.beldador.cbesb.adminconsole.client.errordb;

public class ErrorDbReadOnly extends ErrorDbBase {
	public ErrorDbReadOnly() {
		init(true);
	}
}
