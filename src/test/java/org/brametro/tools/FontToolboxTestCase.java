/*
 * Checks how FontToolbox combines single-string bounds into multi-line measurements, using a
 * monospaced font on the Graphics of an off-screen image.
 */
package org.brametro.tools;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import junit.framework.TestCase;

public class FontToolboxTestCase extends TestCase {

    public void testMeasureStrings() {
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
        Font font = new Font(Font.MONOSPACED, Font.PLAIN, 20);
        Dimension wide = FontToolbox.getStringBounds(g, "WWWWWWWW", font);
        Dimension narrow = FontToolbox.getStringBounds(g, "WWWW", font);
        Dimension tall = FontToolbox.getStringBounds(g, "Ajy", font);
        assertTrue(wide.width > narrow.width);
        String[] lines = { "WWWW", "WWWWWWWW", "Ajy" };
        // The maximum width is that of the widest line, and the maximum bounds pair it with the
        // largest line height.
        assertEquals(wide.width, FontToolbox.getStringsMaxWidth(g, lines, font));
        assertEquals(new Dimension(wide.width, tall.height), FontToolbox.getStringsMaxBounds(g, lines, font));
        // The total height is the sum of each line's own height, and the overall bounds pair it
        // with the widest width.
        int height = narrow.height + wide.height + tall.height;
        assertEquals(height, FontToolbox.getStringsHeight(g, lines, font));
        assertEquals(new Dimension(wide.width, height), FontToolbox.getStringsBounds(g, lines, font));
    }
}
