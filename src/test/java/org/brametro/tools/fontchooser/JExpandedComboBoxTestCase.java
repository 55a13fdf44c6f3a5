/*
 * Checks that the expanded combo box keeps its list, its text field and its selected item in step,
 * whichever of them changes.
 */
package org.brametro.tools.fontchooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JTextField;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;

public class JExpandedComboBoxTestCase extends TestCase {

    public void testListAndSelectionStayInStep() {
        JExpandedComboBox combo = new JExpandedComboBox();
        combo.setModel(new DefaultComboBoxModel<>(new String[] { "one", "two", "three" }));
        JList<?> list = ComponentFinder.find(combo, JList.class);
        JTextField field = ComponentFinder.find(combo, JTextField.class);
        assertEquals(3, list.getModel().getSize());
        // Setting a model does not select anything.
        assertNull(combo.getSelectedItem());

        // Selecting in the list updates both the selected item and the text field.
        list.setSelectedIndex(1);
        assertEquals("two", combo.getSelectedItem());
        assertEquals("two", field.getText());

        combo.setSelectedItem("three");
        assertEquals(2, list.getSelectedIndex());
        assertEquals("three", field.getText());

        // Selecting null leaves the list row and the text as they were, so the last choice stays
        // on show.
        combo.setSelectedItem(null);
        assertEquals(2, list.getSelectedIndex());
        assertEquals("three", field.getText());
    }
}
