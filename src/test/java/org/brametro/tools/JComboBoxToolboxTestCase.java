/*
 * Checks how JComboBoxToolbox maps the text of an editable combo box to an item.
 */
package org.brametro.tools;

import javax.swing.JComboBox;

import junit.framework.TestCase;

public class JComboBoxToolboxTestCase extends TestCase {

    public void testEditorTextToListItem() {
        JComboBox<Object> combo = new JComboBox<>(new Object[] { 1, 2, 3 });
        combo.setEditable(true);
        combo.setSelectedIndex(2);
        assertEquals(3, JComboBoxToolbox.getSelectedItem(combo));
        combo.setSelectedItem("2");
        // The text "2" matches an item's string and returns the Integer 2; unmatched text comes
        // back as typed, and blank text gives null.
        assertEquals(2, JComboBoxToolbox.getSelectedItem(combo));
        combo.setSelectedItem("new");
        assertEquals("new", JComboBoxToolbox.getSelectedItem(combo));
        combo.setSelectedItem("  ");
        assertNull(JComboBoxToolbox.getSelectedItem(combo));
    }
}
