package org.brametro.tools.table;

import javax.swing.AbstractListModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/** list model exposing the row header names of a table model */
class RowHeaderListModelAdapter extends AbstractListModel implements TableModelListener
{
    private final TableModel tableModel;

    public RowHeaderListModelAdapter(final TableModel tableModel)
    {
        this.tableModel = tableModel;
        tableModel.addTableModelListener(this);
    }

    @Override
    public Object getElementAt(final int index)
    {
        if (tableModel instanceof RowHeaderTableModel)
        {
            final RowHeaderTableModel rowHeaderTableModel = (RowHeaderTableModel) tableModel;
            return rowHeaderTableModel.getRowName(index);
        }
        return "#" + Integer.toString(index + 1);
    }

    @Override
    public int getSize()
    {
        return tableModel.getRowCount();
    }

    @Override
    public void tableChanged(final TableModelEvent e)
    {
        // Fired even with no rows left, so the list drops the names it showed
        fireContentsChanged(this, 0, tableModel.getRowCount() - 1);
    }

    /** stops listening to the table model, once the row header no longer shows this adapter */
    void release()
    {
        tableModel.removeTableModelListener(this);
    }
}
