/*
 * Drives JFileChooserHelper's open, save and multiple-open dialogs in a temporary folder, choosing
 * the files inside each modal dialog from code. The first open stores its folder under a settings
 * key, and the save dialog then starts in that folder, so the order of the three calls matters.
 * setUp and tearDown create and remove the folder for each test.
 */
package org.brametro.tools.filechooser;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import junit.framework.TestCase;

import org.brametro.tools.ComponentFinder;
import org.brametro.tools.FileToolbox;
import org.brametro.tools.NeaToolsGuiSettings;

public class JFileChooserHelperTestCase extends TestCase {

    private static final String KEY = "JFileChooserHelperTestCase.folder";

    private File folder;
    /**
     * One-element arrays let the anonymous runnables and dialog actions pass values back to the
     * test.
     */
    private final Object[] result = new Object[1];
    private final File[] openedIn = new File[1];

    @Override
    protected void setUp() throws Exception {
        // The folder is made canonical so that it compares equal to the paths the chooser reports.
        folder = Files.createTempDirectory("chooser").toFile().getCanonicalFile();
    }

    @Override
    protected void tearDown() {
        FileToolbox.deleteDirectoryRecursively(folder);
    }

    /**
     * Chooses the given files in the dialog that opener shows, noting the folder it opened in.
     */
    private void choose(Runnable opener, final File... files) throws Exception {
        ComponentFinder.driveModal(opener, new ComponentFinder.DialogAction() {
            @Override
            public void run(JDialog dialog) {
                JFileChooser chooser = ComponentFinder.find(dialog, JFileChooser.class);
                openedIn[0] = chooser.getCurrentDirectory();
                // A single file is chosen with setSelectedFile; several files need
                // setSelectedFiles.
                if (files.length == 1) {
                    chooser.setSelectedFile(files[0]);
                } else {
                    chooser.setSelectedFiles(files);
                }
                chooser.approveSelection();
            }
        });
    }

    public void testOpenRemembersTheFolderAndSaveAddsTheExtension() throws Exception {
        final File data = new File(folder, "data.txt");
        Files.write(data.toPath(), new byte[0]);
        // KEY is the settings entry where the last folder is stored; the Text filter accepts txt
        // and csv.
        final JFileChooserHelper helper = JFileChooserHelper.dialog(null).settings(KEY).addFilter("Text", "txt", "csv");

        choose(new Runnable() {
            @Override
            public void run() {
                result[0] = helper.open();
            }
        }, data);
        assertEquals(data, result[0]);
        // After the open, the folder of the chosen file is stored as an absolute path.
        assertEquals(folder.getAbsolutePath(), NeaToolsGuiSettings.staticGetString(KEY));

        choose(new Runnable() {
            @Override
            public void run() {
                result[0] = helper.saveAs();
            }
        }, new File(folder, "out"));
        // The save dialog opens in the folder that the earlier open stored.
        assertEquals(folder, openedIn[0]);
        // The name "out" has no extension, so ".txt" is added and the result is out.txt.
        assertEquals(new File(folder, "out.txt"), result[0]);

        choose(new Runnable() {
            @Override
            public void run() {
                result[0] = helper.openMultiple();
            }
        }, data, new File(folder, "missing.txt"));
        // The file that does not exist is left out, so only data.txt comes back.
        assertEquals(1, ((File[]) result[0]).length);
        assertEquals(data, ((File[]) result[0])[0]);
    }
}
