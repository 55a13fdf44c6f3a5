package org.brametro.tools;

import java.util.Calendar;

public class TimeToolbox {

	public static final double MILLISECOND = 0.001;
	public static final double SECOND = 1;
	public static final double MINUTE = 60 * SECOND;
	public static final double HOUR = 60 * MINUTE;
	public static final double DAY = 24 * HOUR;
	public static final double YEAR = 3.15569259746784E07;

	public static final int MILLISECOND_UNIT = 0;
	public static final int SECOND_UNIT = 1;
	public static final int MINUTE_UNIT = 2;
	public static final int HOUR_UNIT = 3;
	public static final int DAY_UNIT = 4;
	public static final int YEAR_UNIT = 5;

	private static final double[] unit_value = {
			MILLISECOND,
			SECOND,
			MINUTE,
			HOUR,
			DAY,
			YEAR,
	};

	private static final ThreadSafeSimpleDateFormat timestampDateFormat =
			new ThreadSafeSimpleDateFormat("yyyy-MM-dd_HH'h'mm'm'ss's'SSS");

	private TimeToolbox() {
	}

	public static double convertInto(double seconds, int unit) {
		return (seconds / unit_value[unit]);
	}

	/**
	 * Returns a String representation of elapsed time in a readable from (like
	 * "1min06s999ms"). Works with millisecond precision.
	 */
	public static String formatTime(long milliseconds) {
		return formatTime(milliseconds, (Math.abs(milliseconds) < 30000L));
	}

	/**
	 * Returns a String representation of elapsed time in a readable from (like
	 * "1min06s999ms"). Works with millisecond precision. This can generate
	 * large strings if elapsed time is large (days to years), should only used
	 * for small durations.
	 */
	public static String formatTime(long milliseconds, boolean displayMs) {
		StringBuilder sb = new StringBuilder();

		if (milliseconds < 0) {
			sb.append("- ");
			milliseconds = -milliseconds;
		}

		final long second = 1000;
		final long minute = 60 * second;
		final long hour = 60 * minute;
		final long day = 24 * hour;

		boolean addFollowings = false;

		if (milliseconds >= day) {
			// Insert days
			long days = milliseconds / day;
			sb.append(StringToolbox.plural((int) days, "day", "s")).append(' ');
			milliseconds = milliseconds % day;
			addFollowings = true;
		}

		if (addFollowings || (milliseconds >= hour)) {
			// Insert hours
			sb.append(milliseconds / hour).append('h');
			milliseconds = milliseconds % hour;
			addFollowings = true;
		}

		if (addFollowings || (milliseconds >= minute)) {
			// Insert minutes (zero padded after a previous field)
			long minutes = milliseconds / minute;
			if (addFollowings && (minutes < 10)) {
				sb.append('0');
			}
			sb.append(minutes).append("min");
			milliseconds = milliseconds % minute;
			addFollowings = true;
		}

		if (addFollowings || (milliseconds >= second)) {
			// Insert seconds (zero padded after a previous field)
			long seconds = milliseconds / second;
			if (addFollowings && (seconds < 10)) {
				sb.append('0');
			}
			sb.append(seconds).append('s');
			milliseconds = milliseconds % second;
			addFollowings = true;
		}

		if (displayMs) {
			// Insert milliseconds
			sb.append(milliseconds).append("ms");
		}

		return sb.toString();
	}

	public static String formatTimeElapsed(long startMillis, long stopMillis) {
		return formatTime(stopMillis - startMillis);
	}

	public static String getCurrentDateStamp() {
		Calendar current = Calendar.getInstance();
		return timestampDateFormat.format(current.getTime());
	}

	/**
	 * Formated the entered time in seconds and return a string with the correct
	 * unit. The unit chosen will be the biggest unit that can define the value
	 * (ie 1 minute 30 seconds would return 1.5 minutes if input was set to
	 * 90.0).
	 */
	public static String getFormattedTime(double seconds) {
		int unit = getSignificantUnit(seconds);
		double value = convertInto(seconds, unit);
		String timeString;

		DoubleFormat df = new DoubleFormat(DoubleFormat.MODE_STANDARD, 5);

		switch (unit) {
			case MILLISECOND_UNIT:
				timeString = df.format(value) + " millisecond";
				break;
			case SECOND_UNIT:
				timeString = df.format(value) + " seconds";
				break;
			case MINUTE_UNIT:
				timeString = df.format(value) + " minutes";
				break;
			case HOUR_UNIT:
				timeString = df.format(value) + " hours";
				break;
			case DAY_UNIT:
				timeString = df.format(value) + " days";
				break;
			case YEAR_UNIT:
				timeString = df.format(value) + " years";
				break;
			default:
				timeString = "Unknown time unit !";
		}

		return timeString;
	}

