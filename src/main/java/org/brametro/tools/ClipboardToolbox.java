/*
 * Puts text or JTable contents on the system clipboard and reads plain text back. For a table it
 * walks the selected rows, or every row when none is selected. Each cell goes through a renderer
 * chosen by the value's class: first from this instance's registered map, then through the
 * ClipboardRenderable interface, and otherwise String.valueOf. The same rows are built into both
 * tab-delimited text and an RTF table, and both are offered in one transferable so the paste
 * target can choose a format.
 */
package org.brametro.tools;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

public class ClipboardToolbox
{

  /** renderer for ClipboardRenderable values
   * 
   */
  private static class InterfaceClipboardRenderer implements ClipboardRenderer
  {
    /**
     * Null becomes empty text. A ClipboardRenderable supplies its own string, and any other value
     * falls back to String.valueOf.
     */
    @Override
    public String getClipboardStr(Object value)
    {
      if (value == null) {
        return "";
      }
      if (value instanceof ClipboardRenderable) {
        return ((ClipboardRenderable) value).toClipboardString();
      }
      return String.valueOf(value);
    }
  }

  
  /** transferable offering both RTF and tab-delimited text
   * 
   */
  private static class CSVTransferable implements Transferable
  {
    /**
     * Plain-text payload, returned for stringFlavor.
     */
    private final String tabDelimitedString;
    /**
     * RTF markup, served as a byte stream for the text/rtf flavor.
     */
    private final String rtfString;
    
    /** constructor
     * 
     * @param tabDelimitedString
     * @param rtfString
     */
    public CSVTransferable(String tabDelimitedString, String rtfString)
    {
      this.tabDelimitedString = tabDelimitedString;
      this.rtfString = rtfString;
    }
    

    /**
     * @see java.awt.datatransfer.Transferable#getTransferData(java.awt.datatransfer.DataFlavor)
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
    {
      try {
        // The flavor is built on each call. If building it throws ClassNotFoundException, RTF is
        // skipped and the plain-string check still runs.
        DataFlavor rtfFlavor = new DataFlavor("text/rtf");
        if (rtfFlavor.equals(flavor)) {
          // getBytes encodes with the platform default charset.
          return new ByteArrayInputStream(rtfString.getBytes());
        }
      } catch (ClassNotFoundException e) {
      }        

      if (DataFlavor.stringFlavor.equals(flavor)) {
        return tabDelimitedString;
      }
      // Any other flavor is rejected, as the Transferable contract requires.
      throw new UnsupportedFlavorException(flavor);
    }


    /**
     * @see java.awt.datatransfer.Transferable#getTransferDataFlavors()
     */
    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
      try {
        DataFlavor rtfFlavor = new DataFlavor("text/rtf");
        // The array order states preference under the Transferable contract, so RTF is offered
        // ahead of plain text.
        return new DataFlavor[] { rtfFlavor, DataFlavor.stringFlavor };
      } catch (ClassNotFoundException e) {
        return new DataFlavor[] { DataFlavor.stringFlavor };
      }
    }


    /**
     * @see java.awt.datatransfer.Transferable#isDataFlavorSupported(java.awt.datatransfer.DataFlavor)
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
      try {
        DataFlavor rtfFlavor = new DataFlavor("text/rtf");
        return rtfFlavor.equals(flavor) || DataFlavor.stringFlavor.equals(flavor);
      } catch (ClassNotFoundException e) {
        return DataFlavor.stringFlavor.equals(flavor);
      }
    }
  }
  
  
  /**
   * Class-to-renderer registrations. Because this is a HashMap, when several registered classes
   * match one value, the one chosen depends on iteration order.
   */
  private final Map<Class<?>, ClipboardRenderer> clipboardRenderers = new HashMap<>();

  /**
   * Shared fallback renderer for values that implement ClipboardRenderable.
   */
  private final InterfaceClipboardRenderer itfClipboardRenderer = new InterfaceClipboardRenderer();
  
  
  /** write some text to the system clipboard
   * 
   * @param text the non null text
   * @throws NullPointerException if text is null
   */
  public static void setSystemClipboardText(String text)
  {
    StringSelection ss = new StringSelection(text);
    // A null owner means no notice is sent when another program later replaces the contents.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
  }




