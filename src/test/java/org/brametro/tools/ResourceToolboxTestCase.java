/*
 * Loads one small properties resource next to this class through each of ResourceToolbox's
 * required and optional getters. It then checks what each getter does when the resource is
 * missing: the optional getters give null or an empty Optional, and the required ones throw
 * IllegalStateException.
 */
package org.brametro.tools;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ResourceToolboxTestCase extends TestCase {

    /**
     * A relative name, resolved against this class's package.
     */
    private static final String RESOURCE = "ResourceToolboxTestCase.properties";
    private static final Class<?> CLAZZ = ResourceToolboxTestCase.class;

    public void testLoadResource() throws Exception {
        assertEquals("first=one\nsecond=two\n", ResourceToolbox.getRequiredAsString(CLAZZ, RESOURCE, StandardCharsets.US_ASCII));
        // first=one has nine characters and second=two has ten, and each is followed by a newline
        // byte, which makes 21.
        assertEquals(21, ResourceToolbox.getRequiredAsBytes(CLAZZ, RESOURCE).length);
        // A name that starts with a slash is resolved from the classpath root and reaches the same
        // file.
        try (InputStream is = ResourceToolbox.getRequiredAsStream(CLAZZ, "/org/brametro/tools/" + RESOURCE)) {
            assertEquals('f', is.read());
        }
        final List<String> lines = new ArrayList<>();
        // The callback gets each line without its terminator, together with a line number that
        // starts at 1.
        ResourceToolbox.getRequiredAsLines(CLAZZ, RESOURCE, StandardCharsets.US_ASCII, (line, number) -> lines.add(number + ":" + line));
        assertEquals("[1:first=one, 2:second=two]", lines.toString());
        assertEquals("two", ResourceToolbox.getRequiredAsProperties(CLAZZ, RESOURCE).getProperty("second"));
        assertEquals("one", ResourceToolbox.getRequiredAsPropertyResourceBundle(CLAZZ, RESOURCE).getString("first"));
        assertEquals("one", ResourceToolbox.getOptionalAsPropertyResourceBundle(CLAZZ, RESOURCE).get().getString("first"));
    }

    public void testMissingResource() {
        // The stream getter reports a missing resource with null rather than an empty Optional.
        assertNull(ResourceToolbox.getOptionalAsStream(CLAZZ, "missing"));
        assertFalse(ResourceToolbox.getOptionalAsPropertyResourceBundle(CLAZZ, "missing").isPresent());
        try {
            ResourceToolbox.getRequiredAsProperties(CLAZZ, "missing");
            fail("missing");
        } catch (IllegalStateException ok) {
        }
        try {
            ResourceToolbox.getRequiredAsBytes(CLAZZ, "missing");
            fail("missing");
        } catch (IllegalStateException ok) {
        }
    }
}
