/*
 * Shows a text field above a scrolling list, working like a combo box whose list is always open.
 * The list displays the panel's model, and picking a row stores it as selectedItem and copies its
 * text into the field. Bound properties keep the parts in step: setModel fires "model" and the
 * handler installs that model in the list, while setSelectedItem fires "selectedItem" and the
 * handler selects, scrolls to and displays that value. Child components are built lazily by their
 * getters. Errors in the wiring are passed to NeaToolsGuiErrorHandler rather than thrown.
 */
package org.brametro.tools.fontchooser;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.brametro.tools.NeaToolsGuiErrorHandler;

public class JExpandedComboBox extends JPanel {
    private JList jList = null;
    private JScrollPane jScrollPaneList = null;
    private JTextField jTextField = null;

    /**
     * One listener serves both the panel's own property changes and the list's selection events;
     * events from any other source are ignored.
     */
    class EventHandler implements PropertyChangeListener, ListSelectionListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == JExpandedComboBox.this && "model".equals(evt.getPropertyName())) {
                showModelInList();
            }
            if (evt.getSource() == JExpandedComboBox.this && "selectedItem".equals(evt.getPropertyName())) {
                showSelectedItem();
            }
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Order matters: selectedItem is set first, and its property event makes
            // showSelectedItem reselect the same value; firePropertyChange skips equal old and new
            // values, so this does not loop. showListValueInTextField then refreshes the text field.
            if (e.getSource() == JExpandedComboBox.this.getJList()) {
                selectListValue();
            }
            if (e.getSource() == JExpandedComboBox.this.getJList()) {
                showListValueInTextField();
            }
        }
    }

    /**
     * Starts as an empty DefaultComboBoxModel so the list has a non-null model before setModel is
     * ever called.
     */
    private ComboBoxModel fieldModel = new DefaultComboBoxModel<>();
    private int fieldSelectedIndex = 0;
    private Object fieldSelectedItem = null;
    /**
     * Field initialisers run before the constructor body calls initialize, so the handler exists
     * when initConnections registers it.
     */
    EventHandler eventHandler = new EventHandler();

    public JExpandedComboBox() {
        super();
        initialize();
    }

    public JExpandedComboBox(LayoutManager layout) {
        super(layout);
        initialize();
    }

    public JExpandedComboBox(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        initialize();
    }

    public JExpandedComboBox(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        initialize();
    }

    private void showListValueInTextField() {
        try {
            this.onListValueChanged();
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    /**
     * A null selectedItem is ignored, so clearing it leaves the list selection and the text as
     * they were. Otherwise the list scrolls to the value and the field shows its toString.
     */
    private void showSelectedItem() {
        try {
            if (this.fieldSelectedItem != null) {
                this.getJList().setSelectedValue(this.fieldSelectedItem, true);
                this.getJTextField().setText(this.fieldSelectedItem.toString());
            }
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    private void selectListValue() {
        try {
            this.setSelectedItem(this.getJList().getSelectedValue());
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    private void showModelInList() {
        try {
            // Gives the list the panel's model object itself, so changes to that model show up in
            // the list directly.
            this.getJList().setModel(this.getModel());
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    /**
     * Runs once at startup to copy the list's initial selection into selectedItem. With a freshly
     * built list there is no selection, so this stores null.
     */
    private void selectInitialListValue() {
        try {
            this.setSelectedItem(this.getJList().getSelectedValue());
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    /**
     * Built on the first call only; the scroll pane, the listener wiring and the handlers all
     * share this one instance.
     */
    private JList getJList() {
        if (jList == null) {
            try {
                jList = new JList<>();
                jList.setName("JList");
                jList.setBounds(0, 0, 160, 120);
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return jList;
    }

    private JScrollPane getJScrollPaneList() {
        if (jScrollPaneList == null) {
            try {
                jScrollPaneList = new JScrollPane();
                jScrollPaneList.setName("JScrollPaneList");
                jScrollPaneList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                // This recursive call returns the pane just assigned to the field rather than
                // building a second one.
                getJScrollPaneList().setViewportView(getJList());
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return jScrollPaneList;
    }

    private JTextField getJTextField() {
        if (jTextField == null) {
            try {
                jTextField = new JTextField();
                jTextField.setName("JTextField");
            } catch (Throwable exception) {
                handleException(exception);
            }
        }
        return jTextField;
    }

    public ComboBoxModel getModel() {
        return fieldModel;
    }

    public int getSelectedIndex() {
        return fieldSelectedIndex;
    }

    public Object getSelectedItem() {
        return fieldSelectedItem;
    }

    /**
     * Every wiring step sends failures here, so exceptions from constructors and Swing callbacks
     * reach NeaToolsGuiErrorHandler instead of propagating.
     */
    private void handleException(Throwable exception) {
        NeaToolsGuiErrorHandler.dispatchError(exception);
    }

    /**
     * The handler is registered before the two initial syncs, so the setSelectedItem call in
     * selectInitialListValue is already observed by propertyChange.
     */
    private void initConnections() throws Exception {
        this.addPropertyChangeListener(eventHandler);
        this.getJList().addListSelectionListener(eventHandler);
        showModelInList();
        selectInitialListValue();
    }

    private void initialize() {
        try {
            setName("JExpandedComboBox");
            setLayout(new BorderLayout());
            // main reads this 160 by 120 size back to size its demo frame.
            setSize(160, 120);
            add(getJTextField(), "North");
            add(getJScrollPaneList(), "Center");
            initConnections();
        } catch (Throwable exception) {
            handleException(exception);
        }
    }

    /**
     * Shows the panel alone in a frame and ends the JVM when the window closes.
     */
    public static void main(String[] args) {
        try {
            JFrame frame = new JFrame();
            JExpandedComboBox aJExpandedComboBox;
            aJExpandedComboBox = new JExpandedComboBox();
            frame.setContentPane(aJExpandedComboBox);
            frame.setSize(aJExpandedComboBox.getSize());
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                };
            });
            // Adds the frame's insets to the panel-sized frame, so the content area rather than
            // the outer window ends up matching the panel. The insets are known once the frame is
            // displayable.
            frame.addNotify();
            Insets insets = frame.getInsets();
            frame.setSize(
                frame.getWidth() + insets.left + insets.right,
                frame.getHeight() + insets.top + insets.bottom);
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of javax.swing.JPanel");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Copies the list's current selection into the text field, blanking the field when nothing is
     * selected.
     */
    private void onListValueChanged() {
        Object o = getJList().getSelectedValue();
        if (o == null) {
            getJTextField().setText("");
        } else {
            getJTextField().setText(o.toString());
        }
    }

    /**
     * Only stores the model and fires the event; the handler then installs the model in the list,
     * and selectedItem is left unchanged.
     */
    public void setModel(ComboBoxModel model) {
        ComboBoxModel oldValue = fieldModel;
        fieldModel = model;
        firePropertyChange("model", oldValue, model);
    }

    /**
     * Stores and fires selectedIndex without changing the list or selectedItem.
     */
    public void setSelectedIndex(int selectedIndex) {
        int oldValue = fieldSelectedIndex;
        fieldSelectedIndex = selectedIndex;
        firePropertyChange("selectedIndex", oldValue, selectedIndex);
    }

    /**
     * A non-null item fires "selectedItem", which makes the handler select it in the list and show
     * its text; with null only the stored value changes.
     */
    public void setSelectedItem(Object selectedItem) {
        Object oldValue = fieldSelectedItem;
        fieldSelectedItem = selectedItem;
        firePropertyChange("selectedItem", oldValue, selectedItem);
    }
}
