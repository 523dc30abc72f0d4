// Stand-in for the host application's two-valued range slider: a plain JSlider whose value is the
// lower value and value + extent the upper value; lets this module run; not a defect.
package com.prinonex.common.ui.extendcomponents;

import javax.swing.JSlider;

public class RangeSlider extends JSlider {

    public RangeSlider(int min, int max) {
        super(min, max);
        getModel().setRangeProperties(min, max - min, min, max, false);
    }

    /** Sets the lower value, keeping the upper value. */
    @Override
    public void setValue(int value) {
        int upper = getUpperValue();
        int lower = Math.max(getMinimum(), Math.min(value, upper));
        getModel().setRangeProperties(lower, upper - lower, getMinimum(), getMaximum(), getValueIsAdjusting());
    }

    public int getUpperValue() {
        return getValue() + getExtent();
    }

    /** Sets the upper value, keeping the lower value. */
    public void setUpperValue(int value) {
        int upper = Math.max(getValue(), Math.min(value, getMaximum()));
        setExtent(upper - getValue());
    }
}
