/*
 * Opens a frame that shows one Swing component under test, with a left column of fixed controls, a
 * right column of caller-added buttons and checkboxes, and a message area below. One EventHandler
 * receives every action, item and property-change event and dispatches by source or action
 * command. Custom buttons are kept in buttonActionsMap keyed by label and call component methods
 * by reflection. Callers build the bench, add buttons or checkboxes, then call go(), which lays
 * out and shows the frame. Widgets are created lazily by their getters, so anything added before
 * go() still appears.
 */
package org.brametro.tools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * Simple class to test a given swing component. Displays in one window the given 
 * component along with a toolbar which permits to set some properties as well
 * as a message window to display whatever we want along the way.
 * 
 */
public class JComponentTestBench extends JFrame {

  /**
   * Shared listener for all bench widgets and for the tested component's property changes; it
   * holds no state of its own and reads the enclosing frame's fields.
   */
  private final class EventHandler implements ActionListener, ItemListener, PropertyChangeListener {
    public void actionPerformed(ActionEvent evt) {
      // For a button or checkbox with no explicit action command, Swing returns the label text, so
      // the built-in checkboxes report "Enabled", "Opaque" or "Border".
      String action = evt.getActionCommand();
      
      // The map lookup comes first; only commands that are not a registered label fall through to
      // the source comparisons for the built-in left-column controls.
      final ButtonAction ba = buttonActionsMap.get(action);
      if (ba!=null  ) {
        ba.execute();
        // special case: checkbox 'border' because this is not an attribute in the component
      } else if ( evt.getSource() == getJCheckboxBorder() ) {
        if ( getJCheckboxBorder().isSelected() ) {
          // A TitledBorder serves as a visible border; unchecking removes any border, including
          // one the component had before.
          jComponent.setBorder(new TitledBorder("Border"));
        } else {
          jComponent.setBorder(null);
        }
        // special case: checkbox 'enabled' because this is not relevant when in the ActionListener
      } else if ( evt.getSource() == getJCheckboxEnabled() ) {
        jComponent.setEnabled(getJCheckboxEnabled().isSelected());
        // special case: checkbox 'opaque' because this is not relevant when in the ActionListener
      } else if ( evt.getSource() == getJCheckboxOpaque() ) {
        jComponent.setOpaque(getJCheckboxOpaque().isSelected());
        // setOpaque does not repaint by itself, so the frame is repainted to show the changed
        // background.
        JComponentTestBench.this.repaint();
      } else if ( evt.getSource() == getJButtonDumpSizes() ) {
        SwingToolbox.dumpSizesTree(jComponent);
      } 
    }
    /**
     * Handles the fill combo, the look-and-feel combo (on selection only) and the checkboxes
     * added through addCheckbox; the built-in left-column checkboxes use ActionListener instead
     * and never reach this method.
     */
    public void itemStateChanged(ItemEvent evt) {
      final Object source = evt.getSource();
      if ( source == getJComboBoxLayoutFill() ) { 
        // A combo selection change fires one DESELECTED and one SELECTED event; both land here,
        // and each reapplies the currently selected fill, so the result is the same.
        onLayoutFillChanged();
      } else 
      if ( source == getJComboBoxLookAndFeel() ) {
        if ( evt.getStateChange() == ItemEvent.SELECTED ) {
          onLookAndFeelChanged();
        }
      } else 
      if ( (source instanceof JCheckBox) ) {
        final JCheckBox jCheckbox = (JCheckBox) source;
        final String propertyName = jCheckbox.getActionCommand();
        if ( propertyName != null ) {
          // The setter name is derived from the action command set by addCheckbox, e.g.
          // "focusable" becomes "setFocusable".
          final String method = "set"+Character.toUpperCase(propertyName.charAt(0))+propertyName.substring(1);
          // The state change, not isSelected(), decides the value: SELECTED maps to true,
          // DESELECTED to false.
          final Object value = (evt.getStateChange() == ItemEvent.SELECTED) ? Boolean.TRUE : Boolean.FALSE;
          try {
            // getMethod finds public methods only, and the parameter must be the primitive boolean
            // type, so a setter taking a Boolean wrapper is not found and ends in the Throwable
            // dialog.
            final Method m = jComponent.getClass().getMethod(method, new Class[] { Boolean.TYPE });
            m.invoke(jComponent, new Object[] { value });
          } catch (InvocationTargetException e) {
            // Exceptions thrown by the setter itself arrive wrapped, so the cause is shown rather
            // than the wrapper.
            JOptionPane.showMessageDialog(JComponentTestBench.this, e.getCause(), "Method "+method+" throws Exception", JOptionPane.ERROR_MESSAGE);
          } catch (Throwable t) {
            JOptionPane.showMessageDialog(JComponentTestBench.this, t, "Cannot call method "+method, JOptionPane.ERROR_MESSAGE);
          }
        }
      }
      
    }
    /**
     * Formats property values for the message log: Color and BasicStroke are printed field by
     * field, and anything else goes through String.valueOf, so null prints as "null".
     */
    private String debugString(Object o) {
    	  if ( o instanceof Color ) {
    	    final Color c = (Color) o;
    	    StringBuilder sb=new StringBuilder();
    	    // Example: an opaque pure red gives "Color[r=255,g=0,b=0,a=255]".
    	    sb.append("Color[r=").append(c.getRed());
    	    sb.append(",g=").append(c.getGreen());
    	    sb.append(",b=").append(c.getBlue());
    	    sb.append(",a=").append(c.getAlpha());
    	    sb.append(']');
    	    return sb.toString();
    	  } else if ( o instanceof BasicStroke ) {
    	      final BasicStroke bs = (BasicStroke) o;
      	    StringBuilder sb=new StringBuilder();
      	    // Fields are joined with '|' in the order width, cap, join, miter limit, dash array,
      	    // dash phase; a default new BasicStroke() gives "1.0|2|0|10.0|null|0.0".
      	    sb.append(bs.getLineWidth());
      	    sb.append('|').append(bs.getEndCap());
      	    sb.append('|').append(bs.getLineJoin());
      	    sb.append('|').append(bs.getMiterLimit());
      	    float da[] = bs.getDashArray();
      	    sb.append('|');
      	    if ( da==null ) {
      	      sb.append("null");
      	    } else {
      	      // Dash entries are separated by ';' so they stay distinct from the '|' field
      	      // separator.
      	      for (int i=0; i<da.length; i++) {
      	        if (i>0) sb.append(';');
      	        sb.append(da[i]);
      	      }
      	    }
      	    sb.append('|').append(bs.getDashPhase());
      	    return sb.toString();
    	  } else {
    	    return String.valueOf(o);
    	  }
    }
    public void propertyChange(PropertyChangeEvent evt) {
      // Only events coming from the tested component are logged.
      if ( evt.getSource() == jComponent ) {
        final StringBuilder sb = new StringBuilder();
        sb.append(evt.getPropertyName());
        sb.append(" old=").append(debugString(evt.getOldValue()));
        sb.append(" new=").append(debugString(evt.getNewValue()));
        // Produces lines such as "enabled old=true new=false".
        appendMessage(sb.toString());
      }
    }
  }

