package org.brametro.tools;

import java.awt.Rectangle;

import javax.swing.JFrame;

import junit.framework.TestCase;

public class FramesTestCase extends TestCase {

    public void testSavedBoundsAreRestored() {
        JFrame saved = new JFrame();
        saved.setName("FramesTestCase.frame");
        saved.setBounds(40, 50, 300, 200);
        Frames.saveValues(saved);
        saved.dispose();

        JFrame restored = new JFrame();
        restored.setName("FramesTestCase.frame");
        assertTrue(Frames.initialValues(restored));
        assertEquals(new Rectangle(40, 50, 300, 200), restored.getBounds());
        restored.dispose();
    }
}
