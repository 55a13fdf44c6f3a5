/*
 * Puts a clickable button into table cells and reports each click to registered listeners with the
 * cell's row, column and value. A single click starts editing and sets the pushed flag. Clicking
 * the button calls fireEditingStopped directly, and the table then reads getCellEditorValue while
 * the flag is still set. That read queues the listener notification on the event thread and
 * returns the value unchanged. Ending the edit any other way goes through stopCellEditing, which
 * clears the flag first, so no notification is sent.
 */
package org.brametro.tools.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ButtonEditor extends DefaultCellEditor
{
    protected JButton button;
    private boolean isPushed;
    private int row;
    private int col;
    private Object value;

    private final Vector<Listener> listeners;

    public ButtonEditor()
    {
        // DefaultCellEditor requires an editor component. The check box satisfies that, but the
        // button returned by getTableCellEditorComponent is what the table displays.
        super(new JCheckBox());
        setClickCountToStart(1); // start editing on a single click
        button = new JButton();
        button.setOpaque(true);
        button.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // Calls fireEditingStopped rather than stopCellEditing, so isPushed stays true
                // when the table reads the editor value.
                fireEditingStopped();
            }
        });
        listeners = new Vector<Listener>();
    }

    public void addListener(final Listener l)
    {
        listeners.add(l);
    }

    @Override
    protected void fireEditingStopped()
    {
        super.fireEditingStopped();
    }

    @Override
    public Object getCellEditorValue()
    {
        // Listeners are notified only for an edit ended by the button itself. Reading the value
        // clears the flag, so one edit produces at most one notification.
        if (isPushed)
        {
            // invokeLater runs the listeners after the table has finished ending the edit.
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    for (final Listener l : listeners)
                    {
                        // row and col are the view indices the table passed when the edit started.
                        // They are read from the fields when the task runs.
                        l.buttonPressed(row, col, value);
                    }
                }
            });
        }
        isPushed = false;
        return value;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
            final boolean isSelected, final int row, final int column)
    {
        // set colors explicitly, otherwise the row selection colors override them
        button.setEnabled(table.isEnabled());
        if (isSelected)
        {
            button.setForeground(table.getSelectionForeground());
            button.setBackground(table.getSelectionBackground());
        }
        else
        {
            button.setForeground(table.getForeground());
            button.setBackground(table.getBackground());
        }
        final String label = (value == null) ? "" : value.toString();
        button.setText(label);
        // Armed on every edit start, which happens on a single click.
        isPushed = true;

        // remember the edited cell
        this.row = row;
        col = column;
        this.value = value;

        return button;
    }

    public void removeListener(final Listener l)
    {
        listeners.remove(l);
    }

    @Override
    public boolean stopCellEditing()
    {
        // Cleared before the superclass stops the edit, so that this route does not notify
        // listeners.
        isPushed = false;
        return super.stopCellEditing();
    }

    public static interface Listener
    {
        void buttonPressed(int row, int col, Object value);
    }
}
