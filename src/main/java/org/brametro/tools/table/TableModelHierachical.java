/*
 * Shows a chosen subset of columns from a decorated table model and, when factorize is on, merges
 * source rows whose values in those columns are equal into one displayed row. The core state is
 * rowIndexes, rebuilt by refreshModel whenever the filter is set or the source model changes; each
 * displayed row maps to one or more source rows, and its cells are read from the first of them. An
 * optional filter limits which source rows are considered, and getDecoratedModelRows maps a
 * selection back to every source row it stands for. Nothing can be edited through this model.
 */
package org.brametro.tools.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A special {@link TableModel} which remove rows according to a list of columns. If multiple rows in the underlying
 * {@link TableModel} have the same value in the targeted columns, only one row will be displayed on the
 * {@link TableModelHierachical}.
 * 
 * 
 */
public class TableModelHierachical extends AbstractTableModel {

    /**
     * Any change in the decorated model clears the filter, since its stored source row indexes may
     * no longer match, then rebuilds the mapping and tells listeners that everything changed.
     */
    private class EventHandler implements TableModelListener
    {

        @Override
        public void tableChanged(TableModelEvent e) {
            filter = null;
            refreshModel();
            // Row-level detail is dropped: a header-row event becomes a structure change and
            // anything else a full data change, because merged rows cannot be mapped one to one.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
                fireTableStructureChanged();
            else
                fireTableDataChanged();
        }

    };

    private final EventHandler eventHandler = new EventHandler();

    private final TableModel model;
    /**
     * Displayed columns.
     */
    private final int[] columns;
    /**
     * For each row of this model, which row(s) of the decorated model it represent.
     */
    private int[][] rowIndexes;
    /**
     * Indexes in the decorated model which must be taken into account. null : all
     */
    private int[] filter;
    /**
     * <code>true</code> : rows which have the same values in the displayed columns will be factorized. <code>false</code>
     * : all rows of the decorated model will be presented by this one.
     */
    private final boolean factorize;

    /**
     * Create a new instance of {@link TableModelHierachical}.
     * 
     * @param model {@link TableModel} which will bo decorated by this one.
     * @param columns for this model, columns which will be made visible.
     * @param factorize <code>true</code> : rows which have the same values in the displayed columns will be factorized.
     *            <code>false</code> : all rows of the decorated model will be presented by this one.
     */
    public TableModelHierachical(TableModel model, int[] columns, boolean factorize) {
        this.model = model;
        // refreshModel runs before the constructor returns, so rowIndexes is never null when
        // getRowCount or getValueAt is called.
        this.model.addTableModelListener(eventHandler);
        this.columns = columns;
        this.filter = null;
        this.factorize = factorize;
        refreshModel();
    }

    public TableModel getDecoratedModel() {
        return model;
    }

    /**
     * mainModelRows holds source-model row indexes; the array is kept as given, and its order sets
     * the order of displayed rows. Passing null brings back all source rows.
     */
    public void setFilter(int[] mainModelRows) {
        this.filter = mainModelRows;
        refreshModel();
        fireTableDataChanged();
    }

    private void refreshModel() {
        if (factorize)
            refreshModelFactorize2();
        else
            refreshModelNoFactorize();
    }

