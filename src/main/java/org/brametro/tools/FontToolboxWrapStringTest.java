/*
 * Times FontToolbox.wrapString by repainting a Swing panel again and again while the wrap width
 * shrinks by one pixel per paint. main builds and centers the frame, lets the user pick a font,
 * then calls go, which starts UpdatingThread and waits for it. The thread and paintComponent share
 * maxWidth, warmUp and timeWrapString. The first twelve paints are not timed. After that, each
 * paint adds its wrap time to the total and prints it. go then prints the summed wrap time and the
 * whole run time.
 */
package org.brametro.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.brametro.tools.fontchooser.JFontChooser;

public class FontToolboxWrapStringTest extends JPanel
{
	private Dimension						dimension										= new Dimension(500, 700);
	private static final String		longString										= "Actuellement Janis ne stocke que les matrices qui concernent un unique (MAT,MF,MT), c'est a dire les donnees de la File 33 telles que MF1 = MF, MAT1 = MAT and MT1 = MT. De plus seule la diagonale de ces matrices est conservees (variance). Pour l'aspect de l'affichage souhaite je pense que c'est quelque chose de semblable a ce que produit le module COVR (ou ERRORR) de NJOY donc forcement un nouveau Pane dans la lignee Plotter, Tabler, DecayPath, Text. ";
	/**
	 * Starts at the panel width, 500, and only ever decreases; paintComponent also draws the blue
	 * line at this x.
	 */
	private int											maxWidth											= dimension.width;
	/**
	 * Cleared by the thread after the warm-up paints, so paintComponent neither prints nor adds
	 * their times.
	 */
	private boolean									warmUp											= true;
	private long										timeWrapString									= 0;

	private class UpdatingThread extends Thread
	{
		public UpdatingThread()
		{
			super("UpdatingThread");
		}

		@Override
		public void run()
		{
			// Each paint runs on the event thread, so it never overlaps a repaint of the window
			Runnable paint = () -> paintImmediately(0, 0, dimension.width, dimension.height);
			try
			{
				for (int i = 0; i < 12; i++)
				{
					SwingUtilities.invokeAndWait(paint); // warm up
				}
				warmUp = false;

				// Each pass paints and then decrements, so widths 500 down to 21 are painted: 480
				// timed paints.
				while (maxWidth > 20)
				{
					SwingUtilities.invokeAndWait(paint);
					--maxWidth;
				}
			}
			catch (InterruptedException | InvocationTargetException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Main method
	 */
	static public void main(String[] args)
	{
		try
		{
			JFrame frame = new JFrame("FontToolbox.wrapString speed test");
			FontToolboxWrapStringTest panel = new FontToolboxWrapStringTest();
			frame.setContentPane(panel);
			frame.setSize(panel.getPreferredSize());
			frame.addWindowListener(new WindowAdapter()
			{
				@Override
				public void windowClosing(WindowEvent e)
				{
					System.exit(0);
				}
			});
			// The insets are known once the frame is displayable
			frame.addNotify();
			java.awt.Insets insets = frame.getInsets();
			// Grows the frame by its border insets so that the preferred size is meant for the
			// panel, not the whole window.
			frame.setSize(frame.getWidth() + insets.left + insets.right, frame.getHeight() + insets.top + insets.bottom);
			WindowToolbox.centerWindowOnScreen(frame);
			frame.setVisible(true);
			JFontChooser.Result selection = JFontChooser.showDialog(frame, "Choose font", panel.getFont(), Color.black);
			// On a null result the panel keeps its current font.
			if (selection != null)
				panel.setFont(selection.getFont());
			panel.go();
		}
		catch (Throwable exception)
		{
			System.err.println("Exception occurred in main() of javax.swing.JPanel");
			exception.printStackTrace(System.out);
		}
	}

	@Override
	public Dimension getMaximumSize()
	{
		return super.getMaximumSize();
	}

	@Override
	public Dimension getMinimumSize()
	{
		return dimension;
	}

	@Override
	public Dimension getPreferredSize()
	{
		return dimension;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Color color = g.getColor();
		java.awt.Font font = getFont();
		int fontHeight = g.getFontMetrics(font).getHeight();

		// Only the wrapString call lies between the two nanoTime reads, so drawing is never
		// counted in timeWrapString.
		long t1 = Java15Helper.System_nanoTime();
		String[] strings = FontToolbox.wrapString(g, longString, getFont(), maxWidth);
		long elapsed = Java15Helper.System_nanoTime() - t1;
		if (warmUp == false)
		{
			timeWrapString += elapsed;
			double elapsedMillisecs = elapsed / 1e6;
			System.out.println("  width=" + maxWidth + " -> " + elapsedMillisecs + " ms");
		}

		for (int i = 0; i < strings.length; i++)
			g.drawString(strings[i], 0, (i + 1) * fontHeight); // baseline of line i
		g.setColor(Color.BLUE);
		g.drawLine(maxWidth, 0, maxWidth, getHeight());
		g.setColor(color);
	}

	public void go()
	{
		try
		{
			Thread.sleep(1000);

			long startTime= Java15Helper.System_nanoTime();
			UpdatingThread myThread = new UpdatingThread();
			myThread.start();
			// join blocks until every paint has finished, so the totals printed below cover the
			// whole run.
			myThread.join();

			long elapsed= Java15Helper.System_nanoTime() - startTime;
			// timeWrapString counts only the timed wrap calls, while elapsed also includes the
			// warm-up paints and all drawing.
			double elapsedMillisecs = timeWrapString / 1e6;
			System.out.println("WRAP STRING = " + elapsedMillisecs + " ms");
			double elapsedMS = elapsed / 1e6;
			System.out.println("TOTAL TIME = " + elapsedMS + " ms");
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
