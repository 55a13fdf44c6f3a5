/*
 * Checks the conversion from two-digit to four-digit years around a pivot and back, including
 * empty, null and malformed input.
 */
package org.brametro.tools;

import junit.framework.TestCase;

public class Y2KToolboxTestCase extends TestCase {

    public void testTwoAndFourDigits() {
        // With pivot 20, years up to 20 become 20xx and year 21 becomes 1921.
        assertEquals(Integer.valueOf(2020), Y2KToolbox.twoToFourDigits("20", 20));
        assertEquals(Integer.valueOf(1921), Y2KToolbox.twoToFourDigits("21", 20));
        assertNull(Y2KToolbox.twoToFourDigits("", 20));
        assertEquals("05", Y2KToolbox.fourToTwoDigits(2005));
        assertNull(Y2KToolbox.fourToTwoDigits(null));
        // A single digit, letters and a negative number are all refused.
        String[] illegal = { "2", "ab", "-1" };
        for (String year : illegal) {
            try {
                Y2KToolbox.twoToFourDigits(year, 20);
                fail(year);
            } catch (IllegalArgumentException ok) {
            }
        }
        try {
            // 99 is refused as a four-digit year.
            Y2KToolbox.fourToTwoDigits(99);
            fail("99");
        } catch (IllegalArgumentException ok) {
        }
    }
}
