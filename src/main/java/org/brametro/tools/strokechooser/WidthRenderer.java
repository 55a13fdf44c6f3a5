/*
 * Draws a stroke width entry in a list or a table as its numeric value followed by a horizontal
 * sample line drawn with that width. One panel instance is reused for every cell. Each
 * get...CellRendererComponent call stores the stroke and the colours for the current cell in
 * fields, and the later paintComponent call draws from those fields. A configure call must
 * therefore come before each paint. Values that are not WidthItem instances clear the stroke, so
 * the cell shows only its background.
 */
package org.brametro.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.brametro.tools.FontToolbox;

/**
 * Renders a stroke width item as its value followed by a sample line of that width
 */
public class WidthRenderer extends JPanel implements ListCellRenderer, TableCellRenderer
{
    private Color backgroundColor = Color.white;
    private Color foregroundColor = Color.black;
    /**
     * Default one-point stroke, used only until the first configure call replaces it.
     */
    private BasicStroke drawingStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
    /**
     * Filled lazily from the look-and-feel defaults and then cached. A look-and-feel change after
     * the first paint does not update it.
     */
    private Font labelFont;

    public WidthRenderer()
    {
        // Preferred size is 30 by 18 pixels. Lists and tables may size the cell differently, and
        // paintComponent uses whatever size the cell actually gets.
        setPreferredSize(new Dimension(30, 18));
    }

    private Font getLabelFont()
    {
        if (labelFont == null)
        {
            labelFont = UIManager.getLookAndFeelDefaults().getFont("ComboBox.font");
        }
        return labelFont;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus)
    {
        if (value instanceof WidthItem)
        {
            final WidthItem widthItem = (WidthItem) value;
            drawingStroke = new BasicStroke(widthItem.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        }
        else
        {
            // A null stroke makes paintComponent draw an empty label and skip the sample line.
            drawingStroke = null;
        }
        // The colours follow the list's selection state so the reused panel matches the
        // neighbouring cells.
        if (isSelected)
        {
            backgroundColor = list.getSelectionBackground();
            foregroundColor = list.getSelectionForeground();
        }
        else
        {
            backgroundColor = list.getBackground();
            foregroundColor = list.getForeground();
        }
        return this;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column)
    {
        if (value instanceof WidthItem)
        {
            final WidthItem widthItem = (WidthItem) value;
            drawingStroke = new BasicStroke(widthItem.getWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        }
        else
        {
            // Same rule as the list case: a value other than WidthItem clears the stroke.
            drawingStroke = null;
        }
        if (isSelected)
        {
            backgroundColor = table.getSelectionBackground();
            foregroundColor = table.getSelectionForeground();
        }
        else
        {
            backgroundColor = table.getBackground();
            foregroundColor = table.getForeground();
        }
        return this;
    }

    @Override
    public void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        if (!(g instanceof Graphics2D))
        {
            return; // cannot draw?
        }
        final Graphics2D g2d = (Graphics2D) g;
        final int w = getSize().width;
        final int h = getSize().height;
        // Margin is one fifteenth of the width, using integer division. For example, a 150-pixel
        // cell gets a 10-pixel margin.
        final int m = w / 15;
        g2d.setColor(backgroundColor);
        g.fillRect(0, 0, w, h);
        // The label is recovered from the stroke itself. For example, a 2.5 width is shown as
        // "2.5", without the " points" suffix that toString adds.
        final String label = drawingStroke == null ? "" : Float.toString(drawingStroke.getLineWidth());
        g2d.setColor(isEnabled() ? foregroundColor : Color.lightGray);
        g2d.setFont(getLabelFont());
        final Dimension labelDims = FontToolbox.getStringBounds(g2d, label, getLabelFont());
        // Centres the text block vertically and passes its bottom edge as the baseline. For
        // example, h = 18 and a text height of 12 give (18 - 12) / 2 + 12 = 15.
        g2d.drawString(label, m, (h - labelDims.height) / 2 + labelDims.height);

        if (drawingStroke != null && foregroundColor != null)
        {
            g2d.setColor(isEnabled() ? foregroundColor : Color.lightGray);
            g2d.setStroke(drawingStroke);
            // The line starts 5 pixels after the end of the label and stops one margin before the
            // right edge, on the vertical middle of the cell.
            g2d.drawLine(m + 5 + labelDims.width, h / 2, w - m, h / 2);
        }
    }

    @Override
    public void setEnabled(final boolean enabled)
    {
        // Repaints right away, because the drawing colour depends on isEnabled().
        super.setEnabled(enabled);
        repaint();
    }
}
