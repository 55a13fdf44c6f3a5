/*
 * Renders table cells as buttons showing the value's text. Cells the table reports as not editable
 * are drawn as a shared empty label instead, so a column can mix buttons and blank cells. The one
 * button instance is reconfigured for each cell, with only its enabled state, background and text
 * changed.
 */
package org.brametro.tools.table;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ButtonRenderer extends JButton implements TableCellRenderer
{
    /**
     * A single label shared by every renderer instance and every non-editable cell.
     */
    private static final JLabel EMPTY_LABEL = new JLabel("");

    static
    {
        EMPTY_LABEL.setLabelFor(null);
    }

    public ButtonRenderer()
    {
        super();
        setOpaque(true);
        final Insets margin = getMargin();
        // Keeps the look-and-feel top and bottom margins but narrows the left and right ones to 4
        // pixels. The other constructors repeat the same setup.
        setMargin(new Insets(margin.top, 4, margin.bottom, 4));
    }

    public ButtonRenderer(final String text)
    {
        super(text);
        setOpaque(true);
        final Insets margin = getMargin();
        setMargin(new Insets(margin.top, 4, margin.bottom, 4));
    }

    public ButtonRenderer(final String text, final Icon icon)
    {
        super(text, icon);
        setOpaque(true);
        final Insets margin = getMargin();
        setMargin(new Insets(margin.top, 4, margin.bottom, 4));
    }

    public ButtonRenderer(final Icon icon)
    {
        super(icon);
        setOpaque(true);
        final Insets margin = getMargin();
        setMargin(new Insets(margin.top, 4, margin.bottom, 4));
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        // isCellEditable takes view indices, which is what the renderer receives.
        if (!table.isCellEditable(row, column))
        {
            // render "cell is not an editor" as an empty label to make ButtonRenderer be a little less intrusive
            // to tables that only use buttons in some cases
            return EMPTY_LABEL;
        }

        setEnabled(table.isEnabled());
        if (isSelected)
        {
            setBackground(table.getSelectionBackground());
        }
        else
        {
            // Unselected cells use the look-and-feel button background instead of the table
            // background, so they still look like buttons. The foreground is never changed.
            setBackground(UIManager.getColor("Button.background"));
        }
        setText((value == null) ? "" : value.toString());
        return this;
    }
}
