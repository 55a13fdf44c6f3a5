/*
 * Swing panel that lets the user choose a line stroke, either none or a dash pattern combined with
 * a width, plus a separate color, and publishes them as the bound properties selectedStroke and
 * selectedColor. Radio buttons and combo boxes report to one inner handler, which builds a
 * BasicStroke and passes it to setSelectedStroke. The panel listens to its own property changes
 * and pushes each new stroke back into the widgets. While it does so, the disableStrokeEvents flag
 * stops the resulting combo events from building strokes again. Preset dash patterns are kept in
 * units of line width and are scaled by the width when a stroke is built.
 */
package org.brametro.tools.strokechooser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

import org.brametro.tools.JComponentTestBench;
import org.brametro.tools.NeaToolsGuiErrorHandler;
import org.brametro.tools.colorchooser.JColorButton;

public class JStrokeChooser extends JPanel {

    /**
     * Shared by both radio buttons, so selecting one deselects the other; created lazily by
     * getButtonGroup.
     */
    private ButtonGroup buttonGroup;

    private JRadioButton jRadioButtonNone;

    private JRadioButton jRadioButtonCustom;

    private JLabel jLabelStyle;

    private JLabel jLabelWeight;

    private JColorButton jColorButton;

    private JComboBox jComboBoxWidth;

    private JComboBox jComboBoxDash;

    private JLabel jLabelColor;

    /**
     * Preview below the form; its stroke and foreground color follow the selection.
     */
    private BasicStrokeCellRenderer strokeRendererPreview;

    /**
     * Renderer for the dash combo list; it is enabled and disabled together with the combo.
     */
    private DashCellRenderer strokeRendererComboDash;

    private WidthRenderer strokeRendererComboWidth;

    /** Allows the selection of no stroke (=> no border drawing) */
    private boolean allowNullStroke = true;

    /**
     * When false, the color label and button are hidden; selectedColor still works through its
     * setter.
     */
    private boolean allowColorChoice = true;

    /**
     * Visibility of the preview; read when the preview is first created and applied again by
     * setDisplayPreview.
     */
    private boolean displayPreview = true;

    /**
     * Current stroke; null stands for no stroke, which the handler shows by selecting None and
     * disabling the style, color and weight controls. Starts as null.
     */
    private BasicStroke selectedStroke;

    /**
     * Kept independent of the stroke: changing the color never rebuilds selectedStroke.
     */
    private Color selectedColor = Color.black;

    /**
     * Set while propertyChange writes a stroke back into the combos; combo selection events seen
     * meanwhile return early instead of calling setSelectedStroke with a rebuilt stroke.
     */
    private boolean disableStrokeEvents = false;

    /**
     * Dash presets given in units of line width: each length is multiplied by the chosen width
     * when a stroke is built, so {6, 1, 1, 1} at width 2 becomes {12, 2, 2, 2}. A stroke whose
     * scaled-back pattern matches none of these gets an extra entry at the top of the combo.
     */
    private static DashItem[] availableDashes = new DashItem[] {
            new DashItem(), // [ Solid ]
            new DashItem(new float[] { 1, 1 }),
            new DashItem(new float[] { 2, 2 }),
            new DashItem(new float[] { 5, 5 }),
            new DashItem(new float[] { 10, 10 }),
            new DashItem(new float[] { 2, 1 }),
            new DashItem(new float[] { 4, 1 }),
            new DashItem(new float[] { 6, 2 }), // [ Dash ]
            new DashItem(new float[] { 6, 1, 1, 1 }), // [ DashDot ]
            new DashItem(new float[] { 6, 1, 1, 1, 1, 1 }), // [ DashDotDot ]
    };

    /**
     * Width presets for the weight combo; a stroke with any other width gets its own entry
     * prepended.
     */
    private static WidthItem[] availableWidths = new WidthItem[] {
            new WidthItem(0.1f),
            new WidthItem(0.3f),
            new WidthItem(0.5f),
            new WidthItem(1f),
            new WidthItem(2f),
            new WidthItem(3f),
            new WidthItem(4f),
            new WidthItem(5f),
            new WidthItem(6f),
            new WidthItem(7f),
            new WidthItem(8f),
    };

    /**
     * Lays out the components, then attaches the listeners; selectedStroke stays null until
     * setSelectedStroke is called, so neither radio button is selected at first.
     */
    public JStrokeChooser() {
        initialize();
        initConnections();
    }

