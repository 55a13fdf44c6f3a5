/*
 * Table that tints alternating blocks of consecutive equal values in the primary sort column, so
 * runs of duplicates stand out after sorting. A listener on the row sorter reacts to each SORTED
 * event. It takes the first sort key's column and recomputes a bit per view row that toggles
 * whenever the value changes from the previous row. prepareRenderer then reads that bit to colour
 * every unselected cell. Changing the model or the sorter moves the listener and resets the
 * highlight column, so stale bits are never read.
 */
package org.brametro.tools.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.BitSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.UIManager;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.brametro.tools.ColorToolbox;
import org.brametro.tools.JComponentTestBench;

/**
 * highlights consecutive blocks of rows with same values when the table is sorted by a column<BR>
 * alternates the background highlighting on/off for consecutive blocks with same value
 */
public class JTableHighlightRowBlocks extends JTable
{
    /**
     * Keeps the listener method off the public API of the table.
     */
    private class EventHandler implements RowSorterListener
    {
        @Override
        public void sorterChanged(final RowSorterEvent e)
        {
            onRowSorterEvent(e);
        }
    }

    /**
     * A single instance, so the same object can be removed from an old sorter and added to a new
     * one.
     */
    private final EventHandler eventHandler = new EventHandler();

    /**
     * Model column index of the first sort key, or -1 when no highlighting applies. A value of -1
     * stops highlightedRows from being read.
     */
    private int highlightColumn = -1;
    private BitSet highlightedRows; // contains bits for each *viewRow*, recomputed after each sort

    public JTableHighlightRowBlocks()
    {
    }

    public JTableHighlightRowBlocks(final TableModel dm)
    {
        super(dm);
    }

    public JTableHighlightRowBlocks(final TableModel dm, final TableColumnModel cm)
    {
        super(dm, cm);
    }

    public JTableHighlightRowBlocks(final TableModel dm, final TableColumnModel cm,
            final ListSelectionModel sm)
    {
        super(dm, cm, sm);
    }

    @Override
    public void setModel(final TableModel dataModel)
    {
        super.setModel(dataModel);
        // Resetting here keeps the table from reading bits computed for the previous model until
        // the next sort recomputes them.
        highlightColumn = -1; // row sorter will be reset
    }

    @Override
    public void setRowSorter(final RowSorter<? extends TableModel> sorter)
    {
        // Captured before the superclass replaces it, so the listener can be detached from the
        // right sorter.
        final RowSorter<?> previousSorter = getRowSorter();
        super.setRowSorter(sorter);
        if (previousSorter != null)
        {
            previousSorter.removeRowSorterListener(eventHandler);
        }
        if (sorter != null)
        {
            // JTable also calls setRowSorter when it auto-creates a sorter, for example after
            // setModel with auto row sorting on, so new sorters get the listener too.
            sorter.addRowSorterListener(eventHandler);
        }
    }

    private void onRowSorterEvent(final RowSorterEvent evt)
    {
        // Only completed sorts matter. Other sorter events are ignored and do not trigger a
        // repaint.
        if (evt.getType() == RowSorterEvent.Type.SORTED)
        {
            final RowSorter<?> rowSorter = evt.getSource();
            if (rowSorter == null)
            {
                highlightColumn = -1;
            }
            else
            {
                final List<? extends RowSorter.SortKey> sortKeys = rowSorter.getSortKeys();
                if (sortKeys.isEmpty())
                {
                    highlightColumn = -1;
                }
                else
                {
                    // Only the primary key counts. Secondary sort keys do not affect the blocks.
                    highlightColumn = sortKeys.get(0).getColumn();
                    updateHighlighting();
                }
            }

            // Repaints for every outcome, so clearing the highlight also takes effect.
            repaint();
        }
    }

    @Override
    public Component prepareRenderer(final TableCellRenderer renderer, final int row, final int column)
    {
        final Component comp = super.prepareRenderer(renderer, row, column);
        final int modelColumn = convertColumnIndexToModel(column); // expensive

        // Colours are rebuilt on every call, so a setBackground change shows on the next paint
        // without extra bookkeeping.
        final Color highlight1Color = new Color(255, 255, 200);
        final Color bgColor = getBackground();
        // Rows in a highlighted block use the full pale yellow in the sorted column and a blend of
        // that yellow with the table background in the other columns.
        final Color highlight2Color = ColorToolbox.interpolate(highlight1Color, bgColor, 0.5f);

        // Selected cells keep the selection colours set by the superclass.
        if (!isCellSelected(row, column))
        {
            final Color c = isRowHighlighted(row) ?
                    ((modelColumn == highlightColumn) ? highlight1Color : highlight2Color) : bgColor;
            // Unhighlighted rows are set explicitly to the plain background, because renderer
            // components are shared and would otherwise keep a tint from an earlier cell.
            comp.setBackground(c);
        }

        return comp;
    }

    private boolean isRowHighlighted(final int row)
    {
        if (highlightColumn < 0)
        {
            return false;
        }
        // row is a view index, matching how the bits were filled.
        return highlightedRows.get(row);
    }

