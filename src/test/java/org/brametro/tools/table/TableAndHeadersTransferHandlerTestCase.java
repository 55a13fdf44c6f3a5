/*
 * Tests copying a rectangular cell selection together with its column headers, both as
 * tab-separated text and as HTML. HTML special characters must be escaped, and unselected cells
 * left out.
 */
package org.brametro.tools.table;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import junit.framework.TestCase;

public class TableAndHeadersTransferHandlerTestCase extends TestCase {

    public void testCopySelectionAsTextAndHtml() throws Exception {
        JTable table = new JTable(new Object[][] { { "a0", "b0", "c0" }, { "a1", "b<1>", "c1" } }, new Object[] { "A", "B", "C" });
        table.setCellSelectionEnabled(true);
        table.changeSelection(1, 1, false, false);
        // The second call extends the selection, so cells (1, 1) and (1, 2), under columns B and
        // C, are selected.
        table.changeSelection(1, 2, false, true);

        Clipboard clipboard = new Clipboard("test");
        new TableAndHeadersTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY);
        Transferable copied = clipboard.getContents(null);

        // The header line B and C comes first, then the selected row; a tab separates cells, a
        // newline separates lines, and there is no trailing newline.
        assertEquals("B\tC\nb<1>\tc1", copied.getTransferData(DataFlavor.stringFlavor));
        String html = (String) copied.getTransferData(new DataFlavor("text/html;class=java.lang.String"));
        assertTrue(html, html.contains("<td>B</td>"));
        // The < and > in the cell text come out as &lt; and &gt; in the HTML.
        assertTrue(html, html.contains("<td>b&lt;1&gt;</td>"));
        // Cell a1 sits in the selected row but outside the selected columns, so it must not be
        // copied.
        assertFalse(html, html.contains("a1"));
    }
}
