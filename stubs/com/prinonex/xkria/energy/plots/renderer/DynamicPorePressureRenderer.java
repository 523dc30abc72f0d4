// Stand-in for the host application's pore pressure renderer: a plain version that lets this module
// run; not a defect.
package com.prinonex.xkria.energy.plots.renderer;

import org.jfree.data.xy.XYSeriesCollection;

public class DynamicPorePressureRenderer extends DynamicUnitAndWellMDTVDRenderer {

    public DynamicPorePressureRenderer(XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        super(dataset, wellID, wellboreID, renderingType);
    }
}
