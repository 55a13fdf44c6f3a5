/*
 * Table cell renderer and clipboard formatter for Double values, using a shared DoubleFormat for
 * both. A null is shown as "-" with a "no value" tooltip. A Double is shown formatted, and its
 * tooltip holds the raw Double.toString text only when that differs from the formatted text. Any
 * other type is logged as an error, shown via String.valueOf, and given its class as the tooltip.
 * Clipboard text follows the same cases, except that null becomes an empty string and formatting
 * can be switched off.
 */
package org.brametro.tools.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;
import org.brametro.tools.ClipboardRenderer;
import org.brametro.tools.DoubleFormat;

public class DoubleRenderer extends DefaultTableCellRenderer implements ClipboardRenderer
{
    private static final Logger logger = Logger.getLogger(DoubleRenderer.class);
    private final DoubleFormat df;
    private final boolean formatClipboardValues;

    public DoubleRenderer()
    {
        // Default format, with clipboard formatting switched on via the two-argument constructor.
        this(new DoubleFormat(DoubleFormat.MODE_STANDARD, 6));
    }

    public DoubleRenderer(final DoubleFormat df)
    {
        this(df, true);
    }

    public DoubleRenderer(final DoubleFormat df, final boolean formatClipboardValues)
    {
        this.df = df;
        this.formatClipboardValues = formatClipboardValues;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        Object v;
        if (value == null)
        {
            v = "-";
            setToolTipText("no value");
        }
        else if (value instanceof Double)
        {
            final Double d = (Double) value;
            final String formattedStr = df.format(d);
            final String rawStr = d.toString();
            v = formattedStr;
            // A null tooltip removes the tooltip, so cells whose formatted text is already exact
            // show none.
            setToolTipText(formattedStr.equals(rawStr) ? null : rawStr);
        }
        else
        {
            logger.error("value not instance of Double ! [" + value.getClass() + "]");
            v = String.valueOf(value);
            setToolTipText(value.getClass().toString());
        }
        // The superclass receives the prepared text instead of the Double, so its colours and
        // selection handling still apply.
        return super.getTableCellRendererComponent(table, v, isSelected, hasFocus, row, column);
    }

    @Override
    public String getClipboardStr(final Object value)
    {
        if (value == null)
        {
            return "";
        }
        else if (value instanceof Double)
        {
            final Double d = (Double) value;
            // When clipboard formatting is off, the full-precision Double.toString text is copied
            // instead of the display text.
            return formatClipboardValues ? df.format(d.doubleValue()) : d.toString();
        }
        else
        {
            logger.error("value not instance of Double ! [" + value.getClass() + "]");
            // Unexpected types are logged on each call, both here and when rendering.
            return String.valueOf(value);
        }
    }
}
