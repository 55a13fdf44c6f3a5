/*
 * Opens the font button's modal dialog, picks a family, a style and a size in its three named
 * combo boxes, and closes the dialog with OK or Cancel. It then checks the button's font and
 * label. Cancel keeps the old font, OK applies the new one, and a button with no font still opens
 * the dialog.
 */
package org.brametro.tools.fontchooser;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;

public class JFontButtonTestCase extends TestCase {

    /**
     * Clicks the button, which blocks in the modal dialog, chooses Serif Bold 20 there, then
     * presses the given dialog button.
     */
    private void chooseSerifBold20(final JFontButton button, final String dialogButton) throws Exception {
        // The click blocks inside the modal dialog, so ComponentFinder works the dialog while it
        // is open.
        ComponentFinder.driveModal(new Runnable() {
            @Override
            public void run() {
                button.doClick();
            }
        }, new ComponentFinder.DialogAction() {
            @Override
            public void run(JDialog dialog) {
                ComponentFinder.find(dialog, JExpandedComboBox.class, "family").setSelectedItem(Font.SERIF);
                // A new StyleItem is passed in, so the selection relies on it being equal to the
                // model's item for Bold.
                ComponentFinder.find(dialog, JExpandedComboBox.class, "style").setSelectedItem(new FontStyleComboBoxModel.StyleItem(Font.BOLD));
                // The size is passed as an Integer, boxed from 20.
                ComponentFinder.find(dialog, JExpandedComboBox.class, "size").setSelectedItem(20);
                ComponentFinder.find(dialog, JButton.class, dialogButton).doClick();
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
        // The label shows the family, the style, a comma and the size.
        assertEquals("Serif Bold, 20", button.getText());
    }

    public void testNoFontAndNoWindowOpenTheDialog() throws Exception {
        JFontButton button = new JFontButton();
        // The button starts with no font and sits in no window, and the dialog must still open and
        // apply the choice.
        button.setSelectedFont(null);
        chooseSerifBold20(button, "OK");
        assertEquals(new Font(Font.SERIF, Font.BOLD, 20), button.getSelectedFont());
    }
}
