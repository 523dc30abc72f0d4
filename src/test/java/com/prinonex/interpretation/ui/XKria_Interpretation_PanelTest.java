/*
 * Exercises the interpretation chart panel that Interpretation_Module_Manager builds, by
 * dispatching synthetic mouse events on the Swing event thread and checking both the manager's
 * in-memory pore pressure series and the log stored in the project. The tests cover a double click
 * that adds a point, a right press that opens the popup menu, dragging a point past a neighbour,
 * the hand cursor, adding a point and opening the edit dialog, axis sharing by unit, and
 * relabelling after a unit update. screenPoint converts a pressure and depth into panel pixels
 * from the chart's rendering info, so the panel must have been painted first. shownInMasterPanel
 * does this inside a visible frame that closeFrame disposes after each test.
 */
package com.prinonex.interpretation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.TestProject;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.util.Interpretation_Plot_Manager;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.ui.EditInterpretationDialog;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import org.jfree.chart.plot.XYPlot;
import org.junit.After;
import org.junit.Test;

/** The interpretation track as the module builds it, taking a user's double click. */
public class XKria_Interpretation_PanelTest {

    private JFrame frame;

    @After
    public void closeFrame() throws Exception {
        // Only shownInMasterPanel sets the frame, so tests that paint offscreen leave it null.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void doubleClickBelowTheZoneAddsThePointInDepthOrderAndStoresIt() throws Exception {
        TestProject project = projectWithZone();
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 15e6, 1500, 30e6, 2500));

        Interpretation_Module_Manager manager = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
                TestProject.WELL, project.wellbore);
        XKria_Interpretation_Panel panel = (XKria_Interpretation_Panel) manager.createInputChartPanel2();
        // Painting once into an offscreen image of this size fills the chart rendering info,
        // including the data area that screenPoint reads.
        panel.setSize(600, 700);
        BufferedImage image = new BufferedImage(600, 700, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();

        // The screen point of 20 MPa at 2000 m MD, between the two stored points.
        Point2D point = screenPoint(panel, 20e6, 2000);
        XYPlot plot = panel.getChart().getXYPlot();
        Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
        // translateJava2DToScreen truncates to whole pixels: allow one pixel's worth of value.
        double depthPixel = plot.getRangeAxis().getRange().getLength() / area.getHeight();
        double pressurePixel = plot.getDomainAxis().getRange().getLength() / area.getWidth();
        // A single MOUSE_CLICKED event with a click count of 2 and button 1 stands in for the
        // double click.
        MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                (int) point.getX(), (int) point.getY(), 2, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(click));
        SwingUtilities.invokeAndWait(() -> { }); // runs the update the click queued

        DataSeries shown = manager.getPPSeriesPascal();
        DataSeries stored = project.readLog("pore_pressure");
        // The new point must appear in the middle of both series, placed by depth between 1500 and
        // 2500 m rather than appended at the end.
        for (DataSeries series : new DataSeries[]{shown, stored}) {
            assertEquals(3, series.getItemCount());
            assertEquals(1500, series.getY(0).doubleValue(), 1e-6);
            assertEquals(2000, series.getY(1).doubleValue(), depthPixel);
            assertEquals(20e6, series.getX(1).doubleValue(), pressurePixel);
            assertEquals(2500, series.getY(2).doubleValue(), 1e-6);
        }
    }

    @Test
    public void rightPressWithZoomOffShowsTheChartMenu() throws Exception {
        TestProject project = projectWithZone();
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 15e6, 1500, 30e6, 2500));
        XKria_Interpretation_Panel panel = shownInMasterPanel(project);

        Point2D empty = screenPoint(panel, 35e6, 1200);
        // A button 3 press with the popup trigger flag set, at an empty spot above the stored
        // points.
        MouseEvent press = new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                MouseEvent.BUTTON3_DOWN_MASK, (int) empty.getX(), (int) empty.getY(), 1, true, MouseEvent.BUTTON3);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(press));

        assertTrue(panel.getPopupMenu().isVisible());
    }

    @Test
    public void draggingAPointPastItsNeighbourKeepsTheNeighbour() throws Exception {
        TestProject project = projectWithZone();
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 15e6, 1500, 20e6, 2000, 25e6, 2500));
        XKria_Interpretation_Panel panel = shownInMasterPanel(project);

        Point2D from = screenPoint(panel, 15e6, 1500);
        int x = (int) from.getX();
        // The pointer moves onto the 1500 m point before the press, as a user's would.
        mouse(panel, MouseEvent.MOUSE_MOVED, 0, x, (int) from.getY());
        mouse(panel, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1_DOWN_MASK, x, (int) from.getY());
        // The drag goes down past the 2000 m neighbour to 2200 m at the same pressure.
        for (double depth : new double[]{1800, 2100, 2200}) {
            mouse(panel, MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1_DOWN_MASK, x, (int) screenPoint(panel, 15e6, depth).getY());
        }
        mouse(panel, MouseEvent.MOUSE_RELEASED, 0, x, (int) screenPoint(panel, 15e6, 2200).getY());
        SwingUtilities.invokeAndWait(() -> { }); // runs the update the release queued

        DataSeries stored = project.readLog("pore_pressure");
        // The neighbour at 2000 m survives and the dragged point is reordered after it. The 10 m
        // tolerance covers whole-pixel truncation.
        assertEquals(3, stored.getItemCount());
        assertEquals(2000, stored.getY(0).doubleValue(), 1e-6);
        assertEquals(2200, stored.getY(1).doubleValue(), 10);
        assertEquals(2500, stored.getY(2).doubleValue(), 1e-6);
    }

    @Test
    public void withoutZoneSettingsAPointIsOfferedAddedAndEdited() throws Exception {
        // No normally pressured zone settings are stored in this project.
        TestProject project = new TestProject();
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 15e6, 1500, 30e6, 2500));
        XKria_Interpretation_Panel panel = shownInMasterPanel(project);

        Point2D onPoint = screenPoint(panel, 15e6, 1500);
        mouse(panel, MouseEvent.MOUSE_MOVED, 0, (int) onPoint.getX(), (int) onPoint.getY());
        // Moving over an existing point switches to the hand cursor.
        assertEquals(Cursor.HAND_CURSOR, panel.getCursor().getType());

        Point2D empty = screenPoint(panel, 20e6, 2000);
        MouseEvent click = new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                (int) empty.getX(), (int) empty.getY(), 2, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(click));
        // The double click at an empty spot adds a third point even without zone settings.
        assertEquals(3, panel.getModuleMangerRef().getPPSeriesPascal().getItemCount());

        for (Component item : panel.getPopupMenu().getComponents()) {
            if (item instanceof JMenuItem && "Edit Interpretation".equals(((JMenuItem) item).getText())) {
                // Queued with invokeLater rather than waited on, so the test thread stays free to
                // poll for the dialog.
                SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
            }
        }
        EditInterpretationDialog dialog = null;
        // Polls every 50 ms for up to 100 tries, about five seconds, for a visible
        // EditInterpretationDialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window w : Window.getWindows()) {
                if (w instanceof EditInterpretationDialog && w.isVisible()) {
                    dialog = (EditInterpretationDialog) w;
                }
            }
        }
        assertNotNull(dialog);
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    public void sharedUnitsMapEachSeriesToTheFirstAxisOfItsUnit() throws Exception {
        TestProject project = new TestProject();
        XYPlot plot = new XYPlot();
        // Two psi series followed by two Pa series.
        List<DataSeries> series = Arrays.asList(TestProject.series("A1", "psi", "m", 1, 1), TestProject.series("A2", "psi", "m", 1, 1),
                TestProject.series("B1", "Pa", "m", 1, 1), TestProject.series("B2", "Pa", "m", 1, 1));
        Interpretation_Plot_Manager.getInstance().CreateStackedPlot(plot, series, TestProject.WELL, project.wellbore, 5,
                Arrays.asList(Color.RED, Color.RED, Color.RED, Color.RED));

        // Each later series of a unit is drawn against the first axis made for that unit: dataset
        // 1 uses axis 0 and dataset 3 uses axis 2.
        assertSame(plot.getDomainAxis(0), plot.getDomainAxisForDataset(1));
        assertSame(plot.getDomainAxis(2), plot.getDomainAxisForDataset(3));
    }

    @Test
    public void unitUpdateWhileNotShownRelabelsTheDepthAxis() throws Exception {
        TestProject project = projectWithZone();
        XKria_Interpretation_Panel panel = (XKria_Interpretation_Panel) Interpretation_Module_Manager.getInstance(
                "interpretation.pp", "emw", TestProject.WELL, project.wellbore).createInputChartPanel2();
        // The panel was never added to a frame when updateUnits is called.
        panel.updateUnits();
        assertEquals("Measured Depth (m)", panel.getChart().getXYPlot().getRangeAxis().getLabel());
    }

    private static TestProject projectWithZone() throws Exception {
        TestProject project = new TestProject();
        // Seabed at 325 m and the normally pressured zone's base at 1000 m, with matching MD and
        // TVD in metres. The test logs start at 1500 m, below the zone.
        NormallyPressuedZoneSettings zone = new NormallyPressuedZoneSettings();
        zone.setSeabedMD(325);
        zone.setSeabedTVD(325);
        zone.setNormallyPZMD(1000);
        zone.setNormallyPZTVD(1000);
        zone.setUnitString("m");
        project.putSetting("normally_pressured_zone", NormallyPressuedZoneSettingsXML_IO.getObjectInfoAsString(zone));
        return project;
    }

    /** The module's chart as the example places it: in a log master panel in a shown frame. */
    private XKria_Interpretation_Panel shownInMasterPanel(TestProject project) throws Exception {
        XKria_Interpretation_Panel panel = (XKria_Interpretation_Panel) Interpretation_Module_Manager.getInstance(
                "interpretation.pp", "emw", TestProject.WELL, project.wellbore).createInputChartPanel2();
        // The panel is put in its master panel and frame on the event thread, and the frame is
        // kept in the field so closeFrame disposes of it.
        SwingUtilities.invokeAndWait(() -> {
            Xkria_Log_Master_Panel master = new Xkria_Log_Master_Panel();
            master.addChartPanel(panel);
            frame = new JFrame();
            frame.add(master);
            frame.setSize(600, 700);
            frame.setVisible(true);
            frame.validate();
            // Painting straight away fills the rendering info before the frame's own queued
            // repaint runs.
            panel.paint(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB).getGraphics());
        });
        return panel;
    }

    /**
     * Where that pressure and depth (m MD) show on the panel. It is read on the event thread, after
     * any repaint already queued, so a shown panel's rendering info is not read while it repaints.
     */
    private static Point2D screenPoint(XKria_Interpretation_Panel panel, double pressure, double depth) throws Exception {
        // A one-element array lets the event-thread lambda hand its result back to the caller.
        Point2D[] point = new Point2D[1];
        SwingUtilities.invokeAndWait(() -> {
            XYPlot plot = panel.getChart().getXYPlot();
            Rectangle2D area = panel.getChartRenderingInfo().getPlotInfo().getDataArea();
            // valueToJava2D places the values in the data area, and translateJava2DToScreen then
            // maps the result to panel pixels. Callers cast the coordinates to int, which
            // truncates them.
            point[0] = panel.translateJava2DToScreen(new Point2D.Double(
                    plot.getDomainAxis().valueToJava2D(pressure, area, plot.getDomainAxisEdge()),
                    plot.getRangeAxis().valueToJava2D(depth, area, plot.getRangeAxisEdge())));
        });
        return point[0];
    }

    private static void mouse(XKria_Interpretation_Panel panel, int id, int modifiers, int x, int y) throws Exception {
        // Every event uses button 1, a click count of 1 and no popup trigger; only the event type,
        // modifiers and position change.
        MouseEvent event = new MouseEvent(panel, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1);
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(event));
    }
}
