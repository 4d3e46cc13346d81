/*
 * Links two service units as source and target, with consumer and provider values held as longs.
 * The no-arg constructor leaves everything null or 0, so callers must fill it in through the
 * setters.
 */
package com.beldador.cbesb.common.sa.service;

import com.beldador.cbesb.common.sa.component.BaseServiceUnit;

public class Connection {
	private BaseServiceUnit source;
	private BaseServiceUnit target;
	private long consumer;
	private long provider;

	public long getConsumer() {
		return consumer;
	}

	public void setConsumer(long consumer) {
		this.consumer = consumer;
	}

	public long getProvider() {
		return provider;
	}

	public void setProvider(long provider) {
		this.provider = provider;
	}

	public Connection() {

	}

	public BaseServiceUnit getSource() {
		return source;
	}

	public void setSource(BaseServiceUnit source) {
		this.source = source;
	}

	public BaseServiceUnit getTarget() {
		return target;
	}

	public void setTarget(BaseServiceUnit target) {
		this.target = target;
	}
}
