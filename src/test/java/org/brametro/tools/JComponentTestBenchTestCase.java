/*
 * Drives a JComponentTestBench around a JButton on the event dispatch thread, through its
 * look-and-feel combo box, method buttons, property checkboxes and the property-change log in its
 * text area. ComponentFinder locates the bench's controls by class and label. Each test disposes
 * the bench and resets log4j in finally, because the look and feel is global and go() reconfigures
 * logging.
 */
package org.brametro.tools;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import junit.framework.TestCase;

import org.apache.log4j.LogManager;

public class JComponentTestBenchTestCase extends TestCase {

    public void testLookAndFeelComboSetsTheLookOfTheBench() throws Exception {
        // The initial look and feel name is saved so the finally block can select it again and the
        // last assertion can check that it came back.
        final String initial = UIManager.getLookAndFeel().getName();
        final JButton tested = new JButton("tested");
        final JComponentTestBench bench = new JComponentTestBench(tested);
        try {
            // go() and the combo selection run through invokeAndWait, so the assertions after it
            // see the finished UI change.
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    bench.go();
                    ComponentFinder.find(bench, JComboBox.class).setSelectedItem("Nimbus");
                }
            });
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
            // The tested button itself must be updated along with the bench, seen as a Synth UI
            // class.
            assertTrue(tested.getUI().getClass().getName(), tested.getUI().getClass().getName().contains("Synth"));
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    ComponentFinder.find(bench, JComboBox.class).setSelectedItem(initial);
                    bench.dispose();
                }
            });
            // go() sends every log4j logger to the console
            LogManager.resetConfiguration();
        }
        assertEquals(initial, UIManager.getLookAndFeel().getName());
    }

    public void testButtonsCheckboxesAndPropertyLog() throws Exception {
        final JButton tested = new JButton("tested");
        final JComponentTestBench bench = new JComponentTestBench(tested);
        // The first form takes label, method name, parameter type and argument. The second puts a
        // return type before the method name, and its result shows in the log as "return :
        // changed".
        bench.addButton("setText(changed)", "setText", String.class, "changed");
        bench.addButton("getText()", String.class, "getText");
        // The checkbox toggles borderPainted, starting from the button's current true.
        bench.addCheckbox("borderPainted");
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    bench.go();
                    ComponentFinder.find(bench, JButton.class, "setText(changed)").doClick();
                    ComponentFinder.find(bench, JButton.class, "getText()").doClick();
                    ComponentFinder.find(bench, JCheckBox.class, "borderPainted").doClick();
                }
            });
            assertEquals("changed", tested.getText());
            assertFalse(tested.isBorderPainted());
            // The log must record each property change with its old and new values, and each
            // returned value.
            String log = ComponentFinder.find(bench, JTextArea.class).getText();
            assertTrue(log, log.contains("text old=tested new=changed"));
            assertTrue(log, log.contains("return : changed"));
            assertTrue(log, log.contains("borderPainted old=true new=false"));
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    bench.dispose();
                }
            });
            // As in the first test, logging is reset even when an assertion fails.
            LogManager.resetConfiguration();
        }
    }
}
