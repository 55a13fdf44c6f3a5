/*
 * Reports errors caught in GUI components: they are logged, never thrown back to the caller.
 */
package org.brametro.tools;

import org.apache.log4j.Logger;

public class NeaToolsGuiErrorHandler {
	private static final Logger logger = Logger.getLogger(NeaToolsGuiErrorHandler.class);

	private NeaToolsGuiErrorHandler() {
	}

	public static void dispatchError(Throwable throwable) {
		logger.error("GUI error", throwable);
	}
}
