/*
 * Builds the interpretation, final pore-pressure and pore-pressure composite chart panels, through
 * one lazily created shared instance. createInterpretationPanel lays out the series with
 * CreateStackedPlot, or uses the empty chart from createChart when the list is null.
 * createFinalPorePressureChartPanel draws one series or falls back to createChart.
 * createPPCompositePanel delegates the layout to Xkria_Log_Plot_Manager. The final and composite
 * panels then get fluid zones: _add_CB_FluidZones makes a placeholder series, _addCBRenderer
 * appends it with a centroid-buoyancy renderer, and initShowFluidZonesMenu adds a popup toggle.
 * createChart and createInterpretationPanel read the active well and wellbore from the PetraBytes
 * active project.
 */
package com.prinonex.interpretation.util;

import com.prinonex.common.ui.util.ComboBoxLineRenderer;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.interpretation.ui.FinalPorePressurePanel;
import com.prinonex.interpretation.ui.PorePressure_CompositorPanel;
import com.prinonex.interpretation.ui.XKria_Interpretation_Panel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.labels.StandardXYSeriesLabelGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;

public class Interpretation_Plot_Manager{
	
	private static Interpretation_Plot_Manager singleton = null;
	/**
	 * Gap interval that createInterpretationPanel passes to CreateStackedPlot, which sets it on
	 * every series renderer except RFT_Pressure.
	 */
	private static final int GAP_INTERVAL = 5;
	private Interpretation_Plot_Manager()
	{
		
	}
	
	/**
	 * Being synchronized means concurrent first calls cannot each see null and create separate
	 * instances.
	 */
	public synchronized static Interpretation_Plot_Manager getInstance()
	{
		if(singleton==null)
		{
			singleton = new Interpretation_Plot_Manager();
		}
		
		return singleton;
	}
	
