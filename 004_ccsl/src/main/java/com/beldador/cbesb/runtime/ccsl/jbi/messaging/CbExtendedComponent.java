/*
 * A component whose life cycle registers the extension MBean: the console starts, stops, cycles
 * and triggers its endpoints there and listens to their notifications; its units' endpoints get
 * their settings from the runtime database when they are deployed.
 */
package com.beldador.cbesb.runtime.ccsl.jbi.messaging;

public abstract class CbExtendedComponent extends CbComponent {
	private CbExtendedLifeCycle lifeCycle;

	@Override
	public synchronized CbExtendedLifeCycle getLifeCycle() {
		if (lifeCycle == null)
			lifeCycle = new CbExtendedLifeCycle(this);
		return lifeCycle;
	}

	public String getComponentName() {
		return context.getComponentName();
	}
}
