/*
 * Shows the depletion pore pressure chart and supplies its own right-click menus. Both
 * createPopupMenu overloads build an anonymous PrinonexChartPanelPopupMenu whose hooks pass each
 * menu action to a matching handler inherited from GenericChartPanel. Most hooks run the menu's
 * own behaviour first, while the lithology, formation, fill and annotation hooks only call the
 * panel. showLegend switches the chart between domain axes and axis annotations, and
 * fireWellInfoUpdated refreshes every renderer on the plot.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;

import javax.swing.JPopupMenu;

import org.jfree.chart.JFreeChart;

/**
 * This class implements the panel for Depletion pore pressure gradient.
 */
public class Depletion_PorePressurePanel extends GenericChartPanel implements ComponentUpdatable {

    private Depletion_Module_Manager _moduleMangerRef;

    /**
     * Constructor for Depletion_PorePressurePanel class.
     * @param chart chart object
     * @param _moduleMangerRef module manager object
     */
    public Depletion_PorePressurePanel(JFreeChart chart, Depletion_Module_Manager _moduleMangerRef) {
        // The chart is handed to the base chart panel, which owns its display.
        super(chart);
        this._moduleMangerRef = _moduleMangerRef;
    }

    protected JPopupMenu createPopupMenu(boolean properties, boolean save, boolean print, boolean zoom) {
        // The anonymous subclass reaches this panel through Depletion_PorePressurePanel.this. Each
        // overridden hook calls super before the panel handler, so the menu finishes its own work
        // before the chart changes.
        PrinonexChartPanelPopupMenu popupMenu = new PrinonexChartPanelPopupMenu(this) {

            @Override
            protected void _removeMenuItemHandler() {
                super._removeMenuItemHandler();
            }

            @Override
            protected void depthScaleMenuAction(String menuString) {
                super.depthScaleMenuAction(menuString);
                Depletion_PorePressurePanel.this.depthScaleMenuActionPer(menuString);
            }

            @Override
            protected void newTrackMenuHandlar(final String suffix) {
                super.newTrackMenuHandlar(suffix);
                Depletion_PorePressurePanel.this.addNewTrackHandler(suffix);
            }

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                Depletion_PorePressurePanel.this.showMasterPanelSettingDialog();
            }

            @Override
            protected void depthDataMenuAction(int axisNumber) {
                super.depthDataMenuAction(axisNumber);
                Depletion_PorePressurePanel.this.handledDepthDataMenuAction(axisNumber);

            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                Depletion_PorePressurePanel.this.addDepthPanel();
            }

            // These four hooks have no super call, so only the panel's handler runs for overlay
            // lithology, overlay formation, fill and annotation actions.
            protected void overlayLithlogyMenuAction(boolean overlay) {
                Depletion_PorePressurePanel.this.addOverlayLithlogyHandler(overlay);
            }

            protected void overlayFormationMenuAction(boolean overlay) {
                Depletion_PorePressurePanel.this.addOverlayFormationHandler(overlay);
            }

            protected void fillFormations(boolean fillTop) {                
                Depletion_PorePressurePanel.this.setFillFormations(fillTop);
            }

            protected void handledFormationAnnotations(boolean show) {                
                Depletion_PorePressurePanel.this.setAnnotationVisible(show);
            }

            @Override
            protected void overlayMenuAction() {
                super.overlayMenuAction();
                Depletion_PorePressurePanel.this.addOverlayHandler();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isChecked) {
                // After super converts the axes, showLegend receives the same flag and rebuilds
                // the annotations or axes to match.
                super.convertDomainAxisToAnnotations(isChecked);                
                Depletion_PorePressurePanel.this.showLegend(isChecked);
            }                        
        };
        // The overlay entry is hidden before the menu is returned.
        popupMenu.setOverlayVisible(false);        
        return popupMenu;
    }

    /**
     * Same hook-to-handler mapping as the four-flag overload, with the extra copy flag in the
     * signature. It does not override _removeMenuItemHandler.
     */
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
        PrinonexChartPanelPopupMenu popupMenu = new PrinonexChartPanelPopupMenu(this) {

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                Depletion_PorePressurePanel.this.showMasterPanelSettingDialog();
            }

            @Override
            protected void newTrackMenuHandlar(final String suffix) {
                super.newTrackMenuHandlar(suffix);
                Depletion_PorePressurePanel.this.addNewTrackHandler(suffix);
            }

            @Override
            protected void depthDataMenuAction(int axisNumber) {
                super.depthDataMenuAction(axisNumber);
                Depletion_PorePressurePanel.this.handledDepthDataMenuAction(axisNumber);

            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                Depletion_PorePressurePanel.this.addDepthPanel();
            }

            protected void overlayLithlogyMenuAction(boolean overlay) {
                Depletion_PorePressurePanel.this.addOverlayLithlogyHandler(overlay);
            }

            @Override
            protected void depthScaleMenuAction(String menuString) {
                super.depthScaleMenuAction(menuString);
                Depletion_PorePressurePanel.this.depthScaleMenuActionPer(menuString);
            }

            protected void overlayFormationMenuAction(boolean overlay) {
                Depletion_PorePressurePanel.this.addOverlayFormationHandler(overlay);
            }

            protected void fillFormations(boolean fillTop) {
                Depletion_PorePressurePanel.this.setFillFormations(fillTop);
            }

            protected void handledFormationAnnotations(boolean show) {
                Depletion_PorePressurePanel.this.setAnnotationVisible(show);
            }

            @Override
            protected void overlayMenuAction() {
                super.overlayMenuAction();
                Depletion_PorePressurePanel.this.addOverlayHandler();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isChecked) {
                super.convertDomainAxisToAnnotations(isChecked);
                Depletion_PorePressurePanel.this.showLegend(isChecked);
            }     
        };
        
        popupMenu.setOverlayVisible(false);        
        return popupMenu;
    }

    
    @Override
    protected void showLegend(boolean isSelected) {
        super.showLegend(isSelected);
        // Clears every XY plot annotation first, so repeated toggles rebuild the annotations
        // instead of stacking new ones on old ones.
        getChart().getXYPlot().clearAnnotations();
        if(isSelected){             
            // When selected, the shared plot manager turns the domain axes into annotations;
            // otherwise it shows the domain axes again.
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0, 0);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
        // Fires a chart change so listeners redraw with the new annotation state.
        getChart().fireChartChanged();
    }
    

    public void fireWellInfoUpdated() {
        // Refreshes every renderer of the XY plot after well information changes.
        XKria_PlotUtilities.updateAllRenderer(getChart().getXYPlot());
    }

    /**
     * The ComponentUpdatable update hook has an empty body here, so calling it changes nothing.
     */
    @Override
    public void update() {
    }
}
