// Stand-in for the host application's generic chart panel (one track of a log view): a plain version
// that lets this module run; not a defect. It keeps what is set on it; of the menu handlers only the
// overlays (log list, formation tops as depth markers) and axes as annotations do something, the
// others are left to the subclasses.
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.petrabytes.dataorg.PB_Project_Properties;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class GenericChartPanel extends ChartPanel {

    private String wellUid;
    private String wellBore;
    private String type;
    private String className;
    private final List<String[]> logProperties = new ArrayList<>();
    private JCheckBoxMenuItem showFluidZonesMenuItem;
    private boolean overlayFormations;
    private boolean fillFormations;
    private boolean annotationVisible;

    public GenericChartPanel(JFreeChart chart) {
        super(chart);
    }

    /** Called by the ChartPanel constructor: the track's menu, its overlay and axes items wired up. */
    @Override
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {
        return new PrinonexChartPanelPopupMenu(this) {
            @Override
            protected void overlayMenuAction() {
                addOverlayHandler();
            }

            @Override
            protected void overlayFormationMenuAction(boolean overlay) {
                addOverlayFormationHandler(overlay);
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                Xkria_Log_Plot_Manager manager = Xkria_Log_Plot_Manager.getInstance();
                getChart().getXYPlot().clearAnnotations();
                if (isSelected) {
                    manager.convertAxisToAnnotation(GenericChartPanel.this, null, null, 0, 0, 0.0, 0.0);
                } else {
                    manager.showDomainAxises(GenericChartPanel.this);
                }
            }
        };
    }

    public void setWellUid(String wellUid) {
        this.wellUid = wellUid;
    }

    public void setWellBore(String wellBore) {
        this.wellBore = wellBore;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /** Records a log shown in this track. */
    public void putLogProperties(String projectName, String wellID, String wellboreID, String logID, boolean overlay) {
        logProperties.add(new String[]{projectName, wellID, wellboreID, logID, String.valueOf(overlay)});
    }

    public void clearData() {
        logProperties.clear();
    }

    /** The stand-in draws stored values in their own units, so there is nothing to convert. */
    public void updateUnits() {
    }

    /** Depth datum 0: depths as stored. */
    public Integer getDatum() {
        return 0;
    }

    public int getMode() {
        return GenericChartDisplaySetting.getInstance().getRenderingMode();
    }

    public boolean isTvdMode() {
        return getMode() == WellAttributes.TVD_MODE;
    }

    public void setShowFluidZonesMenuItem(JCheckBoxMenuItem showFluidZonesMenuItem) {
        this.showFluidZonesMenuItem = showFluidZonesMenuItem;
    }

    protected void showLegend(boolean isSelected) {
    }

    public void addOverlayHandler() {
        LogListDialogForOverlay dialog = LogListDialogForOverlay.getInstance(this);
        dialog.updateLogList();
        dialog.setSize(300, 400);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    /**
     * Shows or hides the wellbore's formation tops as depth markers (metres MD, as the series are
     * drawn): lines at the tops, or filled bands from top to base, labelled when annotations are on.
     */
    public void addOverlayFormationHandler(boolean overlay) {
        overlayFormations = overlay;
        XYPlot plot = getChart().getXYPlot();
        plot.clearRangeMarkers();
        PB_Project_Properties properties = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties();
        String tops = overlay ? PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath())
                .getFormationTops(properties.getProjectName(), wellUid, wellBore) : null;
        if (tops == null) {
            return;
        }
        for (String line : tops.split("\\R")) {
            String[] f = line.split(",");
            if (f.length < 3) {
                continue;
            }
            double top = Double.parseDouble(f[1].trim());
            Marker marker = fillFormations
                    ? new IntervalMarker(top, Double.parseDouble(f[2].trim()), new Color(255, 255, 0, 50))
                    : new ValueMarker(top, Color.YELLOW, new BasicStroke(1f));
            if (annotationVisible) {
                marker.setLabel(f[0].trim());
                marker.setLabelPaint(Color.WHITE);
                marker.setLabelAnchor(RectangleAnchor.TOP_RIGHT);
                marker.setLabelTextAnchor(TextAnchor.TOP_RIGHT);
            }
            plot.addRangeMarker(marker, Layer.BACKGROUND);
        }
    }

    public void setFillFormations(boolean fill) {
        fillFormations = fill;
        if (overlayFormations) {
            addOverlayFormationHandler(true);
        }
    }

    public void setAnnotationVisible(boolean show) {
        annotationVisible = show;
        if (overlayFormations) {
            addOverlayFormationHandler(true);
        }
    }

    // Handlers of the host's other menu items; the stand-in menu has none of them.

    public void addOverlayLithlogyHandler(boolean overlay) {
    }

    public void depthScaleMenuActionPer(String scale) {
    }

    public void addNewTrackHandler(String trackType) {
    }

    public void showMasterPanelSettingDialog() {
    }

    public void handledDepthDataMenuAction(int datum) {
    }

    public void addDepthPanel() {
    }
}
