package org.brametro.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Escape toolbox provides different method for escaping string according to the standard CSV.
 * 
 * This class is thread safe and cannot be instantiated.
 */
public class EscapeToolbox {

  private EscapeToolbox() {
  }

  /**
   * Escape str and wrap it with quotes. If the string doesn't contain ch or quote, it returns the string without modification.
   * 
   * @param str
   *          string to escape.
   * @param ch
   *          character to escape.
   * @param quote
   *          quote character.
   * @return escaped string
   */
  public static String escapeQuoted(String str, char ch, char quote) {
    if (str == null) {
      throw new IllegalArgumentException("str is null");
    }
    // Look for any separator or needed quote
    if (!(str.indexOf(ch) >= 0 || str.indexOf(quote) >= 0)) {
      return str;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(quote); // begin quote
    sb.append(str.replace(Character.toString(quote), Character.toString(quote) + Character.toString(quote)));
    sb.append(quote); // end quote
    return sb.toString();
  }

  /**
   * Unescape str.
   * 
   * @param str
   *          string to unescape.
   * @param quote
   *          quote character.
   * @return unescaped string.
   */
  public static String unescapeQuoted(String str, char quote) {
    if (str == null) {
      throw new IllegalArgumentException("str is null");
    }
    final int len = str.length();
    if (len < 3) {
      // Too short "", no quotes
      return str;
    }
    if (str.charAt(0) != quote || str.charAt(len - 1) != quote) {
      // No quotes
      return str;
    }
    str = str.substring(1, len - 1); // remove outer quotes
    return str.replace(Character.toString(quote) + Character.toString(quote), Character.toString(quote));
  }

  /**
   * Split str according to the .csv escape rules.
   * 
   * @param str
   *          string to split.
   * @param separator
   *          separator character.
   * @param quote
   *          quote character.
   * @return array of string.
   */
  public static String[] splitQuoted(String str, char separator, char quote) {
    if (str == null) {
      throw new IllegalArgumentException("str is null");
    }
    List<String> result = new ArrayList<String>();
    final int len = str.length();
    boolean inQuoted = false;
    StringBuilder curr = new StringBuilder();
    int i = 0;
    while (i < len) {
      final char ch = str.charAt(i);
      if (ch == quote) {
        if (inQuoted) {
          // Inside quoted
          if (i + 1 < len && str.charAt(i + 1) == quote) {
            // Double quote
            curr.append(quote);
            i += 2;
          } else {
            // End of quoted
            inQuoted = false;
            i += 1;
          }
        } else {
          // Outside quoted
          if (curr.length() == 0) {
            // Start actual string with quote
            inQuoted = true;
            i += 1;
          } else {
            // Quote inside actual string
            curr.append(ch);
            i += 1;
          }
        }
      } else if (ch == separator && !inQuoted) { // end of sub string
        result.add(curr.toString());
        curr.setLength(0);
        i += 1;
      } else { // any other character
        curr.append(ch);
        i += 1;
      }
    }
    // Put last string
    result.add(curr.toString());
    return result.toArray(new String[0]);
  }
}