  /**
   * Maps each GridBagConstraints fill value to the weights used for the tested component's cell.
   * With NONE or HORIZONTAL, the weighty of 0 gives all extra height to the message row, whose
   * weighty is 1; with BOTH or VERTICAL, spare height is split between the two rows.
   */
  private enum LayoutFill {
    BOTH(GridBagConstraints.BOTH, 1.0, 1.0),
    NONE(GridBagConstraints.NONE, 1.0, 0.0),
    HORIZONTAL(GridBagConstraints.HORIZONTAL, 1.0, 0.0),
    VERTICAL(GridBagConstraints.VERTICAL, 1.0, 1.0);
    
    private final int gridBagFill;
    private final double gridBagWeightX;
    private final double gridBagWeightY;
    
    LayoutFill(int gridBagFill, double gridBagWeightX, double gridBagWeightY) {
      this.gridBagFill=gridBagFill;
      this.gridBagWeightX=gridBagWeightX;
      this.gridBagWeightY=gridBagWeightY;
    }
    
    public int getGridBagFill() { return gridBagFill; }
    public double getGridBagWeightX() { return gridBagWeightX; }
    public double getGridBagWeightY() { return gridBagWeightY; }
    /**
     * Reverse lookup used to preselect the fill combo; any int other than the four fill constants
     * throws NoSuchElementException, which surfaces when go() builds the left panel, not in the
     * constructor.
     */
    public static LayoutFill fromGridBagFill(int gridBagFill) {
      for (LayoutFill lf : values()) {
        if ( lf.gridBagFill == gridBagFill )
          return lf;
      }
      throw new NoSuchElementException("No enum constant found for " + gridBagFill);
    }
  }
  
  
  /**
   * Lists installed look-and-feel names, read once at construction; getElementAt returns names, so
   * the selected item is a name string as well.
   */
  private static class LookAndFeelsComboModel extends DefaultComboBoxModel {
    
