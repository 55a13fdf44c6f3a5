/*
 * Checks that an Adapter's equality and hash code come from the wrapped value.
 */
package org.brametro.tools;

import java.util.HashSet;
import java.util.Set;

import junit.framework.TestCase;

public class AdapterTestCase extends TestCase {

    public void testEqualityComesFromTheAdaptee() {
        Set<Adapter<String>> set = new HashSet<>();
        set.add(new Adapter<>("x"));
        // A separate String instance shows equality is by value, not by reference.
        assertTrue(set.contains(new Adapter<>(new String("x"))));
        assertFalse(new Adapter<>("x").equals("x"));
    }
}
