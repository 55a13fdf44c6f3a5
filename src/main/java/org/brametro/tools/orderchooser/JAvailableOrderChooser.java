/*
 * A Swing panel for choosing an ordered subset from a set of items. A sorted list of available
 * items sits on the left, a JOrderChooser holding the chosen items on the right, and add and
 * remove buttons between them. Adding moves the selected items out of the available list and
 * appends them to the chooser's order; removing moves them back and re-sorts. A shared
 * EventHandler relays the chooser's order changes as this panel's orderedSelectedItems property,
 * refreshes the list model when availableItems is replaced, and updates the buttons on every
 * selection change. Subcomponents are created lazily by their getters, and the constructor lays
 * them out and wires the listeners once.
 */
package org.brametro.tools.orderchooser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.brametro.tools.JComponentTestBench;
import org.brametro.tools.NeaToolsGuiErrorHandler;

/** <code>JComponent</code> to choose the order among a set of available items.
 * <p>It consists of three sections.
 * <ol>
 * <li>The available items <code>List</code>;
 * <li>The order <code>JOrderChooser</code>;
 * <li>Add and remove buttons between the first two elements.
 * </ol>  
 * <p>The most important event is the property change of order, 
 * that gets fired when the "Add" or "Remove" button is pressed.
 * <p>The available items can be empty.
 */
public class JAvailableOrderChooser<T extends Comparable<? super T>> extends JPanel  {

    /**
     * Fired by setAvailableItems with the old and new sorted lists. The panel listens to it itself
     * to refresh the list model.
     */
    public static final String PROPERTY_AVAILABLE_ITEMS = "availableItems";

    /**
     * Fired whenever the chooser's order property changes, carrying the chooser's own old and new
     * values.
     */
    public static final String PROPERTY_ORDERED_SELECTED_ITEMS = "orderedSelectedItems";
    
    private JScrollPane jScrollPaneListAvailable;

    private JList jListAvailable;

    private JButton jButtonAdd;
    private JButton jButtonRemove;
    
    private JOrderChooser<T> jOrderChooser;

    private Action actionAdd; 

    private Action actionRemove;

    /** The internal <code>ListModel</code> for the available items. */
    private class AvailableItemsListModel extends AbstractListModel{

        /** Indicate that the contents has been changed. */
        public void notifyChanged() {
            // Reports every row as changed, because a replace, removal or re-sort can move any
            // row.
            fireContentsChanged(this, 0, availableItems == null ? 0 : availableItems.size());            
        }
        
        @Override
        public int getSize() {
           // Gives 0 until setAvailableItems is first called, so the list starts empty.
           return availableItems == null ? 0 : availableItems.size();
        }

        @Override
        public Object getElementAt(int i) {
            // JList asks only for indices below getSize, so availableItems is not null when this
            // runs.
            return availableItems.get(i);            
        }
    }

    /** A reference to the internal <code>ListModel</code> for the available items. */
    private final AvailableItemsListModel availableItemsListModel = new AvailableItemsListModel();

