/*
 * Renders list and table cells as a short horizontal line drawn with the BasicStroke held as the
 * cell value. Both renderer methods store the value and colors in fields and return this same
 * panel, which Swing then paints. paintComponent reads those fields, so what gets drawn is the
 * state of the last configured cell. A value that is not a BasicStroke leaves only the background
 * filled. The setters let the panel serve as a standalone stroke preview, repainting after each
 * change.
 */
package org.brametro.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Draws cells with sample strokes. We are setting the drawing parameters
 * to values given by the BasicStroke.
 */
public class BasicStrokeCellRenderer
extends JPanel
implements ListCellRenderer, TableCellRenderer {

	/**
	 * paintComponent logs through this logger; the stroke details are assembled only when debug is
	 * enabled.
	 */
	private static final Logger logger=Logger.getLogger(BasicStrokeCellRenderer.class);


	// =========================================================
	//
	// Drawing Parameters

	private Color backgroundColor=Color.white;
	private Color foregroundColor=Color.black;
	/**
	 * The stroke is a plain width-1 stroke until a renderer call or setStroke replaces it.
	 */
	private BasicStroke drawingStroke=new BasicStroke(1f);


	// =========================================================
	//
	// Constructors

	public BasicStrokeCellRenderer() {
		super();
		// 30 by 18 pixels is the size reported to a list or table that asks for the preferred
		// size.
		setPreferredSize(new Dimension(30,18));
	}


	// =========================================================
	//
	// Renderers

	@Override
	public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// A null or non-BasicStroke value sets the stroke to null, so paintComponent fills only
		// the background.
		if (value instanceof BasicStroke)
			drawingStroke=(BasicStroke) value;
		else
			drawingStroke=null;

		// The background follows the list selection
		if (isSelected) backgroundColor=list.getSelectionBackground();
		else backgroundColor=list.getBackground();

		// The list path changes only the background; the foreground keeps whatever the table path
		// or setForegroundColor last set.
		return this;
	}

	@Override
	public Component getTableCellRendererComponent(
			JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		if (value instanceof BasicStroke)
			drawingStroke=(BasicStroke) value;
		else
			drawingStroke=null;

		// Unlike the list path, table selection also swaps the foreground color.
		if (isSelected) {
			backgroundColor=table.getSelectionBackground();
			foregroundColor=table.getSelectionForeground();
		} else {
			backgroundColor=table.getBackground();
			foregroundColor=table.getForeground();
		}

		return this;
	}


	// Rendering ---------------------------------------------------

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		// setStroke needs Graphics2D; with any other Graphics only the superclass painting
		// happens.
		if (!(g instanceof Graphics2D)) return;
		Graphics2D g2d=(Graphics2D) g;

		// Debugging stroke parameters
		if (logger.isDebugEnabled()) {
			if (drawingStroke!=null) {
				BasicStroke bs=drawingStroke;
				StringBuilder sb=new StringBuilder("Painting with ");
				sb.append(bs.getLineWidth()).append('|');
				sb.append(bs.getEndCap()).append('|');
				sb.append(bs.getLineJoin()).append('|');
				sb.append(bs.getMiterLimit()).append('|');
				float da[]=bs.getDashArray();
				// null for continuous
				if (da==null) sb.append("null");
				else for(int i=0; i<da.length; i++) {
					if (i>0) sb.append(';');
					sb.append(da[i]);
				}
				sb.append('|');
				sb.append(bs.getDashPhase());
				logger.debug(sb.toString());
			}
			else {
				logger.debug("Painting with null stroke");
			}
		}

		// Drawing; the line is greyed when disabled
		int w=getSize().width;
		int h=getSize().height;
		// A margin of one fifteenth of the width sits on each side; for example, a width of 30
		// gives m=2, so the line runs from x=2 to x=28 at y=h/2.
		int m=w/15;
		g2d.setColor(backgroundColor);
		// The whole cell is filled first and the line is drawn on top.
		g.fillRect(0,0,w,h);
		if (drawingStroke!=null) {
			Color color=isEnabled()?foregroundColor:Color.lightGray;
			g2d.setColor(color);
			g2d.setStroke(drawingStroke);
			g2d.drawLine(m,h/2,w-m,h/2);
		}
	}


	// Setters -----------------------------------------------------

	public void setBackgroundColor(Color color) {
		backgroundColor=color;
		// The repaint makes the change visible when the panel is shown on its own rather than as a
		// renderer.
		repaint();
	}

	public void setForegroundColor(Color color) {
		foregroundColor=color;
		repaint();
	}

	public void setStroke(BasicStroke bs) {
		drawingStroke=bs;
	    repaint();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The repaint switches the line between the foreground color and light grey.
		repaint();
	}

}
