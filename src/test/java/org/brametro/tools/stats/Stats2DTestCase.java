/*
 * Tests a two-key count table: single and weighted increments, zero for missing cells or rows,
 * sorted column keys, and the printed grid with semicolon separators.
 */
package org.brametro.tools.stats;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

import junit.framework.TestCase;

public class Stats2DTestCase extends TestCase {

    public void testCountTable() {
        Stats2D<String, Integer> stats = new Stats2D<>();
        stats.increment("x", 1);
        stats.increment("x", 2, 5);
        stats.increment("y", 1);
        stats.increment("y", 3, 2);
        assertEquals(5, stats.get("x", 2));
        assertEquals(0, stats.get("y", 2));
        assertEquals(0, stats.get("z", 1));
        assertEquals("[1, 2, 3]", stats.getYKeySet().toString());
        // Column totals are 2 for key 1 (1+1), 5 for key 2 and 2 for key 3, so 2 comes first and
        // the tie between 1 and 3 comes out in key order.
        assertEquals(Arrays.asList(2, 1, 3), stats.getYKeyListByDecreasingCountOverAllX());
        StringWriter out = new StringWriter();
        stats.print(new PrintWriter(out, true));
        // The header row starts with a blank cell, and the missing cells x;3 and y;2 print as 0.
        assertEquals(String.format(" ;1;2;3%nx;1;5;0%ny;1;0;2%n"), out.toString());
    }
}
