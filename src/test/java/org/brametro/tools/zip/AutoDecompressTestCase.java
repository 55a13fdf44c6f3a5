/*
 * Tests that AutoDecompress picks a decompressor from the file name, here with an upper-case .GZ
 * suffix, or from the content type of an upload, and passes plain content through unchanged. read
 * copies all content out, then closes the stream.
 */
package org.brametro.tools.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

import org.brametro.tools.FileToolbox;

public class AutoDecompressTestCase extends TestCase {

    private static String read(AutoDecompress ad) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileToolbox.copy(ad.getInputStream(), out, false);
        ad.closeInputStream();
        return out.toString("US-ASCII");
    }

    public void testByNameAndByContentType() throws IOException {
        // The upper-case suffix checks that the name match does not depend on case.
        File gz = File.createTempFile("auto", ".GZ");
        gz.deleteOnExit();
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("gzipped".getBytes("US-ASCII"));
        }
        assertEquals("gzipped", read(AutoDecompress.fromFile(gz, 1024)));

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The archive starts with a shortcut entry before the real file, and the test expects
            // only a.txt to be read.
            out.putNextEntry(new ZipEntry("Archive created by free jZip.url"));
            out.write("[InternetShortcut]".getBytes("US-ASCII"));
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("zipped".getBytes("US-ASCII"));
        }
        InputStream upload = new ByteArrayInputStream(zip.toByteArray());
        // The name upload.bin gives no hint, so the zip has to be recognised from application/zip.
        assertEquals("zipped", read(AutoDecompress.fromMultipartFile("upload.bin", "application/zip", upload)));

        // With no name and text/plain, the bytes come back as they are.
        assertEquals("flat", read(AutoDecompress.fromMultipartFile(null, "text/plain", new ByteArrayInputStream("flat".getBytes("US-ASCII")))));
    }
}
