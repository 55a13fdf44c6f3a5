/*
 * Checks that the fill chooser's Custom choice takes its colour from the palette and follows
 * clicks on it, and that None gives no fill and disables the palette.
 */
package org.brametro.tools.fillchooser;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.JRadioButton;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;
import org.brametro.tools.colorchooser.JPalette;

public class JFillChooserTestCase extends TestCase {

    public void testCustomPaletteColorThenNone() {
        JFillChooser chooser = new JFillChooser();
        JPalette palette = ComponentFinder.find(chooser, JPalette.class);
        // Without a size the palette covers no area, so the click coordinates below would hit no
        // swatch.
        palette.setSize(palette.getPreferredSize());

        // Choosing Custom selects a palette colour at once, and that colour becomes the fill.
        ComponentFinder.find(chooser, JRadioButton.class, "Custom").doClick();
        Color first = palette.getSelectedColor();
        assertNotNull(first);
        assertEquals(first, chooser.getSelectedFill());

        // A swatch of the last row, far from the first one
        palette.dispatchEvent(new MouseEvent(palette, MouseEvent.MOUSE_PRESSED, 0L, 0,
                palette.getWidth() - 5, palette.getHeight() - 5, 1, false, MouseEvent.BUTTON1));
        assertFalse(first.equals(palette.getSelectedColor()));
        // The fill follows the colour picked by the click.
        assertEquals(palette.getSelectedColor(), chooser.getSelectedFill());

        ComponentFinder.find(chooser, JRadioButton.class, "None").doClick();
        // None gives a null fill.
        assertNull(chooser.getSelectedFill());
        assertFalse(palette.isEnabled());
    }
}
