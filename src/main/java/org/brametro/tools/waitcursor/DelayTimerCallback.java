package org.brametro.tools.waitcursor;

/**
 * Called by a {@link DelayTimer} if the timer is not stopped before the end of the delay.
 */
public interface DelayTimerCallback {

	/**
	 * Has been called if the timer get to the time out before stopped.
	 */
	void trigger();
}
