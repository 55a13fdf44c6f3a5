/*
 * Static helpers for files on disk: path arithmetic, extension handling, opening plain, gzip or
 * single-entry zip files as one stream, stream copying, directory creation, listing and recursive
 * deletion, and filename sanitising. getCommonRoot and getRelativePath both turn each File into a
 * list of names ordered from the leaf up to the filesystem root, so the root is the last element
 * and comparisons walk both lists backwards from their ends. The extension helpers all rest on
 * getFileExtension, so they agree on which dot counts. The only shared state is the logger and the
 * fixed replacement map read by safeFilename.
 */
package org.brametro.tools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class FileToolbox {
  private static final Logger logger = Logger.getLogger(FileToolbox.class);


  /**
   * Private so the class, which holds only static methods, cannot be instantiated from outside.
   */
  private FileToolbox() {
  }


  /**
   * Walks both leaf-first lists from their root ends while names match, rebuilding the shared part
   * as a File: for /a/b/c and /a/b/d the walk matches /, a and b, stops at c against d, and gives
   * /a/b. Returns null when even the roots differ, such as two different Windows drives.
   */
  public static File getCommonRoot(File f1, File f2) {
    List<String> f1List = getPathList(f1);
    List<String> f2List = getPathList(f2);

    File result = null;

    int i1 = f1List.size() - 1;
    int i2 = f2List.size() - 1;
    while ((i1 >= 0) && (i2 >= 0)) {
      if (f1List.get(i1).equals(f2List.get(i2))) {
        if (result == null) {
          // The first match is the root path string, which becomes the base File; later matching
          // names are added as children beneath it.
          result = new File(f1List.get(i1));
        } else {
          result = new File(result, f1List.get(i1));
        }
      } else {
        break;
      }
      i1--;
      i2--;
    }
    return result;
  }


  /**
   * Builds the list leaf first: /home/u/x.txt yields [x.txt, u, home, /]. The root has an empty
   * name and no parent, so its path string (such as / or C:\) is stored instead, which keeps roots
   * comparable. The list always holds at least the root entry.
   */
  private static List<String> getPathList(File f) {
    if (f == null) {
      throw new IllegalArgumentException("f == null");
    }
    // Made absolute first so a relative path is resolved against the working directory before
    // canonicalisation removes . and .. segments.
    File f2 = new File(f.getAbsolutePath());
    List<String> l = new ArrayList<String>();
    try {
      File r = f2.getCanonicalFile();
      while (r != null) {
        String name = r.getName();
        if (name.length() > 0 || r.getParentFile() != null) {
          l.add(r.getName());
        } else {
          l.add(r.getPath());
        }
        r = r.getParentFile();
      }
    } catch (IOException e) {
      // A canonicalisation failure is logged and rethrown unchecked, so callers need not declare
      // IOException.
      logger.error("getPathList", e);
      throw new UncheckedIOException(e);
    }
    return l;
  }

  /**
   * Computes a path between two absolute locations
   * 
   * @param home
   *          the original location (can be a file or a folder)
   * @param f
   *          the final location (can be a file or a folder)
   */
  public static String getRelativePath(File home, File f) {
    if (home == null) {
      throw new IllegalArgumentException("home is null");
    }
    if (f == null) {
      throw new IllegalArgumentException("f is null");
    }

    if (home.getPath().length() <= 0) {
      // home is a relative empty path, cannot make it match the other part
      // of the absolute path f
      return f.getAbsolutePath();
    }

    // Both lists are leaf-first; matchPathLists compares them starting from the root end.
    List<String> homelist = getPathList(home);
    List<String> filelist = getPathList(f);
    String s = matchPathLists(homelist, filelist);
    logger.debug("getRelativePath(" + home + "," + f + ") -> " + s);
    return s;
  }


  /**
   * Strips the shared root-side names, then writes one .. per remaining home name and the
   * remaining file names from outermost to leaf. Example: home /a/b gives [b, a, /] and file
   * /a/c/d.txt gives [d.txt, c, a, /]; / and a match, leaving i at b and j at c, so the result is
   * ../c/d.txt. A home that is a file counts as one step too: /a/b.txt to /a/c gives ../c.
   */
  private static String matchPathLists(List<String> r, List<String> f) {
    StringBuilder s = new StringBuilder();
    int i = r.size() - 1;
    int j = f.size() - 1;
    // The last index of each list is its root, which getPathList always supplies, so neither list
    // is empty here.
    final String rootR = r.get(i);
    final String rootF = f.get(j);
    // Two roots shaped like Windows drives (letter, colon, backslash) that differ ignoring case
    // have no relative path, so the file's absolute path is rebuilt from its list. No separator
    // follows the root, since it already ends in a backslash: [x.txt, d, D:\] gives D:\d\x.txt.
    if ((rootR.indexOf(":\\") == 1) && (rootF.indexOf(":\\") == 1) && (!rootR.equalsIgnoreCase(rootF))) {
      while (j >= 1) {
        s.append(f.get(j)).append((j < (f.size() - 1)) ? File.separator : "");
        j--;
      }
      s.append(f.get(j));
      return s.toString();
    }
    // remove common ancestors
    while ((i >= 0) && (j >= 0) && (r.get(i).equals(f.get(j)))) {
      i--;
      j--;
    }
    // remaining ancestor : backward from home
    while (i >= 0) {
      s.append("..").append(File.separator);
      i--;
    }
    // forward to file
    while (j >= 1) {
      s.append(f.get(j)).append(File.separator);
      j--;
    }
    // j is -1 when f is home itself or one of its ancestors
    if (j >= 0) {
      s.append(f.get(j));
    }
    // When home and f are the same location both lists are fully consumed and the result is an
    // empty string.
    return s.toString();
  }


  /**
   * Only the name is examined, so a dot in a parent folder name is never taken as an extension.
   */
  public static String getFileExtension(File file) {
    return getFileExtension(file.getName());
  }


  /**
   * Takes the text after the last dot, so archive.tar.gz gives gz. A dot at position 0 (.profile),
   * a dot at the very end (name.) or no dot at all gives an empty extension.
   */
  public static String getFileExtension(String filename) {
    int dotPos = filename.lastIndexOf('.');
    if (dotPos > 0 && dotPos < filename.length() - 1) {
      return filename.substring(dotPos + 1);
    } else {
      return "";
    }
  }


  /**
   * Cuts the extension and then its dot; with an empty extension a trailing dot is still dropped,
   * so report. becomes report, while .profile stays whole.
   */
  public static String getFilenameWithoutExtension(File file) {
    final String filename = file.getName();
    final String ext = getFileExtension(file);
    String result = filename.substring(0, filename.length() - ext.length());
    if (result.endsWith(".")) {
      result = result.substring(0, result.length() - 1);
    }
    return result;
  }


  /**
   * Works on the full path so the folder is kept. Examples: a.b becomes a.txt, notes becomes
   * notes.txt, notes. reuses its dot to give notes.txt, and .profile becomes .profile.txt because
   * its leading dot is not treated as an extension.
   */
  public static File changeExtension(File file, String newExtension) {
    final String path = file.getPath();
    final String ext = getFileExtension(file);
    final String noExt = path.substring(0, path.length() - ext.length());

    StringBuilder sb = new StringBuilder();
    sb.append(noExt);

    if (noExt.endsWith(".")) {
      sb.append(newExtension);
    } else {
      sb.append('.').append(newExtension);
    }
    return new File(sb.toString());
  }


  /**
   * Picks the decoder from the extension, ignoring case: a zip must hold exactly one entry besides
   * .url entries, a gz file is decompressed, anything else is read raw. The caller owns the
   * returned stream and must close it.
   */
  public static InputStream open(File file) throws IOException {
    String extension = FileToolbox.getFileExtension(file);
    InputStream is;
    if ("zip".equalsIgnoreCase(extension)) {
      ZipFile zip = new ZipFile(file);
      ZipEntry zipEntry = null;
      Enumeration<? extends ZipEntry> zes = zip.entries();
      while (zes.hasMoreElements()) {
        ZipEntry ze = zes.nextElement();
        if (ze.getName().endsWith(".url")) {
          // ignore INTERNET SHORTCUTS
          continue;
        }
        // A second counted entry makes the archive ambiguous; the ZipFile is closed before
        // throwing so its handle is not left open.
        if (zipEntry != null) {
          zip.close();
          throw new IOException("ZIP contains several files");
        } else {
          zipEntry = ze;
        }
      }
      // An archive holding only .url entries, or none at all, is rejected the same way.
      if (zipEntry == null) {
        zip.close();
        throw new IOException("Empty ZIP file?");
      }
      // Closing the entry stream closes the ZIP file too
      is = new FilterInputStream(zip.getInputStream(zipEntry)) {
        @Override
        public void close() throws IOException {
          // Overrides FilterInputStream.close, which would close only the entry stream; closing
          // the ZipFile releases the archive and also ends the streams it opened.
          zip.close();
        }
      };
    } else if ("gz".equalsIgnoreCase(extension)) {
      // The GZIPInputStream constructor reads the header and can throw; the raw stream is closed
      // first so the file handle is released.
      FileInputStream fis = new FileInputStream(file);
      try {
        is = new GZIPInputStream(fis);
      } catch (IOException e) {
        fis.close();
        throw e;
      }
    } else {
      is = new FileInputStream(file);
    }
    return is;
  }


  public static int copy(InputStream in, OutputStream out, boolean closeStreams) throws IOException {
    return copy(in, out, closeStreams, 4096);
  }


  /**
   * Reads until end of stream and returns the byte count, which is an int and so overflows past
   * Integer.MAX_VALUE bytes. out is always flushed; with closeStreams both streams are closed even
   * when the copy throws, and close failures are only logged so they do not replace the original
   * exception. bufferSize must be at least 1: a negative size throws on allocation, and a
   * zero-length buffer makes read return 0 without ever reaching -1.
   */
  public static int copy(InputStream in, OutputStream out, boolean closeStreams, int bufferSize) throws IOException {
    try {
      int byteCount = 0;
      byte[] buffer = new byte[bufferSize];
      int bytesRead = -1;

      while ((bytesRead = in.read(buffer)) != -1) {
        out.write(buffer, 0, bytesRead);
        byteCount += bytesRead;
      }
      out.flush();
      return byteCount;
    } finally {
      if (closeStreams) {
        try {
          in.close();
        } catch (IOException ex) {
          logger.error("could not close in", ex);
        }
        try {
          out.close();
        } catch (IOException ex) {
          logger.error("could not close out", ex);
        }
      }
    }
  }


  public static void eraseContent(File file) throws IOException {
    FileOutputStream fos = null;
    try {
      // Opening in non-append mode truncates the file to zero length, creating it when absent; the
      // empty write adds nothing.
      fos = new FileOutputStream(file, false);
      fos.write(new byte[0]);
      fos.close();
    } finally {
      if (fos != null) {
        fos.close();
      }
    }
  }


  /**
   * Throws an exception if
   * - 'path' cannot be created
   * - 'path' is not a folder
   */
  public static void ensureDirectoryExists(File path) throws IOException {
    if (path.exists()) {
      // test for existing directory
      if (path.isDirectory()) {
        // ok, nothing to do
      } else {
        throw new IOException("Path [" + path.getAbsolutePath() + "] is not a directory");
      }
    } else {
      // path does not exist : just try to create it
      boolean ok = path.mkdirs();
      if (!ok) {
        throw new IOException("Cannot create folder(s) : [" + path.getAbsolutePath() + "]");
      }
    }
  }


  /**
   * Removes dir and everything under it; a missing dir gives false with a warning.
   */
  public static boolean deleteDirectoryRecursively(File dir) {
    logger.debug("deleteDirectoryRecursively(" + dir + ")");
    return deleteDirectoryRecursivelyImpl(dir, false);
  }


  /**
   * Removes everything under dir but keeps dir itself; a missing dir counts as success.
   */
  public static boolean emptyDirectoryRecursively(File dir) {
    logger.debug("emptyDirectoryRecursively(" + dir + ")");
    return deleteDirectoryRecursivelyImpl(dir, true);
  }


  /**
   * @param keepDir if "true" , will keep 'dir' but not its content
   */
  private static boolean deleteDirectoryRecursivelyImpl(File dir, boolean keepDir) {
    // A missing directory is success only when keeping it, since there is then nothing left to
    // empty.
    if (!dir.exists()) {
      if (keepDir) {
        return true;
      } else {
        logger.warn(dir.getAbsolutePath() + " doesn't exist");
        return false;
      }
    }
    // A plain file is rejected with an exception rather than deleted.
    if (!dir.isDirectory()) {
      throw new IllegalArgumentException(dir.getAbsolutePath() + " is not a directory");
    }
    File[] children = dir.listFiles();
    if (children == null) {
      throw new IllegalStateException("File.listFiles() returned null for [" + dir + "]");
    }
    // Subfolders are always removed whole. The first failure stops the walk and returns false, so
    // entries handled before it are already gone and later ones remain.
    for (int i = 0; i < children.length; i++) {
      if (children[i].isDirectory()) {
        boolean ok = deleteDirectoryRecursivelyImpl(children[i], false);
        if (!ok) {
          return false;
        }
      } else {
        boolean ok = children[i].delete();
        if (!ok) {
          logger.error("Cannot delete " + children[i].getAbsolutePath());
          return false;
        }
      }
    }

    if (keepDir) {
      return true;
    } else {
      boolean ok = dir.delete();
      if (!ok) {
        logger.error("Cannot delete " + dir.getAbsolutePath());
      }
      return ok;
    }
  }


  /**
   * Tries name itself, then name_1 up to name_(maxTries-1), so maxTries counts every attempt: with
   * 3 it tests report, report_1 and report_2 before throwing. The suffix goes after the whole
   * name, extension included, and the path is only tested with exists, not created.
   */
  public static File generateNonExistentPath(File folder, String name, int maxTries) throws IOException {
    if (maxTries < 1) {
      throw new IllegalArgumentException("maxTries must be >= 1");
    }

    File f = new File(folder, name);
    if (!f.exists()) {
      return f;
    }

    for (int i = 1; i < maxTries; i++) {
      f = new File(folder, name + "_" + i);
      if (!f.exists()) {
        return f;
      }
    }
    throw new IOException("Cannot generate a non-existent path [" + name + "] path in [" + folder + "]");
  }

  /**
   * Fixed replacements shared by every safeFilename call; nothing changes it after the static
   * block, so custom substitutions are added to a copy.
   */
  private static final Map<Character, String> ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP;
  static {
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP = new HashMap<Character, String>();
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('/', "_over_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('\\', "_antislash_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('?', "_question_mark_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('%', "_percent_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('*', "_times_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put(':', "_colon_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('|', "_bar_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('"', "'");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('<', "_less_than_");
    ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP.put('>', "_greater_than_");
  };


  /**
   * Uses only the fixed map; the empty substitution goes unused because no extra characters are
   * passed.
   */
  public static String safeFilename(String filename) {
    return safeFilename(filename, "");
  }


  /**
   * Passes the name through UnicodeToolbox.convertUtf8ToAscii, then replaces each mapped character
   * with its text. Characters in replacedChars get substitution instead, overriding the fixed
   * entry for the same character, in a private copy that leaves the shared map intact.
   */
  public static String safeFilename(String filename, String substitution, char... replacedChars) {
    StringBuilder sbResult = new StringBuilder(UnicodeToolbox.convertUtf8ToAscii(filename));
    Map<Character, String> substMap;
    if (replacedChars.length > 0) {
      substMap = new HashMap<Character, String>();
      substMap.putAll(ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP);
      for (char c : replacedChars) {
        substMap.put(c, substitution);
      }
    } else {
      substMap = ILLEGAL_FILENAME_CHARACTERS_TO_ASCII_MAP;
    }
    // Scanning from the end means inserting a longer replacement never shifts positions still to
    // be checked: a/b? becomes a_over_b_question_mark_.
    for (int i = sbResult.length() - 1; i >= 0; i--) {
      char c = sbResult.charAt(i);
      String replacement = substMap.get(c);
      if (replacement != null) {
        sbResult.deleteCharAt(i);
        sbResult.insert(i, replacement);
      }
    }
    return sbResult.toString();
  }

  /**
   * Downloads the content of 'url' into a temporary file,
   * which is deleted when the JVM exits.
   * 
   * @param url the URL to download from
   */
  @Deprecated
  public static File downloadFile(URL url, String prefix, String suffix) throws IOException {
    File tempFile = null;
    BufferedOutputStream bos = null;
    BufferedInputStream bis = null;
    try {
      // The temp file is scheduled for deletion at exit before any byte is read, so a failed
      // download still leaves it registered for removal.
      tempFile = File.createTempFile(prefix, suffix);
      tempFile.deleteOnExit();
      bos = new BufferedOutputStream(new FileOutputStream(tempFile));
      // Both the buffered stream and the chunk array use 1 << 16 bytes, that is 64 KiB.
      bis = new BufferedInputStream(url.openStream(), 1 << 16);
      byte[] buf = new byte[1 << 16];
      int len;
      while ((len = bis.read(buf)) >= 0) {
        bos.write(buf, 0, len);
      }
    } finally {
      if (bis != null) {
        bis.close();
      }
      if (bos != null) {
        bos.close();
      }
    }
    return tempFile;
  }

  /**
   * listFiles returns null when directory is not a folder or cannot be read; that null becomes an
   * exception so callers can iterate without checking.
   */
  public static File[] safeListFiles(File directory) {
    File[] r = directory.listFiles();
    if (r == null) {
      throw new IllegalArgumentException("Not a directory : [" + directory + "]");
    }
    return r;
  }


  public static File[] safeListFiles(File directory, FilenameFilter filter) {
    File[] r = directory.listFiles(filter);
    if (r == null) {
      throw new IllegalArgumentException("Not a directory : [" + directory + "]");
    }
    return r;
  }


  public static Set<File> listDirectoryFilesRecursively(File d) {
    return listDirectoryFilesRecursively(d, Integer.MAX_VALUE);
  }


  /**
   * maxLevel 0 lists only the direct children, each extra level goes one folder deeper; files and
   * folders both go into the set.
   */
  public static Set<File> listDirectoryFilesRecursively(File d, int maxLevel) {
    Set<File> r = new HashSet<File>();
    listDirectoryFilesRecursively(r, 0, maxLevel, d);
    return r;
  }


  /**
   * Each child is added before the depth check, so entries at the deepest allowed level are listed
   * but their folders are not entered.
   */
  private static void listDirectoryFilesRecursively(Set<File> r, int level, int maxLevel, File d) {
    if (!d.isDirectory()) {
      throw new IllegalArgumentException("[" + d + "] is not a directory");
    }
    File[] children = d.listFiles();
    if (children == null) {
      throw new IllegalStateException("File.listFiles() returned null for [" + d + "]");
    }
    for (File f : children) {
      r.add(f);
      if (level < maxLevel) {
        if (f.isDirectory()) {
          listDirectoryFilesRecursively(r, level + 1, maxLevel, f);
        }
      }
    }
  }


  /**
   * Prints the path from the first argument to the second, or a usage line unless exactly two
   * arguments are given.
   */
  public static void main(String[] args) {
    if (args.length != 2) {
      System.out.println("RelativePath <home> < file>");
    } else {
      System.out.println("home = " + args[0]);
      System.out.println("file = " + args[1]);
      System.out.println("path = " + getRelativePath(new File(args[0]), new File(args[1])));
    }
  }
}
