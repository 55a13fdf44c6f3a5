/*
 * Presents several table models as one table by stacking their rows in the order they were added
 * and inserting one extra column at addedColumnIndex that shows the value registered with each
 * sub-model. Column names and classes come only from the first added model, so every sub-model is
 * expected to share its column layout. Each cell access walks the models and sums their row counts
 * to find which model owns the global row, then shifts the column index past the extra column.
 * Changes in any sub-model arrive through tableChanged and are refired with rows offset by the row
 * counts of the models before it.
 */
package org.brametro.tools.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class implements a <code>TableModel</code> by concatenating <code>TableModel</code>s. The columns of the
 * concatenated <code>TableModel</code> are: all the columns of the first concatenated model + a column represented a
 * information concerning the concatenated model (this empowers the user of the model to know from which row comes
 * this one).
 * 
 */
public class TableModelConcat<T> extends AbstractTableModel implements TableModelListener {


    /**
     * index of the column used to store the additional info
     */
    private final int addedColumnIndex;
    /**
     * class of the additional column
     */
    private final Class<?> addedColumnClass;
    /**
     * name of the additional column
     */
    private final String addedColumnName;
    /**
     * <code>true</code> if additional column will be editable
     */
    private final boolean addedColumnIsEditable;

    /**
     * Models to concat
     */
    protected List<TableModel> models;
    /**
     * Values associated to each <code>TableModel</code>
     */
    protected List<T> values;

    /**
     * Creates a new instance of <code>TableModelConcat</code>
     * @param addedColumnIndex <code>int</code> : index of column used to store additional information
     * @param addedColumnClass <code>Class</code> : class of the value returned in the <code>addedColumnIndex</code> column
     * @param addedColumnName <code>String</code> : name to give to the info columns.
     * @param addedColumnIsEditable
     * <code>true</code> : addedcolumns values of the ConcatedModels are settables.
     */
    public TableModelConcat(int addedColumnIndex, Class<?> addedColumnClass, String addedColumnName,
            boolean addedColumnIsEditable) {
        this.addedColumnIndex = addedColumnIndex;
        this.addedColumnClass = addedColumnClass;
        this.addedColumnName = addedColumnName;
        this.addedColumnIsEditable = addedColumnIsEditable;
        // models and values are parallel lists: the value at position i belongs to the model at
        // position i, which addModel keeps true by appending to both together.
        models = new ArrayList<TableModel>();
        values = new ArrayList<T>();
    }

    /**
     * Ajoute au model un sous model.
     * @param value <code>T</code> : valeur associée au sous modèle.
     * <code>value</code> sera renvoyée dans la colonne additionnelle des lignes issues du sous modèle <code>model</code>.
     * @param model <code>tableModel</code> : Transfert line model
     */
    public void addModel(T value, TableModel model) {
        models.add(model);
        values.add(value);
        // Registering as a listener is what lets tableChanged relay this sub-model's later changes
        // with shifted row numbers.
        model.addTableModelListener(this);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // With no model there is no column layout to consult, so the call fails instead of
        // returning a class.
        if (models.isEmpty())
            throw new IllegalArgumentException();
        // Columns before the extra one map one-to-one onto the first model, and columns after it
        // shift down by one; e.g. with addedColumnIndex 1, column 3 reads first-model column 2.
        if (columnIndex == addedColumnIndex)
            return addedColumnClass;
        else if (columnIndex < addedColumnIndex)
            return getFirstModel().getColumnClass(columnIndex);
        else
            return getFirstModel().getColumnClass(columnIndex - 1);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        // One more than the first model's width, for the extra column; the widths of the other
        // models are never consulted.
        if (models.isEmpty())
            return 0;
        else
            return getFirstModel().getColumnCount() + 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int columnIndex) {
        if (models.isEmpty())
            throw new IllegalArgumentException();
        if (columnIndex == addedColumnIndex)
            return addedColumnName;
        else if (columnIndex < addedColumnIndex)
            return getFirstModel().getColumnName(columnIndex);
        else
            return getFirstModel().getColumnName(columnIndex - 1);
    }

