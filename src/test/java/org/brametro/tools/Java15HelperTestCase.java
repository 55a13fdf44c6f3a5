/*
 * Checks the Java 1.5 shims of Java15Helper, mostly BigDecimal arithmetic and formatting, against
 * known values and platform results.
 */
package org.brametro.tools;

import java.math.BigDecimal;

import junit.framework.TestCase;

public class Java15HelperTestCase extends TestCase {

    public void testShims() {
        assertEquals(new BigDecimal("123"), Java15Helper.BigDecimal_scaleByPowerOfTen(new BigDecimal("1.23"), 2));
        // One divided by three at scale 2, rounding half up, gives 0.33.
        assertEquals(new BigDecimal("0.33"), Java15Helper.BigDecimal_divide(BigDecimal.ONE, new BigDecimal("3"), 2, BigDecimal.ROUND_HALF_UP));
        try {
            // Division by zero must come out as an ArithmeticException.
            Java15Helper.BigDecimal_divide(BigDecimal.ONE, BigDecimal.ZERO, 2, BigDecimal.ROUND_HALF_UP);
            fail("division by zero");
        } catch (ArithmeticException ok) {
        }
        assertEquals(new BigDecimal("1.21"), Java15Helper.BigDecimal_pow(new BigDecimal("1.1"), 2));
        // toPlainString writes no exponent, so 1.2E-4 gives 0.00012 and -1.2E+3 gives -1200.
        assertEquals("0.00012", Java15Helper.BigDecimal_toPlainString(new BigDecimal("1.2E-4")));
        assertEquals("-1200", Java15Helper.BigDecimal_toPlainString(new BigDecimal("-1.2E+3")));
        assertEquals(-1, Java15Helper.Long_signum(-5));
        assertEquals(Math.ulp(1.0), Java15Helper.Math_ulp(1.0), 0);
        // Only checks that two readings in a row do not go backwards.
        long t = Java15Helper.System_nanoTime();
        assertTrue(Java15Helper.System_nanoTime() >= t);
    }
}
