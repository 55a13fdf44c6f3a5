/*
 * Checks DoubleFormat output in standard, scientific and engineering modes, running under
 * UsLocaleTestCase.
 */
package org.brametro.tools;

public class DoubleFormatTestCase extends UsLocaleTestCase {

    public void testModes() {
        DoubleFormat standard = new DoubleFormat(DoubleFormat.MODE_STANDARD, 3);
        assertEquals("0.25", standard.format(0.25));
        assertEquals("0.333", standard.format(1.0 / 3));
        // With 3 digits, 123456 switches to exponent form by default and when true is passed, but
        // false keeps it plain.
        assertEquals("1.235e5", standard.format(123456));
        assertEquals("1.235e5", new DoubleFormat(DoubleFormat.MODE_STANDARD, 3, true).format(123456));
        assertEquals("123456", new DoubleFormat(DoubleFormat.MODE_STANDARD, 3, false).format(123456));

        DoubleFormat scientific = new DoubleFormat(DoubleFormat.MODE_SCIENTIFIC, 3);
        assertEquals("1.23e3", scientific.format(1234));
        assertEquals("1.23e-4", scientific.format(0.00012345));
        // 6 needs no exponent, so scientific mode prints it bare.
        assertEquals("6", scientific.format(6));

        // Engineering mode keeps the exponent a multiple of three: 12345 becomes 12.345e3 with
        // five significant digits.
        assertEquals("12.345e3", new DoubleFormat(DoubleFormat.MODE_ENGINEERING, 5).format(12345));
        assertEquals("DF(ENG-5)", new DoubleFormat(DoubleFormat.MODE_ENGINEERING, 5).toString());
    }
}
