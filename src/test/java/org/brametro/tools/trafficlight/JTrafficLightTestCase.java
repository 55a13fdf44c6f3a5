/*
 * Tests the traffic light by painting it into a 60x150 image and sampling pixel colours at lamp
 * centres. It checks the property events fired by state and blinking changes, including that
 * setting an unchanged value fires nothing. It also checks that an opaque light fills its
 * background under its border.
 */
package org.brametro.tools.trafficlight;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.EmptyBorder;

import junit.framework.TestCase;

public class JTrafficLightTestCase extends TestCase {

    private static BufferedImage paint(JTrafficLight light) {
        // The image starts all black, so lamps that are not lit keep low colour channels unless
        // the light paints them bright.
        BufferedImage image = new BufferedImage(60, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        light.paint(g);
        g.dispose();
        return image;
    }

    /** Paints the 60x150 light and returns the colour at the centre of lamp 0 (red) to 2 (green). */
    private static Color lamp(JTrafficLight light, int lamp) {
        // Lamp centres lie 47 pixels apart at y 27, 74 and 121, and x 30 is the middle of the
        // 60-pixel width.
        return new Color(paint(light).getRGB(30, 27 + lamp * 47));
    }

    public void testLampsAndBlinking() {
        JTrafficLight light = new JTrafficLight();
        light.setSize(60, 150);
        final List<String> events = new ArrayList<>();
        light.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt.getPropertyName() + "=" + evt.getNewValue());
            }
        });
        light.setLightState(JTrafficLight.STATE_GREEN);
        // Only the lit lamp is bright: green above 200 at the bottom, red below 100 at the top.
        assertTrue(lamp(light, 2).getGreen() > 200);
        assertTrue(lamp(light, 0).getRed() < 100);

        light.setLightState(JTrafficLight.STATE_RED);
        assertTrue(lamp(light, 0).getRed() > 200);
        assertTrue(lamp(light, 2).getGreen() < 100);

        light.setBlinking(true);
        light.setBlinking(true);
        light.setBlinking(false);
        // The second setBlinking(true) adds no event because the value did not change; the state
        // values print as the numbers 3 and 1.
        assertEquals("[lightState=3, lightState=1, blinking=true, blinking=false]", events.toString());
    }

    public void testOpaqueFillsTheBorderToo() {
        JTrafficLight light = new JTrafficLight();
        light.setSize(60, 150);
        light.setOpaque(true);
        light.setBackground(Color.magenta);
        light.setBorder(new EmptyBorder(10, 10, 10, 10));
        // Pixel (55, 145) lies inside the 10-pixel border at the bottom right, so it is magenta
        // only if the background also covers the border area.
        assertEquals(Color.magenta.getRGB(), paint(light).getRGB(55, 145));
    }
}
