package org.brametro.tools;

import java.io.IOException;

/**
 * Executes a command with Runtime.exec().
 * 
 * Also gives the command for Runtime.exec to open a file through the Windows file associations.
 */
public class ExecuteCmd {
  private ExecuteCmd() {

  }

  /**
   * @param cmd
   *          string array formated for Runtime.exec()
   * 
   * @throws java.io.IOException
   *           if error (e.g. command not found)
   */
  public static void execute(String[] cmd) throws IOException {
    // The parts go to Runtime.exec as an argument list, so a part holding a space stays one argument
    try {
      Runtime.getRuntime().exec(cmd);
    } catch (IOException ioe) {
      throw ioe;
    } catch (Throwable t) {
      throw new IOException(t.getClass().toString() + (t.getMessage() != null ? "\n" + t.getMessage() : ""));
    }
  }

  /**
   * Gives the command for Runtime.exec which opens fileName with the application associated to it under Windows.
   * 
   * The characters special to the command interpreter are escaped, e.g. (under Windows) "C:\My(ok).txt" -> { "cmd.exe", "/C",
   * "C:\My^(ok^).txt" }. Windows with
   * os.version 4 and above use cmd.exe, Windows 95 and 98 otherwise use command.com with start.
   * 
   * @param fileName
   *          file to open
   * 
   * @return the string array to use with Runtime.exec, or null if not on a supported Windows
   * 
   */
  public static String[] getWindowsFileAssociationCommand(String fileName) {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows")) {
      // Escape the characters special to the command interpreter
      fileName = escapeForCmd(fileName);
      String osVersion = System.getProperty("os.version");
      if (Float.parseFloat(osVersion) >= 4) {
        // beginning with version 4 (NT), Windows has cmd
        // -> Windows 2000, XP...
        return new String[] { "cmd.exe", "/C", // Exec and exit
            fileName };
      } else if (osName.compareToIgnoreCase("windows 95") == 0 || osName.compareToIgnoreCase("windows 98") == 0) {
        return new String[] { "command.com", "/C", // Exec and exit
            "start", fileName };
      }
    }
    return null;
  }

  private static String escapeForCmd(String str) {
    StringBuilder sb = new StringBuilder(str.length() * 2);
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if ("^&|<>()\"%".indexOf(c) >= 0) {
        sb.append('^');
      }
      sb.append(c);
    }
    return sb.toString();
  }

}
