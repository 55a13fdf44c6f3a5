/*
 * Presents a filtered view of an underlying TableModel. A Filter decides, per model row and per
 * model column, whether it is visible, and two arrays map each visible position to its model
 * index. reallocateIndexes rebuilds both arrays: at construction, when the filter is replaced,
 * and on every change event from the underlying model, after which the matching table event is
 * fired. All cell access goes through the arrays, so the view reflects the
 * last reallocation. Ready-made filters cover no filtering, hiding given row or column indexes,
 * and combining two filters.
 */
package org.brametro.tools.table;

import java.util.Arrays;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * This TableMap shows only the columns and rows that its {@link Filter} declares visible.
 */
public class TableFilter extends TableMap {

    private static final Logger logger = Logger.getLogger(TableFilter.class);

    /**
     * Stateless, so one shared instance serves as NO_FILTER.
     */
    private static class NoFilter implements Filter  {
        @Override
        public boolean isColumnVisible(TableModel decoratedModel, int column) {
            return true;
        }

        @Override
        public boolean isRowVisible(TableModel decoratedModel, int row) {
            return true;
        }
    }

    public final static Filter NO_FILTER =  new NoFilter();

    /**
     * These arrays map each visible position to its model index, in ascending order; their length
     * is the visible count. For example, with rows 1 and 3 of five hidden, indexesRows is [0,2,4].
     */
    private int[] indexesColumns;
    private int[] indexesRows;
    // The used filter, cannot be null
    private Filter filter;

    /**
     * This filter is a composite filter relying on 2 filters.
     * A row (resp. column) is visible iff both filters declare it visible.
     */
    public static class AndFilter implements Filter  {
        private final Filter left;
        private final Filter right;

        /**
         * Build a composite filter combining 2 filters.
         * A row (resp. column) is visible iff both filters declare it visible.
         */
        public AndFilter(Filter left, Filter right) {
            super();
            this.left = left;
            this.right = right;
        }

        @Override
        public boolean isColumnVisible(TableModel decoratedModel, int column) {
            // Short-circuits: right is not asked about a column that left already hides.
            return left.isColumnVisible(decoratedModel, column) && right.isColumnVisible(decoratedModel, column);
        }

        @Override
        public boolean isRowVisible(TableModel decoratedModel, int row) {
            return left.isRowVisible(decoratedModel, row) && right.isRowVisible(decoratedModel, row);
        }

    }

    public final static Filter createAndFilter(Filter left, Filter right) {
        return new AndFilter(left, right);
    }


    /**
     * This filter hides the rows whose indexes are in the list; all columns stay visible.
     */
    public static class HideRowsFilter implements Filter  {
        /**
         * Holds model row indexes; the set drops duplicates.
         */
        private final SortedSet<Integer> hiddenRowsIndexes = new TreeSet<Integer>();

        public HideRowsFilter() {
            this(new int[0]);
        }

        /**
         * Simulates a {@link Filter} by hiding some rows and displaying
         * the other ones.
         * @param rowsIndexes The list of the rows index that are to be hidden. *MUST NOT* be null !!!
         */
        public HideRowsFilter(int[] rowsIndexes) {
            super();
            for (int i = 0; i < rowsIndexes.length; i++) {
                hiddenRowsIndexes.add(rowsIndexes[i]);
            }
        }

        public HideRowsFilter(HideRowsFilter previousFilter, int[] rowsIndexes) {
            super();
            // Copies the previous filter's indexes so that filter stays unchanged; the new filter
            // hides the union of both lists.
            hiddenRowsIndexes.addAll(previousFilter.hiddenRowsIndexes);
            for (int i = 0; i < rowsIndexes.length; i++) {
                hiddenRowsIndexes.add(rowsIndexes[i]);
            }
        }

        @Override
        public boolean isColumnVisible(TableModel decoratedModel, int column) {
            return  true;
        }


