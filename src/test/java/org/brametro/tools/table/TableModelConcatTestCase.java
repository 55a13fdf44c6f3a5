/*
 * Tests a model that stacks the rows of several models and inserts a column naming each row's
 * source model at a chosen position. It checks counts, column names and classes, and that values
 * map to the right model. It also checks renaming a source, passing edits and change events
 * through with stacked row indexes, and rejecting rows past the end.
 */
package org.brametro.tools.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import junit.framework.TestCase;

public class TableModelConcatTestCase extends TestCase {

    public void testStackedModelsWithSourceColumn() {
        DefaultTableModel first = new DefaultTableModel(new Object[][] { { "a0", 0 }, { "a1", 1 }, { "a2", 2 } }, new Object[] { "Name", "N" });
        DefaultTableModel second = new DefaultTableModel(new Object[][] { { "b0", 10 }, { "b1", 11 } }, new Object[] { "Name", "N" });
        // The source column goes at index 1, holds String values and is headed Source; the test
        // expects it to be editable.
        TableModelConcat<String> concat = new TableModelConcat<>(1, String.class, "Source", true);
        // With no model added there are no columns, not even the source column.
        assertEquals(0, concat.getColumnCount());
        concat.addModel("first", first);
        concat.addModel("second", second);

        assertEquals(5, concat.getRowCount());
        assertEquals(3, concat.getColumnCount());
        assertEquals("Source", concat.getColumnName(1));
        assertEquals("N", concat.getColumnName(2));
        assertEquals(String.class, concat.getColumnClass(1));
        // The first model's 3 rows come first, so stacked row 3 is row 0 of the second model;
        // column 1 is the source name and column 2 maps to model column 1.
        assertEquals("b0", concat.getValueAt(3, 0));
        assertEquals("second", concat.getValueAt(3, 1));
        assertEquals(11, concat.getValueAt(4, 2));
        assertTrue(concat.isCellEditable(4, 1));

        // Editing the source cell renames the whole model: row 3 of the same model also reads
        // renamed, while the first model keeps its name.
        concat.setValueAt("renamed", 4, 1);
        assertEquals("renamed", concat.getValueAt(3, 1));
        assertEquals("first", concat.getValueAt(0, 1));

        final List<TableModelEvent> events = new ArrayList<>();
        concat.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                events.add(e);
            }
        });
        // Stacked row 4 is row 4 - 3 = 1 of the second model and concat column 2 is its column 1,
        // so the edit lands at (1, 1) there.
        concat.setValueAt(99, 4, 2);
        assertEquals(99, second.getValueAt(1, 1));
        assertEquals(1, events.size());
        // The model's change comes back as one event in stacked coordinates: row 4 only, concat
        // column 2.
        assertEquals(4, events.get(0).getFirstRow());
        assertEquals(4, events.get(0).getLastRow());
        assertEquals(2, events.get(0).getColumn());

        try {
            // Row 5 is one past the 5 stacked rows.
            concat.getValueAt(5, 0);
            fail("row past the end");
        } catch (IllegalArgumentException ok) {
        }
    }
}
