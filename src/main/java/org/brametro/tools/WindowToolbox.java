package org.brametro.tools;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

import org.apache.log4j.Logger;

/**
 * Toolbox for handling Windows (JFrame or JDialog), either as an object, or screen geometry.
 */

public class WindowToolbox {

    private static final Logger logger = Logger.getLogger(WindowToolbox.class);

    private static class ESCHandler implements ActionListener {
        private final Component component;

        public ESCHandler(Component component) {
            this.component = component;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (component instanceof JDialog) {
                JDialog dialog = (JDialog) component;
                switch (dialog.getDefaultCloseOperation()) {
                    case JDialog.HIDE_ON_CLOSE:
                        dialog.setVisible(false);
                        break;
                    case JDialog.DISPOSE_ON_CLOSE:
                        dialog.dispose();
                        break;
                }
            } else if (component instanceof JFrame) {
                JFrame frame = (JFrame) component;
                switch (frame.getDefaultCloseOperation()) {
                    case JFrame.HIDE_ON_CLOSE:
                        frame.setVisible(false);
                        break;
                    case JFrame.DISPOSE_ON_CLOSE:
                        frame.dispose();
                        break;
                }

            } else {
                component.setVisible(false);
            }
        }
    }

    private WindowToolbox() {
    }

    public static void addESCHandler(JComponent c) {
        ActionListener escListener = new ESCHandler(c);
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        c.registerKeyboardAction(escListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void addESCHandler(RootPaneContainer rp) {
        if (rp instanceof Component) {
            ActionListener escListener = new ESCHandler((Component) rp);
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            rp.getRootPane().registerKeyboardAction(escListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
        } else {
            logger.error("addESCHandler called with a " + rp.getClass());
        }
    }

    /**
     * Center a window (JFrame or JDialog) on screen
     * 
     * @param window a JFrame or JDialog to center on screen
     */

    public static void centerWindowOnScreen(Component window) {
        Dimension d = window.getToolkit().getScreenSize();
        int w = window.getSize().width;
        int h = window.getSize().height;
        window.setLocation((d.width - w) / 2, (d.height - h) / 2);
    }

    /**
     * Cause a window (JFrame or JDialog) to use a fraction of the screen, centered.
     * <p>
     * If you wish the window to use, for example, 85% of the width and height, then set percent to 0.85.
     * 
     * @param window a JFrame or JDialog to resize and center
     * @param percent a fraction of the screen that will be taken up by the window, in (0, 1]
     */

    public static void fillScreen(Component window, double percent) {
        if ((percent <= 0) || (percent > 1)) {
            throw new IllegalArgumentException("percent = " + percent);
        }
        Dimension d = window.getToolkit().getScreenSize();
        int w = (int) (d.width * percent);
        int h = (int) (d.height * percent);
        Rectangle bounds = new Rectangle((d.width - w) / 2, (d.height - h) / 2, w, h);
        window.setBounds(bounds);
    }

    public static boolean componentFitsOnScreen(Component component) {
        return component.getGraphicsConfiguration().getBounds().contains(component.getBounds());
    }

    /**
     * Move the component back inside the screen bounds, if it fits there after moving.
     */
    public static void ensureOnScreen(Component component) {
        if (!componentFitsOnScreen(component)) {
            Rectangle s = component.getGraphicsConfiguration().getBounds();
            Rectangle c = component.getBounds();

            int dx = 0;
            if (c.x < s.x) {
                dx = s.x - c.x;
            } else if (c.x + c.width > s.x + s.width) {
                dx = (s.x + s.width) - (c.x + c.width);
            }

            int dy = 0;
            if (c.y < s.y) {
                dy = s.y - c.y;
            } else if (c.y + c.height > s.y + s.height) {
                dy = (s.y + s.height) - (c.y + c.height);
            }
            c.translate(dx, dy);
            if (s.contains(c)) {
                component.setBounds(c);
            }
        }
    }
}
