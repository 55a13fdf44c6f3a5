/*
 * Base of the table models that decorate another TableModel: row and column counts, column names,
 * editability and cell values are passed on to the decorated model (the column class is not, so it
 * stays Object), and each of its change events reaches onDecoratedTableChanged, which subclasses
 * override to remap rows or columns before firing their own event.
 */
package org.brametro.tools.table;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableMap extends AbstractTableModel {

    public static final long serialVersionUID = 1L;

    /**
     * The decorated model.
     */
    protected final TableModel model;

    /**
     * Registers as a listener of the model; no overridable method is called here, since the
     * subclass is not built yet.
     */
    public TableMap(TableModel model) {
        this.model = model;
        model.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                onDecoratedTableChanged(e);
            }
        });
    }

    /**
     * Called for each event of the decorated model; fires it on unchanged by default.
     */
    protected void onDecoratedTableChanged(TableModelEvent evt) {
        fireTableChanged(evt);
    }

    @Override
    public int getRowCount() {
        return model.getRowCount();
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(row, column);
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        model.setValueAt(aValue, row, column);
    }
}