    private void refreshModelFactorize2() {
        // Row wraps the extracted cells so that equal content compares equal as a map key;
        // Arrays.equals and Arrays.hashCode compare element by element using each cell's own
        // equals and hashCode.
        class Row {

            private final Object[] vals;

            public Row(Object[] vals) {
                this.vals = vals;
            }

            /* (non-Javadoc)
             * @see java.lang.Object#hashCode()
             */
            @Override
            public int hashCode() {
                return Arrays.hashCode(vals);
            }

            /* (non-Javadoc)
             * @see java.lang.Object#equals(java.lang.Object)
             */
            @Override
            public boolean equals(Object obj) {
                if (obj == this)
                    return true;
                if (!(obj instanceof Row))
                    return false;
                Row other = (Row) obj;
                return Arrays.equals(vals, other.vals);
            }

        }
        // LinkedHashMap keeps groups in the order their first source row was met, so displayed
        // rows follow source (or filter) order.
        LinkedHashMap<Row, int[]> map = new LinkedHashMap<Row, int[]>();
        int nbRows = filter == null ? model.getRowCount() : filter.length;
        for (int i = 0; i < nbRows; i++) {
            int iRowModel = filter == null ? i : filter[i];
            Object[] r = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                r[c] = model.getValueAt(iRowModel, columns[c]);
            }
            Row row = new Row(r);
            // put replaces any earlier entry and returns it; when one existed, its indexes are
            // copied with the new row appended and put back. Example: source rows 0 and 2 with
            // equal key cells end as one entry [0, 2].
            int[] idxs = map.put(row, new int[] { iRowModel });
            if (idxs != null) {
                int[] newIdxs = Arrays.copyOf(idxs, idxs.length + 1);
                newIdxs[idxs.length] = iRowModel;
                map.put(row, newIdxs);
            }
        }
        rowIndexes = new int[map.size()][];
        int ir = 0;
        for (int[] idxs : map.values()) {
            rowIndexes[ir++] = idxs;
        }
    }

    /**
     * @deprecated use {@link #refreshModelFactorize2()}
     */
    @Deprecated
    private void refreshModelFactorize() {
        // Builds the same groups as refreshModelFactorize2, in the same order, but finds a
        // duplicate by linear search over the groups seen so far.
        List<List<Integer>> tmpRowIndexes = new ArrayList<List<Integer>>();
        int nbRows = filter == null ? model.getRowCount() : filter.length;
        List<Object[]> cells = new ArrayList<Object[]>(nbRows / 10);
        for (int i = 0; i < nbRows; i++) {
            int iRowModel = filter == null ? i : filter[i];
            Object[] r = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                r[c] = model.getValueAt(iRowModel, columns[c]);
            }
            int iFound = -1;
            for (int iPresent = 0; iPresent < cells.size(); iPresent++) {
                Object[] rowPresent = cells.get(iPresent);
                if (Arrays.equals(rowPresent, r)) {
                    iFound = iPresent;
                    break;
                }
            }
            if (iFound >= 0) {
                List<Integer> modelIndexes = tmpRowIndexes.get(iFound);
                modelIndexes.add(iRowModel);
            } else {
                cells.add(r);
                List<Integer> modelIndexes = new ArrayList<Integer>();
                modelIndexes.add(iRowModel);
                tmpRowIndexes.add(modelIndexes);
            }
        }
        rowIndexes = new int[tmpRowIndexes.size()][];
        int ir = 0;
        for (List<Integer> list : tmpRowIndexes) {
            int[] idxs = new int[list.size()];
            for (int i = 0; i < idxs.length; i++)
                idxs[i] = list.get(i);
            rowIndexes[ir++] = idxs;
        }
    }

    /**
     * Without factorizing, every considered source row becomes its own displayed row, in filter
     * order when a filter is set.
     */
    private void refreshModelNoFactorize() {
        int nbRows = filter == null ? model.getRowCount() : filter.length;
        rowIndexes = new int[nbRows][];
        for (int i = 0; i < nbRows; i++) {
            int iRowModel = filter == null ? i : filter[i];
            rowIndexes[i] = new int[] { iRowModel };
        }
    }

    public int[] getDecoratedModelRows(int row) {
        return getDecoratedModelRows(new int[] { row });
    }

    /**
     * Two passes: the first sums group sizes so the result is allocated exactly, the second copies
     * each group in the order given by rows. Example: with rowIndexes [[0,2],[1]] and rows {1,0},
     * the result is [1, 0, 2]. Repeated entries in rows give repeated source indexes.
     */
    public int[] getDecoratedModelRows(int[] rows) {
        int len = 0;
        for (int i = 0; i < rows.length; i++) {
            len += rowIndexes[rows[i]].length;
        }
        int[] r = new int[len];
        int ir = 0;
        for (int i = 0; i < rows.length; i++) {
            int[] idxs = rowIndexes[rows[i]];
            System.arraycopy(idxs, 0, r, ir, idxs.length);
            ir += idxs.length;
        }
        return r;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columns.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Displayed column i is source column columns[i]; names and classes come straight from the
        // source.
        return model.getColumnClass(columns[columnIndex]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int columnIndex) {
        return model.getColumnName(columns[columnIndex]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return rowIndexes.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Every group holds at least one index, and all rows of a group share the same values in
        // the displayed columns, so reading the first one is enough.
        int[] idxs = rowIndexes[rowIndex];
        return model.getValueAt(idxs[0], columns[columnIndex]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Editing is refused for every cell, and setValueAt throws if called anyway.
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        throw new IllegalStateException("TableModel is not editable");
    }

}
