/*
 * Checks the static shims of Java14Helper against fixed values or the matching platform call: URL
 * encoding in both directions, processor count, double comparison and making a Swing button
 * unfocusable.
 */
package org.brametro.tools;

import javax.swing.JButton;

import junit.framework.TestCase;

public class Java14HelperTestCase extends TestCase {

    public void testShims() {
        // Form encoding: the space becomes +, & becomes %26 and é becomes its two UTF-8 bytes.
        assertEquals("a+b%26%C3%A9", Java14Helper.URLEncoder_encode("a b&\u00e9", "UTF-8"));
        assertEquals("a b&\u00e9", Java14Helper.URLDecoder_decode("a+b%26%C3%A9", "UTF-8"));
        // An unknown encoding leaves the string as it is
        assertEquals("a b", Java14Helper.URLEncoder_encode("a b", "no-such-encoding"));
        assertEquals(Runtime.getRuntime().availableProcessors(), Java14Helper.Runtime_availableProcessors());
        assertEquals(-1, Java14Helper.Double_compare(1.0, 2.0));
        JButton button = new JButton();
        Java14Helper.Component_setFocusable(button, false);
        assertFalse(button.isFocusable());
    }
}
