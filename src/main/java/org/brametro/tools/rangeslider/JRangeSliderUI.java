/*
 * The look of a JRangeSlider: BasicSliderUI's track, ticks and labels, the range between the two
 * values filled, and two thumbs, one at the lower value (getValue, BasicSliderUI's own thumbRect)
 * and one at the upper value (getUpperValue). A press on a thumb drags it, the nearer one when
 * both contain the press; a press elsewhere keeps BasicSliderUI's block scrolling.
 */
package org.brametro.tools.rangeslider;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

public class JRangeSliderUI extends BasicSliderUI {

    /**
     * Kept apart from BasicSliderUI's slider field, which is set only in installUI.
     */
    private final JRangeSlider rangeSlider;

    public JRangeSliderUI(JRangeSlider rangeSlider) {
        super(rangeSlider);
        this.rangeSlider = rangeSlider;
    }

    /**
     * @return the bounds of the upper thumb, beside thumbRect which holds the lower one
     */
    private Rectangle getUpperThumbRect() {
        Rectangle upper = new Rectangle(thumbRect);
        if (rangeSlider.getOrientation() == JSlider.HORIZONTAL) {
            upper.x = xPositionForValue(rangeSlider.getUpperValue()) - thumbRect.width / 2;
        } else {
            upper.y = yPositionForValue(rangeSlider.getUpperValue()) - thumbRect.height / 2;
        }
        return upper;
    }

    @Override
    public void paintTrack(Graphics g) {
        super.paintTrack(g);
        Rectangle lower = thumbRect;
        Rectangle upper = getUpperThumbRect();
        g.setColor(rangeSlider.isEnabled() ? rangeSlider.getForeground() : getShadowColor());
        if (rangeSlider.getOrientation() == JSlider.HORIZONTAL) {
            int top = trackRect.y + trackRect.height / 2 - 2;
            g.fillRect(lower.x + lower.width / 2, top, upper.x - lower.x, 5);
        } else {
            // Vertical sliders have their maximum at the top
            int left = trackRect.x + trackRect.width / 2 - 2;
            g.fillRect(left, upper.y + upper.height / 2, 5, lower.y - upper.y);
        }
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Rectangle lower = thumbRect;
        thumbRect = getUpperThumbRect();
        try {
            paintThumb(g);
        } finally {
            thumbRect = lower;
        }
    }

    @Override
    protected TrackListener createTrackListener(JSlider slider) {
        return new RangeTrackListener();
    }

    /**
     * Drags the pressed thumb; other presses go to BasicSliderUI's listener.
     */
    private class RangeTrackListener extends TrackListener {
        /** The thumb being dragged: 0 none, -1 the lower, 1 the upper. */
        private int dragged;
        /** Distance from the press to the centre of the pressed thumb. */
        private int offset;

        private int along(MouseEvent e) {
            return rangeSlider.getOrientation() == JSlider.HORIZONTAL ? e.getX() : e.getY();
        }

        private int centre(Rectangle r) {
            return rangeSlider.getOrientation() == JSlider.HORIZONTAL ? r.x + r.width / 2 : r.y + r.height / 2;
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (!rangeSlider.isEnabled()) {
                return;
            }
            Rectangle upper = getUpperThumbRect();
            boolean onLower = thumbRect.contains(e.getPoint());
            boolean onUpper = upper.contains(e.getPoint());
            if (!onLower && !onUpper) {
                super.mousePressed(e);
                return;
            }
            int position = along(e);
            if (onLower && onUpper) {
                // Both thumbs stand at the same place when the values meet: a press past their
                // centre takes the upper one, towards the maximum
                boolean pastCentre = rangeSlider.getOrientation() == JSlider.HORIZONTAL
                        ? position >= centre(upper) : position <= centre(upper);
                onLower = Math.abs(position - centre(thumbRect)) < Math.abs(position - centre(upper))
                        || (centre(thumbRect) == centre(upper) && !pastCentre);
            }
            dragged = onLower ? -1 : 1;
            offset = position - centre(onLower ? thumbRect : upper);
            if (rangeSlider.isRequestFocusEnabled()) {
                rangeSlider.requestFocus();
            }
            rangeSlider.setValueIsAdjusting(true);
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragged == 0) {
                super.mouseDragged(e);
                return;
            }
            int position = along(e) - offset;
            int value = rangeSlider.getOrientation() == JSlider.HORIZONTAL
                    ? valueForXPosition(position) : valueForYPosition(position);
            if (dragged < 0) {
                rangeSlider.setValue(value);
            } else {
                rangeSlider.setUpperValue(value);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            dragged = 0;
            super.mouseReleased(e);
        }
    }
}
