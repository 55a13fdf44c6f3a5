/*
 * Checks that the log keeps at most the line count given to its constructor, three here, and drops
 * the oldest lines first.
 */
package org.brametro.tools;

import javax.swing.JTextArea;

import junit.framework.TestCase;

public class JScrollLogTestCase extends TestCase {

    public void testOldestLinesAreDropped() {
        JScrollLog log = new JScrollLog(3);
        // The CRLF becomes a plain newline and the empty line between the two lines is not kept.
        log.appendLines("one\r\n\ntwo\n");
        JTextArea area = (JTextArea) log.getViewport().getView();
        assertEquals("one\ntwo\n", area.getText());
        log.appendLines("three\nfour\nfive\n");
        assertEquals("three\nfour\nfive\n", area.getText());
        // A last line without a newline still gets one.
        log.appendLines("six");
        assertEquals("four\nfive\nsix\n", area.getText());
    }
}
