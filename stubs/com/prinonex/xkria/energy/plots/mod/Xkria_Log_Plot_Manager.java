// Stand-in for the host application's log plot manager: a plain version that lets this module run;
// not a defect.
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.energy.plots.renderer.DynamicPorePressureRenderer;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.geom.Ellipse2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.annotations.XYTitleAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxisExt;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.block.BlockContainer;
import org.jfree.chart.block.ColumnArrangement;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.CompositeTitle;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;

public class Xkria_Log_Plot_Manager {

    private static final Xkria_Log_Plot_Manager INSTANCE = new Xkria_Log_Plot_Manager();

    public static Xkria_Log_Plot_Manager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives series i its own dataset, pore pressure renderer (colour i) and top domain axis at index
     * i. Series sharing a unit use the first axis with that unit; the later ones hide their ticks.
     * RFT pressures are drawn as dots. The caller sets the range axis.
     */
    public void CreateStackedPressurePlot(XYPlot plot, List<DataSeries> seriesList, String wellID, String wellboreID,
            int gapInterval, List<Color> labelColors, int renderingType) {
        Map<String, Integer> axisOfUnit = new HashMap<>();
        plot.setNotify(false);
        for (int i = 0; i < seriesList.size(); i++) {
            DataSeries series = seriesList.get(i);
            XYSeriesCollection dataset = new XYSeriesCollection(series);
            DynamicPorePressureRenderer renderer = Dynamic_Unit_Renderer_Provider.getInstance()
                    .getPorePressureRenderer(dataset, wellID, wellboreID, renderingType);
            renderer.setGapInterval(gapInterval);
            renderer.setSeriesPaint(0, labelColors.get(i));
            renderer.setDrawSeriesLineAsPath(true);
            if (series.getKey().toString().equalsIgnoreCase("RFT_Pressure")) {
                renderer.setSeriesLinesVisible(0, false);
                renderer.setSeriesShapesVisible(0, true);
                renderer.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
            }
            plot.setDataset(i, dataset);
            plot.setRenderer(i, renderer);

            String unit = renderer.getCurrentSeriesUnit(0);
            NumberAxisExt axis = new NumberAxisExt(series.getKey() + " (" + unit + ")");
            axis.setLabelPaint(labelColors.get(i));
            plot.setDomainAxis(i, axis);
            plot.setDomainAxisLocation(i, AxisLocation.TOP_OR_LEFT);
            Integer shared = axisOfUnit.putIfAbsent(unit.trim().toLowerCase(), i);
            if (shared == null) {
                plot.mapDatasetToDomainAxis(i, i);
            } else {
                axis.setTickLabelsVisible(false);
                axis.setTickMarksVisible(false);
                plot.mapDatasetToDomainAxis(i, shared);
            }
        }
        plot.setBackgroundPaint(Color.BLACK);
        plot.setNotify(true);
    }

    /**
     * Hides the visible domain axes and lists their labels, in their colours, in a block whose top
     * left corner sits at (x, y), fractions of the data area from its top left corner. A null font
     * keeps each axis's label font, a null background leaves the block transparent; the gaps pad
     * each label.
     */
    public void convertAxisToAnnotation(ChartPanel cp, Font font, Paint background, int horizontalGap, int verticalGap,
            double x, double y) {
        XYPlot plot = cp.getChart().getXYPlot();
        BlockContainer labels = new BlockContainer(new ColumnArrangement());
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            ValueAxis axis = plot.getDomainAxis(i);
            if (axis != null && axis.isVisible() && axis.getLabel() != null) {
                TextTitle label = new TextTitle(axis.getLabel(), font != null ? font : axis.getLabelFont());
                label.setPaint(axis.getLabelPaint());
                label.setPadding(new RectangleInsets(verticalGap, horizontalGap, verticalGap, horizontalGap));
                labels.add(label);
                axis.setVisible(false);
            }
        }
        CompositeTitle block = new CompositeTitle(labels);
        block.setBackgroundPaint(background);
        // Relative coordinates follow the axis ranges, and depth axes are inverted.
        boolean inverted = plot.getRangeAxis().isInverted();
        plot.addAnnotation(new XYTitleAnnotation(x, inverted ? y : 1.0 - y, block, RectangleAnchor.TOP_LEFT));
    }

    /** Shows every domain axis again. */
    public void showDomainAxises(ChartPanel cp) {
        XYPlot plot = cp.getChart().getXYPlot();
        for (int i = 0; i < plot.getDomainAxisCount(); i++) {
            if (plot.getDomainAxis(i) != null) {
                plot.getDomainAxis(i).setVisible(true);
            }
        }
    }
}
