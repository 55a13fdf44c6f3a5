/*
 * Drives JOrderChooser's four move buttons on chosen selections. After each press it checks the
 * new order and that the moved items are still selected, and it counts the order-change events. A
 * second test checks that an exception thrown by an order listener is logged at ERROR and not
 * passed to the caller.
 */
package org.brametro.tools.orderchooser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.brametro.tools.ComponentFinder;

public class JOrderChooserTestCase extends TestCase {

    /**
     * JUnit 3 creates a new instance for each test method, so each test gets its own chooser.
     */
    private final JOrderChooser<String> chooser = new JOrderChooser<>();

    /**
     * Sets the list selection first, then clicks the button found by its label.
     */
    private void press(String label, int... selection) {
        chooser.setSelectedIndices(selection);
        ComponentFinder.find(chooser, JButton.class, label).doClick();
    }

    public void testMoveButtonsKeepTheSelection() {
        final List<Object> orders = new ArrayList<>();
        chooser.addPropertyChangeListener(JOrderChooser.PROPERTY_ORDER, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                orders.add(evt.getNewValue());
            }
        });
        chooser.setOrderedItems(Arrays.asList("a", "b", "c", "d", "e"));
        // With nothing selected, Move Up is disabled.
        assertFalse(ComponentFinder.find(chooser, JButton.class, "Move Up").isEnabled());

        // c moves from index 2 to index 1 and stays selected there.
        press("Move Up", 2);
        assertEquals(Arrays.asList("a", "c", "b", "d", "e"), chooser.getOrderedItems());
        assertEquals("[1]", Arrays.toString(chooser.getSelectedIndices()));

        // The first selected item is already at the top: only the second moves
        press("Move Up", 0, 3);
        // d moves up from 3 to 2, past c, while a stays at 0.
        assertEquals(Arrays.asList("a", "c", "d", "b", "e"), chooser.getOrderedItems());
        assertEquals("[0, 2]", Arrays.toString(chooser.getSelectedIndices()));

        // The last selected item is already at the bottom: only the first moves
        press("Move Down", 1, 4);
        // c moves down from 1 to 2, past d, while e stays at 4.
        assertEquals(Arrays.asList("a", "d", "c", "b", "e"), chooser.getOrderedItems());
        assertEquals("[2, 4]", Arrays.toString(chooser.getSelectedIndices()));

        press("Move Top", 3, 4);
        // b and e go to the top in their list order, b first.
        assertEquals(Arrays.asList("b", "e", "a", "d", "c"), chooser.getOrderedItems());
        assertEquals("[0, 1]", Arrays.toString(chooser.getSelectedIndices()));

        press("Move Bottom", 0, 2);
        // b and a go to the bottom and keep their order, so a ends up last.
        assertEquals(Arrays.asList("e", "d", "c", "b", "a"), chooser.getOrderedItems());
        assertEquals("[3, 4]", Arrays.toString(chooser.getSelectedIndices()));

        chooser.setSelectedIndices(new int[] { 1, 2 });
        // The removed items come back in list order.
        assertEquals(Arrays.asList("d", "c"), chooser.removeSelectedItems());
        assertEquals(Arrays.asList("e", "b", "a"), chooser.getOrderedItems());
        // One event per change: the first setOrderedItems, five moves and one removal make 7.
        assertEquals(7, orders.size());
    }

    public void testListenerErrorIsLoggedNotThrown() {
        final List<LoggingEvent> events = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }

            @Override
            public void close() {
            }
        };
        // The items are set before the failing listener is added, so only the move triggers that
        // listener.
        chooser.setOrderedItems(Arrays.asList("a", "b"));
        final RuntimeException error = new RuntimeException("broken");
        chooser.addPropertyChangeListener(JOrderChooser.PROPERTY_ORDER, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                throw error;
            }
        });
        // The appender is added to the root logger to collect the chooser's log events, and it is
        // removed in finally so that other tests do not see it.
        Logger.getRootLogger().addAppender(appender);
        try {
            press("Move Top", 1);
            // Exactly one event, at ERROR level, carrying the listener's own exception.
            assertEquals(1, events.size());
            assertEquals(Level.ERROR, events.get(0).getLevel());
            assertSame(error, events.get(0).getThrowableInformation().getThrowable());
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
    }
}
