/*
 * Writes a temporary file and checks that the stream opened from its file URL returns exactly its
 * contents.
 */
package org.brametro.tools;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import junit.framework.TestCase;

public class URLStreamHelperTestCase extends TestCase {

    public void testOpenFileUrl() throws Exception {
        File f = File.createTempFile("url", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "content".getBytes("US-ASCII"));
        // The URL is built from the file's path, so it is a file: URL.
        try (InputStream is = URLStreamHelper.openStream(f.toURI().toURL())) {
            assertEquals("content", new String(is.readAllBytes(), "US-ASCII"));
        }
    }
}
