/*
 * Runs three SwingToolbox helpers on one panel that holds a named button: it enables and disables
 * the whole component tree, prints a table of sizes to standard output, and writes the panel to a
 * PNG of its current size.
 */
package org.brametro.tools;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;

import junit.framework.TestCase;

public class SwingToolboxTestCase extends TestCase {

    public void testEnableTreeDumpAndSaveAsPng() throws Exception {
        JPanel panel = new JPanel();
        JButton button = new JButton("button");
        button.setName("theButton");
        panel.add(button);
        panel.setSize(120, 40);
        SwingToolbox.setEnabledComponentTree(panel, false);
        assertFalse(button.isEnabled());
        SwingToolbox.setEnabledComponentTree(panel, true);
        assertTrue(button.isEnabled());

        // The table goes to System.out, so it is captured here, and the original stream is put
        // back even if the dump throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SwingToolbox.dumpSizesTree(panel);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, whatever separator the platform uses.
        String[] lines = printed.toString().split("\\R");
        assertEquals("   Size|    Min|    Max|   Pref|Component", lines[0]);
        // The first data row is the panel itself, with its 120 by 40 size padded as "120x 40".
        assertTrue(lines[1], lines[1].startsWith("120x 40|"));
        // The row for a child ends with that component's name.
        assertTrue(lines[2], lines[2].endsWith(" - theButton"));

        File png = File.createTempFile("component", ".png");
        png.deleteOnExit();
        SwingToolbox.saveComponentAsPNG(panel, png);
        BufferedImage image = ImageIO.read(png);
        assertEquals(120, image.getWidth());
        assertEquals(40, image.getHeight());
    }
}
