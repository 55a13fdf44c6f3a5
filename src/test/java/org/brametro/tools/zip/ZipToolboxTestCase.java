/*
 * Tests the zip helpers. It checks estimating compressed size as the length of a one-entry zip,
 * and reading the archive comment wherever its end record falls against 1 KiB read windows,
 * including after a stored inner zip with an end record of its own. It also checks counting
 * entries, the compression ratio, the overhead and finding entries by file name.
 */
package org.brametro.tools.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

public class ZipToolboxTestCase extends TestCase {

    public void testEstimateZipSizeIsTheZipLength() throws Exception {
        byte[] content = new byte[20000];
        // The bytes repeat with period 7, so the content compresses to well below its length.
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i % 7);
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zipped)) {
            zos.setLevel(Deflater.BEST_COMPRESSION);
            // The estimate must equal a zip written at the same level with an entry named
            // DummyEntryName, since the entry name is part of the length.
            zos.putNextEntry(new ZipEntry("DummyEntryName"));
            zos.write(content);
        }
        assertEquals(zipped.size(), ZipToolbox.estimateZipSize(Deflater.BEST_COMPRESSION, new ByteArrayInputStream(content), true));
    }

    private static File zipWithComment(int contentLength, String comment) throws Exception {
        File zip = File.createTempFile("comment", ".zip");
        zip.deleteOnExit();
        byte[] content = new byte[contentLength];
        // A fixed seed gives the same bytes on every run, and random bytes barely compress, so
        // contentLength sets the file size and where the end record lies.
        new Random(1).nextBytes(content);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.setComment(comment);
            zos.putNextEntry(new ZipEntry("entry.bin"));
            zos.write(content);
        }
        return zip;
    }

    public void testCommentWhereverTheSignatureLies() throws Exception {
        File small = zipWithComment(7, "a comment");
        // The whole file fits inside one 1 KiB window.
        assertTrue(small.length() < 1024);
        assertEquals("a comment", ZipToolbox.getZIPComment(small));
        // the signature lies before the last whole 1 KiB window
        File head = zipWithComment(100, "h".repeat(1511));
        assertTrue(head.length() < 2048);
        assertEquals("h".repeat(1511), ZipToolbox.getZIPComment(head));
        // the signature lies across, or at the end of, a window edge
        for (int length = 998; length <= 1010; length++) {
            assertEquals("c".repeat(length), ZipToolbox.getZIPComment(zipWithComment(30000, "c".repeat(length))));
        }
    }

    /**
     * The inner zip is stored uncompressed, so its own end signature sits in the outer file's
     * bytes, and the comment must still come from the outer end record.
     */
    public void testCommentAfterAStoredInnerZip() throws Exception {
        ByteArrayOutputStream inner = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(inner)) {
            zos.putNextEntry(new ZipEntry("a.txt"));
            zos.write("inner".getBytes("US-ASCII"));
        }
        byte[] innerBytes = inner.toByteArray();
        ZipEntry stored = new ZipEntry("inner.zip");
        // A STORED entry needs its size and CRC set before putNextEntry, because ZipOutputStream
        // writes them into the entry header.
        stored.setMethod(ZipEntry.STORED);
        stored.setSize(innerBytes.length);
        CRC32 crc = new CRC32();
        crc.update(innerBytes);
        stored.setCrc(crc.getValue());
        File bundle = File.createTempFile("bundle", ".zip");
        bundle.deleteOnExit();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(bundle))) {
            zos.setComment("bundle 7");
            zos.putNextEntry(stored);
            zos.write(innerBytes);
        }
        assertEquals("bundle 7", ZipToolbox.getZIPComment(bundle));
    }

    public void testEntriesSizesAndLookup() throws Exception {
        File zip = File.createTempFile("entries", ".zip");
        zip.deleteOnExit();
        byte[] content = new byte[10000];
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            zos.putNextEntry(new ZipEntry("dir/Name.txt"));
            zos.write(content);
            zos.putNextEntry(new ZipEntry("other/name.txt"));
            zos.write(content);
            // The third entry is left empty.
            zos.putNextEntry(new ZipEntry("single.txt"));
        }
        assertEquals(3, ZipToolbox.getZIPEntriesCount(zip));
        // No comment was set, so the result is null.
        assertNull(ZipToolbox.getZIPComment(zip));
        // The ratio is the 20000 uncompressed bytes divided by the file length.
        assertEquals(20000.0 / zip.length(), ZipToolbox.computeZIPCompressionRatio(zip), 1e-12);
        try (ZipFile zf = new ZipFile(zip)) {
            // Both 10000-byte entries hold the same zeros, so one compressed size is counted
            // twice; the overhead is the file length minus all compressed data.
            long compressed = zf.getEntry("dir/Name.txt").getCompressedSize() * 2 + zf.getEntry("single.txt").getCompressedSize();
            assertEquals(zip.length() - compressed, ZipToolbox.computeZIPOverhead(zip));
            // Matching is on the name after the last slash; with true, case counts, so only
            // dir/Name.txt matches.
            assertEquals("dir/Name.txt", ZipToolbox.findEntry(zf, "Name.txt", true).getName());
            assertEquals("single.txt", ZipToolbox.findEntry(zf, "SINGLE.TXT", false).getName());
            assertNull(ZipToolbox.findEntry(zf, "missing.txt", false));
            try {
                // Ignoring case, name.txt matches both dir/Name.txt and other/name.txt, and the
                // ambiguity is reported as a ZipException.
                ZipToolbox.findEntry(zf, "name.txt", false);
                fail("two entries match");
            } catch (ZipException ok) {
            }
        }
    }
}
