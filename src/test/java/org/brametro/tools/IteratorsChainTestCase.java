/*
 * Checks that IteratorsChain walks several iterators in order, passes over empty ones and forwards
 * remove to the iterator that gave the last element.
 */
package org.brametro.tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import junit.framework.TestCase;

public class IteratorsChainTestCase extends TestCase {

    public void testChainSkipsEmptyIteratorsAndRemoves() {
        List<String> first = new ArrayList<>(Arrays.asList("a", "b"));
        Iterator<String> empty = Collections.<String>emptyList().iterator();
        IteratorsChain<String> chain = IteratorsChain.of(empty, first.iterator(), Arrays.asList("c").iterator());
        List<String> seen = new ArrayList<>();
        while (chain.hasNext()) {
            String s = chain.next();
            seen.add(s);
            if (s.equals("a")) {
                // The removal right after next goes to the iterator that yielded "a", so first
                // keeps only b.
                chain.remove();
            }
        }
        assertEquals(Arrays.asList("a", "b", "c"), seen);
        assertEquals(Arrays.asList("b"), first);
        try {
            // Once every source is exhausted, next must throw NoSuchElementException.
            chain.next();
            fail("exhausted");
        } catch (NoSuchElementException ok) {
        }
    }
}