  /** write selected rows to the system clipboard
   * 
   * @param table the non null table
   * @throws NullPointerException if table is null
   */
  public void setSystemClipboardTable(JTable table)
  {
    int[] selectedRows = table.getSelectedRows();
    
    // An empty selection means every row of the view is copied, in view order. Rows, columns and
    // values are all read through the table, as displayed.
    final boolean copyAllRows = selectedRows.length <= 0;
    final int nbRows = copyAllRows ? table.getRowCount() : selectedRows.length;
    final int nbColumns = table.getColumnCount();

    StringBuilder sbTabDelimited = new StringBuilder();
    
    for (int iRow=0; iRow<nbRows; iRow++)
    {
      final int r = copyAllRows ? iRow : selectedRows[iRow];
      for (int c=0; c<nbColumns; c++)
      {
        if (c > 0) {
          sbTabDelimited.append('\t');
        }
        
        Object value = table.getValueAt(r, c);
        ClipboardRenderer renderer = getRenderer(value);
        String str;
        // Without a renderer, null becomes an empty cell.
        if (renderer == null)
        {
          str = (value == null) ? "" : String.valueOf(value);
        }
        else
        {
          str = renderer.getClipboardStr(value);
        }
        
        // An empty string adds nothing, so only the tab separator marks that cell.
        if (str.length() > 0) {
          // A value holding a quote, tab or newline is wrapped in quotes, with inner quotes
          // doubled. For example, a"b becomes "a""b".
          if ((str.indexOf('"') >= 0) || (str.indexOf('\t')>= 0) || (str.indexOf('\n')>= 0)) {
            sbTabDelimited.append('"').append(str.replaceAll("\"", "\"\"")).append('"');
          }
          else {
            sbTabDelimited.append(str);
          }
        }
      }
      // Every row ends with CRLF, including the last one.
      sbTabDelimited.append("\r\n");
    }
    
    String tabDelimitedString = sbTabDelimited.toString();
    
    //------------------------------------------------
    StringBuilder sbRTF = new StringBuilder();
    // Opens the RTF group. Each row below is written as a \trowd ... \row block, and the closing
    // brace is added after the loop.
    sbRTF.append("{\\rtf1\\par ");

    for (int iRow=0; iRow<nbRows; iRow++)
    {
      final int r = copyAllRows ? iRow : selectedRows[iRow];

      // Row definition: \trgaph sets half the gap between cells, \trleft sets the left edge, and
      // \trrh sets the row height, all in twips.
      sbRTF.append("\\trowd \\trgaph30\\trleft-30\\trrh262");

      // cell bounds
      int columnOffset = 0;
      for (int c=0; c<nbColumns; c++)
      {
        int columnWidth = table.getColumnModel().getColumn(c).getWidth();
        // \cellx takes each cell's right edge as a running position, so widths add up. For
        // example, columns of 100 and 80 pixels give 1500 and 2700.
        columnOffset += columnWidth * 15; // Scale widths by 15
        sbRTF.append("\\cellx").append(Integer.toString(columnOffset));
      }
      
      // cell contents
      for (int c=0; c<nbColumns; c++)
      {
        Object value = table.getValueAt(r, c);
        ClipboardRenderer renderer = getRenderer(value);
        // As in the text part, a null value without a renderer is an empty cell
        String str = (renderer == null) ? ((value == null) ? "" : String.valueOf(value))  : renderer.getClipboardStr(value);
        // The first cell opens the in-table paragraph with right alignment, font 0 and size 20
        // half-points. Each later cell is preceded by \cell, which closes the one before it.
        if (c == 0) {
          sbRTF.append("\\intbl \\qr \\f0\\fs20 \\cf ");
        }
        else {
          sbRTF.append("\\cell \\qr ");
        }
        // Backslashes and braces are RTF control characters, so they are escaped
        sbRTF.append(str.replace("\\", "\\\\").replace("{", "\\{").replace("}", "\\}"));
      }
      // Closes the last cell and ends the row.
      sbRTF.append("\\cell \\intbl \\row");
    }
    sbRTF.append('}');

    String rtfString = sbRTF.toString();
    Transferable csvTransferable = new CSVTransferable(tabDelimitedString, rtfString);
    // Both formats go out in one transferable, replacing whatever was on the clipboard before.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(csvTransferable, null);
  }


  
  
  
  /** return the text previously stored on the system clipboard
   * 
   * @return null is nothing
   */
  public static String getSystemClipboardText()
  {
    // IllegalStateException occurs when the clipboard is unavailable at that moment. That case, an
    // unsupported flavor and I/O failures all end in null.
    try {
      Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
      if (t == null) {
        return null;
      }
      // Content with no string flavor, such as an image, also yields null.
      if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        return (String) t.getTransferData(DataFlavor.stringFlavor);
      }
    } catch (IllegalStateException | UnsupportedFlavorException | IOException e) {
    }
    return null;
  }
  
  
  public void setupClassRenderer(Class<?> clazz, ClipboardRenderer clipboardRenderer)
  {
    // put replaces any renderer already registered for the same class. During lookup, subclasses
    // of clazz match as well.
    clipboardRenderers.put(clazz, clipboardRenderer);
  }
  
  
  /**
   * Returns the first registered renderer whose class is the value's class or one of its
   * supertypes. Otherwise it returns the interface renderer for ClipboardRenderable values, or
   * null, which callers treat as String.valueOf.
   */
  private ClipboardRenderer getRenderer(Object value)
  {
    if (value == null) {
      return null;
    }
    Class<?> clazz = value.getClass();
    for (Map.Entry<Class<?>, ClipboardRenderer> en : clipboardRenderers.entrySet())
    {
      Class<?> c = en.getKey();
      if (c.isAssignableFrom(clazz)) {
        return en.getValue();
      }
    }
    if (value instanceof ClipboardRenderable) {
      return itfClipboardRenderer;
    }
    return null;
  }
  
  
  
  /** return the map between clazz and clipboardRenderer
   * 
   * @return a non null Map
   */
  public Map<Class<?>, ClipboardRenderer> getClipboardRenderers()
  {
    // Returns the live map, so changes made through it affect later lookups.
    return clipboardRenderers;
  }
  
}
