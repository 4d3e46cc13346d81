/*
 * Turns a service unit folder into a CbServiceUnit of its component; the component asks each
 * deployer whether it can deploy a unit.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.management.DeploymentException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class CbDeployer {
	protected final transient Log logger = LogFactory.getLog(getClass());

	protected CbComponent component;

	public CbDeployer(CbComponent component) {
		this.component = component;
	}

	public abstract boolean canDeploy(String serviceUnitName, String serviceUnitRootPath);

	public abstract CbServiceUnit deploy(String serviceUnitName, String serviceUnitRootPath) throws DeploymentException;

	/** The failure of a task, logged. */
	protected DeploymentException failure(String task, String message, Exception e) {
		logger.error(task + ": " + message, e);
		return new DeploymentException(task + ": " + message + (e == null ? "" : ": " + e), e);
	}
}