    private final UIManager.LookAndFeelInfo[] infos;
    
    public LookAndFeelsComboModel() {
      infos= UIManager.getInstalledLookAndFeels();
    }
    
    @Override
    public Object getElementAt(int index) { return infos[index].getName(); }

    @Override
    public int getSize() { return infos.length; }
  }
  
  /**
   * Exposes the LayoutFill constants themselves as items, so the selected item can be cast back to
   * LayoutFill in onLayoutFillChanged.
   */
  private static class LayoutFillComboModel extends DefaultComboBoxModel {
    
    private final LayoutFill[] fills;
    
    public LayoutFillComboModel() {
      fills = LayoutFill.values();
    }
    
    @Override
    public Object getElementAt(int index) { return fills[index]; }

    @Override
    public int getSize() { return fills.length; }
  }
  
  // Holds the return type, method name, parameter types, arguments and dump flag for a button action
  private class ButtonAction {
    /**
     * Used only as a flag: when non-null, the invocation result is logged; the type is never
     * checked against the method's real return type.
     */
    private final Class<?> returnType;
    private final String method;
    private final Class<?>[] parameterTypes;
    /**
     * The same objects are passed on every click, so a method that mutates them, for example an
     * array argument, leaves changes visible to the next click and to the dump.
     */
    private final Object[] args;
    private final boolean dumpArgs;
    
    public ButtonAction(Class<?> returnType, String method, Class<?>[] parameterTypes, Object args[], boolean dumpArgs) {
      this.returnType = returnType;
      this.method = method;
      this.parameterTypes = parameterTypes;
      this.args = args;
      this.dumpArgs = dumpArgs;
    }
    
    /**
     * Reflection call to selected method
     */
    public void execute() {
      try {
        // The lookup runs on each click against the runtime class with exact parameter types;
        // getMethod sees public methods only, including inherited ones.
        final Method m = jComponent.getClass().getMethod(method, parameterTypes);
        if ( !m.isAccessible() ) {
        	// Allows a public method declared in a non-public class to be invoked.
        	m.setAccessible(true);
        }
        final Object r = m.invoke(jComponent, args);
        if  (returnType!=null) {
          // String concatenation prints "null" for a null result.
          appendMessage("return : "+r);
        }
        if (dumpArgs) {
          // Logged after the call, so the message shows argument contents as the method left them.
          appendMessage("args after "+method+" call : "+StringToolbox.join(", ", args));
        }
      } catch (InvocationTargetException e) {
        // Failures never propagate: target exceptions show their cause, and lookup or access
        // errors show the throwable itself in an error dialog.
        JOptionPane.showMessageDialog(JComponentTestBench.this, e.getCause().toString(), "Method "+method+" throws Exception", JOptionPane.ERROR_MESSAGE);
      } catch (Throwable t) {
        JOptionPane.showMessageDialog(JComponentTestBench.this, t.toString(), "Cannot call method "+method, JOptionPane.ERROR_MESSAGE);
      }
    }
  }
  
  private GridBagLayout gridBagLayout;
  private JScrollPane jScrollPaneMessages;
  private JTextArea jTextAreaMessages;
  private JLabel jLabelLookAndFeel;
  private JComboBox jComboBoxLookAndFeel;
  private JCheckBox jCheckboxEnabled;
  private JCheckBox jCheckboxOpaque;  
  private JCheckBox jCheckboxBorder;
  private JLabel jLabelLayoutFill;
  private JComboBox jComboBoxLayoutFill;
  private JButton jButtonDumpSizes;
  private JPanel jPanelLeft;
  private JPanel jPanelRight;

