/*
 * Runs the TimersTest program through reflection with System.out captured. A run with duration 50
 * must print only the two test headings, and the private usage text must say the duration is in
 * milliseconds.
 */
package org.brametro.tools.timer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import junit.framework.TestCase;

public class TimersTestTestCase extends TestCase {

    /**
     * Swaps System.out for a buffer during the call and restores it in finally, even if invoke
     * throws; the null target means only static methods can be passed.
     */
    private static String printedBy(Method method, Object... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            method.invoke(null, args);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    public void testBothTimersRunWithoutGoingBack() throws Exception {
        // The cast to Object makes the array a single argument instead of spreading it over the
        // varargs.
        String printed = printedBy(TimersTest.class.getMethod("main", String[].class), (Object) new String[] { "50" });
        assertEquals(String.format("Test Java System.currentTimeMillis()%nTest Java HiResTimer%n"), printed);
    }

    public void testUsageSaysMilliseconds() throws Exception {
        Method usage = TimersTest.class.getDeclaredMethod("usage");
        // usage is private, so reflective access has to be switched on before invoking it.
        usage.setAccessible(true);
        String printed = printedBy(usage);
        assertTrue(printed, printed.contains("<duration of each test in milliseconds>"));
    }
}
