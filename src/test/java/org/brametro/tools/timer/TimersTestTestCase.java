package org.brametro.tools.timer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import junit.framework.TestCase;

public class TimersTestTestCase extends TestCase {

    public void testUsageSaysMilliseconds() throws Exception {
        Method usage = TimersTest.class.getDeclaredMethod("usage");
        usage.setAccessible(true);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            usage.invoke(null);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("<duration of each test in milliseconds>"));
    }
}
