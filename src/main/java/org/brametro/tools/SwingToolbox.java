/*
 * Offers static helpers for debugging and capturing Swing component trees.
 * setEnabledComponentTree, dumpSizesTree and dumpInputMaps each work on the root and then recurse
 * through Container.getComponents(), passing a growing indent level down. The size and input-map
 * dumps print one line per component to standard output and skip the insides of combo boxes and
 * scroll panes in their own ways. saveComponentAsPNG renders a component into an ARGB image and
 * writes it as PNG. DebugPanel is a JPanel that echoes every size setter call and every size or
 * preferred-size query.
 */
package org.brametro.tools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class SwingToolbox {

	private SwingToolbox() {
	}

	/**
	 * Activates or deactivate a component. This is done recursively on the
	 * component tree.
	 */
	public static void setEnabledComponentTree(Component component, boolean enabled) {
		// A null root is silently ignored, so the recursion can be handed any child without
		// checking it first.
		if (component == null)
			return;

		// Set enabled for the root component
		component.setEnabled(enabled);

		// Recursively set enabled (if there are children)
		if (component instanceof Container) {
			Container container = (Container) component;
			// Every Container is walked, including the internal parts of combo boxes, scroll panes
			// and similar composites, so their buttons and scroll bars change state as well.
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				setEnabledComponentTree(children[i], enabled);
			}
		}
	}

	/**
	 * For debug and design purpose.
	 * 
	 * Dump the current/min/max/preferred sizes of a component and its
	 * descendants.
	 */
	public static void dumpSizesTree(Component c) {
		StringBuilder sb = new StringBuilder();
		sb.append(StringToolbox.rightJustisfy("Size|", 8));
		sb.append(StringToolbox.rightJustisfy("Min|", 8));
		sb.append(StringToolbox.rightJustisfy("Max|", 8));
		sb.append(StringToolbox.rightJustisfy("Pref|", 8));
		sb.append("Component");
		System.out.println(sb.toString());
		// The header line is printed once; the private overload then prints one row per component,
		// starting at depth 0.
		dumpSizesTree(c, 0);
	}

	private static void dumpSizesTree(Component c, int indent) {
		if (c == null)
			return;

		StringBuilder sb = new StringBuilder();
		sb.append(dimensionToString(c.getSize()));
		sb.append(dimensionToString(c.getMinimumSize()));
		sb.append(dimensionToString(c.getMaximumSize()));
		sb.append(dimensionToString(c.getPreferredSize()));

		for (int i = 0; i < indent; i++) {
			sb.append(" - ");
		}

		// Components with no name are shown by their class name in angle brackets, so unnamed rows
		// can still be told apart.
		sb.append((c.getName() != null) ? c.getName() : "<" + c.getClass().getName() + ">");

		System.out.println(sb.toString());

		// Children of a combo box or a scroll pane are not dumped
		if (c instanceof JComboBox)
			return;

		// Returning here also leaves out the view inside the scroll pane, because it is reached
		// only through the viewport child.
		if (c instanceof JScrollPane)
			return;

		// Recursive call on sub components :
		if (c instanceof Container) {
			Container container = (Container) c;
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				dumpSizesTree(children[i], indent + 1);
			}
		}
	}

	/**
	 * Builds one column cell as width 'x' height followed by a '|' separator, which matches the
	 * '|' ending each header label.
	 */
	private static String dimensionToString(Dimension d) {
		StringBuilder sb = new StringBuilder();
		sb.append(dimensionToString(d.width));
		sb.append('x');
		sb.append(dimensionToString(d.height));
		sb.append('|');
		return sb.toString();
	}

	private static String dimensionToString(int i) {
		// Maximum sizes often hold Integer.MAX_VALUE or Short.MAX_VALUE (32767), and these get
		// short labels; for example, a height of 32767 prints as 32k.
		if (i == Integer.MAX_VALUE)
			return "Inf";
		if (i == Short.MAX_VALUE)
			return "32k";
		return StringToolbox.rightJustisfy(Integer.toString(i), 3);
	}

	/**
	 * For debug and design purpose.
	 * 
	 * Dump the keyboard event (keystrokes) bindings of a component and its
	 * descendants.
	 * 
	 * @see KeyStroke#getKeyEventType()
	 */
	public static void dumpInputMaps(JComponent c) {
		dumpInputMaps(c, 0);
	}

	private static void dumpInputMaps(JComponent c, int indent) {
		StringBuilder sb = new StringBuilder();

		// Indent if necessary
		for (int i = 0; i < indent; i++) {
			// Each depth level adds one " - ", so a grandchild of the root is prefixed with " -  -
			// ".
			sb.append(" - ");
		}

		// Component name :
		sb.append(c.getClass().getSimpleName());
		if (c.getName() != null) {
			sb.append("(\"").append(c.getName()).append("\")");
		}

		// This array and conditionsLabels are parallel, so index iC picks a condition and its
		// printed label; both must be changed together.
		int conditions[] = {
				JComponent.WHEN_IN_FOCUSED_WINDOW,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
				JComponent.WHEN_FOCUSED,
		};

		String conditionsLabels[] = {
				"IN_FOCUSED_WINDOW",
				"ANCESTOR_OF_FOCUSED_COMPONENT",
				"FOCUSED",
		};

		for (int iC = 0; iC < conditions.length; iC++) {
			InputMap inputMap = c.getInputMap(conditions[iC]);
			KeyStroke[] allKeys = inputMap.allKeys();
			// Conditions with no bindings are left out, so a component with no key bindings prints
			// as just its name.
			if ((allKeys != null) && (allKeys.length > 0)) {
				sb.append(' ').append(conditionsLabels[iC]).append(':');
				int iKs = 0;
				for (KeyStroke ks : allKeys) {
					if (iKs > 0) {
						sb.append(',');
					}
					// Each binding prints as the modifier text and '+', if there are modifiers,
					// then the key text, then [P], [R] or [typed] for pressed, released or typed;
					// any other event type prints as its number in brackets.
					String modifiersStr = KeyEvent.getModifiersExText(ks.getModifiers());
					if (!modifiersStr.isEmpty()) {
						sb.append(modifiersStr).append('+');
					}

					sb.append(KeyEvent.getKeyText(ks.getKeyCode()));

					switch (ks.getKeyEventType()) {
						case KeyEvent.KEY_PRESSED:
							sb.append("[P]");
							break;
						case KeyEvent.KEY_RELEASED:
							sb.append("[R]");
							break;
						case KeyEvent.KEY_TYPED:
							sb.append("[typed]");
							break;
						default:
							sb.append('[').append(ks.getKeyEventType()).append(']');
							break;
					}
					iKs++;
				}
			}
		}
		System.out.println(sb.toString());

		// The combo box line is still printed, but its internal children get no lines.
		if (c instanceof JComboBox) {
			// Children of a combo box are not dumped
			return;
		}

		List<JComponent> children = new ArrayList<>();
		// Only the viewport of a scroll pane is followed, so its scroll bars and headers are not
		// listed while the view inside the viewport is still reached.
		if (c instanceof JScrollPane) {
			JScrollPane jScrollPane = (JScrollPane) c;
			children.add(jScrollPane.getViewport());
		} else {
			Component[] componentChildren = c.getComponents();
			for (int i = 0; i < componentChildren.length; i++) {
				// Children that are not JComponents are dropped because getInputMap exists only on
				// JComponent.
				if (componentChildren[i] instanceof JComponent) {
					children.add((JComponent) componentChildren[i]);
				}
			}
		}

		// Recursive call on Swing child components :
		for (JComponent child : children) {
			dumpInputMaps(child, indent + 1);
		}
	}

	/**
	 * Save a scroll panel content component (view) to PNG file.
	 * 
	 * @see #saveComponentAsPNG(Component, File)
	 */
	public static void saveComponentAsPNG(JScrollPane jScrollPane, File pngFile) throws IOException {
		// Captures the whole view at its own size, not only the part visible in the viewport.
		saveComponentAsPNG(jScrollPane.getViewport().getView(), pngFile);
	}

	/**
	 * Save graphical component content to PNG file.
	 * 
	 * @see #saveComponentAsPNG(JScrollPane, File)
	 */
	public static void saveComponentAsPNG(Component component, File pngFile) throws IOException {
		// Take a screenshot of the component :
		Dimension dim = component.getSize();
		// The component must already have a width and height above zero; BufferedImage rejects
		// zero or negative sizes, so a component that has not been laid out yet cannot be saved.
		BufferedImage bi = new BufferedImage(
				dim.width, dim.height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = bi.createGraphics();
		// paint draws the component and its children into the off-screen image, without going
		// through the screen.
		component.paint(g);
		// The Graphics is released before encoding because nothing more is drawn into the image.
		g.dispose();

		// Encode screenshot in PNG and save it to file :
		ImageIO.write(bi, "png", pngFile);
	}

	/**
	 * Can be used in place of a JPanel while studying a layout; since layout managers query
	 * getSize and getPreferredSize repeatedly, every layout pass produces a lot of console output.
	 */
	public static class DebugPanel
			extends javax.swing.JPanel {

		public DebugPanel() {
			super();
		}

		public DebugPanel(boolean isDoubleBuffered) {
			super(isDoubleBuffered);
		}

		public DebugPanel(LayoutManager layout, boolean isDoubleBuffered) {
			super(layout, isDoubleBuffered);
		}

		public DebugPanel(LayoutManager layout) {
			super(layout);
		}

		@Override
		public void setMaximumSize(Dimension maximumSize) {
			System.out.println("setMaximumSize(" + maximumSize + ")");
			super.setMaximumSize(maximumSize);
		}

		@Override
		public void setMinimumSize(Dimension minimumSize) {
			System.out.println("setMinimumSize(" + minimumSize + ")");
			super.setMinimumSize(minimumSize);
		}

		@Override
		public void setPreferredSize(Dimension preferredSize) {
			System.out.println("setPreferredSize(" + preferredSize + ")");
			super.setPreferredSize(preferredSize);
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			System.out.println("getPreferredSize()->" + d);
			return d;
		}

		@Override
		public void setSize(Dimension d) {
			System.out.println("setSize(" + d + ")");
			super.setSize(d);
		}

		@Override
		public void setSize(int width, int height) {
			System.out.println("setSize(" + width + "," + height + ")");
			super.setSize(width, height);
		}

		@Override
		public Dimension getSize() {
			Dimension d = super.getSize();
			System.out.println("getSize()->" + d);
			return d;
		}

	}

}
