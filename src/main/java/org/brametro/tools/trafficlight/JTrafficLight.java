/*
 * Swing component that draws a rounded housing with three round lights stacked red, yellow, green,
 * and lights at most the one that matches the current state. Setting the state fires a
 * "lightState" property change and repaints. Blinking runs a Swing timer that toggles a flag every
 * 500 ms; painting reads that flag, so the lit light alternates with its dark look. A disabled
 * component is drawn in greyed tones.
 */
package org.brametro.tools.trafficlight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.brametro.tools.ColorToolbox;
import org.brametro.tools.JComponentTestBench;

/**
 * Indicate a state with a traffic light.
 */
public class JTrafficLight extends JComponent {

    /**
     * State codes accepted by setLightState. No range check is made, and any other value paints
     * all three lights dark.
     */
    public static final int STATE_OFF = 0;
    public static final int STATE_RED = 1;
    public static final int STATE_YELLOW = 2;
    public static final int STATE_GREEN = 3;

    public static final String PROPERTY_LIGHT_STATE="lightState";
    private int currentLightState = STATE_OFF;

    public static final String PROPERTY_BLINKING="blinking";
    /**
     * Non-null exactly while blinking is on; paintComponent treats null as steadily lit.
     */
    private Timer blinkTimer;
    /**
     * Toggled by the timer, and read only while blinkTimer is non-null.
     */
    private boolean blinkFlag;

    public JTrafficLight() {
        super();

        setMinimumSize(new Dimension(20, 75));
        setPreferredSize(new Dimension(20, 75));
    }

    public static void main(String[] args) {
        try {
            // Set System L&F
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());

            // Hosts the component in a test bench with one button per state and one per blinking
            // mode.
            JComponentTestBench bench = new JComponentTestBench(new JTrafficLight());

            bench.addButton("setLightState(off)", "setLightState", int.class, STATE_OFF);
            bench.addButton("setLightState(red)", "setLightState", int.class, STATE_RED);
            bench.addButton("setLightState(yellow)", "setLightState", int.class, STATE_YELLOW);
            bench.addButton("setLightState(green)", "setLightState", int.class, STATE_GREEN);
            bench.addButton("setBlinking(on)", "setBlinking", boolean.class, true);
            bench.addButton("setBlinking(off)", "setBlinking", boolean.class, false);

            bench.go();
        } catch (Throwable exception) {
            exception.printStackTrace(System.out);
        }
    }

    @Override
    public void paintComponent(Graphics g) {
        Insets insets = getInsets();
        int w = getWidth() - insets.left - insets.right;
        int h = getHeight() - insets.top - insets.bottom;

        Graphics2D g2d = (Graphics2D) g;

        // Layout comes from the inner height. With the preferred height of 75 and no insets,
        // margin is 3 and each light is 21, giving a 27 by 75 housing with lights at y 3, 27 and
        // 51.
        int margin = h/20;
        int lightDiam = (h - 4*margin)/3;
        // Centres the housing, whose width is lightDiam + 2*margin, within the inner width.
        int xl = w/2 - lightDiam/2-margin+insets.left;
        int yt = insets.top;

        // The hint and colour are saved here and restored at the end, so later painting on the
        // same Graphics is not left antialiased or recoloured.
        Object oldAntialising = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Color oldColor = g2d.getColor();

        // Only an opaque component clears its whole area, insets included, to the background.
        if (isOpaque()) {
            g2d.setColor(getBackground());
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //  for all the following drawing

        boolean enabled = isEnabled();
        g.setColor(enabled ? Color.darkGray : Color.gray);
        // The arc width and height equal the housing width, so the top and bottom are semicircles.
        g.fillRoundRect(xl, yt, lightDiam+2*margin, 3*lightDiam+4*margin, lightDiam+2*margin, lightDiam+2*margin);
        // Without a timer, blink is always true; with one, the lit light shows only on ticks where
        // blinkFlag is true.
        boolean blink = (blinkTimer == null) || blinkFlag;
        paintTrafficLight(g2d, xl+margin, yt+margin, lightDiam,
                (currentLightState == STATE_RED) && blink ? Color.red : Color.darkGray, enabled);
        paintTrafficLight(g2d, xl+margin, yt+lightDiam+2*margin, lightDiam,
                (currentLightState == STATE_YELLOW) && blink ? Color.yellow : Color.darkGray, enabled);
        paintTrafficLight(g2d, xl+margin, yt+2*lightDiam+3*margin, lightDiam,
           (currentLightState == STATE_GREEN) && blink ? Color.green : Color.darkGray, enabled);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialising);
        g2d.setColor(oldColor);
    }

    private void paintTrafficLight(Graphics2D g2d, int x, int y, int diam, Color c, boolean enabled) {
        int nbConcentric = 4;
        // Color.darkGray marks an unlit light; any other colour takes the lit branch.
        if (c.equals(Color.darkGray)) {
            if (!enabled) {
                c = ColorToolbox.rgbGradient(0.0, Color.gray, 1.0, c, 0.5);
            }
            // Four nested ovals shade the dark lens, each 2 px further in on every side and 4 px
            // smaller, with the last rgbGradient argument rising 0.8, 0.85, 0.9, 0.95. The other
            // end colour is black when enabled and gray when disabled.
            for (int i=0; i<nbConcentric; i++) {
                g2d.setColor(ColorToolbox.rgbGradient(0.0, enabled ? Color.black : Color.gray, 1.0, c, 0.8+0.2*((double)i/(double)nbConcentric)));
                g2d.fillOval(x+i*2, y+i*2, diam-4*i, diam-4*i);
            }
        } else {
            // A disabled lit light is first passed through rgbGradient with gray at 0.3. It is
            // then ringed the same way against darkGray, with the last argument going 0.6, 0.7,
            // 0.8, 0.9.
            if (!enabled) {
                c = ColorToolbox.rgbGradient(0.0, Color.gray, 1.0, c, 0.3);
            }
            for (int i=0; i<nbConcentric; i++) {
                g2d.setColor(ColorToolbox.rgbGradient(0.0, Color.darkGray, 1.0, c, 0.6+0.4*((double)i/(double)nbConcentric)));
                g2d.fillOval(x+i*2, y+i*2, diam-4*i, diam-4*i);
            }
        }
    }

    public int getLightState() {
        return currentLightState;
    }

    public void setLightState(int lightState) {
        int oldValue = currentLightState;
        // Setting the same state again neither fires an event nor repaints.
        if (lightState != oldValue) {
            currentLightState = lightState;
            firePropertyChange(PROPERTY_LIGHT_STATE, oldValue, lightState);
            repaint();
        }
    }

    public void setBlinking(boolean blinking) {
        if (blinking) {
            // Repeated calls with true keep the running timer and fire no second event.
            if (blinkTimer == null) {
                // javax.swing.Timer fires on the event dispatch thread, so the flag toggle and
                // repaint run there.
                blinkTimer = new Timer(500, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        blinkFlag = !blinkFlag;
                        repaint();
                    }
                });
                // Starting at true shows the lit light at once, before the first tick.
                blinkFlag = true;
                blinkTimer.setRepeats(true);
                blinkTimer.start();
                firePropertyChange(PROPERTY_BLINKING, false, true);
            }
        } else {
            if (blinkTimer != null) {
                blinkTimer.stop();
                // Clearing the field makes painting treat the light as steadily lit again;
                // repeated calls with false do nothing.
                blinkTimer = null;
                repaint();
                firePropertyChange(PROPERTY_BLINKING, true, false);
            }
        }
    }
}
