/*
 * Wraps a set of AWT, Swing, Runtime and java.net methods so callers can invoke them through
 * reflection, with a logged fallback or default result when the call cannot be made. Each wrapper
 * looks up its Method with getMethod on first use and caches it in a private static field. It then
 * invokes the cached Method on the given object, or on null for static methods. The focus, file
 * system view, progress bar and Runtime wrappers share the java14available flag: the first failure
 * in any of them clears it, and from then on all of them skip reflection and return their fallback
 * at once. The next-focusable-component and URL coder wrappers neither read nor set that flag, and
 * the trailing Boolean, Character and Double helpers use no reflection at all.
 */
package org.brametro.tools;

import java.awt.Component;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.swing.JComponent;
import javax.swing.JProgressBar;
import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * Reflection based wrappers for methods that may be missing on older Java
 * runtimes, with fallbacks for the case that they are not available.
 */
public class Java14Helper {

  /** logger. */
  private static final Logger logger = Logger
      .getLogger("Java1.4");

  /**
   * As long as java14available is true, the reflective calls are still
   * attempted;<br>
   * it is set to false as soon as one of them fails.
   */
  private static Boolean java14available = Boolean.TRUE;

  /**
   * Private so the class is only used through its static methods.
   */
  private Java14Helper() {
    // avoid instantiation
  }

  /*
   * ---------------------------------------------------------------------------
   * ---------------------- java.awt.Component
   * ---------------------------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method Component_requestFocusInWindow = null;

  /**
   * Calls Component.requestFocusInWindow() via reflection.<br>
   * If the method does not exist, Component.requestFocus() is called instead.
   */
  public static void Component_requestFocusInWindow(Component component) {
    // The flag is shared by several wrappers, so a failure in an unrelated one, for example
    // maxMemory, also sends this method straight to requestFocus without any lookup.
    if (java14available == false) {
      component.requestFocus();
      return;
    }
    try {
      // The lookup runs only while the cache is empty; a failed lookup leaves the field null, but
      // the cleared flag stops any retry.
      if (Component_requestFocusInWindow == null) {
        Component_requestFocusInWindow = Component.class
            .getMethod("requestFocusInWindow");
      }
      Method method = Component_requestFocusInWindow;
      // arguments: "object instance", "arg1", "arg2".....
      method.invoke(component);
    }
    catch (NoSuchMethodException e) {
      // Only the missing-method case makes the requestFocus call here; the other catch branches
      // clear the flag and log, and the component gets no focus request on that call.
      logger.warn(Component.class.toString()
          + " : no method requestFocusInWindow() (since1.4)");
      java14available = false;
      component.requestFocus();
    }
    catch (IllegalArgumentException e) {
      // Clearing the flag here switches every flag-checking wrapper in the class to its fallback
      // for the rest of the run.
      logger.error("Component_requestFocusInWindow", e);
      java14available = false;
    }
    catch (IllegalAccessException e) {
      logger.error("Component_requestFocusInWindow", e);
      java14available = false;
    }
    catch (InvocationTargetException e) {
      logger.error("Component_requestFocusInWindow", e);
      java14available = false;
    }
    catch (ClassCastException e) {
      logger.error("Component_requestFocusInWindow", e);
      java14available = false;
    }
  }// Component_requestFocusInWindow()

  /**
   * Cached Method for setFocusable, filled on the first successful lookup.
   */
  private static Method Component_setFocusable = null;

  /**
   * Calls Component.setFocusable(boolean) via reflection.<br>
   * If the method does not exist, JComponent.setRequestFocusEnabled(boolean) is called instead.
   */
  public static void Component_setFocusable(Component component, boolean focusable) {
    // When the flag is cleared this returns without any effect, so the setRequestFocusEnabled
    // fallback below runs only on the call that first hits NoSuchMethodException.
    if (java14available == false) {
      return;
    }
    try {
      if (Component_setFocusable == null) {
        Component_setFocusable = Component.class.getMethod("setFocusable",
            boolean.class);
      }
      // invoke takes Object arguments, so the boolean is passed as one of the shared Boolean
      // constants.
      Method method = Component_setFocusable;
      // arguments: "object instance", "arg1", "arg2".....
      method.invoke(component, focusable ? Boolean.TRUE : Boolean.FALSE);
    }
    catch (NoSuchMethodException e) {
      logger.warn(Component.class.toString()
          + " : no method setFocusable(boolean) (since1.4)");
      java14available = false;
      // Plain AWT components that are not JComponents get no fallback, and their focusability
      // stays as it was.
      if (component instanceof JComponent) {
        ((JComponent) component).setRequestFocusEnabled(focusable);
      }
    }
    catch (IllegalArgumentException e) {
      logger.error("Component_setFocusable", e);
      java14available = false;
    }
    catch (IllegalAccessException e) {
      logger.error("Component_setFocusable", e);
      java14available = false;
    }
    catch (InvocationTargetException e) {
      logger.error("Component_setFocusable", e);
      java14available = false;
    }
    catch (ClassCastException e) {
      logger.error("Component_setFocusable", e);
      java14available = false;
    }

  }// Component_setFocusable()

