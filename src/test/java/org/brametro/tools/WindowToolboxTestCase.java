package org.brametro.tools;

import java.awt.Point;

import javax.swing.JFrame;

import junit.framework.TestCase;

public class WindowToolboxTestCase extends TestCase {

    public void testWindowIsMovedBackOnScreen() {
        JFrame frame = new JFrame();
        frame.setBounds(-50, -40, 200, 100);
        assertFalse(WindowToolbox.componentFitsOnScreen(frame));
        WindowToolbox.ensureOnScreen(frame);
        assertEquals(new Point(0, 0), frame.getLocation());
        assertTrue(WindowToolbox.componentFitsOnScreen(frame));
        frame.dispose();
    }
}
