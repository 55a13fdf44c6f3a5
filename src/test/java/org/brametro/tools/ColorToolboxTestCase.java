/*
 * Checks ColorToolbox conversions between colors and hex text, contrast and gray choices, alpha
 * and saturation edits, and interpolation along one or more gradient stops.
 */
package org.brametro.tools;

import java.awt.Color;

import junit.framework.TestCase;

public class ColorToolboxTestCase extends TestCase {

    public void testCodeAndDecode() {
        assertEquals("#ff0000", ColorToolbox.code(Color.red));
        // Alpha comes first only when the color is not opaque: 128 is 0x80, giving #80ff0000,
        // while opaque red has six digits.
        assertEquals("#80ff0000", ColorToolbox.code(new Color(255, 0, 0, 128)));
        assertEquals(new Color(255, 0, 0, 128), ColorToolbox.decode("#80ff0000"));
        assertEquals(new Color(1, 2, 3), ColorToolbox.decode(ColorToolbox.code(new Color(1, 2, 3))));
        // toHTMLString drops the alpha of 40 and keeps only the six RGB digits.
        assertEquals("#0a0b0c", ColorToolbox.toHTMLString(new Color(10, 11, 12, 40)));
        // A null value, five digits, a missing '#' and a non-hex digit must each be rejected with
        // IllegalArgumentException.
        String[] invalid = { null, "#12345", "123456", "#12345g" };
        for (String s : invalid) {
            try {
                ColorToolbox.decode(s);
                fail(s);
            } catch (IllegalArgumentException ok) {
            }
        }
    }

    public void testContrastGrayAndVariation() {
        assertEquals(Color.white, ColorToolbox.getContrastColor(Color.blue));
        assertEquals(Color.black, ColorToolbox.getContrastColor(Color.green));
        // The boolean variant expects light gray instead of white against blue.
        assertEquals(Color.lightGray, ColorToolbox.getContrastColor(Color.blue, true));
        assertEquals(new Color(166, 251, 166), ColorToolbox.getGrayColor(new Color(0, 255, 0)));
        assertEquals(1.0, ColorToolbox.computeVariation(Color.black, Color.white), 1e-9);
    }

    public void testAlphaAndSaturation() {
        assertEquals(new Color(255, 0, 0, 128), ColorToolbox.alpha(Color.red, 128 / 255f));
        assertEquals(Color.red, ColorToolbox.opaque(new Color(255, 0, 0, 3)));
        // A saturation factor of 0 turns dark red into gray of brightness 128 and keeps alpha 7.
        assertEquals(new Color(128, 128, 128, 7), ColorToolbox.hsbSaturationMult(new Color(128, 0, 0, 7), 0));
        try {
            ColorToolbox.alpha(Color.red, 1.5f);
            fail("alpha out of range");
        } catch (IllegalArgumentException ok) {
        }
    }

    public void testInterpolateAndGradients() {
        // 0.25 of the way from 0 to 200 gives red 50, and the shared green of 10 stays.
        assertEquals(new Color(50, 10, 0), ColorToolbox.interpolate(new Color(0, 10, 0), new Color(200, 10, 0), 0.25f));
        // A fraction of 3 is clamped to the end color, not extrapolated.
        assertEquals(new Color(200, 10, 0), ColorToolbox.interpolate(new Color(0, 10, 0), new Color(200, 10, 0), 3f));
        double[] bounds = { 0, 10, 20 };
        Color[] colors = { Color.black, Color.white, Color.red };
        assertEquals(Color.white, ColorToolbox.rgbGradient(bounds, colors, Color.blue, 10, false));
        // 15 lies midway between the stops at 10 (white) and 20 (red), so green and blue fall from
        // 255 halfway to 0, rounding to 128.
        assertEquals(new Color(255, 128, 128), ColorToolbox.rgbGradient(bounds, colors, Color.blue, 15, false));
        // NaN yields the fallback blue, while 25, beyond the last bound, yields the last color,
        // red.
        assertEquals(Color.blue, ColorToolbox.rgbGradient(bounds, colors, Color.blue, Double.NaN, false));
        assertEquals(Color.red, ColorToolbox.rgbGradient(bounds, colors, Color.blue, 25, false));
        // With true, the value 10 lands midway between 1 and 100, as on a logarithmic scale, and
        // gives mid gray 128; a linear position would be near 0.09.
        assertEquals(new Color(128, 128, 128), ColorToolbox.rgbGradient(1, Color.black, 100, Color.white, 10, true));
    }
}
