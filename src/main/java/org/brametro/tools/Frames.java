/*
 * Applies remembered window state and keeps track of windows so a look-and-feel change can reach
 * them. The static initialize methods register each frame or dialog in the single shared instance,
 * then call initialValues to restore bounds and split-pane dividers from NeaToolsGuiSettings.
 * saveValues writes the same keys back, each built as the component name, a dot and a suffix.
 * triggerUpdateComponentTreeUI walks the registered windows and refreshes their UI.
 */
package org.brametro.tools;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class Frames {
	private static final Logger logger = Logger.getLogger(Frames.class);
	/**
	 * Single holder of the registration lists; the static initializers all add to this object's
	 * lists.
	 */
	public static final Frames instance = new Frames();

	/**
	 * Weak references keep registration from holding closed windows in memory; cleared entries are
	 * pruned in triggerUpdateComponentTreeUI.
	 */
	private final List<WeakReference<JFrame>> framesList = new LinkedList<>();
	private final List<WeakReference<JDialog>> dialogsList = new LinkedList<>();

	private Frames() {
	}

	/**
	 * Centering first gives a default position, which initialValues may then replace with stored
	 * bounds; dialogs get no split panes and the result is ignored.
	 */
	public static void initializeJDialog(JDialog jDialog) {
		WindowToolbox.centerWindowOnScreen(jDialog);
		instance.dialogsList.add(new WeakReference<>(jDialog));
		WindowToolbox.addESCHandler(jDialog);
		initialValues(jDialog, null, null);
	}

	/**
	 * A missing icon only logs a warning, and the frame is still registered. With restoreSizes
	 * false nothing is restored or centered and the result is false.
	 */
	public static boolean initializeJFrame(Class<?> clazz, JFrame jFrame, String iconResourceName, JSplitPane jSplit1, JSplitPane jSplit2, boolean restoreSizes) {
		URL resourceURL = clazz.getResource(iconResourceName);
		if (resourceURL == null) {
			logger.warn("Can't find icon resource [" + iconResourceName + "]");
		} else {
			jFrame.setIconImage(new ImageIcon(resourceURL).getImage());
		}
		instance.framesList.add(new WeakReference<>(jFrame));
		// True only when stored bounds were found and applied.
		return restoreSizes ? initialValues(jFrame, jSplit1, jSplit2) : false;
	}

	public static boolean initializeJFrame(Class<?> clazz, JFrame jFrame, String iconResourceName, JSplitPane jSplit1, JSplitPane jSplit2) {
		return initializeJFrame(clazz, jFrame, iconResourceName, jSplit1, jSplit2, true);
	}

	public static boolean initializeJFrame(Class<?> clazz, JFrame jFrame, String iconResourceName, JSplitPane jSplit1) {
		return initializeJFrame(clazz, jFrame, iconResourceName, jSplit1, null);
	}

	public static boolean initializeJFrame(Class<?> clazz, JFrame jFrame, String iconResourceName) {
		return initializeJFrame(clazz, jFrame, iconResourceName, null, null);
	}

	public static boolean initializeJFrameNoSettings(Class<?> clazz, JFrame jFrame, String iconResourceName) {
		return initializeJFrame(clazz, jFrame, iconResourceName, null, null, false);
	}

	/**
	 * à appeler juste après un changement de look and feel
	 */
	public void triggerUpdateComponentTreeUI() {
		// An explicit iterator is used so that dead references can be removed during the loop.
		for (Iterator<WeakReference<JFrame>> it = framesList.iterator(); it.hasNext(); ) {
			WeakReference<JFrame> ref = it.next();
			JFrame jFrame = ref.get();
			if (jFrame == null) {
				// Supprimer les finalisés de la liste
				it.remove();
				continue;
			}
			SwingUtilities.updateComponentTreeUI(jFrame);
		}
		for (Iterator<WeakReference<JDialog>> it1 = dialogsList.iterator(); it1.hasNext(); ) {
			WeakReference<JDialog> ref = it1.next();
			JDialog jDialog = ref.get();
			if (jDialog == null) {
				// Supprimer les finalisés de la liste
				it1.remove();
				continue;
			}
			SwingUtilities.updateComponentTreeUI(jDialog);
		}
	}

	public static boolean initialValues(Component window) {
		return initialValues(window, null, null);
	}

	/**
	 * Sous une JFrame elle-même, ou sous un internal frame
	 */
	public static boolean initialValues(Component window, JSplitPane jSplit1, JSplitPane jSplit2) {
		try {
			String windowRadical = window.getName() + ".";
			// All four keys must exist; if any is missing, the window is centered, dividers are
			// left untouched and false is returned.
			if (!NeaToolsGuiSettings.staticHasValue(windowRadical + "x") || !NeaToolsGuiSettings.staticHasValue(windowRadical + "y") || !NeaToolsGuiSettings.staticHasValue(windowRadical + "width") || !NeaToolsGuiSettings.staticHasValue(windowRadical + "height")) {
				WindowToolbox.centerWindowOnScreen(window);
				return false;
			}

			// Lire taille et position initiale de la fenêtre
			int x = NeaToolsGuiSettings.staticGetInt(windowRadical + "x");
			int y = NeaToolsGuiSettings.staticGetInt(windowRadical + "y");
			int width = NeaToolsGuiSettings.staticGetInt(windowRadical + "width");
			int height = NeaToolsGuiSettings.staticGetInt(windowRadical + "height");

			Rectangle screenSize = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
			Rectangle windowBounds = new Rectangle(x, y, width, height);
			boolean maximized = false;
			// Example on a 1920x1080 screen: stored 100,100,800,600 fits and is applied as is.
			// Stored 1500,100,800,600 ends at x 2300, so the next branch keeps 800x600 and centers
			// it.
			if (screenSize.contains(windowBounds)) {
				logger.debug("Restore size and position [" + window.getName() + "] : " + windowBounds);
				window.setBounds(windowBounds);
			} else if (screenSize.contains(0, 0, width, height)) {
				logger.debug("Restore size only (center) [" + window.getName() + "] : " + windowBounds.getSize());
				window.setSize(windowBounds.getSize());
				WindowToolbox.centerWindowOnScreen(window);
			} else if (window instanceof Frame && Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
				logger.debug("Restore maximized window [" + window.getName() + "], actual bounds=" + window.getBounds() + " stored dims=" + width + "," + height);
				maximized = true;
				Frame frame = (Frame) window;
				WindowToolbox.centerWindowOnScreen(window);
				frame.setExtendedState(Frame.MAXIMIZED_BOTH);
			} else {
				logger.debug("Cannot restore size (center) [" + window.getName() + "]");
				window.setBounds(screenSize);
			}

			// Ratios of actual to stored size rescale divider positions. Example: stored width
			// 2000 shown at 1920 gives 0.96, so a horizontal divider saved at 500 becomes 480.
			float widthRatio = (float) window.getWidth() / width;
			float heightRatio = (float) window.getHeight() / height;
			logger.debug("widthRatio = " + widthRatio + " heightRatio=" + heightRatio);

			// Dividers are not restored for a maximized frame.
			if (!maximized) {
				// lire divider splitpane
				if (jSplit1 != null) {
					restoreJSplitPaneDividerLocation(jSplit1, windowRadical, widthRatio, heightRatio);
				}
				if (jSplit2 != null) {
					restoreJSplitPaneDividerLocation(jSplit2, windowRadical, widthRatio, heightRatio);
				}
			}
			return true;
		} catch (RuntimeException e) {
			logger.error("initialValues", e);
			WindowToolbox.centerWindowOnScreen(window);
			return false;
		}
	}

	private static void restoreJSplitPaneDividerLocation(JSplitPane jSplit, String windowRadical, float widthRatio, float heightRatio) {
		// Key is window name, split name and "divider", matching what saveValues writes.
		String splitRadical = windowRadical + jSplit.getName() + ".";
		int location = NeaToolsGuiSettings.staticGetInt(splitRadical + "divider");
		// A vertical split stacks its parts, so its divider is a height offset; a horizontal
		// split's is a width offset.
		switch (jSplit.getOrientation()) {
			case JSplitPane.VERTICAL_SPLIT:
				location = Math.round(location * heightRatio);
				break;
			case JSplitPane.HORIZONTAL_SPLIT:
				location = Math.round(location * widthRatio);
				break;
			default:
				logger.error("Unexpected JSplitPane orientation : " + jSplit.getOrientation());
				return;
		}
		logger.debug("Restore splitpane divider location [" + jSplit.getName() + "] : " + location);
		jSplit.setDividerLocation(location);
	}

	/**
	 * Sous une JFrame elle-même, ou sous un internal frame
	 */
	public static void saveValues(Component window, JSplitPane jSplit1, JSplitPane jSplit2) {
		// Current bounds are written under the four keys initialValues reads back.
		String windowRadical = window.getName() + ".";
		NeaToolsGuiSettings.staticSetInt(windowRadical + "x", window.getX());
		NeaToolsGuiSettings.staticSetInt(windowRadical + "y", window.getY());
		NeaToolsGuiSettings.staticSetInt(windowRadical + "width", window.getWidth());
		NeaToolsGuiSettings.staticSetInt(windowRadical + "height", window.getHeight());

		if (jSplit1 != null) {
			String splitRadical = windowRadical + jSplit1.getName() + ".";
			int location = jSplit1.getDividerLocation();
			NeaToolsGuiSettings.staticSetInt(splitRadical + "divider", location);
			logger.debug("Store splitpane divider location [" + jSplit1.getName() + "] : " + location);
		}
		if (jSplit2 != null) {
			String splitRadical = windowRadical + jSplit2.getName() + ".";
			int location = jSplit2.getDividerLocation();
			NeaToolsGuiSettings.staticSetInt(splitRadical + "divider", location);
			logger.debug("Store splitpane divider location [" + jSplit2.getName() + "] : " + location);
		}
		// Synced once after all values are set.
		NeaToolsGuiSettings.staticSync();
	}

	public static void saveValues(Component window, JSplitPane jSplit1) {
		saveValues(window, jSplit1, null);
	}

	public static void saveValues(Component window) {
		saveValues(window, null, null);
	}
}
