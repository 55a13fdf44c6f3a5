package org.brametro.tools.stats;

/**
 * Logarithmically binned counts. Each decade is subdivided
 * into finer bins whose boundaries are given by the
 * {@code decadeBounds} parameter.
 */
public class StatsLogBins1D {
    
    private final double[] decadeBounds;
    
    private int countsLower;
    
    private final int counts[];
    
    private int countsHigher;
    
    private final double[] bounds;
    
    
    /**
     * Creates the bins. The subbins log boundaries within a decade
     * are given by the {@code decadeBounds} parameter.
     * @param decadeBounds log boundaries of sub bins, must include left side (1.0)
     * @param fromDecade starts at 1.0*10^fromDecade
     * @param toDecade ends below 1.0*10^(toDecade+1)
     */
    public StatsLogBins1D(double[] decadeBounds, int fromDecade, int toDecade) {
        
        if (decadeBounds.length<1) {
            throw new IllegalArgumentException("empty decadeBounds");
        }
        if (decadeBounds[0]!=1) {
            throw new IllegalArgumentException("decadeBounds[0] must be 1.0");
        }
        for(int i=1;i<decadeBounds.length; i++) {
            if (decadeBounds[i-1]>=decadeBounds[i]) {
                throw new IllegalArgumentException("decadeBounds["+(i-1)+"]"
                                                   +" >="
                                                   +" decadeBounds["+i+"]");
            }
            if (decadeBounds[i]>=10) {
                throw new IllegalArgumentException("decadeBounds["+i+"]"
                                                   +" >= 10.0");
            }
        }
        if (toDecade<fromDecade) {
            throw new IllegalArgumentException("toDecade"
                                               +" < fromDecade");
        }
        this.decadeBounds=decadeBounds;
        
        final int nbDecades=toDecade-fromDecade+1;
        final int nbBounds=nbDecades*decadeBounds.length+1;
        bounds=new double[nbBounds];
        for(int d=fromDecade; d<=toDecade; d++) {
            for(int b=0; b<decadeBounds.length; b++) {
                bounds[(d-fromDecade)*decadeBounds.length+b]
                    =decadeBounds[b]*Math.pow(10, d);
            }
        }
        bounds[nbDecades*decadeBounds.length]=Math.pow(10, toDecade+1);
        counts=new int[nbDecades*decadeBounds.length];
    }
    
    public void addPoint(double v) {
        if (v<bounds[0]) {
            countsLower++;
            return;
        }
        if (v>=bounds[bounds.length-1]) {
            countsHigher++;
            return;
        }
        // Highest bin whose lower boundary does not exceed v
        for(int i=bounds.length-2;i>=0; i--) {
            if (bounds[i]<=v) {
                counts[i]++;
                break;
            }
        }
    }

    /**
     * Gets the decade boundaries (log boundaries in which
     * we subdivide each decade).
     * @return the boundaries.
     */
    public double[] getDecadeBounds() { return decadeBounds; }

    /**
     * Gets the counts of entries counted as lower than the lowest boundary
     * @return the counts
     */
    public int getCountsLower() { return countsLower; }

    /**
     * Gets the counts of counted entries.
     * @return the counts for each bins.
     */
    public int[] getCounts() { return counts; }

    /**
     * Gets the counts of entries counted as higher than the highest boundary
     * @return the counts
     */
    public int getCountsHigher() { return countsHigher; }
    
}
