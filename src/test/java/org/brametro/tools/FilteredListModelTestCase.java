/*
 * Checks that FilteredListModel shows only the elements its filter accepts and keeps in step with
 * the list model it wraps.
 */
package org.brametro.tools;

import javax.swing.DefaultListModel;

import junit.framework.TestCase;

public class FilteredListModelTestCase extends TestCase {

    public void testFilterFollowsTheDecoratedModel() {
        DefaultListModel<String> list = new DefaultListModel<>();
        list.addElement("apple");
        list.addElement("banana");
        list.addElement("avocado");
        final FilteredListModel<String> filtered = new FilteredListModel<>(list);
        final String[] prefix = { "a" };
        // The filter is built with the filtered model it belongs to, and it reads prefix through a
        // one-element array so the test can change the criterion later.
        FilteredListModel.Filter<String> filter = new FilteredListModel.Filter<String>(filtered) {
            @Override
            public boolean accept(Object element) {
                return ((String) element).startsWith(prefix[0]);
            }
        };
        filtered.setFilter(filter);
        assertEquals(2, filtered.getSize());
        assertEquals("avocado", filtered.getElementAt(1));

        // Adding to the wrapped list updates the filtered size without an explicit refresh.
        list.addElement("apricot");
        assertEquals(3, filtered.getSize());
        prefix[0] = "b";
        // Changing prefix alone does not refilter; filterChanged must be called.
        filter.filterChanged();
        assertEquals(1, filtered.getSize());
        assertEquals("banana", filtered.getElementAt(0));

        // A null filter shows every element, all four.
        filtered.setFilter(null);
        assertEquals(4, filtered.getSize());
    }
}
