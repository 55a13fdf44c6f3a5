package org.brametro.tools.orderchooser;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.brametro.tools.JComponentTestBench;
import org.brametro.tools.NeaToolsGuiErrorHandler;

/**
 * A component showing a list of items and letting the user change its order.
 *
 * @param <T> the type of the items to choose from.
 */
public class JOrderChooser<T> extends JPanel {

   /**
    * Property name for {@link #getOrderedItems()}.
    */
   public static final String PROPERTY_ORDER = "order";

   /**
    * Property name for selection.
    */
   public static final String PROPERTY_SELECTION = "selection";

   /**
    * Default text for {@link #getLabelTop()}.
    */
   private static final String DEFAULT_LABEL_TOP = "Top";

   /**
    * Default text for {@link #getLabelButtonTop()}.
    */
   private static final String DEFAULT_LABEL_BUTTON_TOP = "Move Top";

   /**
    * Default text for {@link #getLabelButtonUp()}.
    */
   private static final String DEFAULT_LABEL_BUTTON_UP = "Move Up";

   /**
    * Default text for {@link #getLabelButtonDown()}.
    */
   private static final String DEFAULT_LABEL_BUTTON_DOWN = "Move Down";

   /**
    * Default text for {@link #getLabelButtonBottom()}.
    */
   private static final String DEFAULT_LABEL_BUTTON_BOTTOM = "Move Bottom";

   /**
    * Default text for {@link #getLabelBottom()}.
    */
   private static final String DEFAULT_LABEL_BOTTOM = "Bottom";

   private JLabel jLabelTop;

   private JLabel jLabelBottom;

   private JButton jButtonBottom;

   private JButton jButtonDown;

   private JButton jButtonTop;

   private JButton jButtonUp;

   private JScrollPane jScrollPaneList;

   private JList jList;

   /**
    * Ordered items to choose from.
    */
   private List<T> orderedItems;

   /**
    * Used to render items in {@link #jList}. May be <code>null</code> for default rendering.
    */
   private ListCellRenderer itemsRenderer;

   private class EventHandler implements ActionListener, PropertyChangeListener, ListSelectionListener {
      public void actionPerformed(ActionEvent e) {
         if (e.getSource() == getJButtonTop()) {
            JOrderChooser.this.onButtonTop();
         }
         if (e.getSource() == getJButtonUp()) {
            JOrderChooser.this.onButtonUp();
         }
         if (e.getSource() == getJButtonDown()) {
            JOrderChooser.this.onButtonDown();
         }
         if (e.getSource() == getJButtonBottom()) {
            JOrderChooser.this.onButtonBottom();
         }
      }

      public void propertyChange(PropertyChangeEvent evt) {
         if ((evt.getSource() == JOrderChooser.this) && (PROPERTY_ORDER.equals(evt.getPropertyName()))) {
            JOrderChooser.this.orderedItemsListModel.orderChanged();
         }
      }

      public void valueChanged(ListSelectionEvent e) {
         if (e.getSource() == getJList()) {
            JOrderChooser.this.updateButtons();
            JOrderChooser.this.firePropertyChange(PROPERTY_SELECTION, null, e);
         }
      }
   }

   /**
    * Used to handle events.
    */
   private final EventHandler eventHandler = new EventHandler();

   private class OrderedItemsListModel extends AbstractListModel {

      public void orderChanged() {
         fireContentsChanged(this, 0, JOrderChooser.this.orderedItems == null ? 0 : JOrderChooser.this.orderedItems
               .size());
      }

      public int getSize() {
         return JOrderChooser.this.orderedItems == null ? 0 : JOrderChooser.this.orderedItems.size();
      }

      public Object getElementAt(int i) {
         return JOrderChooser.this.orderedItems.get(i);
      }
   }

   /**
    * The model for {@link #jList}.
    */
   private final OrderedItemsListModel orderedItemsListModel = new OrderedItemsListModel();

   /**
    * JOrderChooser constructor.
    */
   public JOrderChooser() {
      this.orderedItems = new ArrayList<T>();
      initialize();
   }

