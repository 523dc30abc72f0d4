// Stand-in for the host application's unit- and MD/TVD-aware line renderer: a plain version that
// lets this module run; not a defect. It draws the stored values as they are, converting nothing.
package com.prinonex.xkria.energy.plots.renderer;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYSeriesCollection;

public class DynamicUnitAndWellMDTVDRenderer extends XYLineAndShapeRenderer {

    private final XYSeriesCollection dataset;
    private final String wellboreID;
    private int renderingType;
    private int rendererMode;
    private double gapInterval;
    private boolean smoothRenderingMode;
    private Integer datum = 0;
    private double airGapMeters;
    private double waterdepthMeters;
    private WellPathEncapsulator wpe;

    public DynamicUnitAndWellMDTVDRenderer(XYSeriesCollection dataset, String wellID, String wellboreID, int renderingType) {
        super(true, false);
        this.dataset = dataset;
        this.wellboreID = wellboreID;
        this.renderingType = renderingType;
        updateSurvey();
    }

    /** The unit symbol of series i's X values, as stored; "" when it has none. */
    public String getCurrentSeriesUnit(int i) {
        return symbol(((DataSeries) dataset.getSeries(i)).getXunits(), "");
    }

    /** The unit symbol of the depths, as stored; metres when the series has none. */
    public String getCurrentYUnit() {
        return symbol(((DataSeries) dataset.getSeries(0)).getYunits(), "m");
    }

    private static String symbol(UOM uom, String none) {
        return uom == null || uom.getCurrentUnitSymbol() == null ? none : uom.getCurrentUnitSymbol();
    }

    /** Reloads the wellbore's survey. */
    public void updateSurvey() {
        wpe = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
    }

    public WellPathEncapsulator getWpe() {
        return wpe;
    }

    public int getRenderingType() {
        return renderingType;
    }

    public void setRenderingType(int renderingType) {
        this.renderingType = renderingType;
    }

    public void setRendererMode(int rendererMode) {
        this.rendererMode = rendererMode;
    }

    public void setGapInterval(double gapInterval) {
        this.gapInterval = gapInterval;
    }

    public void setSmoothRenderingMode(boolean smoothRenderingMode) {
        this.smoothRenderingMode = smoothRenderingMode;
    }

    public Integer getDatum() {
        return datum;
    }

    public void setDatum(Integer datum) {
        this.datum = datum;
    }

    public double getAirGapMeters() {
        return airGapMeters;
    }

    public void setAirGapMeters(double airGapMeters) {
        this.airGapMeters = airGapMeters;
    }

    public void setWaterdepthMeters(double waterdepthMeters) {
        this.waterdepthMeters = waterdepthMeters;
    }
}
