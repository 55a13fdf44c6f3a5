/*
 * Checks that Frames saves a frame's bounds and split-pane divider positions and restores them
 * into a new frame with the same name. It also checks that a look-and-feel change reaches the
 * frames Frames has registered.
 */
package org.brametro.tools;

import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import junit.framework.TestCase;

public class FramesTestCase extends TestCase {

    private static JFrame frame(String name) {
        JFrame frame = new JFrame();
        frame.setName(name);
        return frame;
    }

    public void testSavedBoundsAreRestored() {
        // Restoring finds the saved values through the frame name, so the new frame gets the same
        // name, and an unknown name must report false.
        JFrame saved = frame("FramesTestCase.frame");
        saved.setBounds(40, 50, 300, 200);
        Frames.saveValues(saved);
        saved.dispose();

        JFrame restored = frame("FramesTestCase.frame");
        assertTrue(Frames.initialValues(restored));
        assertEquals(new Rectangle(40, 50, 300, 200), restored.getBounds());
        restored.dispose();

        JFrame unknown = frame("FramesTestCase.unknown");
        assertFalse(Frames.initialValues(unknown));
        unknown.dispose();
    }

    public void testSplitDividerIsRestored() {
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
        // Both panes get the same name so the saved divider location can be matched on restore.
        split.setName("split");
        JFrame saved = frame("FramesTestCase.split");
        saved.setBounds(10, 10, 400, 300);
        split.setDividerLocation(120);
        Frames.saveValues(saved, split);
        saved.dispose();

        JSplitPane restoredSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JLabel("left"), new JLabel("right"));
        restoredSplit.setName("split");
        JFrame restored = frame("FramesTestCase.split");
        // An icon name that does not exist still lets initialization return true.
        assertTrue(Frames.initializeJFrame(FramesTestCase.class, restored, "missing-icon.png", restoredSplit));
        assertEquals(120, restoredSplit.getDividerLocation());
        restored.dispose();
    }

    public void testLookAndFeelChangeReachesRegisteredFrames() throws Exception {
        JFrame frame = frame("FramesTestCase.laf");
        JLabel label = new JLabel("label");
        frame.getContentPane().add(label);
        Frames.initializeJFrameNoSettings(FramesTestCase.class, frame, "missing-icon.png");
        try {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
            // Setting the look and feel alone leaves existing components as they are;
            // triggerUpdateComponentTreeUI pushes it to registered frames, seen as a Synth-based
            // UI on the label.
            Frames.instance.triggerUpdateComponentTreeUI();
            assertTrue(label.getUI().getClass().getName(), label.getUI().getClass().getName().contains("Synth"));
        } finally {
            // Metal is restored in finally because the look and feel is global and would otherwise
            // leak into later tests.
            UIManager.setLookAndFeel(new MetalLookAndFeel());
            Frames.instance.triggerUpdateComponentTreeUI();
            frame.dispose();
        }
    }
}
