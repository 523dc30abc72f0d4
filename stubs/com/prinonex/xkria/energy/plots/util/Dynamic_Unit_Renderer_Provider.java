// Stand-in for the host application's renderer factory: a plain version that lets this module run;
// not a defect.
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationLineRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;

import ncsa.hdf.object.h5.H5File;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * The stand-in renderers draw the stored pressures as they are, so every renderer is made with
 * rendering type 0 (pressure), whatever type is asked for (1 = EMW, 2 = gradient need the host's
 * conversions).
 */
public class Dynamic_Unit_Renderer_Provider {

    private static final int PRESSURE = 0;
    private static final Dynamic_Unit_Renderer_Provider INSTANCE = new Dynamic_Unit_Renderer_Provider();

    public static Dynamic_Unit_Renderer_Provider getInstance() {
        return INSTANCE;
    }

    public DynamicUnitAndWellMDTVDRenderer getRenderer(XYSeriesCollection dataset, String wellID, String wellboreID) {
        return new DynamicUnitAndWellMDTVDRenderer(dataset, wellID, wellboreID, PRESSURE);
    }

    public DynamicPorePressureRenderer getPorePressureRenderer(XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        return new DynamicPorePressureRenderer(dataset, wellID, wellboreID, PRESSURE);
    }

    public DynamicPorePressureRenderer getPorePressureRenderer(H5File hdfFile, XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        return getPorePressureRenderer(dataset, wellID, wellboreID, renderingType);
    }

    public CentroidBuoyancyRenderer getCBRenderer(XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        return new CentroidBuoyancyRenderer(dataset, wellID, wellboreID, PRESSURE);
    }

    public DynamicFormationLineRenderer getFormationLineRenderer(String wellID, String wellboreID) {
        return new DynamicFormationLineRenderer();
    }
}
