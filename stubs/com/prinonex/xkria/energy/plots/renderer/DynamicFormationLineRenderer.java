// Stand-in for the host application's formation tops renderer: a plain version that lets this module
// run; not a defect. Its formation collection stays empty; it keeps the settings given to it.
package com.prinonex.xkria.energy.plots.renderer;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class DynamicFormationLineRenderer extends XYLineAndShapeRenderer {

    private final YIntervalSeriesCollection formationCollection = new YIntervalSeriesCollection();
    private boolean fillFormation;
    private boolean formationLineVisible;
    private boolean annotationsVisible;
    private ValueAxis currentDomainAxis;
    private XYPlot xyPlot;

    public YIntervalSeriesCollection getFormationCollection() {
        return formationCollection;
    }

    public void setFillFormation(boolean fillFormation) {
        this.fillFormation = fillFormation;
    }

    public void setFormationLineVisible(boolean formationLineVisible) {
        this.formationLineVisible = formationLineVisible;
    }

    public void showAnnotations() {
        annotationsVisible = true;
    }

    public void setCurrentDomainAxis(ValueAxis currentDomainAxis) {
        this.currentDomainAxis = currentDomainAxis;
    }

    public void setXYPlot(XYPlot xyPlot) {
        this.xyPlot = xyPlot;
    }
}
