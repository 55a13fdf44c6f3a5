/*
 * Decides which log events count as triggering: an event must be ERROR or higher and come at least
 * the threshold number of whole minutes after the last triggering event. The time of that last
 * event is kept in lastTime and also written to a properties file in the working directory, so the
 * interval holds across restarts. The constructor loads the file and reads the stored time, and
 * each triggering event rewrites it. The Properties object is static and is loaded only once, so
 * all instances in one JVM share it and the file is read only on the first construction.
 */
package org.brametro.tools.log4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.TriggeringEventEvaluator;

/** TriggeringEventEvaluator, which evaluates the timestamp of the event 
 * against the timestamp of the last event that has fired a notification.
 *  
 * <p>Only ERROR or FATAL event evaluate to true.
 */

public class TimedThresholdEvaluator implements TriggeringEventEvaluator {
	
    private final static Logger logger = Logger.getLogger(TimedThresholdEvaluator.class); 

    /** The name of the properties file that is stored in the working directory */
    private static final String PROPERTIES_FILE_NAME = "log4j_notification.properties";
    
    /**
     * Shared by every instance. It is null until the first constructor call loads it and is never
     * reset afterwards.
     */
    private static Properties properties;

    /** The formatter used to persist the dates in the properties file */
    private final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** A minute in milliseconds */
    private final long MINUTES_TO_MILLIS = 1000L * 60L;
    
    /** The minimum time between events that are considered triggering */ 
    private final long thresholdInMinutes;

    /** The last time in a triggering event occured in milliseconds since Jan 1. 1970. */
    private long lastTime;

    /** Create a TriggeringEventEvaluator
     * 
     * @param thresholdInMinutes number of minutes between triggering events
     * @throws IOException if the properties cannot be loaded from file
     */
	public TimedThresholdEvaluator(long thresholdInMinutes) throws java.io.IOException {
        // Must run before getLastTime, which returns 0 while properties is still null.
        loadProperties();
        this.thresholdInMinutes = thresholdInMinutes;
        lastTime = getLastTime();
	}
	
    /** Test whether a logginEvent is a significant event.
     * 
     * @param event The logginEvent to test
     * @return <code>true</code> if a logginEvent is a significant event,
     *  otherwise <code>false</code>.
     */
    public boolean isTriggeringEvent(LoggingEvent event) {
        Level level = event.getLevel();
        if (!level.isGreaterOrEqual(Level.ERROR)) {
            return false;
        }
		long eventTime = event.timeStamp;
		// Integer division truncates to whole minutes. With a 5 minute threshold, an event 4 min
		// 59 s after lastTime gives 4 and is rejected, while one at 5 min 0 s gives 5 and
		// triggers. An event stamped before lastTime gives a negative value.
		long elapsed = (eventTime - lastTime)/ MINUTES_TO_MILLIS;
		if (elapsed < thresholdInMinutes) {
			return false;
		}
		// Only triggering events move lastTime, so errors that are held back never extend the
		// quiet period.
		updateLastTime(eventTime);
		return true;
    }
    
    private long getLastTime() {
    	if (properties == null) {
    		return 0;
    	}
    	String notificationStr = properties.getProperty("lastNotification");
    	if (notificationStr == null) {
    		return 0;
    	}
    	try {
			// The stored text has one-second precision, so a restored time loses its milliseconds.
			Date lastNotification = formatter.parse(notificationStr);
			return lastNotification.getTime();
		} catch (ParseException e) {
			logger.error("getLastTime", e);
		}
		// 0 is the epoch, so after a missing or unreadable value the first ERROR event triggers
		// for any realistic threshold.
		return 0;
    }

    /** Update the internal timestamp from which the elapsed time is measured. */
    private void updateLastTime(long t) {
		lastTime = t;
		// The in-memory time is set before the write, so the quiet period still holds for this run
		// even when the file cannot be written.
		properties.setProperty("lastNotification", formatter.format(new Date(t)));
		try {
			storeProperties();
		} catch (java.io.IOException e) {
			logger.error("updateLastTime", e);
		}
    }
    
    private File getPropertiesFile() {
		// Resolved against user.dir on every call, so each read or write uses the working
		// directory of that moment.
		File currentDir = new File(System.getProperty("user.dir"));
    	return new File(currentDir, PROPERTIES_FILE_NAME);
    }

    /** Load the properties from file. 
     * @throws IOException if the properties cannot be loaded from file
     */
    private void loadProperties() throws IOException {
    	// Makes every construction after the first reuse the shared object without touching the
    	// file.
    	if (properties != null) {
    		return;
    	}
    	// Assigned before reading. A missing file leaves the object empty, and getLastTime then
    	// yields 0.
    	properties = new Properties();
    	File f = getPropertiesFile();
		if (f.exists()) {
			FileInputStream fis = null;
	    	try {
		   		fis = new FileInputStream(f);
		   		properties.load(fis);
	    	}
	    	catch (IOException e) {
	    		logger.error("loadProperties", e);
	    		throw e;
	    	}
	    	finally {
	    		if (fis != null) {
	    			fis.close();
	    		}
	    	}
		}
    }
    
    private void storeProperties() throws IOException {
    	FileOutputStream fos = null;
    	try {
    		fos = new FileOutputStream(getPropertiesFile());
            // Overwrites the whole file with every property currently held.
            properties.store(fos, "");
    	} catch (IOException e) {
			logger.error("storeProperties", e);
    	} finally {
    		if (fos != null) {
    			fos.close();
    		}
    	}
    } 
}
