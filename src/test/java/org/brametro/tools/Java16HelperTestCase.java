/*
 * Checks the Java 1.6 table shims: an automatic row sorter, converting a view row to a model row,
 * and filling the viewport height.
 */
package org.brametro.tools;

import javax.swing.JTable;

import junit.framework.TestCase;

public class Java16HelperTestCase extends TestCase {

    public void testShims() {
        JTable table = new JTable(new Object[][] { { "b" }, { "a" } }, new Object[] { "A" });
        Java16Helper.jTable_setAutoCreateRowSorter(table, true);
        table.getRowSorter().toggleSortOrder(0);
        // An ascending sort puts "a" at view row 0, which is model row 1.
        assertEquals(1, Java16Helper.jTable_convertRowIndexToModel(table, 0));
        Java16Helper.jTable_setFillsViewportHeight(table, true);
        assertTrue(table.getFillsViewportHeight());
    }
}