	/**
	 * The plot is built with the manager's well ids, but the panel is labelled with the active
	 * project's well and wellbore.
	 */
	public XKria_Interpretation_Panel createInterpretationPanel(final Interpretation_Module_Manager manager, final List<DataSeries> pressSeriesList, final List<Color> labelColors,final String type)
	{
		if(pressSeriesList == null)
		{
			JFreeChart chart = createChart(type);
			return new XKria_Interpretation_Panel(manager, chart,type);
		}
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);
		XYPlot plot = new XYPlot();
		CreateStackedPlot(plot, pressSeriesList, manager.getWellID(), manager.getWellboreID(),GAP_INTERVAL,labelColors);
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		XKria_Interpretation_Panel panel = new XKria_Interpretation_Panel(manager, chart,type);
		panel.setWellUid(uid);
		panel.setWellBore(activeWellbore);			
		return panel;
	}
		
	
	/**
	 * Each series gets its own dataset, renderer and domain axis at index i. A series whose unit
	 * symbol matches an earlier one is drawn against that earlier series' axis. labelColors must
	 * have at least as many entries as there are series, because it is indexed by i. A null or
	 * empty list leaves the plot untouched.
	 */
	public void CreateStackedPlot(XYPlot plot,List<DataSeries> pressSeriesList, String wellID, String wellboreID,  final int gapInterval,final List<Color> labelColors)
	{
		
		if (pressSeriesList != null && pressSeriesList.size() > 0) {
			List<String> unitsList = new ArrayList<String>();	
			// The axis index of each unit's first series, in the order of unitsList.
			List<Integer> unitAxisList = new ArrayList<Integer>();
			int xIndex = 0;
			boolean isUnitPresent = false;
			int i = 0;
			// The label is used only for its default background colour, which hides the tick
			// labels and marks on axes whose unit is already shown.
			JLabel lbl = new JLabel();		
			// Notifications are off while datasets and axes are added one by one, so no change
			// event fires per step. They are turned back on after the loop.
			plot.setNotify(false);
			String ylabel = "Measured Depth";
			for (DataSeries pressSeries : pressSeriesList) {
				XYSeriesCollection dataset = new XYSeriesCollection();			
				dataset.addSeries(pressSeries);
				DynamicPorePressureRenderer ppRenderer =  Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(dataset,wellID,wellboreID,1);
				// A series keyed RFT_Pressure (any case) is drawn as filled 6-pixel circles in its
				// label colour, with no connecting lines. Every other series is drawn as a line
				// using the gap interval.
				if(pressSeries.getKey().toString().equalsIgnoreCase("RFT_Pressure"))
				{
					ppRenderer.setSmoothRenderingMode(false);								
					ppRenderer.setSeriesLinesVisible(0, false);
					ppRenderer.setSeriesShapesVisible(0, true);	
					ppRenderer.setSeriesShape(0,new java.awt.geom.Ellipse2D.Double(-3, -3, 6, 6));
					ppRenderer.setDrawSeriesLineAsPath(true);	
					ppRenderer.setSeriesPaint(0, Color.RED);
					ppRenderer.setSeriesPaint(0, labelColors.get(i));
					ppRenderer.setSeriesFillPaint(0,labelColors.get(i));
					ppRenderer.setUseFillPaint(true);
				}else
				{
					ppRenderer.setGapInterval(gapInterval);
					
					ppRenderer.setSeriesPaint(0, labelColors.get(i));
					ppRenderer.setDrawSeriesLineAsPath(true);
				}
				
				
				plot.setDataset(i, dataset);
				plot.setRenderer(i, ppRenderer);					
				xIndex = 0;				
				String currentUnitSymbol = ppRenderer.getCurrentSeriesUnit(0);
				isUnitPresent=false;
				// unitsList never holds duplicates, so at most one entry matches. For example,
				// with units psi, ppg, psi, the third series matches j=0 and is mapped to axis 0,
				// the axis of the first series.
				for (int j = 0; j < unitsList.size(); j++) {
					if (currentUnitSymbol.trim().equalsIgnoreCase(unitsList.get(j).trim())) {
						isUnitPresent = true;
						xIndex = j;
					}
				}	
				
				String logName = "";
				// If getKey() throws, the name stays empty. If the key's text is the literal
				// "null", the label of the legend item at index i is used instead.
				try{
					logName = pressSeries.getKey().toString().trim();
				}catch(Exception e)
				{
					
				}			
				
				if(logName == null || logName.equals("null"))
				{
					LegendItem legendItem = plot.getLegendItems().get(i);				
					if(legendItem.getLabel()!=null)
					{
						logName = legendItem.getLabel().trim();
					}
				}
				
				// The label joins the name, "_RT" and the unit. For example, key Pp with unit psi
				// gives "Pp_RT(psi)".
				NumberAxisExt domainAxis = new NumberAxisExt(logName+"_RT"+"("+currentUnitSymbol+")");						
				domainAxis.setInverted(false);
				plot.setDomainAxis(i, domainAxis);
				domainAxis.setLabelPaint(labelColors.get(i));
				plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
				if(!isUnitPresent)
				{					
					unitsList.add(currentUnitSymbol);
					unitAxisList.add(i);
					plot.mapDatasetToDomainAxis(i,i);
				}else
				{
					// The duplicate axis is still placed on top with its coloured label, but its
					// ticks are painted in the background colour and no dataset is mapped to it.
					domainAxis.setTickLabelPaint(lbl.getBackground());
					domainAxis.setTickMarkPaint(lbl.getBackground());
					plot.mapDatasetToDomainAxis(i,unitAxisList.get(xIndex));
				}

				// The shared depth axis is created only once, on the first series, with the
				// measured-depth unit from the conversion utility.
				if(i==0)
				{				
					String measuredDepthUnit = XKria_Unit_Conversion_Utility.getInstance().getMeasuredDepthUnit();
					ylabel = ylabel + "("+measuredDepthUnit+")";
					NumberAxisExt chartDepthAxis = new NumberAxisExt(ylabel);
					chartDepthAxis.setInverted(true);
					plot.setRangeAxis(chartDepthAxis);
				}
				i++;
				plot.setBackgroundPaint(Color.BLACK);
			}
			plot.setNotify(true);
		}		
	}

	
	/**
	 * Returns a black-background placeholder chart with one empty series. The axis labels get
	 * units from UOMRegistry when a category is found for the name. For example, type "emw"
	 * becomes "EMW" plus " (unit)" when a category exists.
	 */
	public JFreeChart createChart(final String type)
	{	
		final XYPlot plot = new XYPlot();		
		plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
		plot.setBackgroundPaint(Color.BLACK);		
		final DataSeries porePressOutSeries = new DataSeries(0, false,true);	
		// A fixed locale keeps the uppercasing the same whatever the default locale is, since some
		// locales map "i" differently.
		String xLabel = type.toUpperCase(java.util.Locale.UK);
		String yLabel = "Measured Depth";

		UnitCategory depthUnitCategory = UOMRegistry.getUnitCategoryForName(yLabel);
		if(depthUnitCategory!=null)
			yLabel = yLabel +" ("+depthUnitCategory.getUnitString()+")";
		UnitCategory typeUnitCategory = UOMRegistry.getUnitCategoryForName(type);
		if(typeUnitCategory!=null) 	
			xLabel = xLabel +" ("+typeUnitCategory.getUnitString()+")";
		
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String uid = activeProject.getActiveWell().getUid();
		String activeWellbore = activeProject.getActiveWellbore(uid);

		NumberAxisExt xaxis = new NumberAxisExt(xLabel);
		NumberAxisExt yaxis = new NumberAxisExt(yLabel);

		XYSeriesCollection dataset =  new XYSeriesCollection(porePressOutSeries);			
		DynamicUnitAndWellMDTVDRenderer xylinerenderer =  Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(dataset,uid,activeWellbore);
		xylinerenderer.setGapInterval(10000.0);
		
		plot.setDataset(0,dataset);			
		plot.setRenderer(0,xylinerenderer);		

		plot.setDomainAxis(xaxis);
		plot.setRangeAxis(yaxis);
		plot.getRangeAxis().setInverted(true);	
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();

		return (chart);
	}
	
	/**
	 * Uses the series only when both its x and y units are set; otherwise it falls back to an
	 * empty chart. A null series gets no fluid zones.
	 */
	public FinalPorePressurePanel createFinalPorePressureChartPanel(PorePressureComposite_Module_Manager _modManager, String type,final DataSeries dataSeries, final int renderType)
	{
		JFreeChart  chart ;
		final String yLabel = "Measured Depth";
		String unitStr="";
		NumberAxisExt xAxis;
		if(dataSeries!=null&&dataSeries.getXunits()!=null&&dataSeries.getYunits()!=null)
		{
			// This first unit text comes from the series' x units. It is replaced below by the
			// renderer's current unit, so the label shows the unit actually drawn.
			unitStr = " ("+dataSeries.getXunits().getCurrentUnitSymbol()+")";
			NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
			xAxis = new NumberAxisExt(dataSeries.getKey()+unitStr);
			final XYPlot plot = new XYPlot();			
			depthAxis.setInverted(true);
			plot.setDomainAxis(xAxis);
			plot.setRangeAxis(depthAxis);
			plot.setDomainAxisLocation(AxisLocation.TOP_OR_LEFT);
			plot.setBackgroundPaint(Color.BLACK);		
			
			final XYSeriesCollection dataset = new XYSeriesCollection(dataSeries);
			DynamicPorePressureRenderer ppRenderer =  Dynamic_Unit_Renderer_Provider.getInstance().getPorePressureRenderer(dataset,_modManager.getWellID(),_modManager.getWellboreID(), renderType);
			// The render type is passed both when the renderer is fetched and through this setter.
			ppRenderer.setRenderingType(renderType);
			unitStr = " ("+ppRenderer.getCurrentSeriesUnit(0)+")";
			plot.getDomainAxis().setLabel(dataSeries.getKey()+unitStr);		
			ppRenderer.setGapInterval(50);
			ppRenderer.setSeriesPaint(0, Color.BLUE);
			plot.setRenderer(ppRenderer);
			plot.setDataset(dataset);	
			chart = new JFreeChart(plot);
		}else
		{
			chart = createChart(type);
		}
		// This runs on both branches, so the fallback chart also loses its legend and gets the
		// subtitle.
		chart.removeLegend();
		chart.addSubtitle(new TextTitle("FINAL POREPRESSURE"));

		FinalPorePressurePanel chartPanel = new FinalPorePressurePanel(_modManager, chart, type,dataSeries);
		
		
		// Fluid zones are added on both paths, including the empty chart fallback, when there is
		// a series to take the units from.
		if (dataSeries != null) {
			_add_CB_FluidZones(chartPanel,_modManager.getWellID(),_modManager.getWellboreID(),dataSeries);
		}
		
		
		chartPanel.setWellUid(_modManager.getWellID());
		chartPanel.setWellBore(_modManager.getWellboreID());
		
		return chartPanel;
	}

	/**
	 * The layout matches Depletion_Plot_Manager.createFirstPlot, and the panel type is fixed to
	 * "emw". composite must not be null, because the fluid-zone step reads its units.
	 */
	public PorePressure_CompositorPanel createPPCompositePanel(final XKria_Module_Manageable _manager, final String wellId,
			String wellboreID, ArrayList<DataSeries> seriesList, final DataSeries composite,final List<Color> labelColors) {
		final XYPlot plot = new XYPlot();
		final String yLabel = "Measured Depth";

		final NumberAxisExt depthAxis = new NumberAxisExt(yLabel);
		depthAxis.setInverted(true);
		plot.setRangeAxis(depthAxis);
		
		Xkria_Log_Plot_Manager.getInstance().CreateStackedPressurePlot(plot,seriesList, wellId,wellboreID,50,labelColors,1);
		JFreeChart chart = new JFreeChart(plot);
		chart.removeLegend();
		PorePressure_CompositorPanel chartPanel = new  PorePressure_CompositorPanel(_manager, chart, "emw", composite);	
		//add Fluid Zones
		_add_CB_FluidZones(chartPanel,wellId,wellboreID,composite);
		return chartPanel;
	}

	
	/**
	 * Each call appends another fluid-zone dataset and another "Show Fluid Zones" item to the
	 * popup.
	 */
	private void _add_CB_FluidZones(ChartPanel cp,String wellId,
			String wellboreID, DataSeries pressSeries) {
		// The placeholder series carries the pressure series' x and y units. Its single NaN point
		// adds no visible data point of its own.
		DataSeries cbSeries =new DataSeries("Fluid Zones",  pressSeries.getXunits(),  pressSeries.getYunits(),false, true);
		cbSeries.add(Double.NaN, Double.NaN);
		_addCBRenderer(cp.getChart().getXYPlot(),cbSeries,wellId,wellboreID);
		initShowFluidZonesMenu(cp,true);
	}
	
	
	private void _addCBRenderer(XYPlot plot,final DataSeries series,final String wellId, final String wellboreID)
	{
		// The centroid-buoyancy module for this well and wellbore supplies the encapsulator that
		// is handed to the renderer at the end.
		CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod",wellId,wellboreID);
		CBStructureEncapsulator cbEncapsulatorFromHDF = instance.getCbEncapsulator();
		
			XYSeriesCollection ppseriescollection = new XYSeriesCollection();
			ppseriescollection .addSeries(series); 
			// The dataset goes in at the next free index. No axis mapping is set, so JFreeChart
			// draws it against the primary domain and range axes.
			int datasetCount = plot.getDatasetCount();
			plot.setDataset(datasetCount, ppseriescollection);
			CentroidBuoyancyRenderer cbRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getCBRenderer(ppseriescollection ,wellId,wellboreID,1);
			cbRenderer.setSmoothRenderingMode(false);
			cbRenderer.setGapInterval(10000.0);
			plot.setRenderer(datasetCount, cbRenderer);
			cbRenderer.setBaseShapesVisible(true);
			cbRenderer.setSeriesShape(0,new java.awt.geom.Ellipse2D.Double(-6, -6, 12, 12));
			cbRenderer.setSeriesPaint(0,Color.CYAN);
			cbRenderer.setSeriesFillPaint(0, Color.LIGHT_GRAY);
			cbRenderer.setSeriesStroke(0,ComboBoxLineRenderer.LineType.DOTTED.getStroke());
			cbRenderer.setUseFillPaint(true);
			cbRenderer.setLegendItemToolTipGenerator(new StandardXYSeriesLabelGenerator("Tooltip {0}"));
			cbRenderer.setDrawSeriesLineAsPath(true);
			cbRenderer.setCbEncapsulator(cbEncapsulatorFromHDF);
	}

	/**
	 * The listener scans the renderers when it is clicked. This means every
	 * CentroidBuoyancyRenderer on the plot at that time is toggled, including ones added after
	 * this menu was built.
	 */
	public void initShowFluidZonesMenu(ChartPanel cp,boolean isSelected) {

		final JCheckBoxMenuItem showFluidMenuItem = new JCheckBoxMenuItem("Show Fluid Zones", isSelected);
		showFluidMenuItem.setEnabled(true);
		showFluidMenuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isSelected = showFluidMenuItem.isSelected();
			      XYPlot plot = cp.getChart().getXYPlot();
			      int rendererCount = plot.getRendererCount();
			      for(int i=0;i<rendererCount;i++)
			      {
			    	  XYItemRenderer renderer = plot.getRenderer(i);
			    	  // instanceof is false for an empty renderer slot, so a null slot is skipped.
			    	  if(renderer instanceof CentroidBuoyancyRenderer )
			    	  {
			    		  CentroidBuoyancyRenderer cbRenderer = (CentroidBuoyancyRenderer)renderer;
			    		  cbRenderer.setShowFluidZones(isSelected);
			    	  }
			      }
			      // Firing a chart change repaints the panel with the new fluid-zone visibility.
			      cp.getChart().fireChartChanged();
			      
			      
			}
		});
		cp.getPopupMenu().add(showFluidMenuItem);
		
		// A GenericChartPanel keeps a reference to the fluid zones menu item.
		if (cp instanceof GenericChartPanel) {
			GenericChartPanel gp = (GenericChartPanel) cp;
			gp.setShowFluidZonesMenuItem(showFluidMenuItem);
		}

	}
	
}
