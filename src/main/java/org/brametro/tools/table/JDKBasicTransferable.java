/*
 * The transferable of a table copy: the HTML form as text/html, the tab-separated form as plain
 * text and as DataFlavor.stringFlavor.
 */
package org.brametro.tools.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

public class JDKBasicTransferable implements Transferable {

    /**
     * The class parameter makes getTransferData hand back a java.lang.String for each of these
     * flavors.
     */
    private static final DataFlavor HTML_FLAVOR = flavor("text/html;class=java.lang.String");
    private static final DataFlavor PLAIN_FLAVOR = flavor("text/plain;class=java.lang.String");

    /**
     * Returned for both PLAIN_FLAVOR and DataFlavor.stringFlavor requests.
     */
    private final String plainData;
    private final String htmlData;

    public JDKBasicTransferable(String plainData, String htmlData) {
        this.plainData = plainData;
        this.htmlData = htmlData;
    }

    /**
     * Turns the checked exception into an unchecked one so the flavors can be built in static
     * field initializers.
     */
    private static DataFlavor flavor(String mimeType) {
        try {
            return new DataFlavor(mimeType);
        } catch (ClassNotFoundException e) {
            // java.lang.String is always there
            throw new IllegalStateException(e);
        }
    }

    /**
     * HTML first: the order states the preference.
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { HTML_FLAVOR, PLAIN_FLAVOR, DataFlavor.stringFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Built from getTransferDataFlavors so the supported set and the advertised list stay the
        // same; matching uses DataFlavor.equals.
        return Arrays.asList(getTransferDataFlavors()).contains(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Tests follow the advertised order; a flavor matching none of the three ends in
        // UnsupportedFlavorException.
        if (HTML_FLAVOR.equals(flavor)) {
            return htmlData;
        }
        if (PLAIN_FLAVOR.equals(flavor) || DataFlavor.stringFlavor.equals(flavor)) {
            return plainData;
        }
        throw new UnsupportedFlavorException(flavor);
    }
}
