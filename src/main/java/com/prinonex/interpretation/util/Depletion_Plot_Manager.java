/*
 * Builds depletion pore-pressure chart panels and adds formation tops to them. createFirstPlot
 * makes a plot with an inverted measured-depth axis and hands it to Xkria_Log_Plot_Manager's
 * stacked pressure layout. It then wraps the chart in a Depletion_PorePressurePanel that carries
 * the manager's well and wellbore ids. addFormationTopsRenderer works on an existing panel: it
 * appends the formation collection as a new dataset on its own hidden domain axis, then adds a
 * Formations submenu to the panel's popup to toggle formation lines and fill. Both methods are
 * static and share no state.
 */
package com.prinonex.interpretation.util;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.ui.Depletion_PorePressurePanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.DynamicFormationLineRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.YIntervalSeriesCollection;

public class Depletion_Plot_Manager {
	
	public Depletion_Plot_Manager() {
		
	}
	/**
	 * Builds a stacked pressure plot with measured depth increasing downward, then enables filled
	 * formation overlays and annotations on the returned panel. The popup cast requires the
	 * panel's popup to be a PrinonexChartPanelPopupMenu.
	 */
	public static Depletion_PorePressurePanel createFirstPlot(final Depletion_Module_Manager _manager, final String type, ArrayList<DataSeries> seriesList, List<Color> labelColors) {
		XYPlot plot = new XYPlot();
		
		final String yLabel = "Measured Depth";

		final NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		// Inverting the range axis puts the smallest depth at the top and makes depth increase
		// downward.
		depthAxis.setInverted(true);
		plot.setRangeAxis(depthAxis);
		
		Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plot, 
																		seriesList, 
																		_manager.getWellID(), 
																		_manager.getWellboreID(),
																		50, labelColors, 1);

		
		JFreeChart chart = new JFreeChart(plot);
		// The legend is removed so the plot area is not shared with a legend block.
		chart.removeLegend();

		

		Depletion_PorePressurePanel chartPanel = new  Depletion_PorePressurePanel(chart,_manager);		
		chartPanel.setWellUid(_manager.getWellID());
		chartPanel.setWellBore(_manager.getWellboreID());
		
		
		PrinonexChartPanelPopupMenu popup = ((PrinonexChartPanelPopupMenu) chartPanel.getPopupMenu());
		popup.setOverlayVisible(true);
		popup.getOverlayFormationsMenuItem().setSelected(true);
		chartPanel.setFillFormations(true);		
		chartPanel.setAnnotationVisible(true);
		popup.triggerOverlayFormation(true);
		return chartPanel;	
	}	
	/**
	 * The formation renderer comes from the provider for this well and wellbore, and its
	 * collection is plotted in the panel's existing chart rather than in a new one.
	 */
	public static void addFormationTopsRenderer( Depletion_PorePressurePanel cp,final String wellId, final String wellboreId)
	{			
			final XYPlot plot = cp.getChart().getXYPlot();					
			final DynamicFormationLineRenderer formationLineRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getFormationLineRenderer(wellId,wellboreId);
			final YIntervalSeriesCollection formationCollection = formationLineRenderer.getFormationCollection();
			formationLineRenderer.setFillFormation(false);
			formationLineRenderer.showAnnotations();

			// Using the current dataset and domain-axis counts as indices appends the formation
			// data after the existing datasets and axes instead of replacing any of them.
			int datasetCount = plot.getDatasetCount();
			int domainAxisCount = plot.getDomainAxisCount();			
			// The extra axis gives the formation collection its own scale without drawing a second
			// visible axis. The renderer is first handed the plot's primary domain axis.
			NumberAxisExt numberAxis = new NumberAxisExt();
			numberAxis.setVisible(false);		
			formationLineRenderer.setCurrentDomainAxis(plot.getDomainAxis());			
			plot.setDomainAxis(domainAxisCount, numberAxis);
			plot.setRenderer(datasetCount, formationLineRenderer);
			formationLineRenderer.setFillFormation(false);
			plot.setDataset(datasetCount, formationCollection);		
			// Mapping the new dataset to the hidden axis keeps its values from rescaling the
			// pressure axes.
			plot.mapDatasetToDomainAxis(datasetCount,domainAxisCount);
			final JMenu menu = new JMenu("Formations");
            final JCheckBoxMenuItem formationLinesMenuItem = new JCheckBoxMenuItem("Formation Lines");
            // Both check items start unselected, and the renderer's fill is also set off above, so
            // the two agree.
            formationLinesMenuItem.setSelected(false);
            formationLinesMenuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	formationLineRenderer.setFormationLineVisible (formationLinesMenuItem.isSelected());
					// setNotify(true) makes the chart fire a change event, so the panel repaints
					// with the new line visibility.
					cp.getChart().setNotify(true);
                }
            });
            
            final JCheckBoxMenuItem fillFormationMenuItem = new JCheckBoxMenuItem("Fill Formation");
            fillFormationMenuItem.setSelected(false);
            fillFormationMenuItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                	formationLineRenderer.setFillFormation (fillFormationMenuItem.isSelected());					
					cp.getChart().setNotify(true);
                }
            });
            
            menu.add(formationLinesMenuItem); 
            menu.add(fillFormationMenuItem); 
            // The renderer keeps a reference to the plot it has just been added to.
            formationLineRenderer.setXYPlot(plot);
            cp.getPopupMenu().add(menu);
	}
	

	
}