	/**
	 * Formated the entered time in seconds and return a string with the correct
	 * short unit. The unit chosen will be the biggest unit that can define the
	 * value (ie 1 minute 30 seconds would return 1.5 min if input was set to
	 * 90.0).
	 */
	public static String getFormattedTimeShort(double seconds) {
		int unit = getSignificantUnit(seconds);
		double value = convertInto(seconds, unit);
		String timeString;

		DoubleFormat df = new DoubleFormat(DoubleFormat.MODE_STANDARD, 5);

		switch (unit) {
			case MILLISECOND_UNIT:
				timeString = df.format(value) + " ms";
				break;
			case SECOND_UNIT:
				timeString = df.format(value) + " s";
				break;
			case MINUTE_UNIT:
				timeString = df.format(value) + " min";
				break;
			case HOUR_UNIT:
				timeString = df.format(value) + " hr";
				break;
			case DAY_UNIT:
				timeString = df.format(value) + " d";
				break;
			case YEAR_UNIT:
				timeString = df.format(value) + " yr";
				break;
			default:
				timeString = "Unknown time unit !";
		}

		return timeString;
	}

	/**
	 * Returns the biggest time unit where the convertion of the entered time (in
	 * seconds) is not lower than 1
	 * 
	 * @return a flag indicating the significant unit in take account :
	 *         MILLISECOND, SECOND, MINUTE, HOUR, DAY or YEAR.
	 */
	public static int getSignificantUnit(double seconds) {
		if ((seconds / SECOND) < 1) {
			return MILLISECOND_UNIT;
		}
		if ((seconds / MINUTE) < 1) {
			return SECOND_UNIT;
		}
		if ((seconds / HOUR) < 1) {
			return MINUTE_UNIT;
		}
		if ((seconds / DAY) < 1) {
			return HOUR_UNIT;
		}
		if ((seconds / YEAR) < 1) {
			return DAY_UNIT;
		}
		return YEAR_UNIT;
	}

	/**
	 * Returns the value of a time quantity in second given a prefix or a unit.
	 * Works with SI prefixes and common time units : ys, zs, as, fs, ps, ns,
	 * &mu;s, &micro;s, us, ms, s, ky, My, Gy, Ty, Py, Ey, Zy, Yy, d, h, m
	 * 
	 * @throws IllegalArgumentException
	 */
	public static double parseUnit(String unit) throws IllegalArgumentException {
		String tmp = unit.trim();
		if ("Yy".equalsIgnoreCase(tmp)) {
			return 3.15569259746784E31;
		}
		if ("Zy".equalsIgnoreCase(tmp)) {
			return 3.15569259746784E28;
		}
		if ("Ey".equalsIgnoreCase(tmp)) {
			return 3.15569259746784E25;
		}
		if ("Py".equalsIgnoreCase(tmp)) {
			return 3.1556925974678402E22;
		}
		if ("Ty".equalsIgnoreCase(tmp)) {
			return 3.15569259746784E19;
		}
		if ("Gy".equalsIgnoreCase(tmp)) {
			return 3.15569259746784E16;
		}
		if ("My".equalsIgnoreCase(tmp)) {
			return 3.1556925974678402E13;
		}
		if ("ky".equalsIgnoreCase(tmp)) {
			return 3.1556925974678402E10;
		}
		if ("y".equalsIgnoreCase(tmp)) {
			return YEAR;
		}
		if ("d".equalsIgnoreCase(tmp)) {
			return DAY;
		}
		if ("h".equalsIgnoreCase(tmp)) {
			return HOUR;
		}
		if ("m".equalsIgnoreCase(tmp)) {
			return MINUTE;
		}
		if ("s".equalsIgnoreCase(tmp)) {
			return SECOND;
		}
		if ("ms".equalsIgnoreCase(tmp)) {
			return MILLISECOND;
		}
		if ("\u03bcs".equalsIgnoreCase(tmp) || "\u00b5s".equalsIgnoreCase(tmp) || "us".equalsIgnoreCase(tmp)) {
			return 1e-6;
		}
		if ("ns".equalsIgnoreCase(tmp)) {
			return 1e-9;
		}
		if ("ps".equalsIgnoreCase(tmp)) {
			return 1e-12;
		}
		if ("fs".equalsIgnoreCase(tmp)) {
			return 1e-15;
		}
		if ("as".equalsIgnoreCase(tmp)) {
			return 1e-18;
		}
		if ("zs".equalsIgnoreCase(tmp)) {
			return 1e-21;
		}
		if ("ys".equalsIgnoreCase(tmp)) {
			return 1e-24;
		}
		throw new IllegalArgumentException("Unknown time unit : [" + unit + "]");
	}

}
