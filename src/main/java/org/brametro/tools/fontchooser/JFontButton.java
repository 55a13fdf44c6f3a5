/*
 * Shows a chosen font on a button: clicking opens JFontChooser.showDialog with the current title
 * and font in black, and a non-null result becomes the new selection. setSelectedFont is the one
 * place that updates both the stored font and the button's label and face, so callers should go
 * through it.
 */
package org.brametro.tools.fontchooser;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button that allows user to select a font.
 */
public class JFontButton extends JButton {

    private Font selectedFont;
    private String dialogTitle;

    public JFontButton() {
        initialize();
    }

    public JFontButton(Icon icon) {
        super(icon);
        initialize();
    }

    /**
     * Takes the button's own font as the first selection, so the label names a real font before
     * any choice is made.
     */
    private void initialize() {
        setSelectedFont(getFont());
        setSize(280, 33);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                JFontButton.this.showDialog();
            }
        });
    }

    private void showDialog() {
        JFontChooser.Result choice = JFontChooser.showDialog(
                this,
                dialogTitle,
                selectedFont,
                Color.black
        );
        // When the dialog returns null, the current font stays as it was.
        if (choice != null) {
            setSelectedFont(choice.getFont());
        }
    }

    /**
     * Returns the selected font, or {@code null} if none was selected.
     *
     * @return the selected font, or {@code null} if none was selected
     */
    public Font getSelectedFont() {
        return selectedFont;
    }

    /**
     * Sets the selected font.
     * @param selectedFont the selected font
     */
    public void setSelectedFont(Font selectedFont) {
        this.selectedFont = selectedFont;
        if (selectedFont != null) {
            // Builds the label from the name, the style words and the size; for example, a bold
            // 12-point Serif gives "Serif Bold, 12".
            StringBuilder sb = new StringBuilder();
            sb.append(selectedFont.getName());
            if (selectedFont.isBold()) {
                sb.append(" Bold");
            }
            if (selectedFont.isItalic()) {
                sb.append(" Italic");
            }
            sb.append(", ");
            sb.append(Integer.toString(selectedFont.getSize()));
            setText(sb.toString());
            // Keeps the button's current point size and changes only face and style, so a 72-point
            // choice does not resize the button text.
            setFont(selectedFont.deriveFont(getFont().getSize2D()));
        } else {
            // The text becomes None, but the button keeps whatever font it last displayed.
            setText("None");
        }
    }

    /**
     * Returns the title used for the dialog.
     * @return the title used for the dialog
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Sets the title used for the dialog.
     * @param dialogTitle the title used for the dialog
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

}