  /*
   * ---------------------------------------------------------------------------
   * ---------------------- javax.swing.JComponent
   * ------------------------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method JComponent_setNextFocusableComponent = null;

  /**
   * Calls JComponent.setNextFocusableComponent(Component) via reflection.
   * Failures are only logged.
   */
  public static void JComponent_setNextFocusableComponent(JComponent me,
      Component aComponent) {
    // This wrapper ignores java14available, so the lookup is tried again on every call while it
    // fails, and each attempt logs a warning or an error.
    try {
      if (JComponent_setNextFocusableComponent == null) {
        JComponent_setNextFocusableComponent = JComponent.class.getMethod(
            "setNextFocusableComponent", Component.class);
      }
      Method method = JComponent_setNextFocusableComponent;
      // arguments: "object instance", "arg1", "arg2".....
      method.invoke(me, aComponent);
    }
    catch (NoSuchMethodException e) {
      logger.warn(JComponent.class.toString()
          + " : no method setNextFocusableComponent(Component) !!");
    }
    catch (IllegalArgumentException e) {
      logger.error("JComponent_setNextFocusableComponent", e);
    }
    catch (IllegalAccessException e) {
      logger.error("JComponent_setNextFocusableComponent", e);
    }
    catch (InvocationTargetException e) {
      logger.error("JComponent_setNextFocusableComponent", e);
    }
    catch (ClassCastException e) {
      logger.error("JComponent_setNextFocusableComponent", e);
    }

  }// JComponent_setNextFocusableComponent()

  /*
   * ---------------------------------------------------------------------------
   * -------------------- javax.swing.filechooser.FileSystemView
   * ------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method FileSystemView_isFileSystem = null;

  /**
   * Calls FileSystemView.isFileSystem(File) via reflection.<br>
   * Returns true if the reflective calls are disabled, false if the call fails.
   */
  public static boolean FileSystemView_isFileSystem(FileSystemView fileSystemView, File file) {
    // A cleared flag yields true, while the failing call itself yields false. For example, the
    // first call that hits NoSuchMethodException returns false for its file, and every later call
    // returns true for any file.
    if (java14available == false) {
      return true;
    }
    try {
      if (FileSystemView_isFileSystem == null) {
        FileSystemView_isFileSystem = FileSystemView.class.getMethod(
            "isFileSystem", java.io.File.class);
      }
      // isFileSystem returns a primitive boolean, which invoke hands back boxed as a Boolean; the
      // cast and unboxing rely on that.
      Method method = FileSystemView_isFileSystem;
      // arguments: "object instance", "arg1", "arg2".....
      Object result = method.invoke(fileSystemView, file);
      return ((Boolean) result).booleanValue();
    }
    catch (NoSuchMethodException e) {
      logger.warn(FileSystemView.class.toString()
          + " : no method isFileSystem(File) (since 1.4)");
      java14available = false;
      return false;
    }
    catch (IllegalArgumentException e) {
      logger.error("FileSystemView_isFileSystem", e);
      java14available = false;
      return false;
    }
    catch (IllegalAccessException e) {
      logger.error("FileSystemView_isFileSystem", e);
      java14available = false;
      return false;
    }
    catch (InvocationTargetException e) {
      logger.error("FileSystemView_isFileSystem", e);
      java14available = false;
      return false;
    }
    catch (ClassCastException e) {
      logger.error("FileSystemView_isFileSystem", e);
      java14available = false;
      return false;
    }
  }

  private static Method FileSystemView_isFloppyDrive = null;

