/*
 * Tests that GZIPFile reports the uncompressed size of a gzip file, here 70000 zero bytes, and
 * that its stream yields that many bytes. It then runs main on the file with System.out captured
 * and checks the printed size.
 */
package org.brametro.tools.zip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.GZIPOutputStream;

import junit.framework.TestCase;

import org.apache.log4j.LogManager;
import org.brametro.tools.FileToolbox;

public class GZIPFileTestCase extends TestCase {

    public void testUncompressedSize() throws Exception {
        File gz = File.createTempFile("size", ".gz");
        gz.deleteOnExit();
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            // Zero bytes compress to a small file, so a size read from the file length could not
            // pass.
            out.write(new byte[70000]);
        }
        GZIPFile gzipFile = new GZIPFile(gz);
        assertEquals(70000, gzipFile.getUncompressedSize());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // copy returns the byte count, which must match the reported size.
        assertEquals(70000, FileToolbox.copy(gzipFile.getInputStream(), content, true));

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures what main prints so the printed size can be checked.
        System.setOut(new PrintStream(printed, true));
        try {
            GZIPFile.main(new String[] { gz.getPath() });
        } finally {
            System.setOut(out);
            // main sends log4j to the console
            LogManager.resetConfiguration();
        }
        assertTrue(printed.toString(), printed.toString().contains("Uncompressed size = 70000"));
    }
}
