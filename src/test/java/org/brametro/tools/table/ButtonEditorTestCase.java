/*
 * Tests that a button cell editor shows the cell value as its label, ends editing when clicked,
 * and reports row, column and value to its listeners. The editor is set on column 1 of a one-row
 * table, the button is clicked through doClick, and an empty task run with invokeAndWait then
 * waits until the queued listener calls have run.
 */
package org.brametro.tools.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

public class ButtonEditorTestCase extends TestCase {

    public void testPressReachesTheListeners() throws Exception {
        JTable table = new JTable(new Object[][] { { "x", "press" } }, new Object[] { "A", "B" });
        ButtonEditor editor = new ButtonEditor();
        table.getColumnModel().getColumn(1).setCellEditor(editor);
        final List<String> pressed = new ArrayList<>();
        editor.addListener(new ButtonEditor.Listener() {
            @Override
            public void buttonPressed(int row, int col, Object value) {
                pressed.add(row + "," + col + "," + value);
            }
        });
        assertTrue(table.editCellAt(0, 1));
        // While editing, the editor component is the button the editor handed out for cell (0, 1).
        JButton button = (JButton) table.getEditorComponent();
        assertEquals("press", button.getText());
        button.doClick();
        // The click itself stops editing.
        assertFalse(table.isEditing());
        // Listeners are called later on the event dispatch thread
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
        assertEquals("[0,1,press]", pressed.toString());
        // Clicking leaves the model value as it was.
        assertEquals("press", table.getValueAt(0, 1));
    }
}
