package org.brametro.tools.orderchooser;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JList;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;

public class JAvailableOrderChooserTestCase extends TestCase {

    public void testAddAndRemoveItems() {
        JAvailableOrderChooser<String> chooser = new JAvailableOrderChooser<>();
        chooser.setAvailableItems(new HashSet<>(Arrays.asList("d", "b", "a", "c")));
        JList<?> available = ComponentFinder.find(chooser, JList.class);
        JButton add = ComponentFinder.find(chooser, JButton.class, ">>");
        JButton remove = ComponentFinder.find(chooser, JButton.class, "<<");
        assertEquals("a", available.getModel().getElementAt(0));
        assertFalse(add.isEnabled());

        available.setSelectedIndices(new int[] { 3, 1 });
        assertTrue(add.isEnabled());
        add.doClick();
        assertEquals(Arrays.asList("b", "d"), chooser.getOrderedSelectedItems());
        assertEquals(2, available.getModel().getSize());

        available.setSelectedIndex(0);
        add.doClick();
        assertEquals(Arrays.asList("b", "d", "a"), chooser.getOrderedSelectedItems());

        JList<?> ordered = ComponentFinder.find(ComponentFinder.find(chooser, JOrderChooser.class), JList.class);
        ordered.setSelectedIndex(0);
        assertTrue(remove.isEnabled());
        remove.doClick();
        assertEquals(Arrays.asList("d", "a"), chooser.getOrderedSelectedItems());
        assertEquals("b", available.getModel().getElementAt(0));
        assertEquals("c", available.getModel().getElementAt(1));
        assertEquals(0, available.getSelectedIndex());
    }
}
