package org.brametro.tools.fillchooser;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.brametro.tools.JComponentTestBench;
import org.brametro.tools.NeaToolsGuiErrorHandler;
import org.brametro.tools.colorchooser.JPalette;

/**
 * A Panel that allows selecting an optional fill color.
 * 
 */
public class JFillChooser extends JPanel {

  /**
   * Helper class to convert the JRadioButton and palette events into Fill events.
   *
   */
  private class EventHandler implements ActionListener, PropertyChangeListener {

    public void actionPerformed(ActionEvent evt) {
      if (evt.getSource() == getJRadioButtonNone()) {
        setSelectedFill(null);
      }
      if (evt.getSource() == getJRadioButtonCustom()) {
        Color selectedColor=getJPalette().getSelectedColor();
        setSelectedFill(selectedColor);
      }
    }

    public void propertyChange(PropertyChangeEvent evt) {
      if (evt.getSource() == getJPalette() && "selectedColor".equals(evt.getPropertyName())) {
        Color c=(Color)evt.getNewValue();
        setSelectedFill(c);
      }
      if (evt.getSource() == JFillChooser.this
          && "selectedFill".equals(evt.getPropertyName())) {
        Color c=(Color)evt.getNewValue();
        if (c == null) {
          getJRadioButtonNone().setSelected(true);
          getJRadioButtonCustom().setSelected(false);
          getJPalette().setEnabled(false);
        } else {
          getJRadioButtonNone().setSelected(false);
          getJRadioButtonCustom().setSelected(true);
          getJPalette().setEnabled(true);
          getJPalette().setSelectedColor(c);
        }
      }
    }
  }

  private final EventHandler eventHandler=new EventHandler();

  /**
   * Groups the 'None' and 'Custom' radio buttons.
   */
  private ButtonGroup buttonGroup;

  private JRadioButton jRadioButtonNone;
  private JRadioButton jRadioButtonCustom;
  /**
   * Palette used to pick the custom fill color.
   */
  private JPalette jPalette;

  private Color selectedFill=null;

  public JFillChooser() {
    super();
    initialize();
  }

  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      JComponentTestBench bench=new JComponentTestBench(new JFillChooser());
      bench.addButton("setSelectedFill(null)",
                      "setSelectedFill",
                      Color.class,
                      null);
      bench.addButton("setSelectedFill(black)",
                      "setSelectedFill",
                      Color.class,
                      Color.black);
      bench.addButton("setSelectedFill(red)",
                      "setSelectedFill",
                      Color.class,
                      Color.red);
      bench.go();
    } catch (Throwable exception) {
      exception.printStackTrace(System.out);
    }
  }

  /**
   * Dispatches the errors to the common error handler.
   */
  private void handleException(Throwable exception) {
    NeaToolsGuiErrorHandler.dispatchError(exception);
  }

  /**
   * Initializes the panel with its components.
   */
  private void initialize() {
    try {
      setName("JFillChooser");
      setLayout(new GridBagLayout());
      setSize(343, 73);
      GridBagConstraints constraintsJRadioButtonNone=new GridBagConstraints();
      constraintsJRadioButtonNone.gridx=0;
      constraintsJRadioButtonNone.gridy=0;
      constraintsJRadioButtonNone.gridwidth=1;
      constraintsJRadioButtonNone.gridheight=1;
      constraintsJRadioButtonNone.fill=GridBagConstraints.HORIZONTAL;
      constraintsJRadioButtonNone.weightx=0.0D;
      constraintsJRadioButtonNone.weighty=0.0D;
      constraintsJRadioButtonNone.insets=new Insets(0, 0, 0, 0);
      add(getJRadioButtonNone(), constraintsJRadioButtonNone);
      GridBagConstraints constraintsJRadioButtonCustom=new GridBagConstraints();
      constraintsJRadioButtonCustom.gridx=0;
      constraintsJRadioButtonCustom.gridy=1;
      constraintsJRadioButtonCustom.gridwidth=1;
      constraintsJRadioButtonCustom.gridheight=1;
      constraintsJRadioButtonCustom.fill=GridBagConstraints.HORIZONTAL;
      constraintsJRadioButtonCustom.weightx=0.0D;
      constraintsJRadioButtonCustom.weighty=0.0D;
      constraintsJRadioButtonCustom.insets=new Insets(0, 0, 0, 0);
      add(getJRadioButtonCustom(), constraintsJRadioButtonCustom);
      GridBagConstraints constraintsJPalette=new GridBagConstraints();
      constraintsJPalette.gridx=0;
      constraintsJPalette.gridy=2;
      constraintsJPalette.gridwidth=1;
      constraintsJPalette.gridheight=1;
      constraintsJPalette.fill=GridBagConstraints.BOTH;
      constraintsJPalette.weightx=0.0D;
      constraintsJPalette.weighty=0.0D;
      constraintsJPalette.insets=new Insets(0, 20, 0, 0);
      add(getJPalette(), constraintsJPalette);
      initConnections();
    } catch (Throwable exception) {
      handleException(exception);
    }
  }

  /**
   * Initializes connections
   */
  private void initConnections() {
    getJRadioButtonNone().addActionListener(eventHandler);
    getJRadioButtonCustom().addActionListener(eventHandler);
    getJPalette().addPropertyChangeListener("selectedColor", eventHandler);
    addPropertyChangeListener(eventHandler);
  }

  private ButtonGroup getButtonGroup() {
    if (buttonGroup == null) {
      buttonGroup=new ButtonGroup();
    }
    return buttonGroup;
  }

  private JRadioButton getJRadioButtonNone() {
    if (jRadioButtonNone == null) {
      jRadioButtonNone=new JRadioButton("None");
      getButtonGroup().add(jRadioButtonNone);
    }
    return jRadioButtonNone;
  }

  private JRadioButton getJRadioButtonCustom() {
    if (jRadioButtonCustom == null) {
      jRadioButtonCustom=new JRadioButton("Custom");
      getButtonGroup().add(jRadioButtonCustom);
    }
    return jRadioButtonCustom;
  }

  private JPalette getJPalette() {
    if (jPalette == null) {
      jPalette=new JPalette();
    }
    return jPalette;
  }

  /**
   * Gets the value of the selected color for the edited fill.
   * Not null if a custom color is selected, or null if no fill is selected.
   * 
   * @return <code>null</code>, or the selected color for the fill, as a
   *         {@linkplain Color} object.
   */
  public Color getSelectedFill() {
    return selectedFill;
  }

  /**
   * Sets the value of the selected color for the edited fill. This is a bound
   * property. This will also trigger the appropriate selection of the "None" or
   * "Custom" radio button, and similarly change the JPalette's selection color.
   * 
   * @param newValue <code>null</code>, or the selected color for the fill, as a
   *        {@linkplain Color} object.
   */
  public void setSelectedFill(Color newValue) {
    Color oldValue=selectedFill;
    selectedFill=newValue;
    firePropertyChange("selectedFill", oldValue, newValue);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    getJRadioButtonNone().setEnabled(enabled);
    getJRadioButtonCustom().setEnabled(enabled);
    // The palette stays disabled while 'None' is selected
    getJPalette().setEnabled(enabled && selectedFill != null);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setOpaque(boolean isOpaque) {
    super.setOpaque(isOpaque);
    getJRadioButtonNone().setOpaque(isOpaque);
    getJRadioButtonCustom().setOpaque(isOpaque);
    getJPalette().setOpaque(isOpaque);
  }
}
