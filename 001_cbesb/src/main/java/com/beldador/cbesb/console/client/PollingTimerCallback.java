/*
 * RPC callback for polling composites: the constructor hands the composite to ConsoleCallback and
 * keeps it, so that a failed call cancels that composite's timer.
 */
package com.beldador.cbesb.console.client;

/**
 * Asynchronous (RPC) callback that stops the polling of its composite
 * when the call fails.
 */
abstract public class PollingTimerCallback extends ConsoleCallback {

	protected ConsoleCompositeWithTimer consoleCompositeWithTimer;

	public PollingTimerCallback(ConsoleCompositeWithTimer consoleTimer) {
		super(consoleTimer);
		this.consoleCompositeWithTimer = consoleTimer;
	}

	/**
	 * If the call has failed, remove the timer that will initiate polling
	 */
	@Override
	public void handleExtFailure(Object result) {
		// Only cancels the timer. onShow reschedules it, so polling resumes the next time the
		// composite is shown.
		consoleCompositeWithTimer.stopPolling();
	}

}
