/*
 * Tests a table model that hides chosen rows and columns of another model and stays in step with
 * it. Hidden model indexes stay hidden as rows are added and cells change. A filter set on an
 * empty model shows up in a JTable both at once and after rows arrive.
 */
package org.brametro.tools.table;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class TableFilterTestCase extends TestCase {

    public void testHiddenRowAndColumnFollowTheModel() {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {
                { "a0", "b0", "c0" }, { "a1", "b1", "c1" }, { "a2", "b2", "c2" } }, new Object[] { "A", "B", "C" });
        TableFilter filter = new TableFilter(model, TableFilter.createAndFilter(
                new TableFilter.HideRowsFilter(new int[] { 1 }), new TableFilter.HideColumnsFilter(new int[] { 0 })));
        assertEquals(2, filter.getRowCount());
        assertEquals(2, filter.getColumnCount());
        assertEquals("B", filter.getColumnName(0));
        // View cell (1, 1) maps to model row 2, column 2, which holds c2.
        assertEquals("c2", filter.getValueAt(1, 1));

        model.addRow(new Object[] { "a3", "b3", "c3" });
        model.setValueAt("new", 2, 1);
        assertEquals(3, filter.getRowCount());
        // Model row 2 is view row 1, so the edit of its B cell shows there, and the new model row
        // 3 becomes view row 2.
        assertEquals("new", filter.getValueAt(1, 0));
        assertEquals("b3", filter.getValueAt(2, 0));
    }

    public void testFilterSetOnAnEmptyModel() {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "A", "B", "C" }, 0);
        TableFilter filter = new TableFilter(model);
        JTable table = new JTable(filter);
        filter.setFilter(new TableFilter.HideColumnsFilter(new int[] { 0 }));
        // The JTable sees two columns right after setFilter, so the filter change reached the
        // table's column model.
        assertEquals(2, table.getColumnCount());
        assertEquals("B", table.getColumnName(0));

        model.addRow(new Object[] { "a0", "b0", "c0" });
        assertEquals(2, table.getColumnCount());
        // Adding a row leaves the columns hidden, and view column 0 maps to model column B.
        assertEquals("b0", table.getValueAt(0, 0));
    }
}
