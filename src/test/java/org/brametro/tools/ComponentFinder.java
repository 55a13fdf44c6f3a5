package org.brametro.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import junit.framework.Assert;

/**
 * Test helper: finds a component of a given class, and optionally of a given text (a button's) or
 * name (any other component's), in a component tree; drives modal dialogs from the test thread and
 * waits for a condition.
 */
public class ComponentFinder {

    /**
     * What a test does in a modal dialog, on the event dispatch thread.
     */
    public interface DialogAction {
        void run(JDialog dialog) throws Exception;
    }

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

    private static JDialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Waits until the condition holds, failing with the message after 10 seconds.
     */
    public static void waitUntil(String message, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            Assert.assertTrue(message, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Runs opener on the event dispatch thread, where it blocks in a modal dialog; runs inDialog
     * there with that dialog once it shows, then waits until opener has returned.
     */
    public static void driveModal(final Runnable opener, final DialogAction inDialog) throws Exception {
        final AtomicBoolean returned = new AtomicBoolean();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                opener.run();
                returned.set(true);
            }
        });
        waitUntil("timed out", () -> showingDialog() != null);
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                try {
                    inDialog.run(showingDialog());
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        waitUntil("timed out", returned::get);
    }
}
