package org.brametro.tools;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class NeaToolsGuiErrorHandlerTestCase extends TestCase {

    public void testErrorIsLogged() {
        final List<LoggingEvent> events = new ArrayList<>();
        AppenderSkeleton appender = new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                events.add(event);
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }

            @Override
            public void close() {
            }
        };
        Logger.getRootLogger().addAppender(appender);
        try {
            RuntimeException error = new RuntimeException("broken");
            NeaToolsGuiErrorHandler.dispatchError(error);
            assertEquals(1, events.size());
            assertEquals(Level.ERROR, events.get(0).getLevel());
            assertSame(error, events.get(0).getThrowableInformation().getThrowable());
        } finally {
            Logger.getRootLogger().removeAppender(appender);
        }
    }
}
