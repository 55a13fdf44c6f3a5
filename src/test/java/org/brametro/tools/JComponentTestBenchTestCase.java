package org.brametro.tools;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import junit.framework.TestCase;

import org.apache.log4j.LogManager;

public class JComponentTestBenchTestCase extends TestCase {

    public void testLookAndFeelComboSetsTheLookOfTheBench() throws Exception {
        final String initial = UIManager.getLookAndFeel().getName();
        final JButton tested = new JButton("tested");
        final JComponentTestBench bench = new JComponentTestBench(tested);
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                @Override
                public void run() {
                    bench.go();
                    ComponentFinder.find(bench, JComboBox.class).setSelectedItem("Nimbus");
                }
            });
            assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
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
}