    /**
     * @return le model dont sont issues les colonnes "génériques".
     */
    public TableModel getFirstModel() {
        return models.get(0);
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // The total is the sum over all sub-models, recomputed on every call so it follows their
        // current sizes.
        if (models.isEmpty())
            return 0;
        else {
            int result = 0;
            for (TableModel tm : models)
                result += tm.getRowCount();
            return result;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // idx is the global row where the current model starts and iModel is its position in
        // values. Example: models with 3 and 4 rows and rowIndex 5: the first model fails 0+3>5,
        // idx becomes 3, the second passes 3+4>5, and local row 5-3=2 is read.
        int idx = 0;
        int iModel = 0;
        for (TableModel tm : models) {
            int tmRowCount = tm.getRowCount();
            if (idx + tmRowCount > rowIndex) {
                if (columnIndex == addedColumnIndex)
                    return values.get(iModel);
                else if (columnIndex < addedColumnIndex)
                    return tm.getValueAt(rowIndex - idx, columnIndex);
                else
                    return tm.getValueAt(rowIndex - idx, columnIndex - 1);
            }
            idx += tmRowCount;
            iModel++;
        }
        // Reached when rowIndex is at or beyond the total row count, including when no model has
        // been added.
        throw new IllegalArgumentException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        int idx = 0;
        for (TableModel tm : models) {
            int tmRowCount = tm.getRowCount();
            if (idx + tmRowCount > rowIndex) {
                // The extra column's editability is one flag shared by all rows; other cells defer
                // to the owning sub-model with the same row and column shifts as getValueAt.
                if (columnIndex == addedColumnIndex)
                    return addedColumnIsEditable;
                else if (columnIndex < addedColumnIndex)
                    return tm.isCellEditable(rowIndex - idx, columnIndex);
                else
                    return tm.isCellEditable(rowIndex - idx, columnIndex - 1);
            }
            idx += tmRowCount;
        }
        throw new IllegalArgumentException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        int idx = 0;
        int iModel = 0;
        for (TableModel tm : models) {
            int tmRowCount = tm.getRowCount();
            if (idx + tmRowCount > rowIndex) {
                // The cast is unchecked at run time, so no type check happens here; when
                // addedColumnIsEditable is false the value is dropped without error. A new value
                // shows in every row of that sub-model, so all of them are reported changed.
                if (columnIndex == addedColumnIndex) {
                    @SuppressWarnings("unchecked")
                    T tValue = (T) aValue;
                    if (addedColumnIsEditable) {
                        values.set(iModel, tValue);
                        fireTableChanged(new TableModelEvent(this, idx, idx + tmRowCount - 1, addedColumnIndex));
                    }
                } else if (columnIndex < addedColumnIndex)
                    tm.setValueAt(aValue, rowIndex - idx, columnIndex);
                else
                    tm.setValueAt(aValue, rowIndex - idx, columnIndex - 1);
                // Other cells are written straight into the sub-model; any change event comes back
                // through tableChanged if that sub-model fires one.
                return;
            }
            idx += tmRowCount;
            iModel++;
        }
        throw new IllegalArgumentException();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        int newFirstRow;
        int newLastRow;
        // Header-row events mean the structure changed and carry no row range, so they are passed
        // on without an offset.
        if (e.getFirstRow() != TableModelEvent.HEADER_ROW) {
            newFirstRow = TableModelEvent.HEADER_ROW;
            newLastRow = TableModelEvent.HEADER_ROW;
            int idx = 0;
            // Find the source model and add the rows of all models before it; e.g. an update of
            // rows 0..1 in the second model, after a 3-row first model, becomes rows 3..4. If the
            // source is not among the models, both bounds stay HEADER_ROW and the event is relayed
            // as a structure change.
            for (TableModel tm : models) {
                if (tm == e.getSource()) {
                    newFirstRow = e.getFirstRow() + idx;
                    // "all rows up to the end" must not be shifted (would overflow)
                    newLastRow = e.getLastRow() == Integer.MAX_VALUE ? Integer.MAX_VALUE : e.getLastRow() + idx;
                    break;
                }
                idx += tm.getRowCount();
            }
        } else {
            newFirstRow = TableModelEvent.HEADER_ROW;
            newLastRow = TableModelEvent.HEADER_ROW;
        }
        int newColumn;
        // Sub-model columns at or after addedColumnIndex move right by one to leave room for the
        // extra column; e.g. with addedColumnIndex 2, sub-model column 2 becomes column 3.
        if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
            newColumn = TableModelEvent.ALL_COLUMNS;
        else if(e.getColumn()<addedColumnIndex)
            newColumn = e.getColumn();
        else
            newColumn = e.getColumn()+1;
        // The event type (insert, update or delete) is kept, so views can apply inserts and
        // deletes at the shifted positions.
        TableModelEvent newEvent = new TableModelEvent(this, newFirstRow, newLastRow, newColumn, e.getType());
        fireTableChanged(newEvent);
    }

}
