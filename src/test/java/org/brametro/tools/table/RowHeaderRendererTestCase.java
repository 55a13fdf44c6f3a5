/*
 * Tests that installing row headers on a table adds a list of row names to the scroll pane the
 * table is later placed in. The list follows row height and model changes, and a model without row
 * names falls back to numbered labels.
 */
package org.brametro.tools.table;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class RowHeaderRendererTestCase extends TestCase {

    /**
     * A fixed three-row, two-column model whose rows are named Row A, Row B and Row C and whose
     * cells hold row * 10 + column.
     */
    private static class NamedRows extends AbstractTableModel implements RowHeaderTableModel {
        @Override
        public String getRowName(int rowIndex) {
            return "Row " + (char) ('A' + rowIndex);
        }

        @Override
        public int getRowCount() {
            return 3;
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return rowIndex * 10 + columnIndex;
        }
    }

    public void testRowNamesBesideTheTable() {
        JTable table = new JTable(new NamedRows());
        JScrollPane scrollPane = new JScrollPane();
        RowHeaderRenderer.install(table);
        // Before the table is in a scroll pane, the pane has no row header.
        assertNull(scrollPane.getRowHeader());

        // Installed before the table enters its scroll pane: the header follows
        scrollPane.setViewportView(table);
        JList<?> rowHeader = (JList<?>) scrollPane.getRowHeader().getView();
        // One list entry per table row, named through getRowName.
        assertEquals(3, rowHeader.getModel().getSize());
        assertEquals("Row B", rowHeader.getModel().getElementAt(1));
        // The column header is still the table's own header, so adding the row header leaves it in
        // place.
        assertSame(table.getTableHeader(), scrollPane.getColumnHeader().getView());

        table.setRowHeight(33);
        // The list's fixed cell height follows the table's row height, so names stay level with
        // their rows.
        assertEquals(33, rowHeader.getFixedCellHeight());

        table.setModel(new DefaultTableModel(2, 2));
        assertEquals(2, rowHeader.getModel().getSize());
        // DefaultTableModel gives no row names, so the list shows numbers counted from 1, and
        // index 1 reads #2.
        assertEquals("#2", rowHeader.getModel().getElementAt(1));
    }
}