        @Override
        public boolean isRowVisible(TableModel decoratedModel, int row) {
            // Indexes are compared with the model row that TableFilter passes in, so they refer to
            // the underlying model, not to a filtered view.
            return hiddenRowsIndexes.contains(row) == false;
        }

    }

    /**
     * A column filter that simulates a {@link Filter} by hiding some columns and displaying
     * the other ones.
     */
    public static class HideColumnsFilter implements Filter  {
        private final SortedSet<Integer> hiddenColumnsIndexes = new TreeSet<Integer>();

        public HideColumnsFilter() {
            this(new int[0]);
        }

        /**
         * Simulates a {@link Filter} by hiding some columns and displaying
         * the other ones.
         * @param columnsIndexes The list of the columns index that are to be hidden. *MUST NOT* be null !!!
         */
        public HideColumnsFilter(int[] columnsIndexes) {
            super();
            for (int i = 0; i < columnsIndexes.length; i++) {
                hiddenColumnsIndexes.add(columnsIndexes[i]);
            }
        }

        public HideColumnsFilter(HideColumnsFilter previousFilter, int[] columnsIndexes) {
            super();
            hiddenColumnsIndexes.addAll(previousFilter.hiddenColumnsIndexes);
            for (int i = 0; i < columnsIndexes.length; i++) {
                hiddenColumnsIndexes.add(columnsIndexes[i]);
            }
        }

        @Override
        public boolean isColumnVisible(TableModel decoratedModel, int column) {
            // Same rule as HideRowsFilter, applied to columns.
            return hiddenColumnsIndexes.contains(column) == false;
        }

        @Override
        public boolean isRowVisible(TableModel decoratedModel, int row) {
            return  true;
        }
    }

    public TableFilter(TableModel model) {
        this(model, NO_FILTER);
    }

    /**
     * Makes a filter of the underlying {@link TableModel} <code>model</code>.
     * @param model underlying model
     * @param filter Apply this filter, *MUST NOT* be null
     */
    public TableFilter(TableModel model, Filter filter) {
        super(model);
        this.filter = filter;
        // initially there isn't any row or column
        indexesRows = new int[0];
        indexesColumns = new int[0];
        // The return value is not used, and no event is fired from the constructor.
        reallocateIndexes();
    }

    /**
     * Set the current selected filter. The columns and rows are adjusted
     * according to the filter.
     *
     * @param filter the new filter, *MUST NOT* be null
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
        boolean columnsChanged = reallocateIndexes();
        // A structure change is sent when the visible columns differ, since a JTable recreates
        // its columns from the model on that event; otherwise a data change is enough.
        if (columnsChanged) {
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    /**
     * Automatically filter and reallocate the indexes.
     * This method <b>must</b> be called after the model has notified us about a change.
     * @return true iff the new indexesColumns is different from the previous indexesColumns
     */
    private boolean reallocateIndexes() {

        // Build indexesRows according to the filterRows (with maximum size)
        int rowCount = model.getRowCount();
        // Sized for the case where every row is visible, then trimmed to the count actually found.
        int[] tmpRows = new int[rowCount];
        int iIndexesRows = 0;
        for (int r = 0; r < rowCount; r++) {
            if (filter.isRowVisible(model, r)) {
                tmpRows[iIndexesRows++] = r;
            }
        }
        indexesRows = new int[iIndexesRows];
        System.arraycopy(tmpRows, 0, indexesRows, 0, iIndexesRows);

        // Build indexesColumns according to filterColumns (size to be evaluated)
        int columnCount = model.getColumnCount();
        int[] tmpColumns = new int[columnCount];
        int iIndexesColumns = 0;
        for (int c = 0; c < columnCount; c++) {

            if (filter.isColumnVisible(model, c)) {
                tmpColumns[iIndexesColumns++] = c;
            }
        }
        int[] oldIndexesColumns = indexesColumns;
        indexesColumns = new int[iIndexesColumns];
        System.arraycopy(tmpColumns, 0, indexesColumns, 0, iIndexesColumns);
        // Only columns are compared, so a change in the rows alone reports false.
        return Arrays.equals(oldIndexesColumns, indexesColumns) == false;
    }


