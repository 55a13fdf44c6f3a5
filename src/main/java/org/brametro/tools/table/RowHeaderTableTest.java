/*
 * Interactive demo for RowHeaderRenderer. A panel holds a JTable with the row header installed,
 * wrapped in a scroll pane. main shows the panel on a JComponentTestBench, with buttons that call
 * the panel's setters using fixed values. Two sample models, one implementing RowHeaderTableModel
 * and one not, can be swapped in while the row height, row margin and grid lines are changed at
 * run time.
 */
package org.brametro.tools.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.brametro.tools.JComponentTestBench;

public class RowHeaderTableTest extends JPanel {

    /**
     * A fixed 12 by 12 grid whose cells read [row,column]; it provides no row names.
     */
    private static class TestTableModelNoRowHeaders extends AbstractTableModel {

        @Override
        public int getColumnCount() {
            return 12;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return "Col#" + Integer.toString(columnIndex);
        }

        @Override
        public int getRowCount() {
            return 12;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return "[" + Integer.toString(rowIndex) + "," + Integer.toString(columnIndex) + "]";
        }

    }

    /**
     * Cells use parentheses, unlike the square brackets of the model above, so the two models can
     * be told apart on screen.
     */
    private static class TestTableModelRowHeaders extends AbstractTableModel implements RowHeaderTableModel {

        public TestTableModelRowHeaders(int nbRows, int nbCols) {
            this.nbRows = nbRows;
            this.nbCols = nbCols;
        }
        private final int nbRows;
        private final int nbCols;

        @Override
        public int getColumnCount() {
            return nbCols;
        }

        @Override
        public String getColumnName(int columnIndex) {
            return "Col#" + Integer.toString(columnIndex);
        }

        @Override
        public int getRowCount() {
            return nbRows;
        }

        @Override
        public String getRowName(int rowIndex) {
            return "Row#" + Integer.toString(rowIndex);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return "(" + Integer.toString(rowIndex) + "," + Integer.toString(columnIndex) + ")";
        }

    }
    private final JTable jTable;

    public RowHeaderTableTest() {
        setLayout(new BorderLayout());
        jTable = new JTable();

        // Columns keep their widths, so wide models scroll horizontally.
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Installed before the scroll pane exists, so no scroll pane is found yet. The row header
        // is built when the JScrollPane constructor reparents the table and the renderer's
        // hierarchy listener fires.
        RowHeaderRenderer.install(jTable);
        JScrollPane jScrollPane = new JScrollPane(jTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        add(jScrollPane, BorderLayout.CENTER);
    }

    public void setModel(TableModel model) {
        // JTable fires a "model" property change, which the renderer uses to give the row header
        // list a new model.
        jTable.setModel(model);
    }

    public void setRowHeight(int rowHeight) {
        // Fires a "rowHeight" property change, which resizes the row header cells to match.
        jTable.setRowHeight(rowHeight);
    }

    public void setRowMargin(int rowMargin) {
        // The renderer ignores this change; only model and row height changes reach the row
        // header.
        jTable.setRowMargin(rowMargin);
    }

    public void setShowHorizontalLines(boolean showHorizontalLines) {
        jTable.setShowHorizontalLines(showHorizontalLines);
    }

    public static void main(String[] args) {
        try {
            // Set before any component is built, because the renderer reads its header colors and
            // font from UIManager in its constructor.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            TestTableModelRowHeaders modelHeaders50x12 = new TestTableModelRowHeaders(50, 12);
            TestTableModelRowHeaders modelHeaders5x6 = new TestTableModelRowHeaders(5, 6);
            TestTableModelNoRowHeaders modelNoHeaders = new TestTableModelNoRowHeaders();
            JComponentTestBench bench = new JComponentTestBench(new RowHeaderTableTest());
            // The method names and parameter types match this panel's public setters.
            bench.addButton("setModel(headers 50x12)", "setModel", TableModel.class, modelHeaders50x12);
            bench.addButton("setModel(headers 5x6)", "setModel", TableModel.class, modelHeaders5x6);
            bench.addButton("setModel(no headers)", "setModel", TableModel.class, modelNoHeaders);
            bench.addButton("setRowHeight(16)", "setRowHeight", int.class, Integer.valueOf(16));
            bench.addButton("setRowHeight(32)", "setRowHeight", int.class, Integer.valueOf(32));
            bench.addButton("setRowMargin(5)", "setRowMargin", int.class, Integer.valueOf(5));
            bench.addButton("setShowHorizontalLines(true)", "setShowHorizontalLines", boolean.class, Boolean.TRUE);
            bench.addButton("setShowHorizontalLines(false)", "setShowHorizontalLines", boolean.class, Boolean.FALSE);
            bench.go();
        } catch (Throwable e) {
            // Any failure, including one from the look-and-feel setup, is printed to standard
            // output.
            e.printStackTrace(System.out);
        }
    }

}
