/*
 * Persistent GUI settings (window bounds, split dividers, last folders) kept in the user node of
 * java.util.prefs for this package, so that values survive a restart.
 */
package org.brametro.tools;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.log4j.Logger;

public class NeaToolsGuiSettings {
	private static final Logger logger = Logger.getLogger(NeaToolsGuiSettings.class);

	private static final Preferences preferences = Preferences.userNodeForPackage(NeaToolsGuiSettings.class);

	private NeaToolsGuiSettings() {
	}

	public static boolean staticHasValue(String key) {
		return preferences.get(key, null) != null;
	}

	/**
	 * @return the value, or null if none is stored
	 */
	public static String staticGetString(String key) {
		return preferences.get(key, null);
	}

	public static void staticSetString(String key, String value) {
		preferences.put(key, value);
	}

	/**
	 * @return the value, or 0 if none is stored
	 */
	public static int staticGetInt(String key) {
		return preferences.getInt(key, 0);
	}

	public static void staticSetInt(String key, int value) {
		preferences.putInt(key, value);
	}

	/**
	 * Writes the values to the backing store; a failure is logged.
	 */
	public static void staticSync() {
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			logger.error("Cannot store GUI settings", e);
		}
	}
}
