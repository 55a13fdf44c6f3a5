/*
 * Checks BigDecimalToolbox's scale handling and tolerance comparison against fixed inputs and
 * expected results.
 */
package org.brametro.tools;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class BigDecimalToolboxTestCase extends TestCase {

    public void testStripTrailingZeros() {
        assertEquals(new BigDecimal("100.2"), BigDecimalToolbox.stripTrailingZeros(new BigDecimal("100.20")));
        assertEquals(new BigDecimal("1E+2"), BigDecimalToolbox.stripTrailingZeros(new BigDecimal("100")));
        // assertEquals uses BigDecimal.equals, which also compares scale, so 0.000 (scale 3) must
        // come back with the scale of BigDecimal.ZERO.
        assertEquals(BigDecimal.ZERO, BigDecimalToolbox.stripTrailingZeros(new BigDecimal("0.000")));
        assertNull(BigDecimalToolbox.stripTrailingZeros(null));
    }

    public void testEqualsWithinDelta() {
        // 1.25 minus 1.2 is exactly 0.05, so a difference equal to delta counts as equal; 1.26
        // differs by 0.06 and fails.
        assertTrue(BigDecimalToolbox.equalsWithinDelta(new BigDecimal("1.25"), new BigDecimal("1.2"), new BigDecimal("0.05")));
        assertFalse(BigDecimalToolbox.equalsWithinDelta(new BigDecimal("1.26"), new BigDecimal("1.2"), new BigDecimal("0.05")));
        try {
            // A negative delta must throw IllegalArgumentException even when the two values are
            // equal.
            BigDecimalToolbox.equalsWithinDelta(BigDecimal.ONE, BigDecimal.ONE, new BigDecimal("-1"));
            fail("negative delta");
        } catch (IllegalArgumentException ok) {
        }
    }
}
