package org.brametro.tools.stats;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Counts for each event of a kind
 */
public class Stats1D<X> {

    /**
     * Counts for each X event.
     */
    private final SortedMap<X,Integer> map=new TreeMap<X,Integer>();

    /**
     * Increments the X event by 1
     * @param x X event
     */    
    public void inc(X x) { inc(x,1); }

    /**
     * Increments the X event by dc
     * @param x X event
     * @param dc increment 
     */
    public void inc(X x, int dc) {
        Integer c=map.get(x);
        if (c!=null) {
            map.put(x, c+dc);
        } else {
            map.put(x, dc);
        }
        
    }

    /**
     * Gets the counts for a given event
     * @param x the X event
     * @return the count
     */    
    public int getCount(X x) {
        Integer c=map.get(x);
        return (c!=null)?c:0;
    }

    /**
     * Gets the sum of all counts
     * @return the sum of all counts
     */
    public int getSum() {
        int result=0;
        for (Integer count:map.values()) {
            result=result+count;
        }
        return result;
    }
    
    
    
    public SortedSet<X> keys() {
        return new TreeSet<X>(map.keySet());
    }
    
    public Iterator<X> keyIterator() {
        return map.keySet().iterator();
    }

    public void print(PrintWriter pw) {
        int sum=getSum();
        DecimalFormat df= new DecimalFormat("0.00%",
                new DecimalFormatSymbols(Locale.US));
        for(Map.Entry<X,Integer> en:map.entrySet()) {
            X k=en.getKey();
            int count=en.getValue();
            pw.println(k+"="+count+" ("+df.format((double)count/sum)+")");
        }
        pw.println();
    }
}
