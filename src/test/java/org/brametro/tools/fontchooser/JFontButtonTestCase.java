package org.brametro.tools.fontchooser;

import java.awt.Font;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;

public class JFontButtonTestCase extends TestCase {

    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static JDialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Clicks the button, which blocks in the modal dialog, chooses Serif Bold 20 there, then
     * presses the given dialog button.
     */
    private void chooseSerifBold20(final JFontButton button, final String dialogButton) throws Exception {
        final AtomicBoolean clickReturned = new AtomicBoolean();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                button.doClick();
                clickReturned.set(true);
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return showingDialog() != null;
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                JDialog dialog = showingDialog();
                ComponentFinder.find(dialog, JExpandedComboBox.class, "family").setSelectedItem(Font.SERIF);
                ComponentFinder.find(dialog, JExpandedComboBox.class, "style").setSelectedItem(new FontStyleComboBoxModel.StyleItem(Font.BOLD));
                ComponentFinder.find(dialog, JExpandedComboBox.class, "size").setSelectedItem(20);
                ComponentFinder.find(dialog, JButton.class, dialogButton).doClick();
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return clickReturned.get();
            }
        });
    }

    public void testOkChangesTheFontAndCancelKeepsIt() throws Exception {
        JFontButton button = new JFontButton();
        Font initial = button.getSelectedFont();

        chooseSerifBold20(button, "Cancel");
        assertEquals(initial, button.getSelectedFont());

        chooseSerifBold20(button, "OK");
        assertEquals(new Font(Font.SERIF, Font.BOLD, 20), button.getSelectedFont());
        assertEquals("Serif Bold, 20", button.getText());
    }
}
