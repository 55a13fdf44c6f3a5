/*
 * Tests that Stats1D counts per key, adds weighted increments, returns zero for unseen keys, sorts
 * its keys and prints each key with its count and share of the total.
 */
package org.brametro.tools.stats;

import java.io.PrintWriter;
import java.io.StringWriter;

import junit.framework.TestCase;

public class Stats1DTestCase extends TestCase {

    public void testCountsPerKey() {
        Stats1D<String> stats = new Stats1D<>();
        stats.inc("b");
        stats.inc("a", 3);
        stats.inc("b");
        assertEquals(2, stats.getCount("b"));
        assertEquals(0, stats.getCount("c"));
        assertEquals(5, stats.getSum());
        assertEquals("[a, b]", stats.keys().toString());
        StringWriter out = new StringWriter();
        stats.print(new PrintWriter(out, true));
        // Shares come from the sum 5: a is 3/5 = 60.00% and b is 2/5 = 40.00%, and the listing
        // ends with a blank line.
        assertEquals(String.format("a=3 (60.00%%)%nb=2 (40.00%%)%n%n"), out.toString());
    }
}
