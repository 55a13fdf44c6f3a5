package org.brametro.tools;

import junit.framework.TestCase;

public class EscapeToolboxTestCase extends TestCase {

    public void testRegexCharacterAsQuote() {
        assertEquals("|a||b,c|", EscapeToolbox.escapeQuoted("a|b,c", ',', '|'));
        assertEquals("a|b,c", EscapeToolbox.unescapeQuoted("|a||b,c|", '|'));
        assertEquals("$a$$b$", EscapeToolbox.escapeQuoted("a$b", ',', '$'));
        assertEquals("a$b", EscapeToolbox.unescapeQuoted("$a$$b$", '$'));
    }
}
