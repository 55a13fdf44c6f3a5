/*
 * Tests that the table tints alternate blocks of equal first-column values once rows are sorted.
 * Unsorted, row 2 keeps the plain background. Sorted by K, the view reads a, a, b, b, c, so the b
 * block at rows 2 and 3 is highlighted while a and c stay plain.
 */
package org.brametro.tools.table;

import java.awt.Color;

import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class JTableHighlightRowBlocksTestCase extends TestCase {

    private static Color background(JTableHighlightRowBlocks table, int row, int column) {
        // Goes through prepareRenderer, where the table applies its row colouring, rather than
        // through the renderer alone.
        return table.prepareRenderer(table.getCellRenderer(row, column), row, column).getBackground();
    }

    public void testBlocksOfEqualValuesAlternate() {
        JTableHighlightRowBlocks table = new JTableHighlightRowBlocks(new DefaultTableModel(new Object[][] {
                { "a", 1 }, { "b", 2 }, { "a", 3 }, { "b", 4 }, { "c", 5 } }, new Object[] { "K", "N" }));
        table.setAutoCreateRowSorter(true);
        Color plain = table.getBackground();
        assertEquals(plain, background(table, 2, 0));

        // Sorts ascending on column K.
        table.getRowSorter().toggleSortOrder(0);
        Color highlight = new Color(255, 255, 200);
        assertEquals(plain, background(table, 0, 0));
        assertEquals(plain, background(table, 1, 0));
        assertEquals(highlight, background(table, 2, 0));
        assertEquals(highlight, background(table, 3, 0));
        assertEquals(plain, background(table, 4, 0));
        Color otherColumn = background(table, 2, 1);
        // Column N at row 2 gets a colour that is neither plain nor the highlight.
        assertFalse(otherColumn.equals(highlight) || otherColumn.equals(plain));
    }
}
