package org.brametro.tools.strokechooser;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;
import org.brametro.tools.colorchooser.JColorButton;

public class JStrokeChooserTestCase extends TestCase {

    public void testColorButtonSetsSelectedColor() {
        JStrokeChooser chooser = new JStrokeChooser();
        assertEquals(Color.black, chooser.getSelectedColor());
        final List<Object> events = new ArrayList<>();
        chooser.addPropertyChangeListener("selectedColor", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt.getNewValue());
            }
        });

        ComponentFinder.find(chooser, JColorButton.class).setSelectedColor(Color.red);
        assertEquals(Color.red, chooser.getSelectedColor());
        assertEquals(1, events.size());
        assertEquals(Color.red, events.get(0));
    }
}