  /**
   * Calls isFloppyDrive(File) on the default FileSystemView via reflection.<br>
   * Returns false if the reflective calls are disabled or the call fails.
   */
  public static boolean FileSystemView_isFloppyDrive(File file) {
    // Here a cleared flag and a failure both give false, so a caller cannot tell "not a floppy
    // drive" from "could not ask".
    if (java14available == false) {
      return false;
    }
    try {
      if (FileSystemView_isFloppyDrive == null) {
        FileSystemView_isFloppyDrive = FileSystemView.class.getMethod(
            "isFloppyDrive", java.io.File.class);
      }
      // Unlike isFileSystem, this asks the default FileSystemView fetched on each call rather than
      // a view supplied by the caller.
      Method method = FileSystemView_isFloppyDrive;
      // arguments: "object instance", "arg1", "arg2".....
      Object result = method.invoke(FileSystemView.getFileSystemView(), file);
      return ((Boolean) result).booleanValue();
    }
    catch (NoSuchMethodException e) {
      logger.warn(FileSystemView.class.toString()
          + " : no method isFloppyDrive(File) (since 1.4)");
      java14available = false;
      return false;
    }
    catch (IllegalArgumentException e) {
      logger.error("FileSystemView_isFloppyDrive", e);
      java14available = false;
      return false;
    }
    catch (IllegalAccessException e) {
      logger.error("FileSystemView_isFloppyDrive", e);
      java14available = false;
      return false;
    }
    catch (InvocationTargetException e) {
      logger.error("FileSystemView_isFloppyDrive", e);
      java14available = false;
      return false;
    }
    catch (ClassCastException e) {
      logger.error("FileSystemView_isFloppyDrive", e);
      java14available = false;
      return false;
    }
  }

  /*
   * ---------------------------------------------------------------------------
   * -------------------- javax.swing.JProgressBar
   * --------------------------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method JProgressBar_setIndeterminate = null;

  /**
   * Calls JProgressBar.setIndeterminate(boolean) via reflection.
   *
   * @return true, if the method call to set indeterminate was successful.
   */
  public static boolean JProgressBar_setIndeterminate(JProgressBar progressBar,
      boolean newValue) {
    // The boolean result lets the caller learn whether indeterminate mode was actually applied;
    // every path except a successful invoke returns false.
    if (java14available == false) {
      return false;
    }
    try {
      if (JProgressBar_setIndeterminate == null) {
        JProgressBar_setIndeterminate = JProgressBar.class.getMethod(
            "setIndeterminate", boolean.class);
      }
      Method method = JProgressBar_setIndeterminate;
      // The same Boolean constants as in setFocusable stand in for the primitive argument.
      method.invoke(progressBar, newValue ? Boolean.TRUE : Boolean.FALSE);
      return true;
    }
    catch (NoSuchMethodException e) {
      logger.warn(Component.class.toString()
          + " : no method requestFocusInWindow() (since1.4)");
      java14available = false;
      return false;
    }
    catch (IllegalArgumentException e) {
      logger.error("JProgressBar_setIndeterminate", e);
      java14available = false;
      return false;
    }
    catch (IllegalAccessException e) {
      logger.error("JProgressBar_setIndeterminate", e);
      java14available = false;
      return false;
    }
    catch (InvocationTargetException e) {
      logger.error("JProgressBar_setIndeterminate", e);
      java14available = false;
      return false;
    }
    catch (ClassCastException e) {
      logger.error("JProgressBar_setIndeterminate", e);
      java14available = false;
      return false;
    }
  }// JProgressBar_setIndeterminate

