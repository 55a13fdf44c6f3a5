/*
 * Checks that 99.9 falls into bin 5 while 100 is counted as higher than every bin, so the top
 * bound is exclusive.
 */
package org.brametro.tools.stats;

import junit.framework.TestCase;

public class StatsLogBins1DTestCase extends TestCase {

    public void testUpperBoundIsExclusive() {
        StatsLogBins1D bins = new StatsLogBins1D(new double[] { 1, 2, 5 }, 0, 1);
        bins.addPoint(99.9);
        bins.addPoint(100);
        assertEquals(1, bins.getCountsHigher());
        assertEquals(1, bins.getCounts()[5]);
    }
}
