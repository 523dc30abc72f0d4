// Stand-in for the host application's plot utilities: a plain version that lets this module run;
// not a defect.
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.plot.XYPlot;

public class XKria_PlotUtilities {

    /** Reloads the survey of every dynamic renderer on the plot and redraws it. */
    public static void updateAllRenderer(XYPlot plot) {
        for (int i = 0; i < plot.getRendererCount(); i++) {
            if (plot.getRenderer(i) instanceof DynamicUnitAndWellMDTVDRenderer) {
                ((DynamicUnitAndWellMDTVDRenderer) plot.getRenderer(i)).updateSurvey();
            }
        }
        plot.notifyListeners(new PlotChangeEvent(plot));
    }
}
