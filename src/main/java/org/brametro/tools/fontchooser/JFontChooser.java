/*
 * A modal font dialog: three always-open lists (family, style, size) built from JExpandedComboBox,
 * a preview of sample text in the chosen font and colour, and OK / Cancel. showDialog blocks until
 * the dialog closes and returns the chosen font, or null on Cancel, ESC or the window's close box.
 */
package org.brametro.tools.fontchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.brametro.tools.WindowToolbox;

public class JFontChooser extends JPanel {

    /**
     * What the user chose in the dialog.
     */
    public static class Result {
        private final Font font;

        private Result(Font font) {
            this.font = font;
        }

        public Font getFont() {
            return font;
        }
    }

    private static final String SAMPLE_TEXT = "AaBbCcXxYyZz 0123456789";

    private final JExpandedComboBox familyList = new JExpandedComboBox();
    private final JExpandedComboBox styleList = new JExpandedComboBox();
    private final JExpandedComboBox sizeList = new JExpandedComboBox();
    private final JLabel preview = new JLabel(SAMPLE_TEXT, SwingConstants.CENTER);

    private JFontChooser(Font initialFont, Color initialColor) {
        super(new BorderLayout(4, 4));
        familyList.setName("family");
        styleList.setName("style");
        sizeList.setName("size");
        familyList.setModel(new DefaultComboBoxModel<>(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        styleList.setModel(new FontStyleComboBoxModel());
        sizeList.setModel(new FontSizeComboBoxModel());
        familyList.setSelectedItem(initialFont.getFamily());
        styleList.setSelectedItem(new FontStyleComboBoxModel.StyleItem(initialFont.getStyle()));
        sizeList.setSelectedItem(initialFont.getSize());

        JPanel lists = new JPanel(new BorderLayout(4, 4));
        familyList.setPreferredSize(new Dimension(220, 200));
        lists.add(familyList, BorderLayout.CENTER);
        JPanel styleAndSize = new JPanel(new GridLayout(1, 2, 4, 4));
        styleAndSize.add(styleList);
        styleAndSize.add(sizeList);
        lists.add(styleAndSize, BorderLayout.EAST);
        add(lists, BorderLayout.CENTER);

        preview.setForeground(initialColor);
        preview.setPreferredSize(new Dimension(400, 90));
        preview.setBorder(BorderFactory.createTitledBorder("Preview"));
        add(preview, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        PropertyChangeListener updatePreview = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                preview.setFont(getSelectedFont());
            }
        };
        familyList.addPropertyChangeListener("selectedItem", updatePreview);
        styleList.addPropertyChangeListener("selectedItem", updatePreview);
        sizeList.addPropertyChangeListener("selectedItem", updatePreview);
        preview.setFont(getSelectedFont());
    }

    private Font getSelectedFont() {
        return new Font((String) familyList.getSelectedItem(),
                ((FontStyleComboBoxModel.StyleItem) styleList.getSelectedItem()).getStyle(),
                ((Integer) sizeList.getSelectedItem()).intValue());
    }

    /**
     * Shows a modal font dialog over the parent's window and waits until it is closed.
     *
     * @param parent the component whose window owns the dialog, may be null
     * @param title the dialog title, may be null
     * @param initialFont the font selected at first, may be null for the dialog's default font
     * @param initialColor the color of the preview text
     * @return the choice, or null if the dialog was canceled or closed
     */
    public static Result showDialog(Component parent, String title, Font initialFont, Color initialColor) {
        final Window owner = (parent == null || parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, title);
        dialog.setModal(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        WindowToolbox.addESCHandler(dialog);
        final JFontChooser chooser = new JFontChooser(initialFont == null ? dialog.getContentPane().getFont() : initialFont, initialColor);
        final Result[] result = new Result[1];

        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                result[0] = new Result(chooser.getSelectedFont());
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        dialog.getContentPane().add(chooser, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return result[0];
    }
}
