// Stand-in for the host application's compositor input panel: a plain version that lets this module
// run; not a defect.
package com.prinonex.xkria.compositor.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Shows input curves and the composite (output) series the user builds from them: a left click on
 * a point of an input curve adds that point to the composite, "Add" copies the last clicked curve
 * over its depth range, "Clear Composite" empties it. Every change ends in updateCalculations().
 */
public class CompositorInputChartPanel extends GenericChartPanel implements ChartMouseListener {

    protected JPopupMenu _popup;
    protected final ArrayList<String> _updatableListClassNames = new ArrayList<>();
    protected DataSeries outputSeries;
    private DataSeries lastClickedSeries;

    public CompositorInputChartPanel(XKria_Module_Manageable moduleManager, JFreeChart chart, String compositorType, DataSeries composite) {
        this(null, moduleManager, chart, compositorType, composite);
    }

    /** With a file, the composite renderer comes from getCompositeSeriesRenderer(hdffile, ...). */
    public CompositorInputChartPanel(H5File hdffile, XKria_Module_Manageable moduleManager, JFreeChart chart, String compositorType,
            DataSeries composite) {
        super(chart);
        outputSeries = composite;
        XYSeriesCollection collection = new XYSeriesCollection(composite);
        String wellID = moduleManager.getWellID();
        String wellboreID = moduleManager.getWellboreID();
        DynamicUnitAndWellMDTVDRenderer renderer = hdffile == null ? getCompositeSeriesRenderer(collection, wellID, wellboreID)
                : getCompositeSeriesRenderer(hdffile, collection, wellID, wellboreID);
        renderer.setSeriesPaint(0, Color.GREEN);
        renderer.setSeriesStroke(0, new BasicStroke(2.5f));
        XYPlot plot = chart.getXYPlot();
        int index = plot.getDatasetCount();
        plot.setDataset(index, collection);
        plot.setRenderer(index, renderer);

        _popup = getPopupMenu();
        JMenuItem clear = new JMenuItem("Clear Composite");
        clear.addActionListener(e -> clearCompositeEventHandler());
        _popup.add(clear);
        initAddCompositeMenuItem();
        addSubtitle(compositorType);
        addChartMouseListener(this);
    }

    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(XYSeriesCollection collection, String wellID, String activeWellbore) {
        return Dynamic_Unit_Renderer_Provider.getInstance().getRenderer(collection, wellID, activeWellbore);
    }

    protected DynamicUnitAndWellMDTVDRenderer getCompositeSeriesRenderer(H5File hdffile, XYSeriesCollection collection, String wellID,
            String activeWellbore) {
        return getCompositeSeriesRenderer(collection, wellID, activeWellbore);
    }

    protected void initAddCompositeMenuItem() {
        JMenuItem add = new JMenuItem("Add Composite Output");
        add.addActionListener(e -> addCompositeEventHandler());
        _popup.add(add);
    }

    protected void addSubtitle(String compositorType) {
        getChart().addSubtitle(new TextTitle(compositorType.toUpperCase(Locale.UK) + " COMPOSITOR"));
    }

    /** Called after every change of the composite; subclasses store it and refresh other views. */
    protected void updateCalculations() {
    }

    protected void clearCompositeEventHandler() {
        outputSeries.clear();
        updateCalculations();
    }

    /** Replaces the composite over the last clicked curve's depth range with that curve's points. */
    protected void addCompositeEventHandler() {
        if (lastClickedSeries == null || lastClickedSeries.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Click a point of an input curve first.", "Composite", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        outputSeries.setNotify(false);
        outputSeries.clearDataRange(lastClickedSeries.getMinYValue(), lastClickedSeries.getMaxYValue(), false);
        for (int i = 0; i < lastClickedSeries.getItemCount(); i++) {
            addPoint(lastClickedSeries, i);
        }
        outputSeries.sortY();
        outputSeries.setNotify(true);
        updateCalculations();
    }

    /** Adds item i of the input curve to the composite, in the composite's units. */
    private void addPoint(DataSeries input, int i) {
        double x = input.getX(i).doubleValue();
        double y = input.getY(i).doubleValue();
        if (Double.isNaN(x) || Double.isNaN(y)) {
            return;
        }
        if (outputSeries.getXunits() == null) {
            outputSeries.setXunits(input.getXunits());
            outputSeries.setYunits(input.getYunits());
        } else if (input.getXunits() != null && outputSeries.getYunits() != null && input.getYunits() != null) {
            x = outputSeries.getXunits().convert(x, input.getXunits().getCurrentUnitSymbol(), outputSeries.getXunits().getCurrentUnitSymbol());
            y = outputSeries.getYunits().convert(y, input.getYunits().getCurrentUnitSymbol(), outputSeries.getYunits().getCurrentUnitSymbol());
        }
        outputSeries.add(x, y, false);
    }

    @Override
    public void chartMouseClicked(ChartMouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event.getTrigger()) || !(event.getEntity() instanceof XYItemEntity)) {
            return;
        }
        XYItemEntity entity = (XYItemEntity) event.getEntity();
        if (!(entity.getDataset() instanceof XYSeriesCollection)) {
            return;
        }
        XYSeries series = ((XYSeriesCollection) entity.getDataset()).getSeries(entity.getSeriesIndex());
        if (series == outputSeries || !(series instanceof DataSeries)) {
            return;
        }
        lastClickedSeries = (DataSeries) series;
        addPoint(lastClickedSeries, entity.getItem());
        outputSeries.sortY();
        updateCalculations();
    }

    @Override
    public void chartMouseMoved(ChartMouseEvent event) {
    }
}
