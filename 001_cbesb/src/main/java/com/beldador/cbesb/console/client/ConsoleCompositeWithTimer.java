/*
 * Base for console composites that refresh themselves on a repeating GWT Timer. initTimer must run
 * before onShow, onHide, onDetach, stopPolling or setINTERVAL, because they all use currentTimer.
 * Ticks call updateContent(true). Showing the composite reschedules the timer and calls
 * updateContent(false). Hiding or detaching it cancels the timer.
 */
package com.beldador.cbesb.console.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;

/**
 * Abstract class refreshing content every given interval.
 */
public abstract class ConsoleCompositeWithTimer extends AbstractConsoleComposite {

	/**
	 * interval in miliseconds for the refresh
	 */
	public int INTERVAL = 60000;
	protected Timer currentTimer;
	abstract public void updateContent(boolean print);

	/**
	 * Initialize the timer with given interval after the composite is constructed
	 */
	public void initTimer() {
		currentTimer = new Timer() {
			public void run() {
				// Timer ticks always pass true. The refresh on show passes false.
				updateContent(true);
			}
		};
		currentTimer.scheduleRepeating(INTERVAL);
	}

	/**
	 * Stops the polling when the composite is hidden
	 */
	@Override
	public void onHide() {
		stopPolling();
	}

	/**
	 * Restarts polling and refreshes the content when the composite is shown
	 */
	@Override
	public void onShow() {
		// Rescheduling restarts the full interval, and the immediate updateContent call means the
		// user does not wait one period for fresh data.
		currentTimer.scheduleRepeating(INTERVAL);
		updateContent(false);
	}

	/**
	 * Stops the polling when the composite is destroyed
	 */
	@Override
	protected void onDetach() {
		// Cancels before the superclass detach so that no tick fires against a widget that is
		// leaving the page.
		stopPolling();
		super.onDetach();
	}

	/**
	 * Stop polling
	 */
	protected void stopPolling() {
		currentTimer.cancel();
	}

	/**
	 * Get frequency in Milliseconds
	 */
	public int getINTERVAL() {
		return INTERVAL;
	}
	
	/**
	 * Set the polling frequency in Milliseconds and reschedule the timer with it
	 * @param interval interval in miliseconds for the polling
	 */
	public void setINTERVAL(int interval) {
		// Only a changed value reschedules. For example, 60000 to 30000 restarts the timer at a
		// 30-second period.
		if(INTERVAL != interval){
			INTERVAL = interval;
			currentTimer.scheduleRepeating(interval);
		}
	}
	
	
	public ConsoleImageBundle images = (ConsoleImageBundle) GWT
	.create(ConsoleImageBundle.class);
}
