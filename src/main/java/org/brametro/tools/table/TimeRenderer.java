/*
 * Renders Time cell values in tables as text: the cell shows the result of getFormattedTimeShort
 * and the tooltip the result of getFormattedTime, both taken from the seconds. Null cells show a
 * dash, and values of other types are logged and handed to the default rendering unchanged.
 */
package org.brametro.tools.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.brametro.tools.TimeToolbox;

/**
 * This class implements a <code>DefaultTableCellRenderer</code> to render {@link Time} in {@link JTable}s.
 * 
 */
public class TimeRenderer extends DefaultTableCellRenderer {

    /**
     * Logger for this class
     */
    private static final Logger logger = Logger
            .getLogger(TimeRenderer.class);

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Only the value to display is replaced; selection, focus and colours are still handled by
        // the default renderer in the final call.
        Object v = value;
        if (value == null) {
            v = "-";
            setToolTipText("no value");
        } else if (!(value instanceof Time)) {
            // The value is left as it is, so the superclass shows its string form, with no tooltip.
            setToolTipText(null);
            logger.error("value not instance of Time !" + " [" + value.getClass() + "]");
        } else {
            Time t = (Time) value;
            v = TimeToolbox.getFormattedTimeShort(t.getSeconds());
            setToolTipText(TimeToolbox.getFormattedTime(t.getSeconds()));
        }

        return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
    }

}
