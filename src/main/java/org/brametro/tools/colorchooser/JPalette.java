/*
 * A grid of colour swatches: a row of greys, then rows of hues from light to dark. Clicking a
 * swatch selects its colour; selectedColor is a bound property, fired on each change. A disabled
 * palette paints its swatches greyed and ignores clicks.
 */
package org.brametro.tools.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.brametro.tools.ColorToolbox;

/**
 * Component that allows selecting a color among a palette.
 */
public class JPalette extends JComponent {

    private static final int COLUMNS = 8;
    private static final int ROWS = 4;
    /** Swatch side in pixels, including the gap after it. */
    private static final int CELL = 16;
    private static final int GAP = 2;

    private static final Color[] COLORS = createColors();

    private Color selectedColor = Color.black;

    public JPalette() {
        setPreferredSize(new Dimension(COLUMNS * CELL + GAP, ROWS * CELL + GAP));
        setMinimumSize(getPreferredSize());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (!isEnabled()) {
                    return;
                }
                int column = (e.getX() - GAP) / CELL;
                int row = (e.getY() - GAP) / CELL;
                if (e.getX() >= GAP && e.getY() >= GAP && column < COLUMNS && row < ROWS) {
                    setSelectedColor(COLORS[row * COLUMNS + column]);
                }
            }
        });
    }

    /**
     * Greys from black to white, then hues at full, light and dark brightness.
     */
    private static Color[] createColors() {
        Color[] colors = new Color[COLUMNS * ROWS];
        for (int column = 0; column < COLUMNS; column++) {
            int grey = 255 * column / (COLUMNS - 1);
            float hue = (float) column / COLUMNS;
            colors[column] = new Color(grey, grey, grey);
            colors[COLUMNS + column] = Color.getHSBColor(hue, 1f, 1f);
            colors[2 * COLUMNS + column] = Color.getHSBColor(hue, 0.4f, 1f);
            colors[3 * COLUMNS + column] = Color.getHSBColor(hue, 1f, 0.5f);
        }
        return colors;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        for (int i = 0; i < COLORS.length; i++) {
            int x = GAP + (i % COLUMNS) * CELL;
            int y = GAP + (i / COLUMNS) * CELL;
            int side = CELL - GAP;
            g.setColor(isEnabled() ? COLORS[i] : ColorToolbox.getGrayColor(COLORS[i]));
            g.fillRect(x, y, side, side);
            g.setColor(isEnabled() ? Color.darkGray : Color.lightGray);
            g.drawRect(x, y, side - 1, side - 1);
            if (COLORS[i].equals(selectedColor)) {
                // The selected swatch gets a contrasting frame inside its border
                g.setColor(ColorToolbox.getContrastColor(COLORS[i]));
                g.drawRect(x + 1, y + 1, side - 3, side - 3);
            }
        }
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    /**
     * Sets the selected color; this is a bound property. A color outside the palette is kept,
     * with no swatch shown as selected.
     */
    public void setSelectedColor(Color newValue) {
        Color oldValue = selectedColor;
        selectedColor = newValue;
        repaint();
        firePropertyChange("selectedColor", oldValue, newValue);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        repaint();
    }
}