  /**
   * Component under test; initialize adds it to the content pane, and the constructor registers
   * eventHandler on it to observe property changes.
   */
  private final JComponent jComponent;
  /**
   * Initial fill value; it also picks the preselected entry in the fill combo, so it must be one
   * of the four fill constants.
   */
  private final int jComponentGridBagFill;
  /**
   * Keyed by button label, so adding two buttons with the same label keeps both buttons but
   * replaces the first action, and both buttons then run the later one.
   */
  private final Map<String, ButtonAction> buttonActionsMap;
  
  /**
   * Created at field initialization, before the constructor body runs, so it is ready when the
   * constructor registers it on the component.
   */
  private final EventHandler eventHandler = new EventHandler();
  
  /**
   * Constructor for a test bench which will display a single Swing component.
   * The component is displayed in GridBagConstraints with fill=BOTH.
   * @param jComponent component to test
   */
  public JComponentTestBench(JComponent jComponent) {
    this(jComponent, GridBagConstraints.BOTH);
  }
  
  /**
   * Constructor for a test bench which will display a single Swing component.
   * @param jComponent component to test
   * @param jComponentGridBagFill the initial layout fill value of the component, one of <code>GridBagConstraints.xxx</code>
   */
  public JComponentTestBench(JComponent jComponent, int jComponentGridBagFill) {
    this.jComponent=jComponent;
    this.jComponentGridBagFill=jComponentGridBagFill;
    // Registering here means property changes made before go() are still logged; appendMessage
    // creates the text area on demand.
    jComponent.addPropertyChangeListener(eventHandler);
    buttonActionsMap = new HashMap<String, ButtonAction>();
  }

  /**
   * Add a button for the given action to the toolbar.
   * @param action the action of the button
   */
  public void addButton(Action action) {
    // A button built from a Swing Action bypasses eventHandler and is not tracked in
    // buttonActionsMap.
    final JButton jButton = new JButton(action);
    getJPanelRight().add(jButton);
  }
  
