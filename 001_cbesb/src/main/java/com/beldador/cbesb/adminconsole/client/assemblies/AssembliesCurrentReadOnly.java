/*
 * The current service assemblies screen without buttons.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

public class AssembliesCurrentReadOnly extends AssembliesCurrentBase {
	public AssembliesCurrentReadOnly() {
		init(true);
	}
}
