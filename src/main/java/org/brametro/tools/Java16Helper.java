package org.brametro.tools;

import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * Helper methods for calling Java 1.6 methods on older Java runtimes.
 *
 */
public class Java16Helper {
  private static final Logger logger = Logger.getLogger(Java16Helper.class);

  private static Boolean available = null;

  private static Method jTable_setFillsViewportHeight = null;
  private static Method jTable_setAutoCreateRowSorter = null;
  private static Method jTable_convertRowIndexToModel = null;
  private static Method jFrame_setTransferHandler = null;

  /**
   * Don't make instances of this class.
   */
  private Java16Helper() {
    // Don't make instances of this class.
  }


  /**
   * Sets whether or not this JTable is allowed to use as much vertical space
   * as its parent Viewport gives it.
   * <p>
   * If JTable.setFillsViewportHeight is not available it does nothing.<p>
   *
   */
  public static void jTable_setFillsViewportHeight(JTable jTable,
      boolean fillsViewportHeight) {
    if (available == null || jTable_setFillsViewportHeight == null) {
      try {
        jTable_setFillsViewportHeight = JTable.class.getMethod(
            "setFillsViewportHeight", boolean.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (jTable_setFillsViewportHeight != null) {
      try {
        jTable_setFillsViewportHeight.invoke(jTable, fillsViewportHeight);
      }
      catch (Throwable e) {
        logger.warn("Exception while calling JTable.setFillsViewportHeight", e);
      }
    }
  }

  /**
   * Sets whether this table creates a row sorter automatically.
   * <p>
   *
   * <b>If JTable.setAutoCreateRowSorter is not available this method does nothing.</b>
   *
   */
  public static void jTable_setAutoCreateRowSorter(JTable jTable,
      boolean autoCreateRowSorter) {
    if (available == null || jTable_setAutoCreateRowSorter == null) {
      try {
        jTable_setAutoCreateRowSorter = JTable.class.getMethod(
            "setAutoCreateRowSorter", boolean.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (jTable_setAutoCreateRowSorter != null) {
      try {
        jTable_setAutoCreateRowSorter.invoke(jTable, autoCreateRowSorter);
      }
      catch (Throwable e) {
        logger.warn("Exception while calling JTable.setAutoCreateRowSorter", e);
      }
    }
  }

  /**
   * Maps the index of the row in terms of the view to the underlying model.
   *
   * If "convertRowIndexToModel" is not available it returns the given index as result.<p>
   *
   * @param jTable the JTable whose row index is converted.
   * @param viewRowIndex the index of the row in view coordinates
   * @return the index of the row in the model<br>
   * or viewRowIndex when "convertRowIndexToModel" is not available.
   */
  public static int jTable_convertRowIndexToModel(JTable jTable, int viewRowIndex) {
    if (available == null || jTable_convertRowIndexToModel == null) {
      try {
        jTable_convertRowIndexToModel = JTable.class.getMethod("convertRowIndexToModel", int.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (jTable_convertRowIndexToModel != null) {
      try {
        return (Integer) jTable_convertRowIndexToModel.invoke(jTable, viewRowIndex);
      }
      catch (Throwable e) {
        throw new RuntimeException("Exception while calling JTable.convertRowIndexToModel", e);
      }
    }

    return viewRowIndex;
  }

  /**
   * Sets the transferHandler of this JFrame.
   * <p>
   * If JFrame.setTransferHandler is not available it does nothing.
   *
   * @param jFrame the JFrame to add the transferHandler to.
   * @param transferHandler the TransferHandler to be added.
   */
  public static void jFrame_setTransferHandler(JFrame jFrame,
      TransferHandler transferHandler) {
    if (available == null || jFrame_setTransferHandler== null) {
      try {
        jFrame_setTransferHandler = JFrame.class.getMethod(
            "setTransferHandler", TransferHandler.class);
        available = Boolean.TRUE;
      }
      catch (NoSuchMethodException e) {
        available = Boolean.FALSE;
      }
    }

    if (jFrame_setTransferHandler != null) {
      try {
        jFrame_setTransferHandler.invoke(jFrame, transferHandler);
      }
      catch (Throwable e) {
        logger.warn("Exception while calling JFrame.setTransferHandler", e);
      }
    }
  }

}// class Java16Helper
