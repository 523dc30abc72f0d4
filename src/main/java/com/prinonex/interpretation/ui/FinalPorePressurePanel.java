/*
 * Chart panel for the final pore-pressure composite. On update it refreshes the composite series,
 * fetches the centroid-buoyancy data for the same well and wellbore, gives it to each
 * centroid-buoyancy renderer in the plot, then refreshes every renderer.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.compositor.util.CompositorOutputChartPanel;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.utils.Views_Utility;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;

public class FinalPorePressurePanel extends CompositorOutputChartPanel {

    /**
     * Kept apart from the superclass so update can reach well and wellbore IDs; clearData sets it
     * to null, so update must not run afterwards.
     */
    private PorePressureComposite_Module_Manager _moduleMangerRef;

    public FinalPorePressurePanel(PorePressureComposite_Module_Manager moduleManager, final JFreeChart chart, final String panelTitle, DataSeries ppCompositePressSeries) {
        super(moduleManager, chart, panelTitle);
        _moduleMangerRef = moduleManager;
    }

    public void fireWellInfoUpdated() {

        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
        
    }
    
    public void update() {
        

        // The return value is discarded: the call brings the manager's composite series up to
        // date.
        _moduleMangerRef.getPPCompositeSeriesPascal();

        // Looked up under the fixed key "centroid.buoyancy.mod" with this manager's well and
        // wellbore IDs.
        CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
        CBStructureEncapsulator cbEncapsulatorFromHDF = instance.getCbEncapsulator();

        int rendererCount = getChart().getXYPlot().getRendererCount();
        // Only centroid-buoyancy renderers receive the encapsulator; other renderers are left
        // unchanged.
        for (int i = 0; i < rendererCount; i++) {
            XYItemRenderer renderer = getChart().getXYPlot().getRenderer(i);
            if (renderer instanceof CentroidBuoyancyRenderer) {
                CentroidBuoyancyRenderer cbRenderer = (CentroidBuoyancyRenderer) renderer;
                cbRenderer.setCbEncapsulator(cbEncapsulatorFromHDF);
            }
        }

        // Runs after the encapsulator swap so the plot redraws with the new data.
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    @Override
    public void clearData() {
        super.clearData();
        Views_Utility.getInstance().clearEventListeners(this);
        _moduleMangerRef = null;
    }

}
