// Stand-in for the host application's chart display settings: a plain version that lets this module
// run; not a defect. Charts show measured depth.
package com.prinonex.ui.util;

import com.prinonex.dataorg.WellAttributes;

public class GenericChartDisplaySetting {

    private static final GenericChartDisplaySetting INSTANCE = new GenericChartDisplaySetting();
    private boolean properPressUpdateCalc;

    public static GenericChartDisplaySetting getInstance() {
        return INSTANCE;
    }

    public int getRenderingMode() {
        return WellAttributes.MD_MODE;
    }

    public void setProperPress_updateCalc(boolean updateCalc) {
        this.properPressUpdateCalc = updateCalc;
    }
}
