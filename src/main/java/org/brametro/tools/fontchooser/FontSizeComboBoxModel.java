/*
 * Fills a combo box model with Integer font sizes in this order: 8 to 11 in steps of 1, then 12 to
 * 28 in steps of 2, then 36, 48 and 72.
 */
package org.brametro.tools.fontchooser;

import javax.swing.DefaultComboBoxModel;

/**
 * A ComboBoxModel that displays a selection of font sizes.
 */
class FontSizeComboBoxModel extends DefaultComboBoxModel {

    public FontSizeComboBoxModel() {
        for (int size = 8; size < 12; size++) {
            addElement(size);
        }
        for (int size = 12; size < 30; size += 2) {
            addElement(size);
        }
        addElement(36);
        addElement(48);
        addElement(72);
    }


}
