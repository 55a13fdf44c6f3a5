package org.brametro.tools;

import java.io.IOException;
import java.net.URL;

/**
 * Allow to open an URL in an external browser (non java standalone).
 */
public class ExternalBrowser {
  public static class MyException extends Exception {
    private static final long serialVersionUID = 1L;

    public MyException(String message) {
      super(message);
    }
  }

  /**
   * This function launches an external browser with the browser command given (e.g. "mozilla", "netscape", "kfmclient"). This
   * function doesn't check if the browser command is ok.
   * 
   * @param browser
   *          Browser command (e.g. "mozilla")
   * @param url
   *          URL which will be opened
   * 
   * @exception MyException
   *              Thrown if the security manager doesn't allow the creation of a subprocess
   * @exception MyException
   *              Thrown if the browser command is wrong
   */
  static public void openURL(String browser, URL url) throws MyException {
    try {
      Runtime.getRuntime().exec(new String[] { browser, url.toString() });
    } catch (IOException e) {
      StringBuilder message = new StringBuilder();
      message.append("An error occured while launching ").append(browser).append('\n');
      message.append("Please check your settings in File menu -> Preferences.");
      if (e.getMessage() != null) {
        message.append('\n').append(e.getMessage());
      }
      throw new MyException(message.toString());
    } catch (SecurityException e) {
      StringBuilder message = new StringBuilder();
      message.append("Java security manager doesn't allow creation of subprocess\n");
      if (e.getMessage() != null) {
        message.append('\n').append(e.getMessage());
      }
      throw new MyException(message.toString());
    }
  }
}
