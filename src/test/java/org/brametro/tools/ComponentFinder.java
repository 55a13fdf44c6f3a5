package org.brametro.tools;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Test helper: finds a component of a given class, and optionally of a given text (a button's) or
 * name (any other component's), in a component tree.
 */
public class ComponentFinder {

    private ComponentFinder() {
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        return find(root, type, null);
    }

    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(c instanceof AbstractButton ? ((AbstractButton) c).getText() : c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
