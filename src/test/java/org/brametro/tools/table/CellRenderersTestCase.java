/*
 * Tests that number cells show rounded text with the full value as tooltip and a dash for null,
 * and what goes to the clipboard with and without rounding. It also tests that time cells show a
 * value as minutes, that other values pass through as text, and how Time values sort, compare and
 * hash.
 */
package org.brametro.tools.table;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.brametro.tools.DoubleFormat;
import org.brametro.tools.UsLocaleTestCase;

/**
 * DoubleRenderer, TimeRenderer and the Time values that it shows.
 */
public class CellRenderersTestCase extends UsLocaleTestCase {

    public void testDoubleCells() {
        JTable table = new JTable(1, 1);
        DoubleRenderer renderer = new DoubleRenderer(new DoubleFormat(DoubleFormat.MODE_STANDARD, 2));
        JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, 1.0 / 3, false, false, 0, 0);
        assertEquals("0.33", label.getText());
        // The tooltip holds Double.toString of the value, so no digits are lost.
        assertEquals("0.3333333333333333", label.getToolTipText());
        label = (JLabel) renderer.getTableCellRendererComponent(table, null, false, false, 0, 0);
        assertEquals("-", label.getText());
        assertEquals("0.33", renderer.getClipboardStr(1.0 / 3));
        // With false as second argument, the clipboard gets the unrounded value instead of the
        // shown 0.33.
        assertEquals("0.3333333333333333", new DoubleRenderer(new DoubleFormat(DoubleFormat.MODE_STANDARD, 2), false).getClipboardStr(1.0 / 3));
        // Null copies as empty text, unlike the dash shown in the cell.
        assertEquals("", renderer.getClipboardStr(null));
    }

    public void testTimeCells() {
        JTable table = new JTable(1, 1);
        TimeRenderer renderer = new TimeRenderer();
        JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, new Time(90), false, false, 0, 0);
        // 90 / 60 = 1.5, so the shown unit is 60 times the Time unit; the short label says min and
        // the tooltip spells out minutes.
        assertEquals("1.5 min", label.getText());
        assertEquals("1.5 minutes", label.getToolTipText());
        label = (JLabel) renderer.getTableCellRendererComponent(table, "text", false, false, 0, 0);
        assertEquals("text", label.getText());

        Time[] times = { new Time(3), new Time(-1), new Time(2) };
        Arrays.sort(times);
        // Sorting orders by value with negatives first, and toString prints each value as a
        // double.
        assertEquals("[-1.0, 2.0, 3.0]", Arrays.toString(times));
        assertEquals(new Time(2), times[1]);
        // Equal Time values must also hash equally so they work as hash keys.
        assertEquals(new Time(2).hashCode(), times[1].hashCode());
    }
}
