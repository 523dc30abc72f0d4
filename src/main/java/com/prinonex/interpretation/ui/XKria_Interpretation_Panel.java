/*
 * Shows an interpreted pore-pressure series on a depth chart and lets the user edit it with the
 * mouse: a double-click adds a point, a drag moves one, and a popup entry removes one. A mouse
 * event becomes a depth through _getYPositionWithShift, which shifts the axis value by the datum.
 * _insertPoint then converts the click into Pascal and metres and inserts the point in depth
 * order. _updateCalculation runs later on the event thread: it stores the series through the
 * module manager and can recalculate and refresh sibling panels. Handlers share the item index and
 * the clickOnSeries flag. chartMouseMoved or mousePressed must set them before a drag, removal or
 * release uses them. Edits that fall inside the normally-pressured zone between the air gap and
 * the zone end are refused with a message.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.ui.util.ComboBoxLineRenderer;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.util.Interpretation_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.emw.calculation.EMWEquations;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.LogListDialogForOverlay;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.renderer.CentroidBuoyancyRenderer;
import com.prinonex.xkria.energy.plots.renderer.DynamicUnitAndWellMDTVDRenderer;
import com.prinonex.xkria.energy.plots.ui.EditInterpretationDialog;
import com.prinonex.xkria.energy.plots.util.Dynamic_Unit_Renderer_Provider;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYSeriesLabelGenerator;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.SeriesRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.openide.windows.WindowManager;

/**
 * Chart panel for the interpreted pressure track. It handles its own chart mouse events, and
 * through ComponentUpdatable it refreshes its series and renderer from the module manager.
 */
public class XKria_Interpretation_Panel extends GenericChartPanel implements ComponentUpdatable, ChartMouseListener {

