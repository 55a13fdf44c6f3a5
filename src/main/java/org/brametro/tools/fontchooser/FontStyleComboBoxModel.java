/*
 * Offers four font styles as StyleItem wrappers around java.awt.Font style ints. A combo box shows
 * their readable names, and callers read the int back with getStyle. Items compare by style value,
 * so a new StyleItem for a style matches the entry already in the model.
 */
package org.brametro.tools.fontchooser;

import java.awt.Font;

import javax.swing.DefaultComboBoxModel;

/**
 * A ComboBoxModel that tables font styles.
 */
class FontStyleComboBoxModel extends DefaultComboBoxModel {

    public static class StyleItem {
        private final int style;

        public StyleItem(int style) {
            this.style = style;
        }

        /**
         * Two items are equal exactly when their style ints match, and hashCode derives from the
         * same int, so lookups by a fresh StyleItem find the listed entry.
         */
        @Override
        public boolean equals (Object o) {
            if (o == this)
                return true;

            if (!(o instanceof StyleItem))
                return false;

            StyleItem other = (StyleItem)o;

            return (style == other.style);
        }

        @Override
        public int hashCode() {
            return 37 * style;
        }

        public int getStyle() {
            return style;
        }

        @Override
        public String toString() {
            // Cases follow the Font constants PLAIN 0, BOLD 1, ITALIC 2 and their OR 3; any other
            // value falls back to a numeric label such as "Style=5".
            switch (style) {
                case 0:
                    return "Regular";
                case 1:
                    return "Bold";
                case 2:
                    return "Italic";
                case 3:
                    return "Bold Italic";
                default:
                    return "Style=" + style;
            }
        }
    }

    /**
     * Entries appear as Regular, Italic, Bold, Bold Italic, because ITALIC is 2 and BOLD is 1.
     */
    public FontStyleComboBoxModel() {
        addElement(new StyleItem(Font.PLAIN));
        addElement(new StyleItem(Font.ITALIC));
        addElement(new StyleItem(Font.BOLD));
        addElement(new StyleItem(Font.BOLD|Font.ITALIC));
    }
}
