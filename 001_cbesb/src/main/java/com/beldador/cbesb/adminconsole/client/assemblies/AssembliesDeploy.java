/*
 * Edit-mode deploy view: buttons and the upload panel are enabled.
 */
package com.beldador.cbesb.adminconsole.client.assemblies;

public class AssembliesDeploy extends AssembliesDeployBase {
	protected void createWidget() {
	}

	public AssembliesDeploy() {
		init(false);
	}
	
	
}
