// Stand-in for the host application's view utilities: a plain version that lets this module run; not
// a defect.
package com.prinonex.xkria.views.utils;

import java.util.EventListener;

import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;

public class Views_Utility {

    private static final Views_Utility INSTANCE = new Views_Utility();

    public static Views_Utility getInstance() {
        return INSTANCE;
    }

    /** Removes the chart mouse listeners of a panel that is being cleared. */
    public void clearEventListeners(ChartPanel panel) {
        for (EventListener listener : panel.getListeners(ChartMouseListener.class)) {
            panel.removeChartMouseListener((ChartMouseListener) listener);
        }
    }
}
