/*
 * Read-only deploy view: rows show status text, with no buttons or upload panel.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

public class AssembliesDeployReadOnly extends AssembliesDeployBase {
	protected void createWidget() {
	}

	public AssembliesDeployReadOnly() {
		init(true);
	}
}
