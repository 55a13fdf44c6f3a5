/*
 * Runs ExecuteCmd and ExternalBrowser against a shell script created for each test in a temporary
 * folder whose path contains a space. The script writes its arguments to a file, and
 * recordedArguments polls until that file appears, so the tests do not depend on a launch waiting
 * for the script to finish. Windows command building is tested by temporarily setting the os.name
 * and os.version properties.
 */
package org.brametro.tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

import junit.framework.TestCase;

/**
 * ExecuteCmd and ExternalBrowser run a script written here, which records its arguments.
 */
public class ExecuteCmdTestCase extends TestCase {

    private File folder;
    private File script;
    private File recorded;

    @Override
    protected void setUp() throws Exception {
        // a path with a space, as a file to open may have
        folder = Files.createTempDirectory("exec dir").toFile();
        recorded = new File(folder, "args.txt");
        script = new File(folder, "record.sh");
        // The script writes to a .tmp file and then renames it, so args.txt appears only once it
        // is complete and the poll never reads a partial file.
        Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" > '" + recorded.getAbsolutePath() + ".tmp'\nmv '"
                + recorded.getAbsolutePath() + ".tmp' '" + recorded.getAbsolutePath() + "'\n").getBytes("US-ASCII"));
        // Files.write creates the file without execute permission, so the script could not be
        // launched without this.
        assertTrue(script.setExecutable(true));
    }

    @Override
    protected void tearDown() {
        FileToolbox.deleteDirectoryRecursively(folder);
    }

    private String recordedArguments() throws Exception {
        ComponentFinder.waitUntil("the script did not run", recorded::exists);
        // trim drops the newline that echo appends.
        return new String(Files.readAllBytes(recorded.toPath()), "US-ASCII").trim();
    }

    public void testExecute() throws Exception {
        ExecuteCmd.execute(new String[] { script.getAbsolutePath(), "one", "two" });
        assertEquals("one two", recordedArguments());
        try {
            // A command path that does not exist must surface as IOException.
            ExecuteCmd.execute(new String[] { new File(folder, "missing").getAbsolutePath() });
            fail("missing command");
        } catch (IOException ok) {
        }
    }

    public void testOpenUrlInBrowser() throws Exception {
        // The script is passed as the browser command, so its record shows the URL reaching the
        // command unchanged, query included.
        ExternalBrowser.openURL(script.getAbsolutePath(), new URL("http://localhost/page?a=b"));
        assertEquals("http://localhost/page?a=b", recordedArguments());
        try {
            ExternalBrowser.openURL(new File(folder, "missing").getAbsolutePath(), new URL("http://localhost/"));
            fail("missing browser");
        } catch (ExternalBrowser.MyException ok) {
        }
    }

    public void testWindowsFileAssociationCommand() {
        String osName = System.getProperty("os.name");
        String osVersion = System.getProperty("os.version");
        try {
            System.setProperty("os.name", "Windows 10");
            System.setProperty("os.version", "10.0");
            // cmd.exe's special characters ( ) & % must each be escaped with a caret in the third
            // element.
            String[] cmd = ExecuteCmd.getWindowsFileAssociationCommand("C:\\My(ok) & 50%.txt");
            assertEquals(3, cmd.length);
            assertEquals("cmd.exe", cmd[0]);
            assertEquals("C:\\My^(ok^) ^& 50^%.txt", cmd[2]);
            System.setProperty("os.name", "Linux");
            // Under a non-Windows os.name the method returns null.
            assertNull(ExecuteCmd.getWindowsFileAssociationCommand("a.txt"));
        } finally {
            // System properties are global to the JVM, so both are restored even when an assertion
            // fails.
            System.setProperty("os.name", osName);
            System.setProperty("os.version", osVersion);
        }
    }
}