   /**
    * Main method.
    *
    * @param args arguments.
    */
   public static void main(String[] args) {
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

         List<Integer> list = new ArrayList<Integer>();
         for (int i = 1; i <= 5; i++) {
            list.add(i);
         }

         ListCellRenderer myRenderer = new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                  boolean cellHasFocus) {
               JLabel result = new JLabel("Item #" + String.valueOf(value));
               result.setLabelFor(null);
               result.setOpaque(true);
               result.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
               result.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
               return result;
            }
         };

         JComponentTestBench bench = new JComponentTestBench(new JOrderChooser());
         bench.addButton("setOrderedItems(list)", "setOrderedItems", List.class, list);
         bench.addButton("setItemsRenderer(my)", "setItemsRenderer", ListCellRenderer.class, myRenderer);
         bench.go();
      } catch (Throwable exception) {
         // Can't show error message.
         exception.printStackTrace(System.out);
      }
   }

   /**
    * Return the ordered items of this component. The component keeps a copy of the list given to
    * {@link #setOrderedItems(List)}.
    *
    * @return the ordered items.
    */
   public List<T> getOrderedItems() {
      return orderedItems;
   }

   /**
    * Sets the ordered items of this component.
    *
    * @param newValue new ordered items.
    */
   public void setOrderedItems(List<T> newValue) {
      List<T> oldValue = this.orderedItems;
      this.orderedItems = new ArrayList<T>(newValue);
      firePropertyChange(PROPERTY_ORDER, oldValue, newValue);
   }

   /**
    * Removes the selected items from the list of ordered items and returns them.
    *
    * @return the items removed.
    */
   public List<T> removeSelectedItems() {
      // Get indices selected.
      int[] selectedIndices = getJList().getSelectedIndices();

      // Remove them.
      List<T> newOrderedItems = new ArrayList<T>(orderedItems);
      List<T> itemsRemoved = new ArrayList<T>();
      for (int i = selectedIndices.length - 1; i >= 0; i--) {
         itemsRemoved.add(0, newOrderedItems.remove(selectedIndices[i]));
      }

      // Clear selection.
      getJList().clearSelection();

      // Sets the new ordered items.
      setOrderedItems(newOrderedItems);

      return itemsRemoved;
   }

   /**
    * Returns selected indices.
    *
    * @return selected indices.
    */
   public int[] getSelectedIndices() {
      return getJList().getSelectedIndices();
   }

   /**
    * Sets the selected indices.
    *
    * @param indices indices to select.
    * @see #getSelectedIndices()
    */
   public void setSelectedIndices(int[] indices) {
      getJList().setSelectedIndices(indices);
   }

   /**
    * Updates the status of the buttons.
    */
   private void updateButtons() {
      boolean hasSelection = getJList().getSelectedIndices().length > 0;
      getJButtonTop().setEnabled(isEnabled() && hasSelection);
      getJButtonUp().setEnabled(isEnabled() && hasSelection);
      getJButtonDown().setEnabled(isEnabled() && hasSelection);
      getJButtonBottom().setEnabled(isEnabled() && hasSelection);
   }

   /**
    * What happens when the user presses the "Move Top" button.
    */
   private void onButtonTop() {
      try {
         // Get indices selected.
         int[] selected = getJList().getSelectedIndices();
         if (selected.length <= 0) {
            return;
         }

         // Verify selection
         //
         // This is done at the bottom (after calling setOrderedItems) since we receive an event and the selection must be kept.

         // Move items to the top, that is, remove the items in the selection then add them again to the top.
         List<T> itemsMoved = new ArrayList<T>();
         List<T> newOrder = new ArrayList<T>(orderedItems);
         for (int i = selected.length - 1; i >= 0; i--) {
            T item = newOrder.remove(selected[i]);
            itemsMoved.add(0, item);
         }
         newOrder.addAll(0, itemsMoved);

         // Sets the new order.
         setOrderedItems(newOrder);

         // Fix selection
         selected = new int[itemsMoved.size()];
         for (int i = 0; i < selected.length; i++) {
            selected[i] = i;
         }
         getJList().setSelectedIndices(selected);
      } catch (Throwable exception) {
         handleException(exception);
      }
   }

   /**
    * What happens when the user presses the "Move Up" button.
    */
   private void onButtonUp() {
      try {
         // Get indices selected.
         int[] selected = getJList().getSelectedIndices();
         if (selected.length <= 0) {
            return;
         }

         // Compute the first line not selected. This is where the first selected line will go.
         int firstUnselected = selected.length;
         for (int i = 0; i < selected.length; i++) {
            if (selected[i] > i) {
               firstUnselected = i;
               break;
            }
         }

         // Generate the new order.
         List<T> newOrder = new ArrayList<T>(orderedItems);
         for (int i = 0; i < selected.length; i++) {
            if (selected[i] > firstUnselected) { // If =, it stays the same (we'll bypass what it displaces).
               T item = newOrder.remove(selected[i] - 1);
               newOrder.add(selected[i], item);
               selected[i]--;
            }
         }

         // Sets the new order (and generates events).
         setOrderedItems(newOrder);

         // Fix the selection.
         getJList().setSelectedIndices(selected);
      } catch (Throwable exception) {
         handleException(exception);
      }
   }

   /**
    * What happens when the user presses the "Move Down" button.
    */
   private void onButtonDown() {
      try {
         // Get indices selected.
         int[] selected = getJList().getSelectedIndices();
         if (selected.length <= 0) {
            return;
         }

         // Compute the last line not selected. This is where the last selected line will go.
         int lastUnselected = 0;
         for (int i = selected.length - 1, j = orderedItems.size() - 1; i >= 0; i--, j--) {
            if (selected[i] < j) {
               lastUnselected = j;
               break;
            }
         }

         // Generate the new order (=move down).
         List<T> newOrder = new ArrayList<T>(orderedItems);
         for (int i = selected.length - 1; i >= 0; i--) {
            if (selected[i] < lastUnselected) { // If =, it stays the same (we'll bypass what it displaces).
               T item = newOrder.remove(selected[i]);
               newOrder.add(selected[i] + 1, item);
               selected[i]++;
            }
         }

         // Sets the new order (and generates events).
         setOrderedItems(newOrder);

         // Fix the selection.
         getJList().setSelectedIndices(selected);
      } catch (Throwable exception) {
         handleException(exception);
      }
   }

   /**
    * What happens when the user presses the "Move Bottom" button.
    */
   private void onButtonBottom() {
      try {
         // Get indices selected.
         int[] selected = getJList().getSelectedIndices();
         if (selected.length <= 0) {
            return;
         }

         // Verify selection.
         //
         // This is done at the bottom (after calling setOrderedItems) since we receive an event and the selection must be kept.

         // Move items to the bottom, that is, remove the items in the selection then add them again to the bottom.
         List<T> itemsMoved = new ArrayList<T>();
         List<T> newOrder = new ArrayList<T>(orderedItems);
         for (int i = selected.length - 1; i >= 0; i--) {
            T item = newOrder.remove(selected[i]);
            itemsMoved.add(0, item); // Insert at 0 to keep new order.
         }
         newOrder.addAll(itemsMoved);

         // Sets the new order.
         setOrderedItems(newOrder);

         // Fix selection
         selected = new int[itemsMoved.size()];
         int idxFirstMoved = newOrder.size() - selected.length;
         for (int i = 0; i < selected.length; i++) {
            selected[i] = idxFirstMoved + i;
         }
         getJList().setSelectedIndices(selected);
      } catch (Throwable exception) {
         handleException(exception);
      }
   }

   /**
    * Initializes the GUI.
    */
   private void initialize() {
      try {
         setName("JOrderChooser");
         setLayout(new GridBagLayout());
         setSize(374, 361);

         GridBagConstraints gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 0;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(10, 10, 0, 5);
         add(getJLabelTop(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 1;
         gbc.gridheight = 4;
         gbc.fill = GridBagConstraints.BOTH;
         gbc.weightx = 1.0;
         gbc.weighty = 1.0;
         gbc.insets = new Insets(5, 10, 5, 5);
         add(getJScrollPaneList(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 0;
         gbc.gridy = 5;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(0, 10, 10, 5);
         add(getJLabelBottom(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 1;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.SOUTH;
         gbc.weighty = 0.5;
         gbc.insets = new Insets(0, 5, 5, 10);
         add(getJButtonTop(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 2;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(5, 5, 5, 10);
         add(getJButtonUp(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 3;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.insets = new Insets(5, 5, 5, 10);
         add(getJButtonDown(), gbc);

         gbc = new GridBagConstraints();
         gbc.gridx = 1;
         gbc.gridy = 4;
         gbc.fill = GridBagConstraints.HORIZONTAL;
         gbc.anchor = GridBagConstraints.NORTH;
         gbc.weighty = 0.5;
         gbc.insets = new Insets(5, 5, 0, 10);
         add(getJButtonBottom(), gbc);

         // Connect the component.
         initConnections();

         // Update buttons.
         updateButtons();
      } catch (Throwable exception) {
         handleException(exception);
      }
   }

   /**
    * Returns the Top label.
    *
    * @return the Top label, initialized if necessary.
    */
   private JLabel getJLabelTop() {
      if (jLabelTop == null) {
         jLabelTop = new JLabel(DEFAULT_LABEL_TOP);
         jLabelTop.setName("JLabelTop");
         jLabelTop.setEnabled(false);
         jLabelTop.setLabelFor(null);
      }
      return jLabelTop;
   }

   /**
    * Returns the Bottom label.
    *
    * @return the Bottom label, initialized if necessary.
    */
   private JLabel getJLabelBottom() {
      if (jLabelBottom == null) {
         jLabelBottom = new JLabel(DEFAULT_LABEL_BOTTOM);
         jLabelBottom.setName("JLabelBottom");
         jLabelBottom.setEnabled(false);
         jLabelBottom.setLabelFor(null);
      }
      return jLabelBottom;
   }

   /**
    * Returns the "Bottom" button.
    *
    * @return the "Bottom" button, initialized if necessary.
    */
   private JButton getJButtonBottom() {
      if (jButtonBottom == null) {
         jButtonBottom = new JButton(DEFAULT_LABEL_BUTTON_BOTTOM);
         jButtonBottom.setName("JButtonBottom");
      }
      return jButtonBottom;
   }

   /**
    * Returns the "Down" button.
    *
    * @return the "Down" button, initialized if necessary.
    */
   private JButton getJButtonDown() {
      if (jButtonDown == null) {
         jButtonDown = new JButton(DEFAULT_LABEL_BUTTON_DOWN);
         jButtonDown.setName("JButtonDown");
      }
      return jButtonDown;
   }

   /**
    * Returns the "Top" button.
    *
    * @return the "Top" button, initialized if necessary.
    */
   private JButton getJButtonTop() {
      if (jButtonTop == null) {
         jButtonTop = new JButton(DEFAULT_LABEL_BUTTON_TOP);
         jButtonTop.setName("JButtonTop");
      }
      return jButtonTop;
   }

   /**
    * Returns the UP button.
    *
    * @return the UP button, initialized if necessary.
    */
   private JButton getJButtonUp() {
      if (jButtonUp == null) {
         jButtonUp = new JButton(DEFAULT_LABEL_BUTTON_UP);
         jButtonUp.setName("JButtonUp");
      }
      return jButtonUp;
   }

   /**
    * Returns the list.
    *
    * @return the list, initialized if necessary.
    */
   private JList getJList() {
      if (jList == null) {
         jList = new JList(orderedItemsListModel);
         jList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
         jList.addListSelectionListener(eventHandler);
         if (itemsRenderer != null) {
            jList.setCellRenderer(itemsRenderer);
         }
         jList.setName("JList");
      }
      return jList;
   }

   /**
    * Returns the JScrollPane for {@link #jList}.
    *
    * @return the JScrollPane.
    */
   private JScrollPane getJScrollPaneList() {
      if (jScrollPaneList == null) {
         jScrollPaneList = new JScrollPane(getJList());
         jScrollPaneList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
         jScrollPaneList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      }
      return jScrollPaneList;
   }

   /**
    * Handles an exception raised during the setup of the GUI or the normal processing.
    *
    * @param exception the exception.
    */
   private void handleException(Throwable exception) {
      NeaToolsGuiErrorHandler.dispatchError(exception);
   }

   /**
    * Connects this component with its sub-components.
    *
    * @throws Exception any exception that occurs.
    */
   private void initConnections() throws Exception {
      getJButtonTop().addActionListener(eventHandler);
      getJButtonUp().addActionListener(eventHandler);
      getJButtonDown().addActionListener(eventHandler);
      getJButtonBottom().addActionListener(eventHandler);
      addPropertyChangeListener(PROPERTY_ORDER, eventHandler);
   }

   /**
    * Redefined for handling the disabled state of the buttons.
    *
    * @param enabled whether enabled or not.
    */
   @Override
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      getJLabelTop().setEnabled(false);
      getJLabelBottom().setEnabled(false);
      getJList().setEnabled(enabled);
      updateButtons();
   }

   /**
    * Sets Opaqueness.
    */
   @Override
   public void setOpaque(boolean isOpaque) {
      super.setOpaque(isOpaque);
      getJLabelTop().setOpaque(isOpaque);
      getJLabelBottom().setOpaque(isOpaque);
   }

   /**
    * Returns the 'Bottom' label.
    *
    * @return the 'Bottom' label.
    */
   public String getLabelBottom() {
      return getJLabelBottom().getText();
   }

   /**
    * Sets the 'Bottom' label.
    *
    * @param labelBottom the 'Bottom' label.
    */
   public void setLabelBottom(String labelBottom) {
      getJLabelBottom().setText(labelBottom);
   }

   /**
    * Returns the 'Top' label.
    *
    * @return the 'Top' label.
    */
   public String getLabelTop() {
      return getJLabelTop().getText();
   }

   /**
    * Sets the 'Top' label.
    *
    * @param labelTop the 'Top' label.
    */
   public void setLabelTop(String labelTop) {
      getJLabelTop().setText(labelTop);
   }

   /**
    * Returns the text of the 'Bottom' button.
    *
    * @return the text of the 'Bottom' button.
    */
   public String getLabelButtonBottom() {
      return getJButtonBottom().getText();
   }

   /**
    * Sets the 'Bottom' button.
    *
    * @param labelButtonBottom text of the button.
    */
   public void setLabelButtonBottom(String labelButtonBottom) {
      getJButtonBottom().setText(labelButtonBottom);
   }

   /**
    * Returns the text of the 'Down' button.
    *
    * @return the text of the 'Down' button.
    */
   public String getLabelButtonDown() {
      return getJButtonDown().getText();
   }

   /**
    * Sets the label of the 'Down' button.
    *
    * @param labelButtonDown the label.
    */
   public void setLabelButtonDown(String labelButtonDown) {
      getJButtonDown().setText(labelButtonDown);
   }

   /**
    * Returns the text of the 'Top' button.
    *
    * @return the text of the 'Top' button.
    */
   public String getLabelButtonTop() {
      return getJButtonTop().getText();
   }

   /**
    * Sets the label of the 'Top' button.
    *
    * @param labelButtonTop the label of the button.
    */
   public void setLabelButtonTop(String labelButtonTop) {
      getJButtonTop().setText(labelButtonTop);
   }

   /**
    * Returns the text of the 'UP' button.
    *
    * @return the text of the 'UP' button.
    */
   public String getLabelButtonUp() {
      return getJButtonUp().getText();
   }

   /**
    * Sets the label of the 'UP' button.
    *
    * @param labelButtonUp the label.
    */
   public void setLabelButtonUp(String labelButtonUp) {
      getJButtonUp().setText(labelButtonUp);
   }

   /**
    * Returns the cell renderer of the list of items.
    *
    * @return the cell renderer of the list of items.
    * @see #setItemsRenderer(ListCellRenderer)
    */
   public ListCellRenderer getItemsRenderer() {
      return itemsRenderer;
   }

   /**
    * Sets the cell renderer of the list of items. If the argument is <code>null</code>, the renderer currently used by
    * the list is kept.
    *
    * @param itemsRenderer the renderer to set.
    */
   public void setItemsRenderer(ListCellRenderer itemsRenderer) {
      this.itemsRenderer = itemsRenderer;
      if (itemsRenderer != null) {
         getJList().setCellRenderer(itemsRenderer);
      }
   }
}
