/*
 * Renders list cells that hold DashItem values as a width-1 line with butt caps and bevel joins,
 * dashed by the item's dash array. Each renderer call builds a fresh BasicStroke from the item and
 * stores it together with the selection background, and paintComponent then draws from those
 * fields. Any other value gives a null stroke, so only the background is drawn.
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
import javax.swing.ListCellRenderer;

/**
 * Draws cells with sample strokes. We are not setting the drawing parameters
 * to values given by the BasicStroke, but dash sizes provided by
 * the DashItem.
 */
public class DashCellRenderer
extends JPanel
implements ListCellRenderer {
	
	
	// =========================================================
	//
	// Drawing Parameters
	
	private Color backgroundColor=Color.white;
	/**
	 * The foreground is fixed at black; only the background follows the list selection.
	 */
	private final Color foregroundColor=Color.black;
	private BasicStroke drawingStroke=new BasicStroke(1f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_BEVEL);
		
	
	// =========================================================
	//
	// Constructors
	
	public DashCellRenderer() {
		super();
		setPreferredSize(new Dimension(30,18));
	}
	
	
	// =========================================================
	//
	// Renderers
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		if (value instanceof DashItem) {
			DashItem dashItem=(DashItem) value;
			// A null dash array, as for the continuous item, gives a solid line. 10f is the miter
			// limit, and phase 0 starts each line at the beginning of the dash pattern.
			drawingStroke=new BasicStroke(
					1f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL, 10f,
					dashItem.getDash(), 0f);
		}
		else drawingStroke=null;
					
		// The background follows the list selection
		if (isSelected) backgroundColor=list.getSelectionBackground();
		else backgroundColor=list.getBackground();
		
		return this;
	}
	


	// Rendering ---------------------------------------------------
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		if (!(g instanceof Graphics2D)) return;
		Graphics2D g2d=(Graphics2D) g;

		int w=getSize().width;
		int h=getSize().height;
		// The margin is one fifteenth of the width; for example, a width of 30 draws the line from
		// x=2 to x=28.
		int m=w/15;
		g2d.setColor(backgroundColor);
		g.fillRect(0,0,w,h);
		if (drawingStroke!=null) {
			// Greyed when disabled
			Color color=isEnabled()?foregroundColor:Color.lightGray;
			g2d.setColor(color);
			g2d.setStroke(drawingStroke);
			g2d.drawLine(m,h/2,w-m,h/2);
		}
	}


	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The repaint switches the line between black and light grey.
		repaint();
	}
	
}