    /**
     * Get row indexes in the model from the row indexes in this table (usually in a view). 
     * @param filteredRows The row indexes in this table.
     * @return The row indexes in the underlying model.
     */
    public int[] filteredRowsToModelRows(int[] filteredRows) {
        // Each filtered index must be below getRowCount(), or the lookup throws. For example,
        // indexesRows [0,2,4] with filteredRows [1,2] gives [2,4].
        int[] result = new int[filteredRows.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = indexesRows[filteredRows[i]];
        }
        return result;
    }


    /**
     * Get columns indexes in the model from the columns indexes in this table (usually in a view).
     * @param filteredColumns The columns indexes in this table.
     * @return The columns indexes in the underlying model.
     */
    public int[] filteredColumnsToModelColumns(int[] filteredColumns) {
        int[] result = new int[filteredColumns.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = indexesColumns[filteredColumns[i]];
        }
        return result;
    }

    /**
     * {@inheritDoc}
     * @see #reallocateIndexes()
     */
    @Override
    protected void onDecoratedTableChanged(TableModelEvent evt) {
        int type = evt.getType();
        int firstRow = evt.getFirstRow();
        // A first row of TableModelEvent.HEADER_ROW marks a structure change of the underlying
        // model, so the columns may differ too.
        if (firstRow == TableModelEvent.HEADER_ROW) {
            reallocateIndexes();
            fireTableStructureChanged();
        } else {
            switch (type) {
                case TableModelEvent.UPDATE:
                case TableModelEvent.INSERT:
                case TableModelEvent.DELETE:
                    // Row ranges are not translated to filtered positions; the whole view is
                    // rebuilt and reported as changed, as a structure change when the columns differ.
                    if (reallocateIndexes()) {
                        fireTableStructureChanged();
                    } else {
                        fireTableDataChanged();
                    }
                    break;
                default:
                    // Any other event type is logged and treated as a structure change.
                    logger.error("Unexpected TableModelEvent : " + evt);
                    fireTableStructureChanged();
                    break;
            }
        }
    }

    @Override
    public int getRowCount() {
        // Counts come from the arrays, not the model, so they hold until the next reallocation.
        return indexesRows.length;
    }

    @Override
    public int getColumnCount() {
        return indexesColumns.length;
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(indexesColumns[column]);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Positions are translated through both arrays before reaching the model; a position past
        // the visible count throws ArrayIndexOutOfBoundsException.
        return model.isCellEditable(indexesRows[row], indexesColumns[column]);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(indexesRows[row], indexesColumns[column]);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        model.setValueAt(aValue, indexesRows[row], indexesColumns[column]);
    }

    /**
     * Iff all rows are visible.
     */
    public boolean isShowingAllRows() {
        // Compares the model's current row count with the visible count from the last
        // reallocation.
        int modelCount = model.getRowCount();
        int visibleCount = indexesRows.length;
        return modelCount == visibleCount;
    }

    /**
     * Iff all columns are visible.
     */
    public boolean isShowingAllColumns() {
        int modelCount = model.getColumnCount();
        int visibleCount = indexesColumns.length;
        return modelCount == visibleCount;
    }

    /**
     * A model filter : Decides whether we show a row or a column.
     * Since {@link TableFilter} is a {@link TableMap}, all necessary informations are in the methods parameters.
     */
    public static interface Filter {

        /**
         * Is the row <code>row</code> is visible using the encapsulated filtering logic.
         */
        boolean isRowVisible(TableModel decoratedModel, int row);

        /**
         * Is the column <code>column</code> is visible using the encapsulated filtering logic.
         */
        boolean isColumnVisible(TableModel decoratedModel, int column);
    }
}
