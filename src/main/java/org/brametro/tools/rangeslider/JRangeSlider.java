package org.brametro.tools.rangeslider;

import javax.swing.JSlider;
import javax.swing.UIManager;

import org.brametro.tools.JComponentTestBench;

public class JRangeSlider extends JSlider {
    
    public static final long serialVersionUID = 1L;

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Test the component in a simple GUI
            JComponentTestBench bench=new JComponentTestBench(new JRangeSlider());
            bench.addButton("setMinimum(-100)","setMinimum",Integer.TYPE,-100);
            bench.addButton("setMinimum(0)","setMinimum",Integer.TYPE,0);
            bench.addButton("setMaximum(50)","setMaximum",Integer.TYPE,50);
            bench.addButton("setMaximum(100)","setMaximum",Integer.TYPE,100);
            bench.addButton("setMinorTickSpacing(5)","setMinorTickSpacing",Integer.TYPE,5);
            bench.addButton("setMajorTickSpacing(25)","setMajorTickSpacing",Integer.TYPE,25);
            bench.addButton("setPaintTicks(true)","setPaintTicks",Boolean.TYPE,true);
            bench.addButton("setPaintTicks(false)","setPaintTicks",Boolean.TYPE,false);
            bench.addButton("setPaintLabels(true)","setPaintLabels",Boolean.TYPE,true);
            bench.addButton("setPaintLabels(false)","setPaintLabels",Boolean.TYPE,false);
            bench.addButton("setValue(-100)","setValue",Integer.TYPE,-100);
            bench.addButton("setValue(-50)","setValue",Integer.TYPE,-50);
            bench.addButton("setValue(0)","setValue",Integer.TYPE,0);
            bench.addButton("setValue(50)","setValue",Integer.TYPE,50);
            bench.addButton("setValue(75)","setValue",Integer.TYPE,75);
            bench.addButton("setValue(100)","setValue",Integer.TYPE,100);
            bench.addButton("setUpperValue(-100)","setUpperValue",Integer.TYPE,-100);
            bench.addButton("setUpperValue(-50)","setUpperValue",Integer.TYPE,-50);
            bench.addButton("setUpperValue(0)","setUpperValue",Integer.TYPE,0);
            bench.addButton("setUpperValue(50)","setUpperValue",Integer.TYPE,50);
            bench.addButton("setUpperValue(75)","setUpperValue",Integer.TYPE,75);
            bench.addButton("setUpperValue(100)","setUpperValue",Integer.TYPE,100);
            bench.addButton("getValue()",Integer.TYPE,"getValue");
            bench.addButton("getUpperValue()",Integer.TYPE,"getUpperValue");
            bench.go();
        } catch (Throwable exception) {
            exception.printStackTrace(System.out);
        }
    }
    

    public JRangeSlider() {
        super();
        initSlider();
    }

    public JRangeSlider(int min, int max) {
        super(min, max);
        initSlider();
    }
    

    private void initSlider() {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void updateUI() {
        setUI(new JRangeSliderUI(this));

        // Update UI for slider labels. This must be called after updating the
        // UI of the slider. Refer to JSlider.updateUI().
        updateLabelUIs();
    }
    
    /** Returns the lower value (and old API value).
     * @return the model's int value, which contains the lower position of the range
     * (see BoundedRangeModel#getValue())
     */
    @Override
    public int getValue() {
        return super.getValue();
    }

    /** Sets the lower value of the range
     * @param value the new lower value, clamped to minimum and upper value
     */
    @Override
    public void setValue(int value) {
        int oldValue = getValue();
        if (oldValue==value) return;
        
        int oldExtent = getExtent();
        int newValue = Math.min(Math.max(getMinimum(), value), oldValue+oldExtent);
        int newExtent = oldExtent+oldValue-newValue;
        getModel().setRangeProperties(newValue, newExtent, getMinimum(), getMaximum(),
                getValueIsAdjusting());
    }

    /** Returns the upper position of the range 
     * @return the upper position = value + extent
     */
    public int getUpperValue() {
        return getValue()+getExtent();
    }

    /** Sets the upper position of the range 
     * just adjusting the extent.
     * @param value the new upper position of the range, 
     * clamped to value and maximum
     */
    public void setUpperValue(int value) {
        int lowerValue=getValue();
        int newExtent = Math.min(Math.max(0, value-lowerValue),
                getMaximum()-lowerValue);
        setExtent(newExtent);        
    }
}
