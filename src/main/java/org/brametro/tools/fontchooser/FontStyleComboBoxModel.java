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
            // Any value other than the Font styles and their OR falls back to a numeric label such
            // as "Style=5".
            switch (style) {
                case Font.PLAIN:
                    return "Regular";
                case Font.BOLD:
                    return "Bold";
                case Font.ITALIC:
                    return "Italic";
                case Font.BOLD | Font.ITALIC:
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