    /**
     * One instance listens to this panel's own availableItems property, the chooser's order and
     * selection properties, and the left list's selection and mouse events. It tells them apart by
     * event source and property name.
     */
    private class EventHandler extends MouseAdapter implements PropertyChangeListener, ListSelectionListener {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getSource() == JAvailableOrderChooser.this && PROPERTY_AVAILABLE_ITEMS.equals(evt.getPropertyName())) {
                availableItemsListModel.notifyChanged();
            }
            else if (evt.getSource() == getJOrderChooser() && "order".equals(evt.getPropertyName())) {
                firePropertyChange(PROPERTY_ORDERED_SELECTED_ITEMS, evt.getOldValue(), evt.getNewValue());
            }
            else if (evt.getSource() == getJOrderChooser() && "selection".equals(evt.getPropertyName())) {
                // A selection change in the chooser can enable or disable the remove action.
                updateButtons();
            }
        }
        public void valueChanged(ListSelectionEvent e) {
            if (e.getSource() == getJListAvailable()) {
                updateButtons();
            }
        }
        public void mouseClicked(MouseEvent e) {
            // Only a double click on the left list of an enabled chooser moves an item. Single
            // clicks reach valueChanged through the selection model.
            if (e.getSource() == getJListAvailable() && e.getClickCount() == 2 && isEnabled()) {
                onDoubleClickListAvailable(e);
            }
        }
    }

    private final EventHandler eventHandler = new EventHandler();
    
    /**
     * Sorted by natural order after each setAvailableItems and each remove, and null until
     * setAvailableItems is called. Adding removes from it in place.
     */
    private List<T> availableItems;

    /** The renderer for the items */
    private ListCellRenderer itemsRenderer;

    public JAvailableOrderChooser() {
        initialize();
    }

    /** Set the available items.
     * @param items the available items
     */
    public void setAvailableItems(Set<T> items) {
        List<T> oldAvailableItems = availableItems;
        // Copied into a new list, so the caller's set is not kept, and then sorted; a HashSet
        // holding 3, 1 and 2 shows as [1, 2, 3]. The chooser's current order is left unchanged.
        availableItems = new ArrayList<T>(items);
        Collections.sort(availableItems);

        // The panel's own listener turns this event into a model refresh. The event is skipped
        // only when the old and new lists are equal, so the display already matches.
        firePropertyChange(PROPERTY_AVAILABLE_ITEMS, oldAvailableItems, availableItems);
    }

    /** Get the ordered items
     * 
     * @return the ordered items
     */
    public List<T> getOrderedSelectedItems() {
        return getJOrderChooser().getOrderedItems();
    }

    /** Set the renderer for the items
     * @param itemsRenderer the renderer to set
     */
    public void setItemsRenderer(ListCellRenderer itemsRenderer) {
        this.itemsRenderer = itemsRenderer;
        // A null renderer is stored in the field, but both lists keep the renderer they already
        // have.
        if (itemsRenderer != null) {
            getJListAvailable().setCellRenderer(itemsRenderer);
            getJOrderChooser().setItemsRenderer(itemsRenderer);
        }
    }

    @Override
    public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
        getJOrderChooser().setOpaque(isOpaque);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getJListAvailable().setEnabled(enabled);
        getJOrderChooser().setEnabled(enabled);
        // Must follow super.setEnabled, because updateButtons reads isEnabled.
        updateButtons();
    }
    
    /** Get the bottom orderchooser's label.
     * @return the bottom orderchooser's label.
     */
    public String getLabelOrderBottom() {
       return getJOrderChooser().getLabelBottom();
    }

    /** Set the bottom orderchooser's label.
     * @param labelBottom the bottom orderchooser's label to be set.
     */
    public void setLabelOrderBottom(String labelBottom) {
        getJOrderChooser().setLabelBottom(labelBottom);
    }

    /** Get the top orderchooser's label.
     * @return the top orderchooser's label.
     */
    public String getLabelOrderTop() {
        return getJOrderChooser().getLabelTop();
     }

    /** Set the top orderchooser's label.
     * @param labelTop the top orderchooser's label to be set.
     */
     public void setLabelOrderTop(String labelTop) {
        getJOrderChooser().setLabelTop(labelTop);
     }

    private void updateButtons() {
        // Each arrow is enabled only while the panel is enabled and the list it moves from has a
        // selection.
        getActionAdd().setEnabled(isEnabled() && getJListAvailable().getSelectedIndices().length > 0);
        getActionRemove().setEnabled(isEnabled() && getJOrderChooser().getSelectedIndices().length > 0);
    }

    /** Shows the component in a test bench. */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            Set<Integer> set = new HashSet<Integer>();
            for (int i = 1; i <= 5; i++) {
                set.add(i);
            }
            
            ListCellRenderer myRenderer = new ListCellRenderer() {
                public Component getListCellRendererComponent(JList list,
                        Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    JLabel result = new JLabel("Item #" + String.valueOf(value));
                    result.setLabelFor(null);
                    result.setOpaque(true);
                    result.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                    result.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                    return result;
                }
            };            
            
            // Starts without items; the bench buttons call setAvailableItems and setItemsRenderer
            // on demand with the sample set 1 to 5.
            JComponentTestBench bench = new JComponentTestBench(new JAvailableOrderChooser());
            bench.addButton("setAvailableItems(set)", "setAvailableItems", Set.class, set);
            bench.addButton("setItemsRenderer(my)", "setItemsRenderer", ListCellRenderer.class, myRenderer);
            bench.go();
        } 
        catch (Throwable exception) {
            exception.printStackTrace(System.out);
        }
    }
    
    private Action getActionAdd() {
        if (actionAdd == null) {
        	// Created once, so the button and updateButtons work on the same Action. Any Throwable
        	// from the move goes to the GUI error handler instead of escaping on the event thread.
        	actionAdd = new AbstractAction(">>") {    
                public void actionPerformed(ActionEvent e) {
                    try {
                        onItemsAdd();
                    }
                    catch (Throwable t) {
                        handleException(t);
                    }
                }
            };
        }
        return actionAdd; 
    }
    
    private Action getActionRemove() {    	
        if (actionRemove == null) {
        	actionRemove = new AbstractAction("<<") {
                public void actionPerformed(ActionEvent e) {
                    try {
                        onItemsRemove();
                    }
                    catch (Throwable t) {
                        handleException(t);
                    }
                }
            };
        }
        return actionRemove;
    }

    /** From the available list to the selected one. */
    private void onItemsAdd() {
        int[] selectedIndices = getJListAvailable().getSelectedIndices();
        // An empty selection can still arrive here if the action is triggered while disabled for
        // lack of selection, so the user is told and nothing changes.
        if (selectedIndices.length <= 0) {
            JOptionPane.showMessageDialog(JAvailableOrderChooser.this, "Select one or more items from the left list");
            return;
        }

        // Move selected items form the available to the selected
        // (in reverse order)
        List<T> addedItems = new ArrayList<T>();
        // Removing from the highest index down keeps lower indices valid, and inserting each item
        // at 0 keeps list order. With [a,b,c,d] and indices [1,3], d then b are removed,
        // addedItems becomes [b,d], and [a,c] remains.
        for (int i = selectedIndices.length - 1; i >= 0; i--) {
            addedItems.add(0, availableItems.remove(selectedIndices[i]));
        }

        // Update the model of the ordeded items
        List<T> oldOrder = getJOrderChooser().getOrderedItems();
        // A new list is passed to the chooser, so its old and new order stay distinct objects.
        List<T> newOrder = new ArrayList<T>(oldOrder); 
        newOrder.addAll(addedItems);
        getJOrderChooser().setOrderedItems(newOrder);

        // Reset the selection in the available list and force update of its UI
        getJListAvailable().clearSelection();
        // The list was shrunk in place and no property event fires for that, so the model must be
        // told directly.
        availableItemsListModel.notifyChanged();

        //newly inserted items to be selected in the order chooser.
        int[] newSelection = new int[addedItems.size()];
        int iSelection = 0; 
        for (T item : addedItems) {            
            // The added items sit after the old order: with two old items and two added, the
            // selection becomes [2,3].
            int idx = newOrder.indexOf(item);
            if (idx < 0) {
                throw new IllegalStateException("Cannot find index of item [" + item + "]");                
            }
            newSelection[iSelection++] = idx;
        }
        getJOrderChooser().setSelectedIndices(newSelection);        
    }

    /** From the ordered list to the available one. */
    private void onItemsRemove() {
        // The chooser removes its selected items itself and returns them. An empty result means
        // nothing was selected.
        List<T> removedItems = getJOrderChooser().removeSelectedItems();

        if (removedItems.isEmpty()) {
            JOptionPane.showMessageDialog(JAvailableOrderChooser.this, "Select one or more items from the right list");
            return;
        }

        availableItems.addAll(removedItems);
        // Re-sorting puts returned items back in natural order instead of at the end.
        Collections.sort(availableItems);

        availableItemsListModel.notifyChanged();

        //Reset selection and ensure the first selected index is visible.
        int[] newSelection = new int[removedItems.size()];
        int iSelection = 0; 
        for (T item : removedItems) {
            int idx = availableItems.indexOf(item);
            if (idx < 0) {
                throw new IllegalStateException("Cannot find index of item [" + item + "]");                
            }
            newSelection[iSelection++] = idx;
        }
        getJListAvailable().setSelectedIndices(newSelection);
        // The list cannot be empty here because the empty case returned earlier, so index 0
        // exists.
        getJListAvailable().ensureIndexIsVisible(newSelection[0]);
    }
    
    private void onDoubleClickListAvailable(MouseEvent evt) {
        // locationToIndex gives the nearest row: unless the click lies within that row, nothing is moved.
        int idx = getJListAvailable().locationToIndex(evt.getPoint());
        if (idx < 0 || !getJListAvailable().getCellBounds(idx, idx).contains(evt.getPoint())) {
            return;
        }
        // Replaces any existing multiple selection, so only the clicked item moves.
        getJListAvailable().setSelectedIndex(idx);
        onItemsAdd();
    }
    
    /** Initializes this <code>Component</code>.
     */

    private void initialize() {
        try {
            setName("JOrderChooser");

            setLayout(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            // The left list and the right chooser span both rows and split the extra width
            // equally. The two buttons share column 1: Add is anchored to the bottom of the upper
            // row and Remove to the top of the lower, so they meet in the middle.
            gbc.gridheight = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 0.5;
            gbc.weighty = 1.0;
            gbc.insets = new Insets(10, 10, 10, 5);
            add(getJScrollPaneAvailable(), gbc);

            gbc = new GridBagConstraints();

            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 0.0;
            gbc.weighty = 0.5;
            gbc.anchor = GridBagConstraints.SOUTH;
            gbc.insets = new Insets(0, 5, 5, 0);
            add(getJButtonAdd(), gbc);

            gbc = new GridBagConstraints();

            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 0.0;
            gbc.weighty = 0.5;
            gbc.anchor = GridBagConstraints.NORTH;
            gbc.insets = new Insets(5, 5, 0, 0);
            add(getJButtonRemove(), gbc);

            gbc = new GridBagConstraints();

            gbc.gridx = 2;
            gbc.gridy = 0;
            gbc.gridheight = 2;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.weightx = 0.5;
            gbc.weighty = 1.0;
            add(getJOrderChooser(), gbc);

            // Listening to its own availableItems event is how setAvailableItems reaches the list
            // model.
            addPropertyChangeListener(PROPERTY_AVAILABLE_ITEMS, eventHandler);
            getJOrderChooser().addPropertyChangeListener("order", eventHandler);
            getJOrderChooser().addPropertyChangeListener("selection", eventHandler);

            // Nothing is selected yet, so both actions start disabled.
            updateButtons();
        } 
        catch (Throwable t) {
            handleException(t);
        }
    }

    private void handleException(Throwable t) {
        NeaToolsGuiErrorHandler.dispatchError(t);
    }

    private JScrollPane getJScrollPaneAvailable() {
        if (jScrollPaneListAvailable == null) {
            jScrollPaneListAvailable = new JScrollPane(getJListAvailable(),
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        return jScrollPaneListAvailable;
    }

    private JList getJListAvailable() {
        if (jListAvailable == null) {
        	// Bound to the shared model, so every notifyChanged reaches this list. The renderer
        	// check matters only if a renderer was set before the list was built.
        	jListAvailable = new JList<T>(availableItemsListModel);
        	jListAvailable.setName("JListAvailable");
        	jListAvailable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        	jListAvailable.addListSelectionListener(eventHandler);
        	jListAvailable.addMouseListener(eventHandler);

            if (itemsRenderer != null) {
                jListAvailable.setCellRenderer(itemsRenderer);
            }
        }
        return jListAvailable;
    }
 
    private JButton getJButtonAdd() {
        if (jButtonAdd == null) {
            jButtonAdd = new JButton(getActionAdd());
        }
        return jButtonAdd;
    }

    private JButton getJButtonRemove() {
        if (jButtonRemove == null) {
            jButtonRemove = new JButton(getActionRemove());
        }
        return jButtonRemove;
    }

    private JOrderChooser<T> getJOrderChooser() {
        if (jOrderChooser == null) {
            // Created on the first getter call, so every caller, including the listener wiring in
            // initialize, works with this one chooser.
            jOrderChooser = new JOrderChooser<T>();
        }
        return jOrderChooser;
    }
}
