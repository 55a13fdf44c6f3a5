/*
 * Turns a groupable column model into a grid of header cells, with one row per header row and one
 * column per table column, each cell holding a label and its spans. For every column, the groups
 * returned for it fill rows from the top, and the column's own header fills the rows that remain.
 */
package org.brametro.tools.table.groupableheader;

import java.util.List;

import javax.swing.table.TableColumn;

/**
 * Convert a {@link GroupableTableColumnModel} into a table of cells which gives :
 * <ul>
 * <li>content
 * <li>colspan and rowspan
 * </ul>
 */
public class GroupableTableColumnModelToCells {

	/**
	 * Immutable header cell; instances are created only by convert.
	 */
	public static class Cell {
		private final int colSpan;
		private final int rowSpan;
		private final String label;

		private Cell(String label, int colSpan, int rowSpan) {
			super();
			this.colSpan = colSpan;
			this.rowSpan = rowSpan;
			this.label = label;
		}

		public int getColSpan() {
			return colSpan;
		}

		public int getRowSpan() {
			return rowSpan;
		}

		public String getLabel() {
			return label;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("Cell(").append(label);
			// Spans equal to 1 are left out, so a two-column group prints as "Cell(A,cols=2)".
			if (colSpan != 1) {
				sb.append(",cols=").append(colSpan);
			}
			if (rowSpan != 1) {
				sb.append(",rows=").append(rowSpan);
			}
			sb.append(')');
			return sb.toString();
		}
	}

	public static Cell[][] convert(GroupableTableColumnModel model) {
		int nbCols = model.getColumnCount();
		int nbHeadersRows = model.getNbHeaderRows();

		Cell[][] result = new Cell[nbHeadersRows][nbCols];
		for (int c=0; c<nbCols; c++) {
			TableColumn tc = model.getColumn(c);
			int row = 0;
			List<ColumnGroup> cgs = model.getColumnGroups(tc);
			for (ColumnGroup g: cgs) {
				String headerStr = String.valueOf(g.getHeaderValue());
				int colSpan = g.getColSpan();

				// Each column gets its own Cell for each of its groups, carrying the group's full
				// colSpan, so a group over three columns appears three times with cols=3.
				Cell gCell = new Cell(headerStr, colSpan, 1);
				result[row][c] = gCell;
				row++;
			}
			String tcStr = String.valueOf(tc.getHeaderValue());
			// One shared Cell fills every remaining row, with rowSpan equal to their count. With 3
			// header rows and one group, row 0 holds the group and rows 1 and 2 hold the same
			// column cell with rowSpan 2. With no groups, rowSpan is 3.
			Cell tcCell = new Cell(tcStr, 1, nbHeadersRows-row);
			for (; row<nbHeadersRows; row++) {
				result[row][c] = tcCell;
			}
		}
		return result;
	}

}
