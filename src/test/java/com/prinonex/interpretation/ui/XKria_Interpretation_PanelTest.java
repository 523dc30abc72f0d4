package com.prinonex.interpretation.ui;

import static org.junit.Assert.assertEquals;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.TestProject;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import javax.swing.SwingUtilities;
import org.jfree.chart.plot.XYPlot;
import org.junit.Test;

/** The interpretation track as the module builds it, taking a user's double click. */
public class XKria_Interpretation_PanelTest {

    @Test
    public void doubleClickBelowTheZoneAddsThePointInDepthOrderAndStoresIt() throws Exception {
        TestProject project = new TestProject();
        NormallyPressuedZoneSettings zone = new NormallyPressuedZoneSettings();
        zone.setSeabedMD(325);
        zone.setSeabedTVD(325);
        zone.setNormallyPZMD(1000);
        zone.setNormallyPZTVD(1000);
        zone.setUnitString("m");
        project.putSetting("normally_pressured_zone", NormallyPressuedZoneSettingsXML_IO.getObjectInfoAsString(zone));
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 15e6, 1500, 30e6, 2500));

        Interpretation_Module_Manager manager = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
                TestProject.WELL, project.wellbore);
        XKria_Interpretation_Panel panel = (XKria_Interpretation_Panel) manager.createInputChartPanel2();
        panel.setSize(600, 700);
        BufferedImage image = new BufferedImage(600, 700, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();

        // The screen point of 20 MPa at 2000 m MD, between the two stored points.
        XYPlot plot = panel.getChart().getXYPlot();
        Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        Point2D point = panel.translateJava2DToScreen(new Point2D.Double(
                plot.getDomainAxis().valueToJava2D(20e6, area, plot.getDomainAxisEdge()),
                plot.getRangeAxis().valueToJava2D(2000, area, plot.getRangeAxisEdge())));
        // translateJava2DToScreen truncates to whole pixels: allow one pixel's worth of value.
        double depthPixel = plot.getRangeAxis().getRange().getLength() / area.getHeight();
        double pressurePixel = plot.getDomainAxis().getRange().getLength() / area.getWidth();
        MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                (int) point.getX(), (int) point.getY(), 2, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(click));
        SwingUtilities.invokeAndWait(() -> { }); // runs the update the click queued

        DataSeries shown = manager.getPPSeriesPascal();
        DataSeries stored = project.readLog("pore_pressure");
        for (DataSeries series : new DataSeries[]{shown, stored}) {
            assertEquals(3, series.getItemCount());
            assertEquals(1500, series.getY(0).doubleValue(), 1e-6);
            assertEquals(2000, series.getY(1).doubleValue(), depthPixel);
            assertEquals(20e6, series.getX(1).doubleValue(), pressurePixel);
            assertEquals(2500, series.getY(2).doubleValue(), 1e-6);
        }
    }
}
