/*
 * Tests FileToolbox inside a fresh temporary folder per test, which tearDown deletes. The tests
 * cover name and path arithmetic, opening plain, gzip and zip files as streams, copying,
 * downloading and erasing, creating, listing, emptying and deleting directories, and building file
 * names. read and write move ASCII text through FileToolbox.copy and Files.write. isOpen checks on
 * Linux whether this process still holds a descriptor on a file, so a stream left open by open is
 * caught.
 */
package org.brametro.tools;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import junit.framework.TestCase;

public class FileToolboxTestCase extends TestCase {

    private File folder;

    @Override
    protected void setUp() throws IOException {
        folder = Files.createTempDirectory("filetoolbox").toFile();
    }

    @Override
    protected void tearDown() {
        FileToolbox.deleteDirectoryRecursively(folder);
    }

    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileToolbox.copy(is, out, true);
        return out.toString("US-ASCII");
    }

    private File write(String name, String content) throws IOException {
        File f = new File(folder, name);
        Files.write(f.toPath(), content.getBytes("US-ASCII"));
        return f;
    }

    public void testNamesAndExtensions() {
        assertEquals("gz", FileToolbox.getFileExtension(new File("/tmp/a.tar.gz")));
        // A leading dot alone marks a hidden-file name, not an extension, and a trailing dot gives
        // an empty extension.
        assertEquals("", FileToolbox.getFileExtension(".profile"));
        assertEquals("", FileToolbox.getFileExtension("name."));
        assertEquals("a.tar", FileToolbox.getFilenameWithoutExtension(new File("/tmp/a.tar.gz")));
        // Only the last extension is replaced, and a name without one gets the new extension
        // appended.
        assertEquals(new File("/tmp/a.tar.zip"), FileToolbox.changeExtension(new File("/tmp/a.tar.gz"), "zip"));
        assertEquals(new File("/tmp/readme.txt"), FileToolbox.changeExtension(new File("/tmp/readme"), "txt"));
        assertEquals(new File("/tmp/a"), FileToolbox.getCommonRoot(new File("/tmp/a/b/c"), new File("/tmp/a/d")));
        // From /tmp/a/b, the file /tmp/a/b/c/d.txt is c/d.txt, joined with the platform separator.
        assertEquals("c" + File.separator + "d.txt", FileToolbox.getRelativePath(new File("/tmp/a/b"), new File("/tmp/a/b/c/d.txt")));
    }

    public void testOpenPlainZipAndGzip() throws IOException {
        assertEquals("plain", read(FileToolbox.open(write("a.txt", "plain"))));

        File gz = new File(folder, "a.txt.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("gzipped".getBytes("US-ASCII"));
        }
        assertEquals("gzipped", read(FileToolbox.open(gz)));

        File zip = new File(folder, "a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The link.url entry does not count as content: with a.txt and b.txt beside it, open
            // must fail, while with a.txt alone it returns that entry.
            out.putNextEntry(new ZipEntry("link.url"));
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("zipped".getBytes("US-ASCII"));
            out.putNextEntry(new ZipEntry("b.txt"));
        }
        try {
            FileToolbox.open(zip);
            fail("two files");
        } catch (IOException ok) {
        }
        // After the failed open the zip must not stay open, so the error path has to release the
        // file too.
        assertFalse(isOpen(zip));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("link.url"));
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("zipped".getBytes("US-ASCII"));
        }
        assertEquals("zipped", read(FileToolbox.open(zip)));
        // Reading to the end through read must leave no descriptor on the zip.
        assertFalse(isOpen(zip));
    }

    /** whether this process holds a file descriptor on f (Linux) */
    private static boolean isOpen(File f) throws IOException {
        Path path = f.toPath().toRealPath();
        // Each entry in /proc/self/fd is a symbolic link to the file it holds, compared with the
        // real path because the temporary folder may be reached through a symbolic link.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (IOException gone) {
                    // A descriptor can close between listing and reading its link, and that case
                    // counts as not this file.
                    return false;
                }
            });
        }
    }

    public void testCopyEraseAndDownload() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy returns the number of bytes moved, 5 here.
        assertEquals(5, FileToolbox.copy(new ByteArrayInputStream("12345".getBytes("US-ASCII")), out, false, 2));
        assertEquals("12345", out.toString("US-ASCII"));

        File f = write("a.txt", "content");
        // downloadFile also accepts a file: URL and returns a file holding the same content.
        assertEquals("content", read(new java.io.FileInputStream(FileToolbox.downloadFile(f.toURI().toURL(), "download", ".txt"))));
        // eraseContent keeps the file but truncates it to zero length.
        FileToolbox.eraseContent(f);
        assertEquals(0, f.length());
    }

    public void testFolders() throws IOException {
        File sub = new File(folder, "b/c");
        FileToolbox.ensureDirectoryExists(sub);
        assertTrue(sub.isDirectory());
        File file = write("b/c/d.txt", "d");
        try {
            // An existing regular file at the path must fail instead of passing as a directory.
            FileToolbox.ensureDirectoryExists(file);
            fail("a file");
        } catch (IOException ok) {
        }
        // The listing includes directories as well as files and leaves out the root itself; with
        // the limit of 1 it still returns b/c but not d.txt.
        assertEquals(new HashSet<>(Arrays.asList(new File(folder, "b"), sub, file)), FileToolbox.listDirectoryFilesRecursively(folder));
        assertEquals(new HashSet<>(Arrays.asList(new File(folder, "b"), sub)), FileToolbox.listDirectoryFilesRecursively(folder, 1));
        // b exists, so the next candidate b_1 is returned; with only 1 allowed attempt, no free
        // name is found and IOException follows.
        assertEquals(new File(folder, "b_1"), FileToolbox.generateNonExistentPath(folder, "b", 2));
        try {
            FileToolbox.generateNonExistentPath(folder, "b", 1);
            fail("b exists");
        } catch (IOException ok) {
        }
        try {
            // safeListFiles refuses a regular file with IllegalArgumentException.
            FileToolbox.safeListFiles(file);
            fail("a file");
        } catch (IllegalArgumentException ok) {
        }

        // Emptying keeps the folder itself, and the later deletion removes it together with the
        // new e.txt.
        assertTrue(FileToolbox.emptyDirectoryRecursively(folder));
        assertTrue(folder.isDirectory());
        assertEquals(0, FileToolbox.safeListFiles(folder).length);
        write("e.txt", "e");
        assertTrue(FileToolbox.deleteDirectoryRecursively(folder));
        assertFalse(folder.exists());
    }

    public void testSafeFilenameEditsTheConvertedName() {
        // The degree sign is spelled out first and the result then edited, so '/' becomes _over_
        // and, in the second form, the space becomes '-'.
        assertEquals("degree_over_x", FileToolbox.safeFilename("\u00B0/x"));
        assertEquals("degree-x", FileToolbox.safeFilename("\u00B0 x", "-", ' '));
    }

    public void testRelativePathToHomeAndItsAncestors() {
        File home = new File("/tmp/a/b");
        // Each ancestor of the base comes out as one ../ per level, with the trailing separator,
        // and the base itself gives "".
        assertEquals(".." + File.separator, FileToolbox.getRelativePath(home, new File("/tmp/a")));
        assertEquals(".." + File.separator + ".." + File.separator, FileToolbox.getRelativePath(home, new File("/tmp")));
        assertEquals("", FileToolbox.getRelativePath(home, home));
    }

    public void testEmptyMissingDirectory() {
        // A missing folder counts as already empty, but deleting it reports false.
        assertTrue(FileToolbox.emptyDirectoryRecursively(new File(folder, "missing")));
        assertFalse(FileToolbox.deleteDirectoryRecursively(new File(folder, "missing")));
    }
}
