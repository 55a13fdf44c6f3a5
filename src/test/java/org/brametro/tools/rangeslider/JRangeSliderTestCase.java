/*
 * Tests that a two-thumb slider lets the user drag each thumb on its own using synthetic mouse
 * events. setUp builds a 0 to 100 slider with lower value 20 and upper value 80, sizes it, and
 * flushes the event queue so the track is laid out. xOf turns a value into a pixel through the
 * look-and-feel, and drag replays a press, a drag and a release at those pixels.
 */
package org.brametro.tools.rangeslider;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicSliderUI;

import junit.framework.TestCase;

public class JRangeSliderTestCase extends TestCase {

    private JRangeSlider slider;

    @Override
    protected void setUp() throws Exception {
        slider = new JRangeSlider(0, 100);
        slider.setValue(20);
        slider.setUpperValue(80);
        slider.setSize(300, 40);
        // Let the UI handle the resize event and lay out its track and thumbs
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Scans pixels from the left until the UI maps one to at least value, which gives the leftmost
     * x for that value; the loop ends only if valueForXPosition reaches value somewhere.
     */
    private int xOf(int value) {
        BasicSliderUI ui = (BasicSliderUI) slider.getUI();
        int x = 0;
        while (ui.valueForXPosition(x) < value) {
            x++;
        }
        return x;
    }

    private void drag(int fromX, int toX) {
        // y 20 is the vertical middle of the 40-pixel-high slider, so the press lands on the thumb
        // row.
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK, fromX, 20, 1, false, MouseEvent.BUTTON1));
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_DRAGGED, 0L, InputEvent.BUTTON1_DOWN_MASK, toX, 20, 0, false, MouseEvent.NOBUTTON));
        // The slider must report adjusting between press and release and stop reporting it after
        // release.
        assertTrue(slider.getValueIsAdjusting());
        slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0L, 0, toX, 20, 1, false, MouseEvent.BUTTON1));
        assertFalse(slider.getValueIsAdjusting());
    }

    public void testDragEachThumb() {
        // Pressing on the upper thumb's pixel must move only the upper value; the lower value
        // stays at 20.
        drag(xOf(80), xOf(60));
        assertEquals(60, slider.getUpperValue());
        assertEquals(20, slider.getValue());

        drag(xOf(20), xOf(40));
        assertEquals(40, slider.getValue());
        assertEquals(60, slider.getUpperValue());
    }
}