    /**
     * Holds ppSeriesPascal, added in _initCBRenderer, in its own dataset slot so cbRenderer draws
     * it. The edit dialog also works on this collection.
     */
    private final XYSeriesCollection ppseriescollection = new XYSeriesCollection();
    /**
     * Rendering info captured at init. mousePressed hit-tests against its entity collection when
     * zoom is off.
     */
    private ChartRenderingInfo info = null;
    /**
     * Index of the point under the cursor. chartMouseMoved and mousePressed set it, the Remove
     * Point action and _movePoint read it, and _movePoint moves it with a dragged point.
     */
    private int item;
    private transient Interpretation_Module_Manager _moduleMangerRef;
    private PrinonexChartPanelPopupMenu _popup;
    private JCheckBoxMenuItem _zoomMenu;
    /**
     * Set true while hovering an editable point, so that mouseReleased stores the series after a
     * drag. _updateCalculation and mouse clicks reset it.
     */
    private boolean clickOnSeries;
    /**
     * Passed as the enableCalculation flag of _updateCalculation whenever a point is added, moved
     * or cleared.
     */
    private boolean isUpdateCalculation = false;
    /**
     * Series shared with the module manager, which supplies it. _insertPoint stores pressure in Pa
     * as x and measured depth in metres as y, sorted by depth.
     */
    private final DataSeries ppSeriesPascal;
    /**
     * Fully qualified class names of sibling panels that updateOtherPlots refreshes. Names are
     * compared case-insensitively.
     */
    private final ArrayList<String> _updatableListClassNames = new ArrayList<>();
    private String _updateProperty = "density";
    private CentroidBuoyancyRenderer cbRenderer;
    private CBStructureEncapsulator cbEncapsulator;
    private final String _wellID;
    private final String _wellBoreID;
    /**
     * May be null when the wellbore has no zone settings. update, fireWellInfoUpdated and the zone
     * menu read it again from the manager.
     */
    private NormallyPressuedZoneSettings normalPZSettings;
    /**
     * When false, mouse press and drag edit points instead of zooming. The setRangeZoomable
     * override keeps it in step.
     */
    private boolean isZoomable = false;
    /**
     * Shown in place of the standard menu while the hand cursor marks an editable point.
     */
    private JPopupMenu interpretationPopUp = new JPopupMenu("InterprettedPP PopUp");
    private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    private Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);

    /**
     * Steps run in this order: the well IDs, the series and the zone settings come from the
     * manager before _initCBRenderer, which needs all of them. The panel registers itself as chart
     * mouse listener, and domain zoom is switched off.
     */
    public XKria_Interpretation_Panel(XKria_Module_Manageable manageable, JFreeChart chart, String type) {
        super(chart);
        if (manageable instanceof Interpretation_Module_Manager) {
            this._moduleMangerRef = (Interpretation_Module_Manager) manageable;
        }
        _wellID = _moduleMangerRef.getWellID();
        _wellBoreID = _moduleMangerRef.getWellboreID();
        ppSeriesPascal = _moduleMangerRef.getPPSeriesPascal();
        // Centroid-buoyancy data for this well and wellbore is loaded from HDF through the module
        // manager.
        cbEncapsulator = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _wellID, _wellBoreID).getCBEncapsulatorFromHDF();
        final TextTitle textTitle = new TextTitle("Interpreted PP");
        textTitle.setMaximumLinesToDisplay(1);
        chart.addSubtitle(textTitle);
        // With forward order, dataset 0 is drawn first. The interpreted series, added at the
        // highest dataset index, is therefore painted over the other curves.
        chart.getXYPlot().setSeriesRenderingOrder(SeriesRenderingOrder.FORWARD);
        chart.getXYPlot().setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        this.normalPZSettings = _moduleMangerRef.getNormllyPressuredZoneSettings();
        _initCBRenderer();
        Interpretation_Plot_Manager.getInstance().initShowFluidZonesMenu(this,true);
        _initpp_PopUp();

        addChartMouseListener(this);

        // Only this compositor panel is refreshed after a recalculation.
        _updatableListClassNames.add("com.prinonex.interpretation.ui.PorePressure_CompositorPanel");
        this.setDomainZoomable(false);
    }

    /**
     * Removal uses the index from the last hover or press. The bounds check makes the press
     * markers 99 and 100 do nothing while they lie past the end of the series. After removal the
     * series is stored without recalculation.
     */
    private void _initpp_PopUp() {
        final ChartPanel cp = this;
        final JMenuItem removePointMenuItem = new JMenuItem("Remove Point");
        interpretationPopUp.add(removePointMenuItem);
        removePointMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {

                if (item >= 0 && item < ppSeriesPascal.getItemCount()) {
                    ppSeriesPascal.remove(item);
                    cp.setCursor(defaultCursor);
                    _updateCalculation(true, false, false);
                }


            }
        });

    }

    /**
     * The hand cursor is set only over an editable point, so the point menu appears there.
     * Anywhere else the full menu built by createPopupMenu appears.
     */
    @Override
    protected void displayPopupMenu(int x, int y) {
        final Cursor cursor = this.getCursor();
        if (cursor != null && cursor.getType() == Cursor.HAND_CURSOR) {
            interpretationPopUp.show(this, x, y);
        } else {
            super.displayPopupMenu(x, y);
        }
    }

    /**
     * The collection goes in at index equal to the current dataset count, so no existing dataset
     * is replaced, and the renderer is set at the same index. Series 0 is drawn as 12-pixel
     * circles centred on each point (offset -6), with a cyan outline, light-gray fill and a dotted
     * line. Zone limits go to the renderer only if settings exist.
     */
    private void _initCBRenderer() {
        ppseriescollection.addSeries(ppSeriesPascal);
        info = this.getChartRenderingInfo();
        int datasetCount = this.getChart().getXYPlot().getDatasetCount();
        this.getChart().getXYPlot().setDataset(datasetCount, ppseriescollection);
        cbRenderer = Dynamic_Unit_Renderer_Provider.getInstance().getCBRenderer(ppseriescollection, _wellID, _wellBoreID, 1);
        cbRenderer.setSmoothRenderingMode(false);
        cbRenderer.setGapInterval(10000.0000);

        this.getChart().getXYPlot().setRenderer(datasetCount, cbRenderer);

        cbRenderer.setBaseShapesVisible(true);
        cbRenderer.setSeriesShape(0, new Ellipse2D.Double(-6, -6, 12, 12));

        cbRenderer.setSeriesPaint(0, Color.CYAN);
        cbRenderer.setSeriesFillPaint(0, Color.LIGHT_GRAY);
        cbRenderer.setSeriesStroke(0, ComboBoxLineRenderer.LineType.DOTTED.getStroke());
        cbRenderer.setUseFillPaint(true);

        cbRenderer.setLegendItemToolTipGenerator(new StandardXYSeriesLabelGenerator("Tooltip {0}"));
        cbRenderer.setDrawSeriesLineAsPath(true);
        cbRenderer.setCbEncapsulator(cbEncapsulator);
        if (normalPZSettings != null) {
            cbRenderer.setNormallyPressStartMD(normalPZSettings.getSeabedMD());
            cbRenderer.setNormallyPressEndMD(normalPZSettings.getNormallyPZMD());
        }

    }

    /**
     * Delegates to the manager's refreshSeries2. The overload reads from the given HDF file.
     */
    public void updateNCTSeries() {
        if (_moduleMangerRef != null) {
            _moduleMangerRef.refreshSeries2();
        }
    }

    public void updateNCTSeries(H5File f) {
        if (_moduleMangerRef != null) {
            _moduleMangerRef.refreshSeries2(f);
        }
    }

    /**
     * Notifications are off during the refresh so the chart is not redrawn for each changed item.
     * Turning them back on fires one change event.
     */
    public void updatePPSeries2() {
        if (_moduleMangerRef != null) {
            ppSeriesPascal.setNotify(false);
            _moduleMangerRef.refreshPPSeries();
            ppSeriesPascal.setNotify(true);
        }
    }

    public void updatePPSeries2(H5File hdffile) {
        if (_moduleMangerRef != null) {
            ppSeriesPascal.setNotify(false);
            _moduleMangerRef.refreshPPSeries(hdffile);
            ppSeriesPascal.setNotify(true);
        }
    }

    public Interpretation_Module_Manager getModuleMangerRef() {
        return _moduleMangerRef;
    }

    public void setModuleMangerRef(Interpretation_Module_Manager _moduleMangerRef) {
        this._moduleMangerRef = _moduleMangerRef;
    }

    public void setUpdateProperty(String _updateProperty) {
        this._updateProperty = _updateProperty;
    }

    /**
     * Limits go to the renderer only when settings exist, otherwise the renderer keeps its
     * previous limits. Every renderer of the plot is then refreshed.
     */
    public void fireWellInfoUpdated() {
        this.normalPZSettings = _moduleMangerRef.getNormllyPressuredZoneSettings();
        if (normalPZSettings != null) {
            cbRenderer.setNormallyPressStartMD(normalPZSettings.getSeabedMD());
            cbRenderer.setNormallyPressEndMD(normalPZSettings.getNormallyPZMD());
        }

        XKria_PlotUtilities.updateAllRenderer(this.getChart().getXYPlot());
    }

    /**
     * The settings are read first so that updateCBRenderer pushes the current zone limits. Well
     * information is updated before the series are refreshed.
     */
    @Override
    public void update() {
        this.normalPZSettings = _moduleMangerRef.getNormllyPressuredZoneSettings();
        _moduleMangerRef.updateWellInformation();
        updateNCTSeries();
        updatePPSeries2();
        updateCBRenderer();
        XKria_PlotUtilities.updateAllRenderer(this.getChart().getXYPlot());
    }

    /**
     * Reloads the encapsulator from HDF each time and replaces the cached field, which the clear
     * action also reads. It then pushes the zone limits, air gap, water depth, datum and mode, and
     * fires a chart change to redraw.
     */
    public void updateCBRenderer() {
        CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _wellID, _wellBoreID);
        this.cbEncapsulator = instance.getCBEncapsulatorFromHDF();

        cbRenderer.setCbEncapsulator(cbEncapsulator);
        if (normalPZSettings != null) {
            cbRenderer.setNormallyPressStartMD(normalPZSettings.getSeabedMD());
            cbRenderer.setNormallyPressEndMD(normalPZSettings.getNormallyPZMD());
        }
        cbRenderer.setAirGapMeters(_moduleMangerRef.getAirgapMeters());
        cbRenderer.setWaterdepthMeters(_moduleMangerRef.getWaterDepthMeters());
        cbRenderer.setDatum(getDatum());
        cbRenderer.setRendererMode(getMode());
        getChart().fireChartChanged();
    }

    /**
     * Builds this panel's own popup. Each override runs the base action first and then this
     * panel's handler. The extra entries appear in the order of the _init calls below.
     */
    protected JPopupMenu createPopupMenu(boolean properties, boolean copy, boolean save, boolean print, boolean zoom) {

        _popup = new PrinonexChartPanelPopupMenu(this) {

            @Override
            protected void depthScaleMenuAction(String scale) {
                super.depthScaleMenuAction(scale);
                XKria_Interpretation_Panel.this.depthScaleMenuActionPer(scale);
            }

            @Override
            protected void newTrackMenuHandlar(String trackType) {
                super.newTrackMenuHandlar(trackType);
                XKria_Interpretation_Panel.this.addNewTrackHandler(trackType);
            }

            @Override
            public void handledMasterPanelSettings() {
                super.handledMasterPanelSettings();
                XKria_Interpretation_Panel.this.showMasterPanelSettingDialog();
            }

            @Override
            protected void depthDataMenuAction(int datum) {
                super.depthDataMenuAction(datum);
                XKria_Interpretation_Panel.this.handledDepthDataMenuAction(datum);
            }

            protected void overlayLithlogyMenuAction(boolean overlay) {
                XKria_Interpretation_Panel.this.addOverlayLithlogyHandler(overlay);
            }

            protected void overlayFormationMenuAction(boolean overlay) {
                XKria_Interpretation_Panel.this.addOverlayFormationHandler(overlay);
            }

            protected void fillFormations(boolean fill) {
                XKria_Interpretation_Panel.this.setFillFormations(fill);
            }

            protected void handledFormationAnnotations(boolean show) {
                XKria_Interpretation_Panel.this.setAnnotationVisible(show);
            }

            @Override
            protected void overlayMenuAction() {
                super.overlayMenuAction();
                XKria_Interpretation_Panel.this.addOverlayHandler();
            }

            @Override
            protected void handledDepthUnitMenu(String depthUnit) {
                super.handledDepthUnitMenu(depthUnit);
                // A depth-unit change makes the renderer reload its survey so that its MD/TVD
                // mapping matches the new unit.
                XKria_Interpretation_Panel.this.cbRenderer.updateSurvey();
            }

            @Override
            protected void handledAddDepthPanel() {
                super.handledAddDepthPanel();
                XKria_Interpretation_Panel.this.addDepthPanel();
            }

            @Override
            public void convertDomainAxisToAnnotations(boolean isSelected) {
                super.convertDomainAxisToAnnotations(isSelected);
                XKria_Interpretation_Panel.this.showLegend(isSelected);
            }

        };

        this._initClearPPMenu();
        this._initNPZMenuItem();
        this._initCBMenuItem();
        this._initUpdateCalculationMenu();
        this._initZoomMenu();
        this._initEditInterpretation();
        // The overlay-track entry is hidden on this track.
        _popup.getAddOverlayTrack().setVisible(false);
        
        return _popup;
    }

    /**
     * Every plot annotation is removed before the domain axes are either converted to annotations
     * or shown again. A toggle therefore never stacks a second set.
     */
    @Override
    protected void showLegend(boolean isSelected) {
        super.showLegend(isSelected);
        getChart().getXYPlot().clearAnnotations();
        if (isSelected) {
            Xkria_Log_Plot_Manager.getInstance().convertAxisToAnnotation(this, null, null, 0, 0, 0.00, 0.00);
        } else {
            Xkria_Log_Plot_Manager.getInstance().showDomainAxises(this);
        }
        getChart().fireChartChanged();
    }

    /**
     * The dialog is sized to 40% of the main window's width and 90% of its height, so 1920x1080
     * gives 768x972. It is modal, so isSaved is read only after it closes. Every series in the
     * collection is then stored, which here means ppSeriesPascal.
     */
    private void _initEditInterpretation() {
        JMenuItem editInterpretationMenuItem = new JMenuItem("Edit Interpretation");
        editInterpretationMenuItem.setEnabled(true);
        editInterpretationMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                int width = mainWindow.getWidth();
                int height = mainWindow.getHeight();

                int renderingType = cbRenderer.getRenderingType();
                // Without normally-pressured settings the dialog gets an empty zone.
                NormallyPressuedZoneSettings zone = _zoneSettingsOrEmpty();
                EditInterpretationDialog editInterpretationDialog = new EditInterpretationDialog(mainWindow, true, ppseriescollection, cbRenderer.getCurrentSeriesUnit(0), renderingType,
                        zone.getSeabedMD(), zone.getNormallyPZMD(), zone.getUnitString());

                editInterpretationDialog.setSize(4 * width / 10, 9 * height / 10);
                editInterpretationDialog.setLocationRelativeTo(mainWindow);
                editInterpretationDialog.setVisible(true);

                if (editInterpretationDialog.isSaved()) {
                    List seriesList = ppseriescollection.getSeries();
                    Iterator it = seriesList.iterator();
                    while (it.hasNext()) {
                        DataSeries xyseries = (DataSeries) it.next();
                        _moduleMangerRef.storeAndUpdateModules(xyseries);
                    }
                }
            }
        });
        _popup.add(editInterpretationMenuItem);
    }

    /**
     * The check box reflects isZoomable at build time. Toggling it switches range zoom only.
     */
    private void _initZoomMenu() {
        _zoomMenu = new JCheckBoxMenuItem("Enable Zoom");
        _zoomMenu.setSelected(isZoomable);
        _zoomMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                isZoomable = _zoomMenu.isSelected();
                _handledZoomMenu();

            }
        });
        _popup.add(_zoomMenu);
    }

    private void _handledZoomMenu() {
        setRangeZoomable(isZoomable);
    }

    /**
     * The confirmation also warns that centroid-buoyancy settings are lost when formations exist.
     * Clearing runs only after Yes.
     */
    private void _initClearPPMenu() {
        JMenuItem clearInSerMenuItem = new JMenuItem("Clear Interpreted Series");
        clearInSerMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String message;
                if (cbEncapsulator != null && !cbEncapsulator.getCentroidBuoyancyFormationList().isEmpty()) {
                    message = "Clearing Interpreted series will clear Centroid Buoyancy settings also, \n Are you sure to continue ?";
                } else {
                    message = "Are you sure to clear Interpreted Series ?";
                }
                JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
                int result = JOptionPane.showConfirmDialog(mainframe, message, "Clear Interpreted Series", JOptionPane.YES_NO_OPTION);
                if (result == JOptionPane.YES_OPTION) {
                    clearInterpretedSeries();
                }
            }
        });
        _popup.add(clearInSerMenuItem);
    }

    /**
     * The entry starts disabled. When checked, it saves the choice in the project display settings
     * and runs a full calculation that includes the normally-pressured step. Unchecking only saves
     * the setting.
     */
    private void _initUpdateCalculationMenu() {
        JCheckBoxMenuItem updateMenuItem = new JCheckBoxMenuItem("Update Calculation", isUpdateCalculation);
        updateMenuItem.setEnabled(false);
        updateMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                isUpdateCalculation = updateMenuItem.isSelected();
                GenericChartDisplaySetting.getInstance().setProperPress_updateCalc(isUpdateCalculation);
                XKriaProjectSettingHandler.getInstance().saveDisplaySetting();
                if (isUpdateCalculation) {
                    _updateCalculation(false, isUpdateCalculation, true);
                }
            }
        });
        _popup.add(updateMenuItem);
    }

    /**
     * The old limits are captured before the dialog opens, because the dialog may change the
     * settings. If it allows calculation, the region between the old limits is cleared, or NaN
     * limits are passed when there were none. The zone is then recalculated, the series refreshed,
     * and the new limits pushed to the renderer.
     */
    private void _initNPZMenuItem() {
        JMenuItem normallyPZ = new JMenuItem("Normally Pressured Area");
        normallyPZ.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
                double seabedMD = Double.NaN;
                double endMD = Double.NaN;
                if (normalPZSettings != null) {
                    seabedMD = normalPZSettings.getSeabedMD();
                    endMD = normalPZSettings.getNormallyPZMD();
                }
                NormallyPressuredZoneDialog dialog = new NormallyPressuredZoneDialog(mainframe, true, normalPZSettings);
                dialog.setLocationRelativeTo(mainframe);
                dialog.setVisible(true);
                if (dialog.isCanCalculate()) {
                    normalPZSettings = _moduleMangerRef.getNormllyPressuredZoneSettings();
                    _moduleMangerRef.clearRegionAndStore(seabedMD, endMD);
                    _moduleMangerRef.CalculateNormallyPressArea();
                    updatePPSeries2();
                    if (normalPZSettings != null) {
                        cbRenderer.setNormallyPressStartMD(normalPZSettings.getSeabedMD());
                        cbRenderer.setNormallyPressEndMD(normalPZSettings.getNormallyPZMD());
                    }
                }

            }
        });
        _popup.add(normallyPZ);
    }

    /**
     * Model wellbores get a warning and no dialog. Otherwise the dialog covers 95% of the main
     * window in each direction, so 1920x1080 gives 1824x1026.
     */
    private void _initCBMenuItem() {
        JMenuItem centroidBuoyancyMenu = new JMenuItem("Buoyancy & Centroid Settings");
        centroidBuoyancyMenu.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());
                //for model wellbore no need to calculate buoyancey effect
                String hdfFilePath = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getHDFFilePath();
                boolean modelWellbore = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isModelWellbore(_wellID, _wellBoreID);
                if (modelWellbore) {
                    JOptionPane.showMessageDialog(mainframe, "Calculation settings are not applicable for model wellbore", "Model Wellbore", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod",
                        _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                XKria_Module_Manageable depletionInstance = Depletion_Module_Manager.getInstance("depletion.injection.mod",
                        _moduleMangerRef.getWellID(), _moduleMangerRef.getWellboreID());
                CBSettingsDialog5 dialog = instance.createCentroidBuoyancyDialg5(mainframe, depletionInstance, normalPZSettings);
                int width = mainframe.getWidth();
                int height = mainframe.getHeight();

                int dialogWidth = (int) (9.5 * width / 10);
                int dialogHeight = (int) (9.5 * height / 10);

                dialog.setSize(dialogWidth, dialogHeight);
                dialog.setIconImage(mainframe.getIconImage());
                dialog.setLocationRelativeTo(mainframe);
                dialog.setVisible(true);


            }
        });
        _popup.add(centroidBuoyancyMenu);
    }

    /**
     * The overlay dialog takes a quarter of the main window's width and three quarters of its
     * height, so 1600x1000 gives 400x750.
     */
    private void _overlayAction() {
        JFrame mainframe = ((JFrame) WindowManager.getDefault().getMainWindow());


        LogListDialogForOverlay dialogForOverlay = LogListDialogForOverlay.getInstance(this);
        dialogForOverlay.updateLogList();
        dialogForOverlay.setSize(mainframe.getWidth() / 4, mainframe.getHeight() - mainframe.getHeight() / 4);
        dialogForOverlay.setLocationRelativeTo(mainframe);
        dialogForOverlay.setVisible(true);

    }

    /**
     * Left-pads the message with "&nbsp;" entities up to 40 characters. A 30-character message
     * gets 10 of them, and one of 40 or more gets none, because the loop count is then zero or
     * negative.
     */
    private String getLabelMessage(String msg) {
        final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
        int length = msg.length();
        int spaceCount = 40 - length;
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            buffer.append("&nbsp;");
        }
        buffer.append(msg);

        return progressPanel.get_ProgressMessage(buffer.toString());

    }

    /**
     * The flags select the work: store the series, recalculate, and recalculate the
     * normally-pressured area. The progress bar is prepared at once, and only when calculating.
     * The work itself is posted with invokeLater, so it runs after the current mouse or menu
     * handler has returned.
     */
    private void _updateCalculation(final boolean enableSeriesUpdate, final boolean enableCalculation, final boolean enableNPZCalc) {
        this.clickOnSeries = false;
        if (enableCalculation) {

            final PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();

            String msg = progressPanel.get_ProgressMessage(getLabelMessage("Calculating Horizontal Stress "));

            progressPanel.initProgressBarDeterminate(msg, 10000, false, false);
            progressPanel.setProcessType("Calculation");
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // The progress maximum was set to 10000, so 5 and 10 are small steps.
                // updateOtherPlots later resets the maximum to its component count.
                if (enableSeriesUpdate) {
                    PrinonexProgressPanel.getInstance().setProgress(5);
                    _moduleMangerRef.storeAndUpdateModules(ppSeriesPascal);
                }
                if (enableCalculation && enableNPZCalc) {
                    _moduleMangerRef.CalculateNormallyPressArea();
                    PrinonexProgressPanel.getInstance().setProgress(10);

                    _moduleMangerRef.notifyDataChangeEvent();
                    PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .");
                    updateOtherPlots();
                    PrinonexProgressPanel.getInstance().finish();
                } else if (enableCalculation) {
                    PrinonexProgressPanel.getInstance().setProgress(10);
                    _moduleMangerRef.notifyDataChangeEvent();
                    PrinonexProgressPanel.getInstance().setLabelMessage("Updating tracks . . . Please Wait . . .");
                    updateOtherPlots();
                    PrinonexProgressPanel.getInstance().finish();
                } else if (enableNPZCalc) {
                    _moduleMangerRef.CalculateNormallyPressArea();
                    updatePPSeries2();
                }
            }
        });

    }

    public boolean isIsUpdateCalculation() {
        return this.isUpdateCalculation;
    }

    /**
     * Keeps isZoomable equal to the range-zoom state so the mouse handlers choose between zooming
     * and editing consistently.
     */
    @Override
    public void setRangeZoomable(boolean flag) {
        super.setRangeZoomable(flag);
        isZoomable = flag;
    }

    public void setIsUpdateCalculation(boolean isUpdateCalculation) {
        this.isUpdateCalculation = isUpdateCalculation;
    }

    /**
     * When formations exist, the list is emptied in place, saved to HDF, handed back to the
     * renderer, and centroid buoyancy is recalculated. The series is cleared afterwards, then
     * stored, with calculation per the current flag and the zone step on.
     */
    private void clearInterpretedSeries() {
        if (cbEncapsulator != null && cbEncapsulator.getCentroidBuoyancyFormationList() != null) {
            cbEncapsulator.getCentroidBuoyancyFormationList().clear();
            CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _wellID, _wellBoreID);
            instance.saveCBEncapsulatorInHDF(cbEncapsulator);
            cbRenderer.setCbEncapsulator(cbEncapsulator);
            instance.calculate();
        }
        ppSeriesPascal.clear();
        _updateCalculation(true, isUpdateCalculation, true);
    }

    /**
     * Only double-clicks add a point. Every single click just resets clickOnSeries.
     */
    @Override
    public void chartMouseClicked(ChartMouseEvent cme) {
        if (cme.getTrigger().getClickCount() == 2) {
            try {
                cbRenderer.setDrawSeriesLineAsPath(true);

                UOM yunits = ppSeriesPascal.getYunits();
                String currentYUnit = cbRenderer.getCurrentYUnit();
                double pointY = _getYPositionWithShift(cme.getTrigger());

                final Point pt = cme.getTrigger().getPoint();
                final XYPlot xy = getChart().getXYPlot();
                final Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
                final Point2D p = translateScreenToJava2D(pt);

                // The pressure value comes from the domain axis at the click, in the axis's
                // current display unit.
                final double pointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());

                // The ratio scales the normally-pressured limits from their stored unit into the
                // current display unit before they are compared with the click depth. Without
                // settings the zone is empty, so no click is refused.
                NormallyPressuedZoneSettings zone = _zoneSettingsOrEmpty();
                double ratio = yunits.convert(1.0, zone.getUnitString(), currentYUnit);

                if (isTvdMode()) {

                    double NPZTVD = zone.getNormallyPZTVD();
                    double airgap = cbRenderer.getAirGapMeters();
                    // The air gap is stored in metres and converted into the display unit. In TVD
                    // mode it is mapped to TVD through the well path when one exists.
                    airgap = yunits.convert(airgap, "m", currentYUnit);
                    if (cbRenderer.getWpe() != null) {
                        airgap = cbRenderer.getWpe().getTVD(airgap);
                    }

                    // The TVD test includes both ends. Example: zone end 500 m with ft display
                    // gives ratio 3.28084 and limit 1640.4 ft. An air gap of 25 m gives 82.02 ft,
                    // so a click at 1000 ft is refused.
                    if ((pointY <= (NPZTVD * ratio)) && (pointY >= airgap)) {
                        Frame mainFrame = WindowManager.getDefault().getMainWindow();
                        JOptionPane.showMessageDialog(mainFrame, "Interpretation inside Normally pressured area is not allowed", "Invalid Interpretation", JOptionPane.INFORMATION_MESSAGE);

                    } else {
                        _insertPoint(pointY, pointX);
                        _updateCalculation(true, isUpdateCalculation, false);
                    }

                } else {
                    double NPZMD = zone.getNormallyPZMD();

                    double airgap = cbRenderer.getAirGapMeters();
                    airgap = yunits.convert(airgap, "m", currentYUnit);

                    // The MD test excludes both ends, so a click exactly on the air gap or on the
                    // zone end is accepted.
                    if ((pointY < (NPZMD * ratio)) && (pointY > airgap)) {
                        Frame mainFrame = WindowManager.getDefault().getMainWindow();
                        JOptionPane.showMessageDialog(mainFrame, "Interpretation inside Normally pressured area is not allowed", "Invalid Interpretation", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        _insertPoint(pointY, pointX);
                        _updateCalculation(true, isUpdateCalculation, false);
                    }
                }

                clickOnSeries = false;

            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(XKria_Interpretation_Panel.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            clickOnSeries = false;
        }
    }

    /**
     * A drag changes the series many times, but the series is stored only once, on release. This
     * happens only when zoom is off, a hover marked an editable point, and the release is not a
     * popup trigger.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (!isZoomable && clickOnSeries && !e.isPopupTrigger()) {

            _updateCalculation(true, isUpdateCalculation, false);
        }
    }

    /**
     * Reaches the master panel five container levels up. It visits every component of its chart
     * collection and advances progress by one per component. A component is updated only if it is
     * a Resizable whose wrapped component is ComponentUpdatable and whose class name is listed.
     */
    private void updateOtherPlots() {
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
        Xkria_Log_Master_Panel master_Panel = ((Xkria_Log_Master_Panel) getParent().getParent().getParent().getParent().getParent());
        Component[] components = master_Panel.getChartCollectionPanel().getComponents();
        int progressCount = 1;
        progressInstance.setMaximumProgress(components.length);

        for (Component c : components) {
            progressInstance.setProgress(progressCount++);
            if (c instanceof Resizable) {
                Resizable r = (Resizable) c;
                JComponent comp = r.getComp();
                if (comp instanceof ComponentUpdatable) {
                    ComponentUpdatable updatable = (ComponentUpdatable) comp;
                    String className = updatable.getClass().getName();
                    for (int i = 0; i < _updatableListClassNames.size(); i++) {
                        String cname = _updatableListClassNames.get(i);

                        if (cname.equalsIgnoreCase(className)) {
                            updatable.update();
                        }
                    }
                }
            }
        }

    }

    /**
     * Only points of the interpreted series can get the hand cursor. item is recorded even for
     * boundary points, which keep the default cursor.
     */
    @Override
    public void chartMouseMoved(ChartMouseEvent cme) {
        ChartEntity entity = cme.getEntity();

        if (entity == null) {
            setCursor(defaultCursor);
        } else if (entity instanceof XYItemEntity) {

            XYItemEntity xyItem = (XYItemEntity) entity;
            XYSeriesCollection dataset = (XYSeriesCollection) xyItem.getDataset();
            XYSeries series = dataset.getSeries(xyItem.getSeriesIndex());
            if (series.equals(ppSeriesPascal)) {
                Number y = ppSeriesPascal.getY(xyItem.getItem());
                item = xyItem.getItem();
                double NPZMD = normalPZSettings != null ? normalPZSettings.getNormallyPZMD() : Double.NaN;
                double airGapMeters = cbRenderer.getAirGapMeters();
                // Points that sit on the normally-pressured boundary are not offered for dragging
                // or removal. These are the point at the zone end depth, when settings exist, and
                // the point one unit below the air gap. Whole-number truncation is used, so 1500.7
                // matches a 1500 limit.
                if ((!Double.isNaN(NPZMD) && y.intValue() == (int) NPZMD) || (y.intValue() == ((int) airGapMeters + 1))) {
                    setCursor(defaultCursor);
                } else {
                    setCursor(handCursor);
                    clickOnSeries = true;
                }
            } else {
                setCursor(defaultCursor);
            }
        } else {
            setCursor(defaultCursor);
        }


    }

    @Override
    public void mousePressed(MouseEvent me) {
        // With zoom off, pressing the mouse does not start a zoom rectangle. It records which
        // point, if any, was hit, and a press that is the popup trigger shows the popup menu. A
        // press on empty space sets the index to 100, and a press on another entity sets it to 99.
        // These values fall outside the series only while it holds fewer points than that.
        if (isZoomable) {
            super.mousePressed(me);
        } else {

            // Screen coordinates are adjusted for the insets and the panel scale to match the
            // unscaled coordinates of the entity collection.
            final double x = (me.getX() - this.getInsets().left) / this.getScaleX();
            final double y = (me.getY() - this.getInsets().top) / this.getScaleY();
            final EntityCollection entityCollection = info.getEntityCollection();

            ChartEntity entity = entityCollection.getEntity(x, y);
            if (entity == null) {
                item = 100;
            } else if (entity instanceof XYItemEntity) {
                XYItemEntity xyItem = (XYItemEntity) entity;
                item = xyItem.getItem();
            } else {
                item = 99;
            }
            // The base mousePressed is skipped here, so the popup trigger has to be handled in
            // this method.
            if (me.isPopupTrigger()) {
                displayPopupMenu(me.getX(), me.getY());
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        // With zoom off, a drag moves a point only while the hand cursor shows. Each drag event
        // that lands inside the zone shows a modal message and leaves the point where it was.
        if (isZoomable) {
            super.mouseDragged(me);
        } else {
            String currentYUnit = cbRenderer.getCurrentYUnit();
            UOM yunits = ppSeriesPascal.getYunits();

            // Without normally-pressured settings the zone is empty. The warning is shown only
            // while a point is being dragged, that is, while the hand cursor is showing.
            NormallyPressuedZoneSettings zone = _zoneSettingsOrEmpty();
            boolean draggingPoint = getCursor().getType() == Cursor.HAND_CURSOR;
            double ratio = yunits.convert(1.0, zone.getUnitString(), currentYUnit);
            double pointY = _getYPositionWithShift(me);

            if (isTvdMode()) {
                double NPZTVD = zone.getNormallyPZTVD();
                double airgap = cbRenderer.getAirGapMeters();
                airgap = yunits.convert(airgap, "m", currentYUnit);
                if (cbRenderer.getWpe() != null) {
                    airgap = cbRenderer.getWpe().getTVD(airgap);
                }
                // Here the TVD air gap is cut to a whole number before the comparison, so 82.02
                // becomes 82. Both ends of the range are included.
                if (draggingPoint && (pointY <= (NPZTVD * ratio)) && (pointY >= ((int) airgap))) {
                    Frame mainFrame = WindowManager.getDefault().getMainWindow();
                    JOptionPane.showMessageDialog(mainFrame, "Interpretation inside Normally pressured area is not allowed", "Invalid Interpretation", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    if (draggingPoint) {
                        _movePoint(me);
                    }
                }
            } else {
                double NPZMD = zone.getNormallyPZMD();
                double airgap = cbRenderer.getAirGapMeters();
                airgap = yunits.convert(airgap, "m", currentYUnit);

                if (draggingPoint && (pointY <= (NPZMD * ratio)) && (pointY >= airgap)) {
                    Frame mainFrame = WindowManager.getDefault().getMainWindow();
                    JOptionPane.showMessageDialog(mainFrame, "Interpretation inside Normally pressured area is not allowed", "Invalid Interpretation", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    if (draggingPoint) {
                        _movePoint(me);
                    }
                }
            }
        }

    }

    private void _movePoint(MouseEvent me) {
        // The check keeps the markers 99 and 100 from removing anything while they are past the
        // end of the series.
        if (item < ppSeriesPascal.getItemCount()) {
            try {

                double pointY = _getYPositionWithShift(me);
                final Point pt = me.getPoint();
                final XYPlot xy = getChart().getXYPlot();
                final Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
                final Point2D p = translateScreenToJava2D(pt);

                final double pointX = xy.getDomainAxis().java2DToValue(p.getX(), dataArea, xy.getDomainAxisEdge());
                ValueAxis domainAxis = xy.getDomainAxis();
                ValueAxis rangeAxis = xy.getRangeAxis();

                // A point is moved only when the new position lies inside both visible axis
                // ranges. The old point is removed first, then the new one is inserted in depth
                // order, and the index follows it there.
                if (domainAxis.getRange().contains(pointX) && rangeAxis.getRange().contains(pointY)) {
                    ppSeriesPascal.remove(item);
                    item = _insertPoint(pointY, pointX);
                }
            } catch (CloneNotSupportedException ex) {
                Logger.getLogger(XKria_Interpretation_Panel.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * The normally pressured zone settings, or an empty zone when the wellbore has none.
     */
    private NormallyPressuedZoneSettings _zoneSettingsOrEmpty() {
        return normalPZSettings != null ? normalPZSettings : new NormallyPressuedZoneSettings();
    }

    /**
     * Turns the mouse y into a range-axis value and shifts it by the datum. Datum 1 or 2 adds the
     * air gap, datum 3 adds the air gap and the water depth, and any other datum adds nothing.
     * Example: an axis value of 1000 m with datum 3, air gap 25 m and water depth 300 m gives
     * 1325. The unit comes from the plot's first renderer, or "m" if that renderer has no dynamic
     * unit.
     */
    private double _getYPositionWithShift(MouseEvent me) {
        final Point pt = me.getPoint();
        final XYPlot xy = getChart().getXYPlot();
        final Rectangle2D dataArea = getChartRenderingInfo().getPlotInfo().getDataArea();
        final Point2D p = translateScreenToJava2D(pt);
        double y = xy.getRangeAxis().java2DToValue(p.getY(), dataArea, xy.getRangeAxisEdge());

        String currentDisplayUnit = "m";
        XYItemRenderer renderer = getChart().getXYPlot().getRenderer();
        if (renderer instanceof DynamicUnitAndWellMDTVDRenderer) {
            DynamicUnitAndWellMDTVDRenderer dRenderer = (DynamicUnitAndWellMDTVDRenderer) renderer;
            currentDisplayUnit = dRenderer.getCurrentYUnit();
        }
        final Well_Ext_Info wellInfo = PB_Well_IO_Manager.getActiveWellInfo();
        double waterDepthInCurrentUnit = ppSeriesPascal.getYunits().convert(PB_Well_IO_Manager.getWaterDepth(wellInfo), wellInfo.getWaterDepthUnit(), currentDisplayUnit);
        double airGapInCurrentUnit = ppSeriesPascal.getYunits().convert(PB_Well_IO_Manager.getAirGap(wellInfo), wellInfo.getAirGapUnit(), currentDisplayUnit);

        if (getDatum().intValue() == 2 || getDatum().intValue() == 1) {
            y += airGapInCurrentUnit;
        } else if (getDatum().intValue() == 3) {
            y = y + airGapInCurrentUnit + waterDepthInCurrentUnit;
        }
        return y;
    }

    /**
     * Converts a click into a stored point and returns its index in the series.
     */
    private int _insertPoint(double pointY, double pointX) throws CloneNotSupportedException {
        ppSeriesPascal.setNotify(false);
        String currentYUnit = cbRenderer.getCurrentYUnit();
        String  currentSeriesUnit= cbRenderer.getCurrentSeriesUnit(0);
        // In TVD mode the depth becomes MD through the well path, but only when the mapped MD is
        // larger than the TVD value.
        if (isTvdMode()) {
            if (cbRenderer.getWpe() != null) {
                double md = cbRenderer.getWpe().getMD(pointY);
                if (md > pointY) {
                    pointY = md;
                }
            }
        }
        double pressPascal = Double.NaN;
        // Stored depths are MD in metres, whatever unit the axis shows.
        double depthMD_Meter = ppSeriesPascal.getYunits().convert(pointY, currentYUnit, "m");

        // Per the existing comments, rendering type 0 is pressure, 1 is EMW and 2 is pressure
        // gradient. Any other type leaves the pressure as NaN.
        if (cbRenderer.getRenderingType() == 0) {
            //convert current pressure unit to Pascal
            pressPascal = ppSeriesPascal.getXunits().convert(pointX, currentSeriesUnit, "Pa");

        } else if (cbRenderer.getRenderingType() == 1) {
            //convert current EMW unit to kg/m3
            double emw_kgm3InCurrentDatum = ppSeriesPascal.getXunits().convert(pointX, currentSeriesUnit, "kg/m3");
            //get press pascal from emw using solution module
            pressPascal = EMWEquations.getInstance().getPressPascalFromEMW(emw_kgm3InCurrentDatum, depthMD_Meter, cbRenderer.getAirGapMeters(), cbRenderer.getDatum(), cbRenderer.getWpe());

        } else if (cbRenderer.getRenderingType() == 2) {
             //convert current Pressure gradient unit to Pa/m
            double gradient_PamInCurrentDatum = ppSeriesPascal.getXunits().convert(pointX, currentSeriesUnit, "Pa/m");
            //get press pascal from pressure gradient using solution module
            pressPascal = EMWEquations.getInstance().getPressPascalFromPressGradient(gradient_PamInCurrentDatum, depthMD_Meter, cbRenderer.getAirGapMeters(), cbRenderer.getDatum(), cbRenderer.getWpe());
        }
        cbRenderer.setGapInterval(10000.0000);
        // Appending to a non-empty series whose last point is shallower returns the old count,
        // which is the new point's index.
        int index = ppSeriesPascal.getItemCount();

        if (ppSeriesPascal.getItemCount() != 0 && !((ppSeriesPascal.getY(ppSeriesPascal.getItemCount() - 1)).doubleValue() < depthMD_Meter)) {
            // New point is not below the last one: rebuild the series with the point inserted in depth order.

            XYSeries tempseries = ppSeriesPascal.createCopy(0, ppSeriesPascal.getItemCount() - 1);
            ppSeriesPascal.clear();
            for (int i = 0; i < tempseries.getItemCount(); i++) {
                // Points shallower than the new depth are re-added first. At the first point that
                // is not shallower, the new point is added, followed by the rest. Example: depths
                // [100,200,300] with a new point at 250 give [100,200,250,300] and index 2. A new
                // point at 200 goes before the existing 200.
                if (tempseries.getDataItem(i).getYValue() < depthMD_Meter) {
                    ppSeriesPascal.add(tempseries.getDataItem(i));
                } else {
                    index = i;
                    ppSeriesPascal.add(pressPascal, depthMD_Meter);
                    for (int j = i; j < tempseries.getItemCount(); j++) {
                        ppSeriesPascal.add(tempseries.getDataItem(j));
                    }
                    break;
                }
            }
        } else {
            ppSeriesPascal.add(pressPascal, depthMD_Meter);
        }
        // Notifications were off during the rebuild, so listeners see one change event instead of
        // one per item.
        ppSeriesPascal.setNotify(true);
        return index;
    }

    /**
     * Empties the series and its units, removes it from the collection, clears the buoyancy
     * formations and renderer styling, detaches listeners, and drops the manager reference.
     * Methods that call the manager, such as update, need setModuleMangerRef before they are used
     * again.
     */
    @Override
    public void clearData() {
        super.clearData();
        if (ppSeriesPascal != null) {
            ppSeriesPascal.clear();
            ppSeriesPascal.clearUnits();
        }
        if (ppseriescollection != null) {
            ppseriescollection.removeAllSeries();
        }

        if (cbEncapsulator != null) {
            cbEncapsulator.getCentroidBuoyancyFormationList().clear();
            cbRenderer.clearSeriesPaints(true);
            cbRenderer.clearSeriesStrokes(true);
            cbRenderer.removeAnnotations();
        }

         Views_Utility.getInstance().clearEventListeners(this);
        this._moduleMangerRef=null;
    }

    @Override
    public void updateUnits() {
        super.updateUnits();
        updateDepthUnit();
    }

    /**
     * Keeps the range-axis label text before the first "(" and appends the project's
     * measured-depth unit. For example, "Depth(m)" becomes "Depth (ft)". A label without "(" is
     * kept whole. The buffer refresh makes the repaint draw the new label.
     */
    private void updateDepthUnit() {
        PB_Project_Settings project_Settings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
        String ylabel = getChart().getXYPlot().getRangeAxis().getLabel();
        String[] labelSplit = ylabel.split("\\(");
        if (labelSplit.length > 0) {
            ylabel = labelSplit[0];
        }
        String toYunit = project_Settings.getMeasuredDepthUnit();
        ylabel = ylabel + " (" + toYunit + ")";
        getChart().getXYPlot().getRangeAxis().setLabel(ylabel);
        setRefreshBuffer(true);
        repaint();
    }
}
