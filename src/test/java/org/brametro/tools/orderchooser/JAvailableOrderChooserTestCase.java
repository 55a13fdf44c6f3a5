/*
 * Moves items between the chooser's sorted list of available items and its ordered list of chosen
 * items. It uses the >> and << buttons and also double-clicks on a row. The buttons are enabled
 * only when there is a selection. Added items go to the end of the ordered list, and removed items
 * return to their sorted place among the items still available.
 */
package org.brametro.tools.orderchooser;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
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
        // The set has no order of its own; the available list shows it sorted as a, b, c, d.
        assertEquals("a", available.getModel().getElementAt(0));
        assertFalse(add.isEnabled());

        // Indices 3 and 1 are d and b; they are added in list order, b then d, not in the order
        // given.
        available.setSelectedIndices(new int[] { 3, 1 });
        assertTrue(add.isEnabled());
        add.doClick();
        assertEquals(Arrays.asList("b", "d"), chooser.getOrderedSelectedItems());
        assertEquals(2, available.getModel().getSize());

        available.setSelectedIndex(0);
        add.doClick();
        assertEquals(Arrays.asList("b", "d", "a"), chooser.getOrderedSelectedItems());

        // The ordered list sits inside a nested JOrderChooser, so it is looked up there instead of
        // taking the first JList.
        JList<?> ordered = ComponentFinder.find(ComponentFinder.find(chooser, JOrderChooser.class), JList.class);
        ordered.setSelectedIndex(0);
        assertTrue(remove.isEnabled());
        remove.doClick();
        assertEquals(Arrays.asList("d", "a"), chooser.getOrderedSelectedItems());
        // b goes back in front of c, the only item left, and it comes back selected.
        assertEquals("b", available.getModel().getElementAt(0));
        assertEquals("c", available.getModel().getElementAt(1));
        assertEquals(0, available.getSelectedIndex());
    }

    public void testDoubleClickMovesTheClickedRow() {
        JAvailableOrderChooser<String> chooser = new JAvailableOrderChooser<>();
        chooser.setAvailableItems(new HashSet<>(Arrays.asList("a", "b")));
        JList<?> available = ComponentFinder.find(chooser, JList.class);
        // The list needs a size before its row bounds and click points mean anything.
        available.setSize(100, 200);
        Rectangle row1 = available.getCellBounds(1, 1);

        // below the last row: no row is hit
        doubleClick(available, row1.x + 1, row1.y + row1.height + 20);
        assertEquals(Arrays.asList(), chooser.getOrderedSelectedItems());
        // on a row of a disabled chooser
        chooser.setEnabled(false);
        // A disabled chooser ignores the double click.
        doubleClick(available, row1.x + 1, row1.y + 1);
        assertEquals(Arrays.asList(), chooser.getOrderedSelectedItems());

        chooser.setEnabled(true);
        doubleClick(available, row1.x + 1, row1.y + 1);
        assertEquals(Arrays.asList("b"), chooser.getOrderedSelectedItems());
    }

    private static void doubleClick(JList<?> list, int x, int y) {
        // Sends a MOUSE_CLICKED event for the left button with a click count of 2 straight to the
        // list.
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 2, false, MouseEvent.BUTTON1));
    }
}
