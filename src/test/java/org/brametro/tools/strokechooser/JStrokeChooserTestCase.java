/*
 * Tests two behaviours of the stroke chooser, each reached through one of its child components.
 * Setting a colour on its embedded colour button must become the chooser's selected colour and
 * fire exactly one selectedColor change. Selecting a width-7 stroke with the dash {42, 14} after
 * choosing dash entry 7 must keep the combo's item count and its index.
 */
package org.brametro.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;
import org.brametro.tools.colorchooser.JColorButton;

public class JStrokeChooserTestCase extends TestCase {

    public void testColorButtonSetsSelectedColor() {
        JStrokeChooser chooser = new JStrokeChooser();
        assertEquals(Color.black, chooser.getSelectedColor());
        final List<Object> events = new ArrayList<>();
        // Listens only to selectedColor, so unrelated property changes do not land in the list.
        chooser.addPropertyChangeListener("selectedColor", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                events.add(evt.getNewValue());
            }
        });

        // Sets the colour on the chooser's own button, as a user would, so the value has to travel
        // from the button up to the chooser.
        ComponentFinder.find(chooser, JColorButton.class).setSelectedColor(Color.red);
        assertEquals(Color.red, chooser.getSelectedColor());
        assertEquals(1, events.size());
        assertEquals(Color.red, events.get(0));
    }

    public void testStandardDashAtWidthSevenStaysStandard() {
        JStrokeChooser chooser = new JStrokeChooser();
        chooser.setSelectedStroke(new BasicStroke(1f));
        JComboBox dash = ComponentFinder.find(chooser, JComboBox.class);
        // Item count before the stroke change; a dash that was not recognised as a standard one
        // would show up as an extra item.
        int standardCount = dash.getItemCount();
        dash.setSelectedIndex(7);
        chooser.setSelectedStroke(new BasicStroke(7f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10f, new float[] { 42, 14 }, 0f));
        assertEquals(standardCount, dash.getItemCount());
        // Index 7 must still be selected, so the scaled dash was matched to the existing entry.
        assertEquals(7, dash.getSelectedIndex());
    }
}
