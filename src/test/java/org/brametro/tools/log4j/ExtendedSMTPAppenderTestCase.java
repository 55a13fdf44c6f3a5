/*
 * Configures log4j from properties so that one logger sends mail through the extended SMTP
 * appender to a local Wiser server, then checks the number of mails after each log call. setUp
 * deletes the file in which the appender stores its last send time, and the first error writes
 * that file again. tearDown resets log4j and stops the server.
 */
package org.brametro.tools.log4j;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import junit.framework.TestCase;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.subethamail.wiser.Wiser;

/**
 * The appender, configured as a log4j user does, sends to a Wiser SMTP server on a free loopback
 * port. The evaluator keeps its last time in the working directory, which the build puts under
 * target/.
 */
public class ExtendedSMTPAppenderTestCase extends TestCase {

    private Wiser wiser;

    @Override
    protected void setUp() throws Exception {
        // A time stored by an earlier run could otherwise hold back the first error.
        new File(System.getProperty("user.dir"), "log4j_notification.properties").delete();
        int port;
        // Port 0 lets the system pick a free loopback port; the socket is closed before Wiser
        // binds to that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        wiser = new Wiser(port);
        wiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
        wiser.start();

        Properties config = new Properties();
        config.setProperty("log4j.logger.mailtest", "INFO, mail");
        // Additivity is off, so these events stay away from the root logger's appenders.
        config.setProperty("log4j.additivity.mailtest", "false");
        config.setProperty("log4j.appender.mail", ExtendedSMTPAppender.class.getName());
        config.setProperty("log4j.appender.mail.SMTPHost", InetAddress.getLoopbackAddress().getHostAddress());
        config.setProperty("log4j.appender.mail.SMTPPort", Integer.toString(port));
        config.setProperty("log4j.appender.mail.From", "app@localhost");
        config.setProperty("log4j.appender.mail.To", "admin@localhost");
        config.setProperty("log4j.appender.mail.Subject", "Application error");
        // Sets a limit of one mail per 60 minutes; both errors below fall within that window.
        config.setProperty("log4j.appender.mail.ThresholdInMinutes", "60");
        config.setProperty("log4j.appender.mail.layout", "org.apache.log4j.PatternLayout");
        config.setProperty("log4j.appender.mail.layout.ConversionPattern", "%p %m%n");
        PropertyConfigurator.configure(config);
    }

    @Override
    protected void tearDown() {
        LogManager.resetConfiguration();
        wiser.stop();
    }

    public void testOneMailPerThreshold() throws Exception {
        Logger logger = Logger.getLogger("mailtest");
        logger.info("just information");
        // INFO alone sends no mail.
        assertEquals(0, wiser.getMessages().size());

        logger.error("first error");
        // The count is read straight after the call, with no waiting.
        assertEquals(1, wiser.getMessages().size());
        String mail = new String(wiser.getMessages().get(0).getData(), "US-ASCII");
        assertTrue(mail, mail.contains("Subject: Application error"));
        assertTrue(mail, mail.contains("ERROR first error"));
        // The envelope recipient comes from the To setting.
        assertEquals("admin@localhost", wiser.getMessages().get(0).getEnvelopeReceiver());

        logger.error("second error, within the hour");
        logger.info("more information");
        // The second error falls within the threshold, so no second mail is sent.
        assertEquals(1, wiser.getMessages().size());
        assertTrue(new File(System.getProperty("user.dir"), "log4j_notification.properties").exists());
    }
}
