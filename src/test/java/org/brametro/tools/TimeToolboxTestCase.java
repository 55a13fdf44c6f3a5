/*
 * Tests the TimeToolbox formatting and unit helpers against literal strings and numbers. The
 * locale-sensitive calls run with the default locale set to US, and the finally block restores the
 * previous locale.
 */
package org.brametro.tools;

import junit.framework.TestCase;
import junit.swingui.TestRunner;

public class TimeToolboxTestCase extends TestCase {

public TimeToolboxTestCase() {
}

public TimeToolboxTestCase(String name) {
        super(name);
    }

    /**
     * The expected text doubles as the failure message.
     */
    private void assertFormat(String expected, String current) {
       assertEquals(expected, expected, current);
    }

public static void main(String[] args)
{
	new TestRunner().start(new String[]{
		TimeToolboxTestCase.class.getName()});
}

public	void	testFormatTimeElapsed()
{
    // The arguments are milliseconds, and the result formats their difference.
    long second = 1000; long minute = 60 * second;
    long hour = 60 * minute; long day = 24 * hour;
    assertFormat("123ms", TimeToolbox.formatTimeElapsed(0, 123));
    assertFormat("12s345ms", TimeToolbox.formatTimeElapsed(0, 12*second + 345));
    // From one minute on, milliseconds are dropped and seconds get two digits, so minute + 123
    // still reads "1min00s".
    assertFormat("1min00s", TimeToolbox.formatTimeElapsed(0, minute));
    assertFormat("1min00s", TimeToolbox.formatTimeElapsed(0, minute +
                                                          123));
    assertFormat("3min03s", TimeToolbox.formatTimeElapsed(0, 3 * minute + 3*
                                                          second));
    assertFormat("2h43min07s", TimeToolbox.formatTimeElapsed(0, 2 *
                                                             hour + 43 * minute + 7 * second));
    // Days come first with "day" or "days" by count, followed by unpadded hours.
    assertFormat("1 day 0h03min56s", TimeToolbox.formatTimeElapsed(0, day +
                                                                   3 * minute + 56 * second));
    assertFormat("31 days 22h03min56s", TimeToolbox.formatTimeElapsed(0,
                                                                      31 * day + 22 * hour + 3 * minute + 56 * second));
    assertFormat("31 days 2h37min05s", TimeToolbox.formatTimeElapsed(0,
                                                                     31 * day + 2 * hour + 37 * minute + 5 * second + 345));

    // A negative span gets a "- " prefix and is formatted by magnitude.
    assertFormat("- 2h43min07s", TimeToolbox.formatTimeElapsed(0, -2 *
                                                               hour + -43 * minute + -7 * second));
}

public	void	testGetCurrentDateStamp()
{
    String stamp = TimeToolbox.getCurrentDateStamp();
    assertTrue(stamp, stamp.matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}h\\d{2}m\\d{2}s\\d{3}"));
    assertTrue(stamp, stamp.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
}

public	void	testFormattedTimeAndUnits()
{
    java.util.Locale locale = java.util.Locale.getDefault();
    java.util.Locale.setDefault(java.util.Locale.US);
    try {
        // Amounts here are in seconds, so 90 gives 1.5 minutes and 0.0025 gives 2.5 ms.
        assertEquals("1.5 minutes", TimeToolbox.getFormattedTime(90));
        assertEquals("2.5 ms", TimeToolbox.getFormattedTimeShort(0.0025));
        assertEquals("2 d", TimeToolbox.getFormattedTimeShort(2 * TimeToolbox.DAY));
    } finally {
        java.util.Locale.setDefault(locale);
    }
    assertEquals(TimeToolbox.YEAR_UNIT, TimeToolbox.getSignificantUnit(2 * TimeToolbox.YEAR));
    assertEquals(1.5, TimeToolbox.convertInto(90, TimeToolbox.MINUTE_UNIT), 1e-12);
    // parseUnit ignores case and surrounding spaces and returns seconds per unit, and an unknown
    // name throws IllegalArgumentException.
    assertEquals(0.001, TimeToolbox.parseUnit(" MS "), 0);
    assertEquals(1e-6, TimeToolbox.parseUnit("\u00b5s"), 0);
    assertEquals(TimeToolbox.HOUR, TimeToolbox.parseUnit("h"), 0);
    try {
        TimeToolbox.parseUnit("fortnight");
        fail("unknown unit");
    } catch (IllegalArgumentException ok) {
    }
    // 59999 ms stays under a minute, so its milliseconds are kept.
    assertEquals("59s999ms", TimeToolbox.formatTime(59999, true));
}
}
