/*
 * Pins the text BytesToolbox produces for byte counts, byte rates and JVM memory.
 */
package org.brametro.tools;

import junit.framework.TestCase;

public class BytesToolboxTestCase extends TestCase {

    public void testFormatBytesCount() {
        assertEquals("0B", BytesToolbox.formatBytesCount(0));
        assertEquals("123B", BytesToolbox.formatBytesCount(123));
        // 1536 is 1.5 × 1024, so units step by 1024, and a whole result such as 10240 bytes drops
        // the decimal.
        assertEquals("1.5KB", BytesToolbox.formatBytesCount(1536));
        assertEquals("10KB", BytesToolbox.formatBytesCount(10240));
        assertEquals("-2MB", BytesToolbox.formatBytesCount(-2L * 1024 * 1024));
    }

    public void testFormatBytesRate() {
        // The time is in milliseconds: 1234 bytes over 2000 ms is 617 B/s, printed with two
        // decimals, and zero time gives "--".
        assertEquals("617.00B/s", BytesToolbox.formatBytesRate(1234, 2000));
        assertEquals("2.50KB/s", BytesToolbox.formatBytesRate(5123, 2000));
        assertEquals("-1.00GB/s", BytesToolbox.formatBytesRate(-1024L * 1024 * 1024, 1000));
        assertEquals("--B/s", BytesToolbox.formatBytesRate(5, 0));
    }

    public void testMemoryString() {
        // The trailing max part is optional in the pattern.
        assertTrue(BytesToolbox.getMemoryString().matches("\\S+ free / \\S+ total( / \\S+ max)?"));
    }
}