  /*
   * ---------------------------------------------------------------------------
   * --------------------- java.lang.Runtime
   * ----------------------------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method Runtime_availableProcessors = null;

  /**
   * Calls Runtime.availableProcessors() via reflection.<br>
   * Returns -1 if the reflective calls are disabled, 1 if the call fails.
   */
  public static int Runtime_availableProcessors() {
    // A cleared flag gives -1, but the failing call itself gives 1. For example, a caller sizing a
    // pool from this sees 1 on the first failure and -1 on every call after it, so both values
    // need handling.
    if (java14available == false) {
      return -1;
    }
    try {
      if (Runtime_availableProcessors == null) {
        Runtime_availableProcessors = Runtime.class
            .getMethod("availableProcessors");
      }
      Method method = Runtime_availableProcessors;
      Object result = method.invoke(Runtime.getRuntime());
      // invoke returns the primitive int result of availableProcessors boxed as an Integer.
      return ((Integer) result).intValue();
    }
    catch (NoSuchMethodException e) {
      logger.warn(Runtime.class.toString()
          + " : no method availableProcessors() (since 1.4)");
      java14available = false;
      return 1;
    }
    catch (IllegalArgumentException e) {
      logger.error("Runtime_availableProcessors", e);
      java14available = false;
      return 1;
    }
    catch (IllegalAccessException e) {
      logger.error("Runtime_availableProcessors", e);
      java14available = false;
      return 1;
    }
    catch (InvocationTargetException e) {
      logger.error("Runtime_availableProcessors", e);
      java14available = false;
      return 1;
    }
    catch (ClassCastException e) {
      logger.error("Runtime_availableProcessors", e);
      java14available = false;
      return 1;
    }
  }// availableProcessors

  private static Method Runtime_maxMemory = null;

  /**
   * Calls Runtime.maxMemory() via reflection.<br>
   * Returns -1 if the reflective calls are disabled or the call fails.
   */
  public static long Runtime_maxMemory() {
    // Here -1L marks both the disabled state and a failed call, so every result below zero means
    // "unknown".
    if (java14available == false) {
      return -1L;
    }
    try {
      if (Runtime_maxMemory == null) {
        Runtime_maxMemory = Runtime.class.getMethod("maxMemory");
      }
      Method method = Runtime_maxMemory;
      Object result = method.invoke(Runtime.getRuntime());
      // maxMemory returns a primitive long, which invoke returns boxed as a Long.
      return ((Long) result).longValue();
    }
    catch (NoSuchMethodException e) {
      logger.warn(Runtime.class.toString()
          + " : no method maxMemory() (since 1.4)");
      java14available = false;
      return -1L;
    }
    catch (IllegalArgumentException e) {
      logger.error("Runtime_maxMemory", e);
      java14available = false;
      return -1L;
    }
    catch (IllegalAccessException e) {
      logger.error("Runtime_maxMemory", e);
      java14available = false;
      return -1L;
    }
    catch (InvocationTargetException e) {
      logger.error("Runtime_maxMemory", e);
      java14available = false;
      return -1L;
    }
    catch (ClassCastException e) {
      logger.error("Runtime_maxMemory", e);
      java14available = false;
      return -1L;
    }
  }// maxMemory

  /*
   * ---------------------------------------------------------------------------
   * --------------------- java.net
   * --------------------------------------------
   * ---------------------------------------------------------------------------
   * --------------
   */

  private static Method URLEncoder_encode = null;

  /**
   * Calls URLEncoder.encode(String, String) if available, otherwise
   * URLEncoder.encode(String).<br>
   * Returns the input string unchanged if the call fails.
   */
  public static String URLEncoder_encode(String s, String enc) {
    // The URL coder wrappers never touch java14available, so a failure here does not disable the
    // other wrappers, and a failure elsewhere does not disable these.
    try {
      // The two-argument overload is preferred. If it is missing, the one-argument overload is
      // tried, and if that is missing too, the outer NoSuchMethodException handler returns s
      // unchanged while the field stays null, so the lookup repeats on the next call.
      if (URLEncoder_encode == null) {
        try {
          // variant with encoding
          URLEncoder_encode = URLEncoder.class.getMethod("encode", String.class,
              String.class);
        }
        catch (NoSuchMethodException e) {
          // variant without encoding
          URLEncoder_encode = URLEncoder.class.getMethod("encode", String.class);
        }
      }
      Method method = URLEncoder_encode;
      // The parameter count tells which overload was cached. With the two-argument form, encode("a
      // b", "UTF-8") yields "a+b". With the one-argument form, enc is ignored. The Method is
      // static, so the receiver passed to invoke is null.
      if (method.getParameterTypes().length == 2) {
        // variant with encoding
        Object result = method.invoke(null, s, enc);
        return (String) result;
      }
      else {
        // variant without encoding
        Object result = method.invoke(null, s);
        return (String) result;
      }
    }
    catch (NoSuchMethodException e) {
      // Reached only when both overloads are absent; s is returned unencoded.
      logger.warn(URLEncoder.class.toString() + " : no method encode(String) ??");
      return s;
    }
    catch (IllegalArgumentException e) {
      logger.error("URLEncoder_encode", e);
      return s;
    }
    catch (IllegalAccessException e) {
      logger.error("URLEncoder_encode", e);
      return s;
    }
    catch (InvocationTargetException e) {
      // An unsupported encoding name raises an exception inside encode, which arrives wrapped in
      // InvocationTargetException, so the caller gets s back unchanged instead of an exception.
      logger.error("URLEncoder_encode", e);
      return s;
    }
    catch (ClassCastException e) {
      logger.error("URLEncoder_encode", e);
      return s;
    }
  }

