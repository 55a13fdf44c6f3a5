package org.brametro.tools;

import javax.swing.AbstractListModel;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A ListModel that decorates another ListModel and only exposes the elements
 * accepted by its Filter.
 * setFilter(Filter<T>) makes it easy to apply a filter on the list, programmatically.
 * 
 * NB: it doesn't prevent it from still having unchecked casts, though.
 */
@SuppressWarnings({
  "unchecked", "rawtypes"
})
public class FilteredListModel<T> extends AbstractListModel implements ListDataListener {
  public static abstract class Filter<T> {
    private final FilteredListModel<T> filteredListModel;


    public Filter(FilteredListModel<T> filteredListModel) {
      this.filteredListModel = filteredListModel;
    }


    public void filterChanged() {
      filteredListModel.doFilter();
    }


    public abstract boolean accept(Object element);
  }

  private final ListModel decorated;
  private Filter<T> filter;
  // list of indices of the elements that aren't filtered out
  private int[] indices;


  public FilteredListModel(ListModel decorated) {
    super();
    this.decorated = decorated;
    this.decorated.addListDataListener(this);
  }


  public void setFilter(Filter<T> filter) {
    this.filter = filter;
    doFilter();
  }


  private void doFilter() {
    if (filter == null) {
      indices = null;
      fireContentsChanged(this, 0, decorated.getSize() - 1);
    } else {
      int nb = decorated.getSize();
      int[] tmp = new int[nb];
      int iTmp = 0;
      for (int i = 0; i < nb; i++) {
        Object obj = decorated.getElementAt(i);
        if (filter.accept(obj)) {
          tmp[iTmp++] = i;
        }
      }
      indices = new int[iTmp];
      System.arraycopy(tmp, 0, indices, 0, iTmp);
      fireContentsChanged(this, 0, indices.length - 1);
    }
  }


  @Override
  public int getSize() {
    return filter != null ? indices.length : decorated.getSize();
  }


  @Override
  public Object getElementAt(int index) {
    return filter != null ? decorated.getElementAt(indices[index]) : decorated.getElementAt(index);
  }


  @Override
  public void intervalAdded(ListDataEvent e) {
    doFilter();
  }


  @Override
  public void intervalRemoved(ListDataEvent e) {
    doFilter();
  }


  @Override
  public void contentsChanged(ListDataEvent e) {
    doFilter();
  }
}
