/*
 * Exercises ClipboardToolbox against the real system clipboard. A table copy must put
 * tab-separated text and RTF on it in view order, and per-class renderers, CSV-style quoting and
 * RTF escaping must shape the cell strings. rtfOnClipboard reads back the RTF flavor. Each test
 * reads the clipboard right after writing it, so nothing else may change the clipboard in between.
 */
package org.brametro.tools;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.InputStream;
import java.util.Scanner;

import javax.swing.JTable;

import junit.framework.TestCase;

public class ClipboardToolboxTestCase extends TestCase {

    public void testSortedTableWithHiddenColumnIsCopiedAsShown() throws Exception {
        JTable table = new JTable(new Object[][] { { "b", 2, "hid" }, { "a", 1, "hid" }, { "c", 3, "hid" } },
                new Object[] { "Name", "N", "Extra" });
        table.setAutoCreateRowSorter(true);
        // The table is sorted by Name ascending and the Extra column is removed from the view
        // only. The expected text therefore follows view order a, b, c and never contains "hid",
        // although the model still holds rows b, a, c and three columns.
        table.getRowSorter().toggleSortOrder(0);
        table.removeColumn(table.getColumnModel().getColumn(2));

        new ClipboardToolbox().setSystemClipboardTable(table);

        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        assertEquals("a\t1\r\nb\t2\r\nc\t3\r\n", t.getTransferData(DataFlavor.stringFlavor));
        String rtf = rtfOnClipboard();
        // The pattern expects each number cell right-aligned with \qr and each cell closed by
        // \cell.
        assertTrue(rtf, rtf.matches(".*\\\\cf a\\\\cell \\\\qr 1.*\\\\cf b\\\\cell \\\\qr 2.*\\\\cf c\\\\cell \\\\qr 3\\\\cell.*"));
        assertFalse(rtf, rtf.contains("hid"));
    }

    private static String rtfOnClipboard() throws Exception {
        Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
        try (Scanner s = new Scanner((InputStream) t.getTransferData(new DataFlavor("text/rtf")), "US-ASCII")) {
            // "\A" matches only at the start of input, so next() returns the whole stream as one
            // token.
            return s.useDelimiter("\\A").next();
        }
    }

    public void testTextAndClassRenderers() throws Exception {
        ClipboardToolbox.setSystemClipboardText("plain text");
        assertEquals("plain text", ClipboardToolbox.getSystemClipboardText());

        JTable table = new JTable(new Object[][] { { 1.5, "a\"b" } }, new Object[] { "D", "S" });
        ClipboardToolbox toolbox = new ClipboardToolbox();
        toolbox.setupClassRenderer(Number.class, new ClipboardRenderer() {
            @Override
            public String getClipboardStr(Object value) {
                return "n=" + value;
            }
        });
        toolbox.setSystemClipboardTable(table);
        // The Number renderer handles the Double 1.5, and the string holding a quote is wrapped in
        // quotes with its inner quote doubled.
        assertEquals("n=1.5\t\"a\"\"b\"\r\n", ClipboardToolbox.getSystemClipboardText());

        // RTF control characters in a cell are escaped
        toolbox.setSystemClipboardTable(new JTable(new Object[][] { { "C:\\dir {x}" } }, new Object[] { "P" }));
        // Backslash and braces are RTF control characters, so each one in the cell is expected
        // with a backslash before it.
        assertTrue(rtfOnClipboard(), rtfOnClipboard().endsWith("\\cf C:\\\\dir \\{x\\}\\cell \\intbl \\row}"));
    }
}
