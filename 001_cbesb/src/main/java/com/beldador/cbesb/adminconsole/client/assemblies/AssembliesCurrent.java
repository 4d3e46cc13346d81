/*
 * The current service assemblies screen with its start and shut down buttons.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

public class AssembliesCurrent extends AssembliesCurrentBase {
	public AssembliesCurrent() {
		init(false);
	}
}
