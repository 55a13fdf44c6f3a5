package org.brametro.tools;

import java.io.File;

import junit.framework.TestCase;

public class FileToolboxTestCase extends TestCase {

    public void testSafeFilenameEditsTheConvertedName() {
        assertEquals("degree_over_x", FileToolbox.safeFilename("\u00B0/x"));
        assertEquals("degree-x", FileToolbox.safeFilename("\u00B0 x", "-", ' '));
    }

    public void testRelativePathToHomeAndItsAncestors() {
        File home = new File("/tmp/a/b");
        assertEquals(".." + File.separator, FileToolbox.getRelativePath(home, new File("/tmp/a")));
        assertEquals(".." + File.separator + ".." + File.separator, FileToolbox.getRelativePath(home, new File("/tmp")));
        assertEquals("", FileToolbox.getRelativePath(home, home));
    }

    public void testEmptyMissingDirectory() {
        assertTrue(FileToolbox.emptyDirectoryRecursively(new File("missing-folder")));
        assertFalse(FileToolbox.deleteDirectoryRecursively(new File("missing-folder")));
    }
}
