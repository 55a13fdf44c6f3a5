/*
 * A SimpleDateFormat that may be shared between threads, as in a static field: each thread
 * formats with its own instance built from the same pattern.
 */
package org.brametro.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThreadSafeSimpleDateFormat {

	private final ThreadLocal<SimpleDateFormat> format;

	public ThreadSafeSimpleDateFormat(final String pattern) {
		format = ThreadLocal.withInitial(() -> new SimpleDateFormat(pattern));
	}

	public String format(Date date) {
		return format.get().format(date);
	}
}
