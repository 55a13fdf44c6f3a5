/*
 * A button showing a colour swatch: clicking it opens a JColorChooser on the current colour, and a
 * colour picked there becomes the selection. selectedColor is a bound property, fired on each
 * change.
 */
package org.brametro.tools.colorchooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

import org.brametro.tools.ColorToolbox;

/**
 * Button that allows selecting a color.
 */
public class JColorButton extends JButton {

    private Color selectedColor = Color.black;

    public JColorButton() {
        setIcon(new Icon() {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(isEnabled() ? selectedColor : ColorToolbox.getGrayColor(selectedColor));
                g.fillRect(x, y, getIconWidth(), getIconHeight());
                g.setColor(Color.darkGray);
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            @Override
            public int getIconWidth() {
                return 40;
            }

            @Override
            public int getIconHeight() {
                return 12;
            }
        });
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Color c = JColorChooser.showDialog(JColorButton.this, "Color", selectedColor);
                // Cancel returns null: the color stays as it was
                if (c != null) {
                    setSelectedColor(c);
                }
            }
        });
    }

    /**
     * Sets the selected color; this is a bound property.
     */
    public void setSelectedColor(Color newValue) {
        Color oldValue = selectedColor;
        selectedColor = newValue;
        repaint();
        firePropertyChange("selectedColor", oldValue, newValue);
    }
}
