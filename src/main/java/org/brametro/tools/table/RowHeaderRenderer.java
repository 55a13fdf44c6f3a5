/*
 * Adds a resizable column of row names beside a JTable that sits inside a JScrollPane. One
 * instance does two jobs. It renders the cells of a JList placed in the scroll pane's row header
 * view, and it listens to the table: "model" and "rowHeight" property changes refresh the list's
 * model and cell height. A change of the table's own parent rebuilds the list, so setup still
 * happens when the table is put into a scroll pane after install. Colors and font come from the
 * look-and-feel table header settings.
 */
package org.brametro.tools.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

/**
 * Handle the row headers declared in a table that are made visible with the help
 * of a specific cell renderer.
 */
public class RowHeaderRenderer extends JLabel implements ListCellRenderer, PropertyChangeListener, HierarchyListener {

    private final JTable jTable;
    private JList rowHeader;

    /**
     * No reference is kept here; the table holds the renderer through the listeners that the
     * constructor adds.
     */
    public static void install(JTable jTable) {
        RowHeaderRenderer rowHeaderRenderer = new RowHeaderRenderer(jTable);
        rowHeaderRenderer.tableModelChanged();
    }

    public RowHeaderRenderer(JTable jTable) {
        super();
        this.jTable = jTable;
        // Listeners are registered before the first scroll pane lookup, so a later reparenting can
        // retry the setup when no scroll pane is found now.
        jTable.addPropertyChangeListener(this);
        jTable.addHierarchyListener(this);
        installScrollPaneHeaderViews();
        setOpaque(true);
        setBorder(new EmptyBorder(0, 2, 0, 2));
        Color c;
        // Each look-and-feel value is applied only when it is defined; otherwise the JLabel
        // default stays.
        c = UIManager.getColor("TableHeader.background");
        if (c != null) {
            setBackground(c);
        }
        c = UIManager.getColor("TableHeader.foreground");
        if (c != null) {
            setForeground(c);
        }
        Font f = UIManager.getFont("TableHeader.font");
        if (f != null) {
            setFont(f);
        }
        setHorizontalAlignment(CENTER);
    }

    private void installScrollPaneHeaderViews() {
        // Finds the nearest JScrollPane ancestor, reached through its viewport. While the table is
        // not inside one, rowHeader becomes null and every later refresh does nothing.
        JScrollPane scrollpane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, jTable);
        if (rowHeader != null) {
            ((RowHeaderListModelAdapter) rowHeader.getModel()).release();
        }
        if (scrollpane != null) {
            TableModel model = jTable.getModel();
            RowHeaderListModelAdapter adapt = new RowHeaderListModelAdapter(model);
            rowHeader = new JList(adapt);
            // Cell height follows the table row height, so each name lines up with its row.
            rowHeader.setFixedCellHeight(jTable.getRowHeight());
            rowHeader.setCellRenderer(this);
            rowHeader.setOpaque(false);
            rowHeader.addMouseMotionListener(new MouseMotionListener() {

                @Override
                public void mouseMoved(MouseEvent e) {
                    // The resize cursor shows within the rightmost five pixels: with a width of
                    // 40, for x from 35 to 40.
                    if (e.getX() >= rowHeader.getWidth() - 5 && e.getX() <= rowHeader.getWidth()) {
                        rowHeader.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                    } else {
                        rowHeader.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    // A drag that started in the resize zone (the cursor shows it) sets the header
                    // width to the pointer's x position, keeping at least the 5-pixel zone.
                    if (rowHeader.getCursor().getType() == Cursor.E_RESIZE_CURSOR) {
                        rowHeader.setFixedCellWidth(Math.max(5, e.getX()));
                    }
                }
            });
            scrollpane.setRowHeaderView(rowHeader);
            // Column names go into the scroll pane's column header, above the table.
            scrollpane.setColumnHeaderView(jTable.getTableHeader());
        } else {
            rowHeader = null;
        }
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value renders as an empty label; the same label is reused for every cell.
        setText((value == null) ? "" : value.toString());
        return this;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("model".equals(evt.getPropertyName())) {
            tableModelChanged();
        } else if ("rowHeight".equals(evt.getPropertyName())) {
            rowHeightChanged();
        }
    }

    /**
     * Sets rowHeader to the new model that adapts to the changed model to be 
     * observed for accepting the new model from the observed table   
     */
    private void tableModelChanged() {
        if (rowHeader != null) {
            TableModel model = jTable.getModel();
            RowHeaderListModelAdapter adapt = new RowHeaderListModelAdapter(model);
            ((RowHeaderListModelAdapter) rowHeader.getModel()).release();
            rowHeader.setModel(adapt);
        }
    }

    private void rowHeightChanged() {
        if (rowHeader != null) {
            rowHeader.setFixedCellHeight(jTable.getRowHeight());
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        // Only parent changes count; other hierarchy changes, such as showing or displayability,
        // are ignored.
        if ((e.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
            parentChanged(e);
        }
    }

    private void parentChanged(HierarchyEvent e) {
        // Reacts only when the table itself was reparented, not one of its ancestors, and then
        // looks again for a scroll pane.
        if (e.getChanged() == jTable) {
            installScrollPaneHeaderViews();
        }
    }
}
