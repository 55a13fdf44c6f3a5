/*
 * Checks the window placement helpers against the default screen size. It pulls an off-screen
 * frame back, centres a dialog, resizes it to a share of the screen, and closes it with the Escape
 * key.
 */
package org.brametro.tools;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

import junit.framework.TestCase;

public class WindowToolboxTestCase extends TestCase {

    public void testWindowIsMovedBackOnScreen() {
        JFrame frame = new JFrame();
        // The frame starts 50 pixels to the left of the screen origin and 40 above it, so it
        // cannot fit.
        frame.setBounds(-50, -40, 200, 100);
        assertFalse(WindowToolbox.componentFitsOnScreen(frame));
        // Only the location is checked afterwards, and the frame ends at the origin.
        WindowToolbox.ensureOnScreen(frame);
        assertEquals(new Point(0, 0), frame.getLocation());
        assertTrue(WindowToolbox.componentFitsOnScreen(frame));
        frame.dispose();
    }

    public void testCenterFillAndEscape() {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        JDialog dialog = new JDialog();
        dialog.setSize(100, 50);
        WindowToolbox.centerWindowOnScreen(dialog);
        // The dialog is placed at half of the free space, using integer division: on a 1920x1080
        // screen that is (1920-100)/2 = 910 and (1080-50)/2 = 515.
        assertEquals(new Point((screen.width - 100) / 2, (screen.height - 50) / 2), dialog.getLocation());
        WindowToolbox.fillScreen(dialog, 0.5);
        // A factor of 0.5 gives half the screen in each direction; a factor of 0 is refused.
        assertEquals(new Dimension(screen.width / 2, screen.height / 2), dialog.getSize());
        try {
            WindowToolbox.fillScreen(dialog, 0);
            fail("percent 0");
        } catch (IllegalArgumentException ok) {
        }

        // With HIDE_ON_CLOSE the dialog is not disposed, so its visibility can still be read after
        // Escape.
        dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        WindowToolbox.addESCHandler(dialog);
        dialog.setVisible(true);
        // The handler is looked up on the root pane for a plain Escape keystroke and called
        // directly, without a real key event.
        ActionListener esc = dialog.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        esc.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "esc"));
        assertFalse(dialog.isVisible());
        dialog.dispose();
    }
}
