package org.brametro.tools.timer;

/**
 * Measures elapsed times in milliseconds with {@link System#nanoTime()}, which never goes back.
 */
public class HiResTimer {

	public HiResTimer() {
	}

	/**
	 * @return the start time, in milliseconds from an arbitrary origin
	 */
	public double startTiming() {
		return System.nanoTime() / 1e6;
	}

	/**
	 * @param start a value returned by {@link #startTiming()}
	 * @return the milliseconds elapsed since start
	 */
	public double endTiming(double start) {
		return startTiming() - start;
	}
}