  private static Method URLDecoder_decode = null;

  /**
   * Calls URLDecoder.decode(String, String) if available, otherwise
   * URLDecoder.decode(String).<br>
   * Returns the input string unchanged if the call fails.
   */
  public static String URLDecoder_decode(String s, String enc) {
    // Decoding uses the same scheme as encoding: it caches the two-argument decode if present,
    // otherwise the one-argument one, and returns s unchanged on any failure.
    try {
      if (URLDecoder_decode == null) {
        try {
          // variant with encoding
          URLDecoder_decode = URLDecoder.class.getMethod("decode", String.class,
              String.class);
        }
        catch (NoSuchMethodException e) {
          // variant without encoding
          URLDecoder_decode = URLDecoder.class.getMethod("decode", String.class);
        }
      }
      Method method = URLDecoder_decode;
      // The one-argument variant decodes without the requested encoding, so enc has no effect when
      // only that overload exists.
      if (method.getParameterTypes().length == 2) {
        // variant with encoding
        Object result = method.invoke(null, s, enc);
        return (String) result;
      }
      else {
        // variant without encoding
        Object result = method.invoke(null, s);
        return (String) result;
      }
    }
    catch (NoSuchMethodException e) {
      logger.warn(URLEncoder.class.toString() + " : no method decode(String) ??");
      return s;
    }
    catch (IllegalArgumentException e) {
      logger.error("URLDecoder_decode", e);
      return s;
    }
    catch (IllegalAccessException e) {
      logger.error("URLDecoder_decode", e);
      return s;
    }
    catch (InvocationTargetException e) {
      // An unsupported encoding or a malformed escape in s is raised inside decode, arrives
      // wrapped here, and leaves s undecoded.
      logger.error("URLDecoder_decode", e);
      return s;
    }
    catch (ClassCastException e) {
      logger.error("URLDecoder_decode", e);
      return s;
    }
  }

  /*
   * ---------------------------------------------------------------------------
   * ------------------ Replacements for java core methods
   * ---------------------------------------------------------------------------
   * -------------------
   */

  public static Boolean Boolean_valueOf(boolean b) {
    // Returns the shared Boolean constants instead of allocating, so results can be compared by
    // identity.
    return b ? Boolean.TRUE : Boolean.FALSE;
  }

  public static String Boolean_toString(boolean b) {
    return b ? "true" : "false";
  }

  public static String Character_toString(char c) {
    return String.valueOf(c);
  }

  /**
   * Orders like Double.compare: -0.0 sorts before 0.0, NaN sorts after every other value and
   * compares equal to itself. Plain comparisons settle every case except equal values, signed
   * zeros and NaN.
   */
  public static int Double_compare(double d1, double d2) {
    if (d1 < d2) {
      return -1; // Neither val is NaN, thisVal is smaller
    }
    if (d1 > d2) {
      return 1; // Neither val is NaN, thisVal is larger
    }
    // Cannot use doubleToRawLongBits because of possibility of NaNs.
    long thisBits = Double.doubleToLongBits(d1);
    // doubleToLongBits maps every NaN to one canonical bit pattern, so two NaNs give equal bits
    // and the result 0.
    long anotherBits = Double.doubleToLongBits(d2);
    // For -0.0 against 0.0 both comparisons above are false; the sign bit makes the bits of -0.0 a
    // negative long, so the result is -1. For NaN against 1.0, the canonical NaN bits form a
    // larger positive long, giving 1.
    return (thisBits == anotherBits ? 0 : // Values are equal
        (thisBits < anotherBits ? -1 : // (-0.0, 0.0) or (!NaN, NaN)
        1)); // (0.0, -0.0) or (NaN, !NaN)
  }

}// class Java14Helper
