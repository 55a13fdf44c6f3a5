/*
 * Tests that the button renderer goes by the view column after columns are moved. Once model
 * column 1 is shown at view 0, the editable cell at view 0 gets the renderer itself with the value
 * as its text, and the non-editable cell at view 1 gets some other component.
 */
package org.brametro.tools.table;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class ButtonRendererTestCase extends TestCase {

    public void testButtonFollowsAMovedColumn() {
        JTable table = new JTable(new DefaultTableModel(new Object[][] { { "text", "press" } }, new Object[] { "A", "B" }) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
        });
        table.moveColumn(1, 0);
        ButtonRenderer renderer = new ButtonRenderer();
        assertSame(renderer, renderer.getTableCellRendererComponent(table, "press", false, false, 0, 0));
        assertEquals("press", renderer.getText());
        assertNotSame(renderer, renderer.getTableCellRendererComponent(table, "text", false, false, 0, 1));
    }
}
