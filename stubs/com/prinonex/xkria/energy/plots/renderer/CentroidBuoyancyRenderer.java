// Stand-in for the host application's centroid buoyancy (fluid zones) renderer: a plain version that
// lets this module run; not a defect. It keeps the zone settings given to it but draws no zones.
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;

import org.jfree.data.xy.XYSeriesCollection;

public class CentroidBuoyancyRenderer extends DynamicPorePressureRenderer {

    private CBStructureEncapsulator cbEncapsulator;
    private double normallyPressStartMD = Double.NaN;
    private double normallyPressEndMD = Double.NaN;
    private boolean showFluidZones = true;

    public CentroidBuoyancyRenderer(XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        super(dataset, wellID, wellboreID, renderingType);
    }

    public void setCbEncapsulator(CBStructureEncapsulator cbEncapsulator) {
        this.cbEncapsulator = cbEncapsulator;
    }

    public void setNormallyPressStartMD(double normallyPressStartMD) {
        this.normallyPressStartMD = normallyPressStartMD;
    }

    public void setNormallyPressEndMD(double normallyPressEndMD) {
        this.normallyPressEndMD = normallyPressEndMD;
    }

    public void setShowFluidZones(boolean showFluidZones) {
        this.showFluidZones = showFluidZones;
    }
}
