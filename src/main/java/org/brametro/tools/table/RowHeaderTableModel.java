package org.brametro.tools.table;

import javax.swing.table.TableModel;

/**
 * Extends the {@link javax.swing.table.TableModel} model by providing a model
 * with row headers.
 */
public interface RowHeaderTableModel extends TableModel {

    /**
     * Returns the name of the specified row.
     *
     * @param rowIndex the row whose name is to be queried
     */
    String getRowName(int rowIndex);
}
