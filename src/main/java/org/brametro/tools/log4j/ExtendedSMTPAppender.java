/*
 * Makes log4j's SMTPAppender decide when to send mail only through a TimedThresholdEvaluator, so
 * ERROR or FATAL events trigger an email at most once per configured number of minutes. The
 * threshold is set through setThresholdInMinutes, and activateOptions then builds the evaluator
 * from it. The setter must therefore run before activation, and a later change has no effect until
 * activateOptions runs again.
 */
package org.brametro.tools.log4j;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.apache.log4j.net.SMTPAppender;

/** Extended version of the standard <code>log4j.net.SMTPAppender</code>.
 * 
 * <p>ExtendedSMTPAppender can evaluate the time of the last log4j message
 * which has triggered a notification. 
 */
public class ExtendedSMTPAppender extends SMTPAppender {

    private static final Logger logger = Logger.getLogger(ExtendedSMTPAppender.class);

    /** The minimum time between email notifications in minutes. */
    private long thresholdInMinutes;

    /** Overriding to create the <code>evaluator</code> field.
     */
    @Override
    public void activateOptions() {
        super.activateOptions();
        try {
	        // Built after super.activateOptions, so it uses the threshold configured by that time.
	        // With the default of 0, an ERROR event is held back only when its timestamp is
	        // earlier than the stored time. If the stored state cannot be read, the error is
	        // logged and the field keeps the evaluator it already held.
	        evaluator = new TimedThresholdEvaluator(thresholdInMinutes);
        }
		catch (java.io.IOException e) {
			logger.error("activateOptions", e);
        }
    }

    /** ExtendedSMTPAppender accepts only a TimedThresholdEvaluator
     * 
     * @param value the TimedThresholdEvaluator's classname
     * @throws IllegalArgumentException if value is not the TimedThresholdEvaluator class
     */    
    public void setEvaluatorClass(String value) {
        // Overrides the superclass setter without calling it. Any other class name is rejected. A
        // matching name is accepted but not stored, because activateOptions always creates the
        // evaluator itself.
        if (!TimedThresholdEvaluator.class.getName().equals(value)) {
            throw new IllegalArgumentException("ExtendedSMTPAppender accepts only a TimedThresholdEvaluator");
        }
    }

    /** Set the minimum time between email notifications
     * 
     * @param thresholdInMinutes minimum time between emails in minutes 
     */    
    public void setThresholdInMinutes(long thresholdInMinutes) {
        this.thresholdInMinutes = thresholdInMinutes;
    }
    
    /** Get the minimum time between email notifications
     * 
     * @return Minimum time between email notifications in minutes
     */
    public long getThresholdInMinutes() {
        return thresholdInMinutes;
    }
}
