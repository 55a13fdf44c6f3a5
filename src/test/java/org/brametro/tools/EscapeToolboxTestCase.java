/*
 * Checks that EscapeToolbox quoting, unquoting and splitting round-trip fields, including quote
 * characters that are special in regular expressions.
 */
package org.brametro.tools;

import junit.framework.TestCase;

public class EscapeToolboxTestCase extends TestCase {

    public void testRegexCharacterAsQuote() {
        // The separator inside forces quoting, and the inner quote is doubled.
        assertEquals("|a||b,c|", EscapeToolbox.escapeQuoted("a|b,c", ',', '|'));
        assertEquals("a|b,c", EscapeToolbox.unescapeQuoted("|a||b,c|", '|'));
        // Containing the quote character alone forces quoting, even without a separator.
        assertEquals("$a$$b$", EscapeToolbox.escapeQuoted("a$b", ',', '$'));
        assertEquals("a$b", EscapeToolbox.unescapeQuoted("$a$$b$", '$'));
    }

    public void testCsvRoundTrip() {
        assertEquals("plain", EscapeToolbox.escapeQuoted("plain", ',', '"'));
        // The last field x"y stays unquoted with a bare quote inside, and splitQuoted must keep it
        // literally.
        String line = EscapeToolbox.escapeQuoted("a,b", ',', '"') + "," + EscapeToolbox.escapeQuoted("say \"hi\"", ',', '"') + ",,x\"y";
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",,x\"y", line);
        String[] fields = EscapeToolbox.splitQuoted(line, ',', '"');
        assertEquals(4, fields.length);
        assertEquals("a,b", fields[0]);
        assertEquals("say \"hi\"", fields[1]);
        assertEquals("", fields[2]);
        assertEquals("x\"y", fields[3]);
        // A lone quote is not a quoted field and comes back unchanged.
        assertEquals("\"", EscapeToolbox.unescapeQuoted("\"", '"'));
    }
}
