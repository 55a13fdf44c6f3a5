/*
 * Replaces Swing's focus manager so that moving focus forward or backward with the keyboard
 * selects all the text of the text field that receives focus. Each traversal override asks the
 * focus traversal policy which component comes after (or before) the original one, lets the
 * superclass move focus there, and selects that field's content. install makes this the current manager, and
 * main builds a small three-field frame to try it out.
 */
package org.brametro.tools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AutoSelectFocusManager extends DefaultFocusManager
{
  private static final Logger logger = Logger.getLogger(AutoSelectFocusManager.class);
  
  @Override
  public void focusNextComponent(Component originalComp)
  {
    // Focus moves asynchronously, so the owner read right after super is still the original
    // component: the component that receives focus is asked of the traversal policy beforehand.
    Container root = originalComp.getFocusCycleRootAncestor();
    Component newComp = root.getFocusTraversalPolicy().getComponentAfter(root, originalComp);
    super.focusNextComponent(originalComp);
    
    if (newComp instanceof JTextField) {
      ((JTextField) newComp).selectAll();
    }
  }

  
  @Override
  public void focusPreviousComponent(Component originalComp)
  {
    Container root = originalComp.getFocusCycleRootAncestor();
    Component newComp = root.getFocusTraversalPolicy().getComponentBefore(root, originalComp);
    super.focusPreviousComponent(originalComp);

    if (newComp instanceof JTextField) {
      ((JTextField) newComp).selectAll();
    }
  }

  
  /**
   * Sets the current manager for the application, so all later keyboard focus traversal goes
   * through the two overrides above.
   */
  public static void install()
  {
    logger.info("install");

    FocusManager.setCurrentManager(new AutoSelectFocusManager());
  }


  /**
   * Tabbing between the three "Hello" fields selects each field's whole text as it gains focus.
   */
  public static void main(String[] args)
  {
    JFrame frame = new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    FocusManager.setCurrentManager(new AutoSelectFocusManager());
    
    Container content = frame.getContentPane();

    JTextField tf1 = new JTextField("Hello");
    JTextField tf2 = new JTextField("Hello");
    JTextField tf3 = new JTextField("Hello");
    content.add(tf1, BorderLayout.NORTH);
    content.add(tf2, BorderLayout.CENTER);
    content.add(tf3, BorderLayout.SOUTH);
    
    frame.pack();
    frame.setVisible(true);
  }
}