  /**
   * Add a custom button to the toolbar. An internal listener is registered on the button
   * so that it can reflectively invoke the method
   * and display the return value in the message window.
   * 
   * @param label the button label
   * @param returnType the expected return value (can be <code>null</code> if method returns <code>void</code>)
   * @param method method name
   * @param parameterTypes array of types of parameters of the method (use <code>new Class<?>[] {}</code> for empty array of params)
   * @param args array of arguments to pass to the method (use <code>new Object[] {}</code> for empty array of arguments)
   * @param dumpArgs true to dump the modified content of the args array after the invocation 
   */
  public void addButton(final String label, Class<?> returnType, String method, Class<?>[] parameterTypes, Object[] args, boolean dumpArgs) {
    final JButton jButton = new JButton(label);
    jButton.setOpaque(false);
    // The label doubles as the action command, which is the key eventHandler uses to find this
    // action in buttonActionsMap.
    jButton.setActionCommand(label);
    jButton.addActionListener(eventHandler);
    getJPanelRight().add(jButton);
    buttonActionsMap.put(label, new ButtonAction(returnType, method, parameterTypes, args, dumpArgs));
  }

  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, Class, String, Class[], Object[], boolean)} but for 
   * methods returning <code>void</code>
   * @param label the button label
   * @param method method name
   * @param parameterTypes array of types of parameters of the method (use <code>new Class<?>[] {}</code> for empty array of params)
   * @param args array of arguments to pass to the method (use <code>new Object[] {}</code> for empty array of arguments)
   */
  public void addButton(final String label, String method, Class<?>[] parameterTypes, Object[] args) {
    addButton(label, null, method, parameterTypes, args, false);
  }
  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, String, Class[], Object[])} but with a dump of the modified arguments array.
   * @param label the button label
   * @param method method name
   * @param parameterTypes array of types of parameters of the method (use <code>new Class<?>[] {}</code> for empty array of params)
   * @param args array of arguments to pass to the method (use <code>new Object[] {}</code> for empty array of arguments)
   */
  public void addButtonDumpArgs(final String label, String method, Class<?>[] parameterTypes, Object[] args) {
    addButton(label, null, method, parameterTypes, args, true);
  }
  
  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, String, Class[], Object[])} but for methods with one
   * parameter only.
   * @param label the button label
   * @param method method name
   * @param parameterType type of argument passed to the method
   * @param arg argument to pass to the method (can be <code>null</code>)
   */
  public void addButton(final String label, String method, Class<?> parameterType, Object arg) {
    // Wraps the single type and argument into one-element arrays; a null arg is passed through as
    // a null argument.
    addButton(label, null, method, new Class[] { parameterType }, new Object[] { arg }, false);
  }
  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, String, Class, Object)} but  with a dump of the modified arguments array.
   * @param label the button label
   * @param method method name
   * @param parameterType type of argument passed to the method
   * @param arg argument to pass to the method (can be <code>null</code>)
   */
  public void addButtonDumpArgs(final String label, String method, Class<?> parameterType, Object arg) {
    addButton(label, null, method, new Class[] { parameterType }, new Object[] { arg }, true);
  }
  
  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, String, Class, Object)} but for 
   * methods with no parameters and a return value of <code>returnType</code>
   * @param label the button label
   * @param returnType the expected return value (can be <code>null</code> if method returns <code>void</code>)
   * @param method method name
   */
  public void addButton(final String label, Class<?> returnType, String method) {
    addButton(label, returnType, method, new Class<?>[] {}, new Object[] {}, false);
  }

  /**
   * Add a custom button to the toolbar. Same as {@link #addButton(String, String, Class, Object)} but for 
   * methods with no parameters and a return value of <code>void</code>
   * @param label the button label
   * @param method method name
   */
  public void addButton(final String label, String method) {
    addButton(label, null, method, new Class<?>[] {}, new Object[] {}, false);
  }
  
  /**
   * Add a checkbox button for a boolean property. This method uses reflection to find the methods to get the property value (for the
   * initial value of the checkbox) and to set the property value when the checkbox is toggled.
   * @param propertyName name of a boolean property whose getter method is <code>isPropertyName()</code> and setter method is <code>setPropertyName(boolean)</code>
   * @throws IllegalArgumentException when the getter method cannot be found, accessed or invoked; the original exception is
   * given as cause of the IllegalArgumentException
   */
  public void addCheckbox(final String propertyName) {
    final JCheckBox jCheckbox = new JCheckBox(propertyName);
    // The getter name follows the boolean convention, e.g. "opaque" gives "isOpaque"; an empty
    // name fails at charAt(0) with StringIndexOutOfBoundsException before the try block.
    final String method = "is"+Character.toUpperCase(propertyName.charAt(0))+propertyName.substring(1);
    boolean value=false; 
    try {
      final Method m = jComponent.getClass().getMethod(method);
      final Object r = m.invoke(jComponent);
      // A getter returning something other than Boolean leaves the checkbox unchecked, without
      // error.
      if ( r instanceof Boolean ) {
        value = ((Boolean) r).booleanValue();
      }
    } catch (Throwable t) {
      // Any lookup or invocation failure aborts the add, so no checkbox is placed on the panel.
      throw new IllegalArgumentException("Cannot add checkbox for ["+propertyName+"]", t);
    }
    jCheckbox.setSelected(value);
    // The property name becomes the action command, from which itemStateChanged rebuilds the
    // setter name.
    jCheckbox.setActionCommand(propertyName);
    jCheckbox.addItemListener(eventHandler);
    jCheckbox.setOpaque(false);
    getJPanelRight().add(jCheckbox);
  }
  

  /**
   * Called to modify the GridBagConstraints when the layout fill changes in the component window.
   */
  private void onLayoutFillChanged() {
    // The cast holds because LayoutFillComboModel only holds LayoutFill constants.
    final LayoutFill layoutFill = (LayoutFill) getJComboBoxLayoutFill().getSelectedItem();
    // GridBagLayout returns a copy of the constraints, so the edited copy must be stored again
    // with setConstraints to take effect.
    final GridBagConstraints gbc = getGridBagLayout().getConstraints(jComponent);
    gbc.fill = layoutFill.getGridBagFill();
    gbc.weightx = layoutFill.getGridBagWeightX();
    gbc.weighty = layoutFill.getGridBagWeightY();
    getGridBagLayout().setConstraints(jComponent, gbc);
    // Invalidating and then validating reruns the layout with the new constraints; repaint then
    // clears areas the component no longer covers.
    getContentPane().invalidate();
    getContentPane().validate();
    getContentPane().repaint();
  }

  /**
   * Sets the look and feel chosen in the combo, whose model holds the installed looks and feels in
   * its order, and updates the bench's component tree.
   */
  private void onLookAndFeelChanged() {
    final LookAndFeelsComboModel model = (LookAndFeelsComboModel) getJComboBoxLookAndFeel().getModel();
    final UIManager.LookAndFeelInfo info = model.infos[getJComboBoxLookAndFeel().getSelectedIndex()];
    try {
      UIManager.setLookAndFeel(info.getClassName());
      SwingUtilities.updateComponentTreeUI(this);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, e.toString(), "Cannot set look and feel "+info.getName(), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Pops up the test bench frame
   */
  public void go() {
    // Adds a console appender to the root logger at level ALL, so every log4j logger's output
    // reaches the console.
    BasicConfigurator.configure();
    Logger.getRootLogger().setLevel(Level.ALL);
    // initialize must run before setSize and setVisible so the frame is shown with all panels in
    // place.
    initialize();
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        // Closing the window ends the whole JVM.
        System.exit(0);
      }
    });
    setSize(600, 400);
    WindowToolbox.centerWindowOnScreen(this);
    setVisible(true);
  }

  /**
   * Appends a string to the message window.
   * @param s the text to append
   */
  public void appendMessage(String s) {
    // The whole text is read and rewritten on each call, and every message is prefixed with a
    // newline, so the area always starts with an empty line; e.g. after "a" then "b" the text is
    // "\na\nb".
    String text = getJTextAreaMessages().getText();
    text += '\n' + s;
    getJTextAreaMessages().setText(text);
  }
  
  /**
   * Builds a three-column grid: left controls at column 0, the tested component at column 1 and
   * the custom panel at column 2, with the message pane spanning all three on row 1. The component
   * and the message pane both weigh 1.0 in each direction, so with fill BOTH they share spare
   * height equally.
   */
  private void initialize() {
    setTitle(jComponent.getClass().getName());
    getContentPane().setLayout(getGridBagLayout());
    getContentPane().setBackground(new Color(252, 252, 254));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    // The side panels have zero weight and fill NONE, so they keep their preferred size and stay
    // centered in their cells.
    getContentPane().add(getJPanelLeft(), gridBagConstraints);  
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    // The initial fill comes from the constructor; onLayoutFillChanged later overwrites fill and
    // weights on this same cell.
    gridBagConstraints.fill = jComponentGridBagFill;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(jComponent, gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 1;
    gridBagConstraints.fill = GridBagConstraints.NONE;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    getContentPane().add(getJPanelRight(), gridBagConstraints);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    getContentPane().add(getJScrollPaneMessages(), gridBagConstraints);
  }

  /**
   * The same layout instance must serve both when installing and when onLayoutFillChanged reads
   * constraints back, hence the single lazily created field.
   */
  private GridBagLayout getGridBagLayout() {
    if (gridBagLayout == null) {
      gridBagLayout = new GridBagLayout();
    }
    return gridBagLayout;
  }

  private JLabel getJLabelLookAndFeel() {
    if (jLabelLookAndFeel == null) {
      jLabelLookAndFeel = new JLabel("Look & Feel:");
      // Through setLabelFor, the Alt+L mnemonic moves focus to the combo.
      jLabelLookAndFeel.setLabelFor(getJComboBoxLookAndFeel());
      jLabelLookAndFeel.setDisplayedMnemonic(KeyEvent.VK_L);
    }
    return jLabelLookAndFeel;
  }

  private JComboBox getJComboBoxLookAndFeel() {
    if (jComboBoxLookAndFeel == null) {
      final LookAndFeelsComboModel model = new LookAndFeelsComboModel();
      jComboBoxLookAndFeel = new JComboBox(model); 
      jComboBoxLookAndFeel.setOpaque(false);
      final String current = UIManager.getLookAndFeel().getName();
      // The model's items are look-and-feel names, so the current name preselects the matching
      // entry; the listener comes after, so this does not set the look and feel again.
      model.setSelectedItem(current);
      jComboBoxLookAndFeel.addItemListener(eventHandler);
    }
    return jComboBoxLookAndFeel;
  }
       
  private JScrollPane getJScrollPaneMessages() {
    if (jScrollPaneMessages == null) {
      jScrollPaneMessages = new JScrollPane();
      jScrollPaneMessages.setViewportView(getJTextAreaMessages());
      jScrollPaneMessages.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      jScrollPaneMessages.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    }
    return jScrollPaneMessages;
  }

  private JTextArea getJTextAreaMessages() {
    if (jTextAreaMessages == null) {
      jTextAreaMessages = new JTextArea();
    }
    return jTextAreaMessages;
  }

  private JCheckBox getJCheckboxEnabled() {
    if (jCheckboxEnabled == null) {
      jCheckboxEnabled = new JCheckBox("Enabled");
      jCheckboxEnabled.setOpaque(false);
      // Initial states are read from the component when the checkbox is first created, which
      // happens when initialize builds the left panel.
      jCheckboxEnabled.setSelected(jComponent.isEnabled());
      // Action events come only from user clicks, not from the setSelected call above, so building
      // the checkbox changes nothing on the component.
      jCheckboxEnabled.addActionListener(eventHandler);
    }
    return jCheckboxEnabled;
  }

  private JCheckBox getJCheckboxOpaque() {
    if (jCheckboxOpaque == null) {
      jCheckboxOpaque = new JCheckBox("Opaque");
      jCheckboxOpaque.setOpaque(false);
      jCheckboxOpaque.setSelected(jComponent.isOpaque());
      jCheckboxOpaque.addActionListener(eventHandler);
    }
    return jCheckboxOpaque;
  }

  private JCheckBox getJCheckboxBorder() {
    if (jCheckboxBorder == null) {
      jCheckboxBorder = new JCheckBox("Border");
      jCheckboxBorder.setOpaque(false);
      // Starts checked if the component already has any border.
      jCheckboxBorder.setSelected(jComponent.getBorder()!=null);
      jCheckboxBorder.addActionListener(eventHandler);
    }
    return jCheckboxBorder;
  }
  
  private JLabel getJLabelLayoutFill() {
    if (jLabelLayoutFill == null) {
      jLabelLayoutFill = new JLabel("Fill:");
      jLabelLayoutFill.setLabelFor(getJComboBoxLayoutFill());
      jLabelLayoutFill.setDisplayedMnemonic(KeyEvent.VK_F);
    }
    return jLabelLayoutFill;
  }

  private JComboBox getJComboBoxLayoutFill() {
    if (jComboBoxLayoutFill == null) {
      jComboBoxLayoutFill = new JComboBox(new LayoutFillComboModel());
      // Preselecting before the listener is attached keeps this initial selection from triggering
      // onLayoutFillChanged before the component is laid out.
      jComboBoxLayoutFill.setSelectedItem(LayoutFill.fromGridBagFill(jComponentGridBagFill));
      jComboBoxLayoutFill.addItemListener(eventHandler);
    }
    return jComboBoxLayoutFill;
  }

  private JButton getJButtonDumpSizes() {
    if (jButtonDumpSizes == null) {
      jButtonDumpSizes = new JButton("Dump sizes");
      jButtonDumpSizes.addActionListener(eventHandler);
    }
    return jButtonDumpSizes;
  }

  private JPanel getJPanelLeft() {
    if (jPanelLeft == null) {
      jPanelLeft = new JPanel();
      jPanelLeft.setOpaque(false);
      // A GridLayout with zero rows and one column stacks children vertically in equal-height
      // cells, adding rows as needed.
      jPanelLeft.setLayout(new GridLayout(0, 1));
      jPanelLeft.add(getJLabelLookAndFeel());
      jPanelLeft.add(getJComboBoxLookAndFeel());
      jPanelLeft.add(getJCheckboxEnabled());
      jPanelLeft.add(getJCheckboxOpaque());
      jPanelLeft.add(getJCheckboxBorder());
      jPanelLeft.add(getJLabelLayoutFill());
      jPanelLeft.add(getJComboBoxLayoutFill());
      jPanelLeft.add(getJButtonDumpSizes());
    }
    return jPanelLeft;
  }

  /**
   * Right column for caller-added buttons and checkboxes; it is created on the first add, possibly
   * before go() places it in the frame.
   */
  private JPanel getJPanelRight() {
    if (jPanelRight == null) {
      jPanelRight = new JPanel();
      jPanelRight.setOpaque(false);
      jPanelRight.setLayout(new GridLayout(0, 1));
    }
    return jPanelRight;
  }

}
