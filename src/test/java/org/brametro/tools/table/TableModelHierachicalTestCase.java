/*
 * Tests a model that shows chosen columns of another model and, when merging is on, folds rows
 * with equal values in those columns into one shown row. Each shown row maps back to its model
 * rows. A row filter narrows the model rows first, and a change of the base model is picked up.
 */
package org.brametro.tools.table;

import java.util.Arrays;

import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class TableModelHierachicalTestCase extends TestCase {

    /**
     * Rows 0 and 2 agree on K and N (x, 1), while row 3 shares only K.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[][] {
            { "x", 1, "p" }, { "y", 2, "q" }, { "x", 1, "r" }, { "x", 3, "s" } }, new Object[] { "K", "N", "Other" });

    public void testChosenColumnsAndMergedRows() {
        TableModelHierachical merged = new TableModelHierachical(model, new int[] { 0, 1 }, true);
        assertEquals(2, merged.getColumnCount());
        assertEquals("N", merged.getColumnName(1));
        assertEquals(3, merged.getRowCount());
        // Shown row 0 groups model rows 0 and 2.
        assertEquals("[0, 2]", Arrays.toString(merged.getDecoratedModelRows(0)));
        // For several shown rows, model rows come out in the order the shown rows are given: row 1
        // gives 1, then row 0 gives 0 and 2.
        assertEquals("[1, 0, 2]", Arrays.toString(merged.getDecoratedModelRows(new int[] { 1, 0 })));
        assertEquals(3, merged.getValueAt(2, 1));
        assertFalse(merged.isCellEditable(0, 0));
        try {
            merged.setValueAt("z", 0, 0);
            fail("not editable");
        } catch (IllegalStateException ok) {
        }

        // Merging on K alone folds x rows 0, 2 and 3 into one, leaving x and y; without merging,
        // each of the 4 model rows stays on its own.
        assertEquals(2, new TableModelHierachical(model, new int[] { 0 }, true).getRowCount());
        assertEquals(4, new TableModelHierachical(model, new int[] { 0 }, false).getRowCount());
    }

    public void testFilterAndModelChanges() {
        TableModelHierachical merged = new TableModelHierachical(model, new int[] { 0 }, true);
        // Only model rows 3, 1 and 0 remain; merged on K, rows 3 and 0 are both x, so 2 rows
        // remain, and their model rows are listed in filter order as 3, 0.
        merged.setFilter(new int[] { 3, 1, 0 });
        assertEquals(2, merged.getRowCount());
        assertEquals("[3, 0]", Arrays.toString(merged.getDecoratedModelRows(0)));
        assertEquals("y", merged.getValueAt(1, 0));

        // A change of the decorated model drops the filter
        model.addRow(new Object[] { "z", 4, "t" });
        // The new model row makes a third shown row, so the filter no longer limits the rows.
        assertEquals(3, merged.getRowCount());
        assertEquals("z", merged.getValueAt(2, 0));
    }
}
