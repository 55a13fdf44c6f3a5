/*
 * Shows a frame with three text fields under AutoSelectFocusManager and checks that moving focus
 * forward or back selects the whole text of the field gaining focus, and that, going forward, the
 * field left behind has no selection. setUp installs the manager and waits until the first field
 * owns focus; tearDown puts back the manager saved before the install, so later tests keep the
 * usual focus behaviour.
 */
package org.brametro.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class AutoSelectFocusManagerTestCase extends TestCase {

    private final JTextField tf1 = new JTextField("one");
    private final JTextField tf2 = new JTextField("two");
    private final JTextField tf3 = new JTextField("three");
    private JFrame frame;
    private KeyboardFocusManager previousManager;

    @Override
    protected void setUp() throws Exception {
        // Saved before the install so tearDown can restore it for the tests that follow.
        previousManager = FocusManager.getCurrentKeyboardFocusManager();
        AutoSelectFocusManager.install();
        frame = new JFrame();
        frame.getContentPane().add(tf1, BorderLayout.NORTH);
        frame.getContentPane().add(tf2, BorderLayout.CENTER);
        frame.getContentPane().add(tf3, BorderLayout.SOUTH);
        frame.pack();
        frame.setVisible(true);
        // Focus arrives asynchronously, so each move is followed by a wait rather than an
        // immediate check.
        tf1.requestFocusInWindow();
        waitForFocus(tf1);
    }

    @Override
    protected void tearDown() {
        frame.dispose();
        KeyboardFocusManager.setCurrentKeyboardFocusManager(previousManager);
    }

    private static void waitForFocus(Component c) throws Exception {
        ComponentFinder.waitUntil("no focus", c::isFocusOwner);
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    public void testTabSelectsTheFieldThatReceivesFocus() throws Exception {
        // Focus traversal is driven on the event dispatch thread, where Swing expects it.
        onEdt(new Runnable() {
            @Override
            public void run() {
                FocusManager.getCurrentManager().focusNextComponent(tf1);
            }
        });
        waitForFocus(tf2);
        assertEquals("two", tf2.getSelectedText());
        assertNull(tf1.getSelectedText());

        onEdt(new Runnable() {
            @Override
            public void run() {
                FocusManager.getCurrentManager().focusPreviousComponent(tf2);
            }
        });
        waitForFocus(tf1);
        assertEquals("one", tf1.getSelectedText());
    }
}