    /**
     * One listener for all widgets: action events from the radio buttons, item events from both
     * combos, and property changes from the color button and from the panel itself; each method
     * dispatches on the event source.
     */
    private class EventHandler implements ItemListener, PropertyChangeListener, ActionListener {

        /**
         * Returns a new array with each length multiplied by factor / divisor; null or empty input
         * is returned as is. Building a stroke uses (width, 1) and reading one back uses (1,
         * width), e.g. {2, 1} at width 3 goes to {6, 3} and back to {2, 1}.
         */
        private float[] scaleDashArray(final float[] dashArray, final float factor, final float divisor) {
            if (dashArray == null || dashArray.length <= 0) {
                return dashArray;
            }
            final float[] result = new float[dashArray.length];
            for (int i = 0; i < result.length; ++i) {
                result[i] = dashArray[i] * factor / divisor;
            }
            return result;
        }

        /**
         * Only SELECTED is handled, because a combo also fires DESELECTED for the item it leaves
         * and reacting to both would build two strokes. The new stroke pairs the picked item with
         * the current selection of the other combo, always with butt caps, bevel joins and phase
         * 0.
         */
        public void itemStateChanged(final ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (e.getSource().equals(getJComboBoxDash())) {
                    // Selections made while propertyChange is syncing the combos must not produce
                    // another stroke.
                    if (JStrokeChooser.this.disableStrokeEvents) {
                        return;
                    }
                    final float[] dash = ((DashItem) e.getItem()).getDash();
                    final float width = ((WidthItem) getJComboBoxWidth().getSelectedItem()).getWidth();
                    // Miter limit 10 has no effect with a bevel join; only the width and scaled
                    // dash vary between strokes built here.
                    setSelectedStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10f, scaleDashArray(dash, width, 1f), 0f));
                }
                if (e.getSource().equals(getJComboBoxWidth())) {
                    if (JStrokeChooser.this.disableStrokeEvents) {
                        return;
                    }
                    final float width = ((WidthItem) e.getItem()).getWidth();
                    final float[] dash = ((DashItem) getJComboBoxDash().getSelectedItem()).getDash();
                    setSelectedStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10f, scaleDashArray(dash, width, 1f), 0f));
                }
            }
        }

        /**
         * Handles three cases in turn, matched by source and property name; the panel listener is
         * registered without a name, so its other property events also arrive here and are
         * ignored.
         */
        public void propertyChange(final PropertyChangeEvent evt) {
            // A color picked on the button is shown in the preview and stored; the panel event
            // this fires then enters the second branch.
            if (evt.getSource() == getJColorButton() && "selectedColor".equals(evt.getPropertyName())) {
                final Color c = (Color) evt.getNewValue();
                getStrokeRendererPreview().setForegroundColor(c);
                setSelectedColor(c);
            }
            // Keeps button and preview in step when setSelectedColor is called from outside.
            // Calling setSelectedColor again with the same non-null color fires nothing, since
            // Component.firePropertyChange skips equal old and new values.
            if (evt.getSource() == JStrokeChooser.this && "selectedColor".equals(evt.getPropertyName())) {
                final Color c = (Color) evt.getNewValue();
                getJColorButton().setSelectedColor(c);
                getStrokeRendererPreview().setForegroundColor(c);
                setSelectedColor(c);
            }
            // Writes the new stroke back into the widgets, with disableStrokeEvents set around the
            // updates so combo selection events from the model swaps below return early.
            if (evt.getSource() == JStrokeChooser.this && "selectedStroke".equals(evt.getPropertyName())) {
                final BasicStroke st = (BasicStroke) evt.getNewValue();
                // A stroke event arriving while the widgets are already being synced is ignored.
                if (JStrokeChooser.this.disableStrokeEvents) {
                    return;
                }
                JStrokeChooser.this.disableStrokeEvents = true;
                // Null means no stroke: None is selected and every detail control is disabled,
                // whatever the panel's enabled state.
                if (st == null) {
                    getJRadioButtonNone().setSelected(true);
                    getJRadioButtonCustom().setSelected(false);
                    getJComboBoxDash().setEnabled(false);
                    getJComboBoxWidth().setEnabled(false);
                    getJColorButton().setEnabled(false);
                    getStrokeRendererComboDash().setEnabled(false);
                    getStrokeRendererComboWidth().setEnabled(false);
                    getStrokeRendererPreview().setStroke(null);
                    getJLabelStyle().setEnabled(false);
                    getJLabelColor().setEnabled(false);
                    getJLabelWeight().setEnabled(false);
                } else {
                    // Detail controls follow the panel's enabled state, the same rule setEnabled
                    // applies while Custom is selected.
                    getJRadioButtonNone().setSelected(false);
                    getJRadioButtonCustom().setSelected(true);
                    getJComboBoxDash().setEnabled(isEnabled());
                    getJComboBoxWidth().setEnabled(isEnabled());
                    getJColorButton().setEnabled(isEnabled());
                    getStrokeRendererComboDash().setEnabled(isEnabled());
                    getStrokeRendererComboWidth().setEnabled(isEnabled());
                    getJLabelStyle().setEnabled(isEnabled());
                    getJLabelColor().setEnabled(isEnabled());
                    getJLabelWeight().setEnabled(isEnabled());
                    getStrokeRendererPreview().setEnabled(isEnabled());
                    getStrokeRendererPreview().setStroke(st);
                    // The stroke's dash is divided by its width to compare with the presets. For
                    // the width 3.2 stroke {4, 1, 3, 1, 2, 1, 1, 1} from main this gives {1.25,
                    // 0.3125, 0.9375, 0.3125, 0.625, 0.3125, 0.3125, 0.3125}, which is then
                    // checked against the presets; if none matches it becomes the first entry of a
                    // fresh model.
                    final DashItem di = new DashItem(scaleDashArray(st.getDashArray(), 1f, st.getLineWidth()));
                    // A new model is built on every stroke, so an earlier custom entry is dropped
                    // once a preset stroke is set. Only width and dash are read; the cap, join,
                    // miter limit and phase of st appear nowhere in the widgets, and the next
                    // combo change rebuilds the stroke with butt caps and bevel joins.
                    getJComboBoxDash().setModel(buildCustomDashItemModel(isCustomDashItem(di) ? di : null));
                    getJComboBoxDash().setSelectedItem(di);
                    // A width outside availableWidths, such as 3.2, is prepended to the width
                    // model the same way.
                    final WidthItem wi = new WidthItem(st.getLineWidth());
                    getJComboBoxWidth().setModel(buildCustomWidthItemModel(isCustomWidthItem(wi) ? wi : null));
                    getJComboBoxWidth().setSelectedItem(wi);
                }
                JStrokeChooser.this.disableStrokeEvents = false;
            }
        }

        /**
         * None clears the stroke; Custom rebuilds one from the combos' current selections, which
         * exist because a DefaultComboBoxModel built from a non-empty array selects its first
         * item.
         */
        public void actionPerformed(final ActionEvent evt) {
            if (evt.getSource() == getJRadioButtonNone()) {
                setSelectedStroke(null);
            }
            if (evt.getSource() == getJRadioButtonCustom()) {
                final float[] dash = ((DashItem) getJComboBoxDash().getSelectedItem()).getDash();
                final float width = ((WidthItem) getJComboBoxWidth().getSelectedItem()).getWidth();
                setSelectedStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 10f, scaleDashArray(dash, width, 1f), 0f));
            }
        }

    }

    private final EventHandler eventHandler = new EventHandler();

    /**
     * Standalone demo: shows the chooser in a test bench with checkboxes for the three boolean
     * properties and buttons that apply null, plain and custom strokes and two colors. Any
     * failure, including one from setting the system look and feel, is printed to standard output.
     */
    public static void main(final String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

            // Uses a miter join and limit 2, which the chooser does not reproduce; only its width
            // and dash appear in the combos.
            final BasicStroke customStroke = new BasicStroke(3.2F, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 2f,
                    new float[] { 4, 1, 3, 1, 2, 1, 1, 1 }, 0
                    );

            final JComponentTestBench bench = new JComponentTestBench(new JStrokeChooser());
            bench.addCheckbox("allowNullStroke");
            bench.addCheckbox("allowColorChoice");
            bench.addCheckbox("displayPreview");
            bench.addButton("setSelectedStroke(null)", "setSelectedStroke", BasicStroke.class, null);
            bench.addButton("setSelectedStroke(plain w=4)", "setSelectedStroke", BasicStroke.class, new BasicStroke(4f));
            bench.addButton("setSelectedStroke(custom w=3.2)", "setSelectedStroke", BasicStroke.class, customStroke);
            bench.addButton("setSelectedColor(black)", "setSelectedColor", Color.class, Color.black);
            bench.addButton("setSelectedColor(red)", "setSelectedColor", Color.class, Color.red);
            bench.go();
        } catch (final Throwable e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * True when di equals none of the presets, compared with DashItem.equals; decides whether
     * propertyChange adds a custom entry.
     */
    private boolean isCustomDashItem(final DashItem di) {
        for (int i = 0; i < availableDashes.length; ++i) {
            if (availableDashes[i].equals(di)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when wi equals none of the width presets, compared with WidthItem.equals.
     */
    private boolean isCustomWidthItem(final WidthItem wi) {
        for (int i = 0; i < availableWidths.length; ++i) {
            if (availableWidths[i].equals(wi)) {
                return false;
            }
        }
        return true;
    }

    /**
     * With a custom item, returns a model whose first entry is that item followed by all presets,
     * eleven entries for the ten dashes; with null, a model of the presets alone.
     */
    private ComboBoxModel buildCustomDashItemModel(final DashItem customItem) {
        if (customItem != null) {
            final DashItem[] items = new DashItem[availableDashes.length + 1];
            items[0] = customItem;
            System.arraycopy(availableDashes, 0, items, 1, availableDashes.length);
            return new DefaultComboBoxModel(items);
        }
        return new DefaultComboBoxModel(availableDashes);
    }

    /**
     * Same layout for widths: the eleven presets, or twelve entries with a custom width in front.
     */
    private ComboBoxModel buildCustomWidthItemModel(final WidthItem customItem) {
        if (customItem != null) {
            final WidthItem[] items = new WidthItem[availableWidths.length + 1];
            items[0] = customItem;
            System.arraycopy(availableWidths, 0, items, 1, availableWidths.length);
            return new DefaultComboBoxModel(items);
        }
        return new DefaultComboBoxModel(availableWidths);
    }

    /**
     * Builds a two-column grid: the None and Custom radio buttons in rows 0 and 1, then label and
     * control pairs for style, color and weight in rows 2 to 4, and the preview spanning both
     * columns in row 5. A left inset of 20 indents the labels and preview beneath the radio
     * buttons, and only the second column takes extra width. Any exception is passed to
     * NeaToolsGuiErrorHandler rather than thrown from the constructor.
     */
    private void initialize() {
        try {
            setLayout(new GridBagLayout());
            final GridBagConstraints constraintsJRadioButtonNone = new GridBagConstraints();
            constraintsJRadioButtonNone.gridx = 0;
            constraintsJRadioButtonNone.gridy = 0;
            constraintsJRadioButtonNone.gridwidth = 1;
            constraintsJRadioButtonNone.gridheight = 1;
            constraintsJRadioButtonNone.fill = GridBagConstraints.HORIZONTAL;
            constraintsJRadioButtonNone.weightx = 0.0;
            constraintsJRadioButtonNone.weighty = 0.0;
            constraintsJRadioButtonNone.insets = new Insets(0, 0, 0, 0);
            add(getJRadioButtonNone(), constraintsJRadioButtonNone);

            final GridBagConstraints constraintsJRadioButtonCustom = new GridBagConstraints();
            constraintsJRadioButtonCustom.gridx = 0;
            constraintsJRadioButtonCustom.gridy = 1;
            constraintsJRadioButtonCustom.gridwidth = 1;
            constraintsJRadioButtonCustom.gridheight = 1;
            constraintsJRadioButtonCustom.fill = GridBagConstraints.HORIZONTAL;
            constraintsJRadioButtonCustom.weightx = 0.0;
            constraintsJRadioButtonCustom.weighty = 0.0;
            constraintsJRadioButtonCustom.insets = new Insets(0, 0, 0, 0);
            add(getJRadioButtonCustom(), constraintsJRadioButtonCustom);

            final GridBagConstraints constraintsJLabelStyle = new GridBagConstraints();
            constraintsJLabelStyle.gridx = 0;
            constraintsJLabelStyle.gridy = 2;
            constraintsJLabelStyle.gridwidth = 1;
            constraintsJLabelStyle.gridheight = 1;
            constraintsJLabelStyle.fill = GridBagConstraints.HORIZONTAL;
            constraintsJLabelStyle.weightx = 0.0;
            constraintsJLabelStyle.weighty = 0.0;
            constraintsJLabelStyle.insets = new Insets(2, 20, 2, 0);
            add(getJLabelStyle(), constraintsJLabelStyle);

            final GridBagConstraints constraintsJComboBoxStyle = new GridBagConstraints();
            constraintsJComboBoxStyle.gridx = 1;
            constraintsJComboBoxStyle.gridy = 2;
            constraintsJComboBoxStyle.gridwidth = 1;
            constraintsJComboBoxStyle.gridheight = 1;
            constraintsJComboBoxStyle.anchor = GridBagConstraints.EAST;
            constraintsJComboBoxStyle.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBoxStyle.weightx = 1.0;
            constraintsJComboBoxStyle.weighty = 0.0;
            constraintsJComboBoxStyle.insets = new Insets(2, 4, 2, 4);
            add(getJComboBoxDash(), constraintsJComboBoxStyle);

            final GridBagConstraints constraintsJLabelColor = new GridBagConstraints();
            constraintsJLabelColor.gridx = 0;
            constraintsJLabelColor.gridy = 3;
            constraintsJLabelColor.gridwidth = 1;
            constraintsJLabelColor.gridheight = 1;
            constraintsJLabelColor.anchor = GridBagConstraints.EAST;
            constraintsJLabelColor.fill = GridBagConstraints.HORIZONTAL;
            constraintsJLabelColor.weightx = 0.0;
            constraintsJLabelColor.weighty = 0.0;
            constraintsJLabelColor.insets = new Insets(2, 20, 2, 0);
            add(getJLabelColor(), constraintsJLabelColor);

            final GridBagConstraints constraintsJColorButton = new GridBagConstraints();
            constraintsJColorButton.gridx = 1;
            constraintsJColorButton.gridy = 3;
            constraintsJColorButton.gridwidth = 1;
            constraintsJColorButton.gridheight = 1;
            constraintsJColorButton.anchor = GridBagConstraints.EAST;
            constraintsJColorButton.fill = GridBagConstraints.HORIZONTAL;
            constraintsJColorButton.weightx = 1.0;
            constraintsJColorButton.weighty = 0.0;
            constraintsJColorButton.insets = new Insets(2, 4, 2, 4);
            add(getJColorButton(), constraintsJColorButton);

            final GridBagConstraints constraintsJLabelWeight = new GridBagConstraints();
            constraintsJLabelWeight.gridx = 0;
            constraintsJLabelWeight.gridy = 4;
            constraintsJLabelWeight.gridwidth = 1;
            constraintsJLabelWeight.gridheight = 1;
            constraintsJLabelWeight.anchor = GridBagConstraints.EAST;
            constraintsJLabelWeight.fill = GridBagConstraints.HORIZONTAL;
            constraintsJLabelWeight.weightx = 0.0;
            constraintsJLabelWeight.weighty = 0.0;
            constraintsJLabelWeight.insets = new Insets(2, 20, 2, 0);
            add(getJLabelWeight(), constraintsJLabelWeight);

            final GridBagConstraints constraintsJComboBoxWeight = new GridBagConstraints();
            constraintsJComboBoxWeight.gridx = 1;
            constraintsJComboBoxWeight.gridy = 4;
            constraintsJComboBoxWeight.gridwidth = 1;
            constraintsJComboBoxWeight.gridheight = 1;
            constraintsJComboBoxWeight.anchor = GridBagConstraints.EAST;
            constraintsJComboBoxWeight.fill = GridBagConstraints.HORIZONTAL;
            constraintsJComboBoxWeight.weightx = 1.0;
            constraintsJComboBoxWeight.weighty = 0.0;
            constraintsJComboBoxWeight.insets = new Insets(2, 4, 2, 4);
            add(getJComboBoxWidth(), constraintsJComboBoxWeight);

            final GridBagConstraints constraintsPreview = new GridBagConstraints();
            constraintsPreview.gridx = 0;
            constraintsPreview.gridy = 5;
            constraintsPreview.gridwidth = 2;
            constraintsPreview.gridheight = 1;
            constraintsPreview.anchor = GridBagConstraints.EAST;
            constraintsPreview.fill = GridBagConstraints.HORIZONTAL;
            constraintsPreview.weightx = 1.0;
            constraintsPreview.weighty = 0.0;
            constraintsPreview.insets = new Insets(4, 20, 4, 4);
            add(getStrokeRendererPreview(), constraintsPreview);
        } catch (final Exception e) {
            NeaToolsGuiErrorHandler.dispatchError(e);
        }
    }

    /**
     * The color button is listened to for selectedColor only, while the panel's own listener takes
     * every property and leaves filtering to propertyChange. Listeners are attached once, from the
     * constructor.
     */
    private void initConnections() {
        getJRadioButtonNone().addActionListener(this.eventHandler);
        getJRadioButtonCustom().addActionListener(this.eventHandler);

        getJComboBoxDash().addItemListener(this.eventHandler);
        getJComboBoxWidth().addItemListener(this.eventHandler);

        getJColorButton().addPropertyChangeListener("selectedColor", this.eventHandler);

        addPropertyChangeListener(this.eventHandler);
    }

    private ButtonGroup getButtonGroup() {
        if (this.buttonGroup == null) {
            this.buttonGroup = new ButtonGroup();
        }
        return this.buttonGroup;
    }

    /**
     * Created on first call and joined to the button group; later calls return the same button.
     */
    private JRadioButton getJRadioButtonNone() {
        if (this.jRadioButtonNone == null) {
            this.jRadioButtonNone = new JRadioButton("None");
            getButtonGroup().add(this.jRadioButtonNone);
        }
        return this.jRadioButtonNone;
    }

    private JRadioButton getJRadioButtonCustom() {
        if (this.jRadioButtonCustom == null) {
            this.jRadioButtonCustom = new JRadioButton("Custom");
            getButtonGroup().add(this.jRadioButtonCustom);
        }
        return this.jRadioButtonCustom;
    }

    private JLabel getJLabelStyle() {
        if (this.jLabelStyle == null) {
            this.jLabelStyle = new JLabel();
            this.jLabelStyle.setText("Style :");
        }
        return this.jLabelStyle;
    }

    private JColorButton getJColorButton() {
        if (this.jColorButton == null) {
            this.jColorButton = new JColorButton();
        }
        return this.jColorButton;
    }

    private DashCellRenderer getStrokeRendererComboDash() {
        if (this.strokeRendererComboDash == null) {
            this.strokeRendererComboDash = new DashCellRenderer();
        }
        return this.strokeRendererComboDash;
    }

    /**
     * Shows up to 20 rows, more than the ten presets plus one custom entry, so the list opens
     * without scrolling.
     */
    private JComboBox getJComboBoxDash() {
        if (this.jComboBoxDash == null) {
            this.jComboBoxDash = new JComboBox(new DefaultComboBoxModel(availableDashes));
            this.jComboBoxDash.setMaximumRowCount(20);
            this.jComboBoxDash.setRenderer(getStrokeRendererComboDash());
        }
        return this.jComboBoxDash;
    }

    private WidthRenderer getStrokeRendererComboWidth() {
        if (this.strokeRendererComboWidth == null) {
            this.strokeRendererComboWidth = new WidthRenderer();
        }
        return this.strokeRendererComboWidth;
    }

    /**
     * Starts with the eleven width presets; propertyChange swaps in a new model for each selected
     * stroke.
     */
    private JComboBox getJComboBoxWidth() {
        if (this.jComboBoxWidth == null) {
            this.jComboBoxWidth = new JComboBox(new DefaultComboBoxModel(availableWidths));
            this.jComboBoxWidth.setRenderer(getStrokeRendererComboWidth());
        }
        return this.jComboBoxWidth;
    }

    private JLabel getJLabelColor() {
        if (this.jLabelColor == null) {
            this.jLabelColor = new JLabel();
            this.jLabelColor.setText("Color :");
        }
        return this.jLabelColor;
    }

    private JLabel getJLabelWeight() {
        if (this.jLabelWeight == null) {
            this.jLabelWeight = new JLabel();
            this.jLabelWeight.setText("Weight :");
        }
        return this.jLabelWeight;
    }

    /**
     * Created with fixed sizes for the preview area and with visibility taken from displayPreview
     * at that moment; setDisplayPreview changes it later.
     */
    private BasicStrokeCellRenderer getStrokeRendererPreview() {
        if (this.strokeRendererPreview == null) {
            this.strokeRendererPreview = new BasicStrokeCellRenderer();
            this.strokeRendererPreview.setPreferredSize(new Dimension(100,30));
            this.strokeRendererPreview.setMinimumSize(new Dimension(70,30));
            this.strokeRendererPreview.setMaximumSize(new Dimension(200,50));
            this.strokeRendererPreview.setVisible(isDisplayPreview());
        }
        return this.strokeRendererPreview;
    }

    public BasicStroke getSelectedStroke() {
        return this.selectedStroke;
    }

    /**
     * Replaces the stroke and fires selectedStroke, which the panel's own listener turns into
     * widget updates; null selects None. The old value is rebuilt from the current stroke's
     * attributes, and BasicStroke.equals compares those attributes, so setting a stroke equal to
     * the current one fires no event and leaves the widgets as they are.
     */
    public void setSelectedStroke(final BasicStroke newValue) {
        final BasicStroke oldValue;
        if (this.selectedStroke != null) {
            oldValue = new BasicStroke(
                    this.selectedStroke.getLineWidth(),
                    this.selectedStroke.getEndCap(),
                    this.selectedStroke.getLineJoin(),
                    this.selectedStroke.getMiterLimit(),
                    this.selectedStroke.getDashArray(),
                    this.selectedStroke.getDashPhase()
                    );
        } else {
            oldValue = null;
        }
        this.selectedStroke = newValue;
        firePropertyChange("selectedStroke", oldValue, newValue);
    }

    public Color getSelectedColor() {
        return this.selectedColor;
    }

    /**
     * Fires selectedColor; the handler then updates the color button and preview. An equal
     * non-null color fires nothing.
     */
    public void setSelectedColor(final Color newValue) {
        final Color oldValue = this.selectedColor;
        this.selectedColor = newValue;
        firePropertyChange("selectedColor", oldValue, newValue);
    }

    /**
     * Opacity is passed to the labels and radio buttons but not to the combos, color button or
     * preview.
     */
    public void setOpaque(final boolean isOpaque) {
        super.setOpaque(isOpaque);

        getJLabelColor().setOpaque(isOpaque);
        getJLabelStyle().setOpaque(isOpaque);
        getJLabelWeight().setOpaque(isOpaque);
        getJRadioButtonNone().setOpaque(isOpaque);
        getJRadioButtonCustom().setOpaque(isOpaque);
    }

    /**
     * The radio buttons follow enabled directly; every detail control is enabled only while the
     * panel is enabled and Custom is selected, so disabling and re-enabling with None selected
     * keeps them off.
     */
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        final boolean customSelected = getJRadioButtonCustom().isSelected();

        getJRadioButtonNone().setEnabled(enabled);
        getJRadioButtonCustom().setEnabled(enabled);
        getJLabelStyle().setEnabled(enabled && customSelected);
        getJLabelColor().setEnabled(enabled && customSelected);
        getJLabelWeight().setEnabled(enabled && customSelected);
        getJComboBoxDash().setEnabled(enabled && customSelected);
        getJComboBoxWidth().setEnabled(enabled && customSelected);
        getJColorButton().setEnabled(enabled && customSelected);
        getStrokeRendererComboDash().setEnabled(enabled && customSelected);
        getStrokeRendererComboWidth().setEnabled(enabled && customSelected);
        getStrokeRendererPreview().setEnabled(enabled && customSelected);
    }

    public boolean isDisplayPreview() {
        return this.displayPreview;
    }

    public void setDisplayPreview(boolean displayPreview) {
        this.displayPreview = displayPreview;
        getStrokeRendererPreview().setVisible(displayPreview);
    }

    public boolean isAllowColorChoice() {
        return this.allowColorChoice;
    }

    /**
     * Hides or shows the color label and button together; the stored color and its events are not
     * affected.
     */
    public void setAllowColorChoice(boolean allowColorChoice) {
        this.allowColorChoice = allowColorChoice;
        getJLabelColor().setVisible(allowColorChoice);
        getJColorButton().setVisible(allowColorChoice);
    }

    public boolean isAllowNullStroke() {
        return this.allowNullStroke;
    }

    /**
     * Hides both radio buttons, not just None. If no stroke is set when null strokes are
     * disallowed, a default BasicStroke (width 1, solid) is selected. Its property event then
     * selects Custom and enables the detail controls if the panel is enabled.
     */
    public void setAllowNullStroke(boolean allowNullStroke) {
        this.allowNullStroke = allowNullStroke;
        getJRadioButtonNone().setVisible(allowNullStroke);
        getJRadioButtonCustom().setVisible(allowNullStroke);
        if (!allowNullStroke && this.selectedStroke == null) {
            setSelectedStroke(new BasicStroke());
        }
    }

}