    /**
     * re-assess the highlight state of rows, to be called after sorting
     */
    private void updateHighlighting()
    {
        final RowSorter<?> rowSorter = getRowSorter();
        // With a sorter, the visible row count is used, which can be smaller than the model's when
        // rows are filtered.
        final int nbViewRows = rowSorter == null ? getModel().getRowCount() : rowSorter.getViewRowCount();
        highlightedRows = new BitSet(nbViewRows);
        if (nbViewRows == 0)
        {
            return;
        }

        boolean highlight = false;

        // Block parity starts at "off", so the first run of equal values is always plain.
        highlightedRows.set(0, highlight); // first block is not highlighted
        int modelRow0 = convertRowIndexToModel(0);
        // highlightColumn is a model index and is passed straight to the model. Rows go through
        // the sorter's view-to-model mapping.
        Object previousValue = dataModel.getValueAt(modelRow0, highlightColumn);
        for (int viewRow = 1; viewRow < nbViewRows; viewRow++)
        {
            final int modelRow = convertRowIndexToModel(viewRow); // expensive!
            final Object value = dataModel.getValueAt(modelRow, highlightColumn);
            // Each value change flips the state. For example, sorted values A, A, B, C, C give the
            // bits off, off, on, off, off.
            if (!nullSafeEquals(previousValue, value))
            {
                highlight = !highlight;
            }
            highlightedRows.set(viewRow, highlight);
            previousValue = value;
        }
    }

    private boolean nullSafeEquals(final Object o1, final Object o2)
    {
        // Two nulls count as equal, so a run of empty cells forms one block.
        if (o1 == null)
            return o2 == null;
        if (o2 == null)
            return false;
        return o1.equals(o2);
    }

    /** tester method */
    public static void main(final String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Demo data whose first three columns contain repeated values, so sorting by any of
            // them produces several blocks.
            final String[][] content = new String[][] {
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-001", "Am241", "0.0544" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-002", "Am241", "0.0522" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-005", "Am241", "0.0567" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-007", "Am241", "0.042" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-009", "Am241", "0.0425" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-001", "Am243", "0.105" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-002", "Am243", "0.111" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-005", "Am243", "0.115" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-001", "Cm242", "0.00069" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-002", "Cm242", "0.00066" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-005", "Cm242", "0.00067" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-007", "Cm242", "0.000316" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-009", "Cm242", "0.000337" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-001", "Cm244", "0.006" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-002", "Cm244", "0.0052" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-005", "Cm244", "0.0057" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-007", "Cm244", "0.00408" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-009", "Cm244", "0.00635" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-007", "Pu238", "0.0648" },
                    { "BWR-MOX-ZR-001", "BWR-MOX-ZR-001-009", "Pu238", "0.0665" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "Pu239", "0.46" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "Pu240", "0.258" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "Pu241", "0.116" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "Pu242", "0.0807" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "U235", "0.409" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "U236", "0.341" },
                    { "PWR-UOX-ZR-027", "PWR-UOX-ZR-027-007", "U238", "83" }
            };

            final TableModel model1 = new AbstractTableModel() {

                @Override
                public int getRowCount()
                {
                    return content.length;
                }

                @Override
                public int getColumnCount()
                {
                    // The column count is taken from the first row, so every row must have the
                    // same length.
                    return content[0].length;
                }

                @Override
                public Object getValueAt(final int rowIndex, final int columnIndex)
                {
                    return content[rowIndex][columnIndex];
                }
            };

            final TableModel model2 = new AbstractTableModel() {

                @Override
                public int getRowCount()
                {
                    // Repeats the 27 demo rows 10000 times, giving 270000 rows to show how
                    // highlighting behaves on a large model.
                    return content.length * 10000;
                }

                @Override
                public int getColumnCount()
                {
                    return content[0].length;
                }

                @Override
                public Object getValueAt(final int rowIndex, final int columnIndex)
                {
                    // For example, row 30 maps to content row 3 on page 1. Column 1 then gets "
                    // #1" appended, so its values stay distinct across pages.
                    final int contentRowIndex = rowIndex % content.length;
                    final int contentPage = rowIndex / content.length;
                    if (columnIndex == 1)
                    {
                        return content[contentRowIndex][columnIndex] + " #" + contentPage;
                    }
                    return content[contentRowIndex][columnIndex];
                }
            };

            final JTableHighlightRowBlocks jTable = new JTableHighlightRowBlocks(model1);

            // Installs a sorter through setRowSorter, which attaches the highlight listener. Each
            // later setModel installs a fresh one the same way.
            jTable.setAutoCreateRowSorter(true);

            final JComponentTestBench bench = new JComponentTestBench(new JScrollPane(jTable));
            bench.addButton(new AbstractAction("setModel(model1)") {
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    // Switching models clears the sort, which also clears the highlighting until
                    // the next sort.
                    jTable.setModel(model1);
                }
            });
            bench.addButton(new AbstractAction("setModel(model2)") {
                @Override
                public void actionPerformed(final ActionEvent e)
                {
                    jTable.setModel(model2);
                }
            });
            bench.addButton(new AbstractAction("setBackground(white)") {
                @Override
                public void actionPerformed(final ActionEvent actionEvent)
                {
                    // Changes the colour of plain rows and the blend colour on the next paint,
                    // through prepareRenderer.
                    jTable.setBackground(Color.WHITE);
                }
            });
            bench.addButton(new AbstractAction("setBackground(cyan)") {
                @Override
                public void actionPerformed(final ActionEvent actionEvent)
                {
                    jTable.setBackground(Color.CYAN);
                }
            });
            bench.go();

            // Sets the size after go(), so this size replaces whatever the bench chose.
            bench.setSize(900, 400);
        }
        catch (final Throwable exception)
        {
            // Any failure while building the demo is printed to standard output.
            exception.printStackTrace(System.out);
        }
    }

}
