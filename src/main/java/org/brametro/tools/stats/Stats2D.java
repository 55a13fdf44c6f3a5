package org.brametro.tools.stats;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Counts for each XY event
 */
public class Stats2D<X,Y> {

    /**
     * Counts per X key, then per Y key, both kept sorted.
     */
    private final SortedMap<X,SortedMap<Y,Integer>> xMaps=new TreeMap<X,SortedMap<Y,Integer>>();

    public static void main(String[] args) {}
    
    
    /**
     * Increments the xy event by 1
     * @param x x event
     * @param y y event
     */
    public void increment(X x, Y y) { increment(x,y,1); }

    /**
     * Increments the xy event by dc
     * @param x x event
     * @param y y event
     * @param dc increment
     */
    public void increment(X x,Y y, int dc) {
        SortedMap<Y,Integer> yMap=xMaps.get(x);
        if (yMap==null) {
            xMaps.put(x, (yMap=new TreeMap<Y,Integer>()));
        }
        Integer c=yMap.get(y);
        if (c==null) {
            yMap.put(y, dc);
        } else {
            yMap.put(y, c+dc);
        }
    }

    /**
     * Gets the count for a given xy event
     * @param x x event
     * @param y y event
     * @return the count for the xy event, 0 if the event was not recorded before
     */
    public int get(X x,Y y) {
        if (xMaps.containsKey(x)) {
            SortedMap<Y,Integer> yMap=xMaps.get(x);
            Integer c=yMap.get(y);
            return (c!=null)?c:0;
        } else {
            return 0;
        }
        
    }

    /**
     * @return the set of X keys, i.e. of all the X events
     * we have counted an event.
     */
    public SortedSet<X> getXKeySet() {
        return new TreeSet<X>(xMaps.keySet());
    }

    /**
     * @return the set of Y keys, i.e. of all the Y events
     * we have counted an event.
     */
    public SortedSet<Y> getYKeySet() {
        SortedSet<Y> result=new TreeSet<Y>();
        for (Map<Y,Integer> yMap:xMaps.values()) {
            result.addAll(yMap.keySet());
        }
        return result;
    }
    

    /**
     * Gets a ordered list of Y keys, i.e. of all the Y events
     * we have counted an event. The order is decreasing number
     * of event seen for the Y event over all X.
     * @return the list of Y keys, ordered by decreasing
     * number of the count of event seen for the Y event over all X.
     */
    public List<Y> getYKeyListByDecreasingCountOverAllX() {
        // Number of counted events for a Y key over all X keys
        Map<Y,Integer> countOverAllX=new HashMap<Y,Integer>();
        
        for (SortedMap<Y,Integer> yMap:xMaps.values()) {
            for(Map.Entry<Y,Integer> ey:yMap.entrySet()) {
                Y y=ey.getKey();
                Integer c=ey.getValue();
                Integer sum=countOverAllX.get(y);
                if (sum==null) {
                    countOverAllX.put(y, c);
                } else {
                    countOverAllX.put(y, sum+c);
                }
            }
        }

        
        List<Integer> counts=new ArrayList<Integer>(new HashSet<Integer>(countOverAllX.values()));
        Collections.sort(counts);
        Collections.reverse(counts);

        List<Y> result=new ArrayList<Y>();
        for(Integer count:counts) {
            // Highest counts come first
            for(Map.Entry<Y,Integer> en:countOverAllX.entrySet()) {
                Y y=en.getKey();
                Integer c=en.getValue();                
                if (c.intValue()==count.intValue()) result.add(y);
            }
        }
        
        return result;
    }

    /**
     * Prints the counts
     * @param pw where to
     */
    public void print(PrintWriter pw) {
        SortedSet<X> xSet=getXKeySet();
        SortedSet<Y> ySet=getYKeySet();
        
        pw.print(" ");
        for(Y y:ySet) {
            pw.print(";"+y);
        }
        pw.println();
        for(X x:xSet) {
            pw.print(x);
            for(Y y:ySet) {
                int c=get(x,y);
                pw.print(";"+c);
            }
            pw.println();
        }
    }
}
