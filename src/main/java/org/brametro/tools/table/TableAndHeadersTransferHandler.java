/*
 * Copies the selected cells of a JTable as both tab-separated plain text and an HTML table. When
 * the model is a RowHeaderTableModel, a leading column of row names is added. createTransferable
 * picks the rows and columns, then writes a line of column names followed by one line per row into
 * two parallel buffers. Each cell passes through valueToPlain or valueToHTML on the way. Only
 * copying is offered.
 */
package org.brametro.tools.table;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableModel;

import org.brametro.tools.ClipboardRenderable;

/**
 * TransferHandler for copy support on Tables, including their Row Headers when
 * the model provides them.
 *
 * @see  javax.swing.TransferHandler
 */
public class TableAndHeadersTransferHandler extends TransferHandler implements UIResource {

    public static final long serialVersionUID = 1L;

    @Override
    protected Transferable createTransferable(JComponent comp) {
        // Only tables are handled; returning null means nothing is offered for transfer.
        if (!(comp instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) comp;
        if (!table.getRowSelectionAllowed() && !table.getColumnSelectionAllowed()) {
            return null;
        }
        // Build a string of tab-delimited values and newline-delimited rows
        int[] rows;
        // When only one direction of selection is allowed, the other takes every index: with rows
        // not selectable and columns 1 and 3 selected, all rows are copied for those two columns.
        if (!table.getRowSelectionAllowed()) {
            int rowCount = table.getRowCount();
            rows = new int[rowCount];
            for (int i = 0; i < rowCount; i++) {
                rows[i] = i;
            }
        } else {
            rows = table.getSelectedRows();
        }
        int[] cols;
        if (!table.getColumnSelectionAllowed()) {
            int colCount = table.getColumnCount();
            cols = new int[colCount];
            for (int i = 0; i < colCount; i++) {
                cols[i] = i;
            }
        } else {
            cols = table.getSelectedColumns();
        }
        // An empty selection copies nothing.
        if (rows == null || cols == null || rows.length == 0 || cols.length == 0) {
            return null;
        }
        StringBuilder plainBuf = new StringBuilder(); // Plain Text (clipboard)
        StringBuilder htmlBuf = new StringBuilder();

        htmlBuf.append("<html>\n<body>\n<table>\n");
        RowHeaderTableModel rowHeaderTableModel = null;
        TableModel tableModel = table.getModel();
        if (tableModel instanceof RowHeaderTableModel) {
            rowHeaderTableModel = (RowHeaderTableModel) tableModel;
        }
        htmlBuf.append("<tr>\n");
        if (rowHeaderTableModel != null) {
            // Just to handle to gap between row and column headers.
            // Otherwise all _Other_ columns names are shifted by one column.
            htmlBuf.append("  <td>&nbsp;</td>");
        }
        // In the plain text, the first name gets a leading tab only when there is a row-name
        // column, so names stay above their cells. With row names and columns 0 and 1, the header
        // line is tab, Col#0, tab, Col#1, and a row line is Row#0, tab, (0,0), tab, (0,1).
        for (int c = 0; c < cols.length; c++) {
            String colName = table.getColumnName(cols[c]);
            if (c > 0 || rowHeaderTableModel != null) {
                // this is very very important : PASTE of TEXT is one COLUMN behind :-)
                plainBuf.append('\t');
            }
            plainBuf.append(valueToPlain(colName));
            htmlBuf.append("  <td>").append(valueToHTML(colName)).append("</td>\n");
        }
        htmlBuf.append("</tr>\n");
        for (int r = 0; r < rows.length; r++) {
            // Each row line starts with a newline, so the text ends without a trailing newline.
            plainBuf.append('\n');
            htmlBuf.append("<tr>\n");
            if (rowHeaderTableModel != null) {
                // The table's row index is passed to getRowName as it is.
                String rowName = rowHeaderTableModel.getRowName(rows[r]);
                plainBuf.append(valueToPlain(rowName));
                htmlBuf.append("  <td>").append(valueToHTML(rowName)).append("</td>\n");
            }
            for (int col = 0; col < cols.length; col++) {
                // These are the table's view indexes, so values are read through the table as
                // displayed.
                Object obj = table.getValueAt(rows[r], cols[col]);
                if (col > 0 || rowHeaderTableModel != null) {
                    // this is very very important : PASTE of TEXT is one COLUMN behind :-)
                    plainBuf.append('\t');
                }
                plainBuf.append(valueToPlain(obj));
                htmlBuf.append("  <td>").append(valueToHTML(obj)).append("</td>\n");
            }
            htmlBuf.append("</tr>\n");
        }
        htmlBuf.append("</table>\n</body>\n</html>");
        return new JDKBasicTransferable(plainBuf.toString(), htmlBuf.toString());

    }

    /**
     * Translate a value into a (plain) text
     */
    private String valueToPlain(Object obj) {
        // Null becomes an empty cell.
        if (obj == null) {
            return "";
        }
        String str;
        if (obj instanceof ClipboardRenderable) {
            str = ((ClipboardRenderable) obj).toClipboardString();
        } else {
            str = String.valueOf(obj);
        }
        // Some separators characters in the cell cannot be translated with the plain text
        str = str.replace('\r', ' ');
        str = str.replace('\n', ' ');
        // Don't omit this one, we will have similar pbs with \t
        str = str.replace('\t', ' ');
        return str;
    }

    /**
     * Translate a value into a text with some HTML rendering
     */
    private String valueToHTML(Object obj) {
        if (obj == null) {
            // A non-breaking space keeps an empty cell visible in the HTML table.
            return "&nbsp;";
        }
        String str;
        if (obj instanceof ClipboardRenderable) {
            str = ((ClipboardRenderable) obj).toClipboardString();
        } else {
            str = String.valueOf(obj);
        }
        // Escape the characters that have a meaning in HTML
        str = str.replace("&", "&amp;");
        // This runs after the ampersand pass, so the entities added here are not escaped a second
        // time into &amp;lt; or &amp;gt;.
        str = str.replace("<", "&lt;");
        str = str.replace(">", "&gt;");
        return str;
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only COPY is offered, so cut and move gestures do not apply.
        return COPY;
    }
}
