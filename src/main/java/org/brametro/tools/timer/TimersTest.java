/*
 * Busy-loops on two clocks in turn, first System.currentTimeMillis and then HiResTimer, and
 * reports the first reading that is lower than the one before it. Each loop ends at that backward
 * step or once the elapsed time passes the limit given on the command line.
 */
package org.brametro.tools.timer;

/**
 * Static methods to evaluate reliability of timers
 */
class TimersTest {
	public TimersTest() {	}

	public static void main(String[] args) {
		// Any argument count other than one prints usage and exits with status -1.
		if (args.length != 1) {
			usage();
			System.exit(-1);
		}

		// Args
		long max = 5 * 60 * 1000;
		try {
			// A non-numeric argument keeps the default of 5*60*1000 = 300000 ms, which is five
			// minutes.
			max = Long.parseLong(args[0]);
		} catch (NumberFormatException e) {
			System.err.println("Can't parse : use default : "+max+"ms");
		}

		testJavaSystemCurrentTimeMillis(max);
		testHiResTimer(max);
	}

	/**
	 * Check the {@link HiResTimer}
	 * @param max maximum duration of the test
	 */
	private static void testHiResTimer(long max) {
		System.out.println("Test Java HiResTimer");
		boolean stop = false;
		HiResTimer hrt = new HiResTimer();
		double start = hrt.startTiming();
		// previous starts at 0, so the first elapsed reading is compared against zero.
		double previous = 0;
		while (!stop) {
			double current = hrt.endTiming(start);
			if (current < previous) {
				System.out.println("Return to past ! (previous="+previous+", current="+current+")");
				stop = true;
			}
			if (current > max) {
				stop = true;
			}

			previous = current;
		}
	}

	/**
	 * Check {@link System#currentTimeMillis()}
	 * @param max maximum duration of the test
	 */
	private static void testJavaSystemCurrentTimeMillis(long max) {
		System.out.println("Test Java System.currentTimeMillis()");
		boolean stop = false;
		long start = System.currentTimeMillis();
		// Seeding previous with start means the very first reading can already reveal a step back.
		long previous = start;
		while (!stop) {
			long current = System.currentTimeMillis();
			if (current < previous) {
				System.out.println("Return to past ! (previous="+previous+", current="+current+")");
				stop = true;
			}
			// The limit is measured from start, not from previous, so the loop runs for about max
			// milliseconds of wall-clock time unless the clock steps back first.
			if (current-start > max) {
				stop = true;
			}
			previous = current;
		}
	}

	private static void usage() {
		System.out.println("Check during a period if timer result are consistent");
		System.out.println("");
		System.out.println("<duration of each test in milliseconds>");
	}
}
