/*
 * The error database view for administrators and operators: init(false) adds Delete and Delete all.
 */
package com.beldador.cbesb.adminconsole.client.errordb;

public class ErrorDb extends ErrorDbBase {
	public ErrorDb() {
		init(false);
	}
}
