/*
 * Maintains a single pore-pressure compositor manager for one module UID, well and wellbore,
 * holding the composite output and the series it is built from. The constructor resolves the
 * module's data-flow descriptor. Then, for each series, it either reuses the object already in the
 * series registry or creates an empty pressure-in-Pa versus length-in-m series and loads it from
 * the active project's HDF storage. Every load follows the same steps: look up log XML by data
 * UID, fall back to a special log of a fixed type, clear the target series with notification off,
 * parse the ObjLog into it, and switch notification back on. Callers obtain the instance through
 * getInstance, build chart panels from the held series, and write a composite back with
 * storePPCompositePascal.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.ui.FinalPorePressurePanel;
import com.prinonex.interpretation.ui.PorePressure_CompositorPanel;
import com.prinonex.interpretation.util.Interpretation_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Passes "emw" as the unit key to the base compositor constructor; the same string is later passed
 * to the final pore-pressure chart.
 */
public class PorePressureComposite_Module_Manager extends Compositor_Module_Manager implements XKria_Module_Manageable {

    /**
     * Only one instance exists at a time; getInstance replaces it whenever the UID, well or
     * wellbore differs.
     */
    private static PorePressureComposite_Module_Manager _singleton = null;

    private final String _UID;

    private final String _wellID;

    private final String _wellboreID;

    /**
     * Never loaded from storage; its points come from stretchAndInterpolate applied to
     * interpretedPPPressSeries, with units copied from that series.
     */
    private final DataSeries porePressureResampledSeries;

    /**
     * Registry key "interpretation.pp.output1"; when no log exists under that UID, the fallback
     * log type is "pore_pressure", not the series name.
     */
    private final DataSeries interpretedPPPressSeries;

    /**
     * Registry key and fallback log type are both the fixed string "RFT_Pressure".
     */
    private final DataSeries rftPressureSeries;

    /**
     * Bound to the module's data-flow key "Input0".
     */
    private final DataSeries bowersPressureSeries;

    /**
     * Bound to the module's data-flow key "Input1".
     */
    private final DataSeries millerPressureSeries;

    /**
     * Bound to the module's "Output0" key; the fallback log type is "PorePressure_Composite".
     */
    private final DataSeries ppCompositeSeriesPascal;

    /**
     * Bound to the module's data-flow key "Input2".
     */
    private final DataSeries porepressureDepletion;

    /**
     * Every input and output key lookup goes through this descriptor, so it must be set before any
     * series is resolved.
     */
    private ModuleDescriptor moduleWithUID;

    private PorePressureComposite_Module_Manager(String UID, String wellID, String wellboreID) {
        super(UID, "emw", wellID, wellboreID);
        this._UID = UID;
        _wellID = wellID;
        _wellboreID = wellboreID;

        // The descriptor lookup must come first, because every block below turns a data-flow key
        // into a registry UID through moduleWithUID.
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
                .getDataFlowEncapsulator();
        moduleWithUID = dataFlowEncapsulator.getModuleWithUID(this._UID);

        UOM pressUOM = null;
        UOM lengthUOM = null;

        String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        // A series already held by the registry is adopted as-is and not reloaded; only a missing
        // one is created and filled from storage.
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            ppCompositeSeriesPascal = new DataSeries("PorePressure_Composite", pressUOM, lengthUOM, false, true);
            // The field is assigned before this call because _initOrUpdatePPComposite clears and
            // fills ppCompositeSeriesPascal in place.
            _initOrUpdatePPComposite();
            // Caching the new object means later registry lookups return this same instance, so
            // the refresh methods, which compare by identity, skip reloading it.
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.ppCompositeSeriesPascal, outputDataUIDForKey, wellID,
                        wellboreID);
            }
        } else {
            ppCompositeSeriesPascal = dataSeries;
        }
        // Applied to both the newly created and the adopted composite series.
        ppCompositeSeriesPascal.setSeriesType("Composite_Series");

        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            bowersPressureSeries = new DataSeries("Bowers", pressUOM, lengthUOM, false, true);
            // initOrUpdateSeries picks the target series by comparing the key with the module's
            // input keys, so bowersPressureSeries must already be assigned at this point.
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.bowersPressureSeries, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            bowersPressureSeries = dataSeries;
        }

        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            millerPressureSeries = new DataSeries("Millers", pressUOM, lengthUOM, false, true);
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.millerPressureSeries, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            millerPressureSeries = dataSeries;
        }

        // Fixed registry key rather than a data flow input; initOrUpdateSeries loads it under the
        // same key.
        outputDataUIDForKey = "RFT_Pressure";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            rftPressureSeries = new DataSeries("RFT_Pressure", pressUOM, lengthUOM, false, true);
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.rftPressureSeries, outputDataUIDForKey, wellID, wellboreID);
            }

        } else {
            rftPressureSeries = dataSeries;
        }

        outputDataUIDForKey = "interpretation.pp.output1";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            interpretedPPPressSeries = new DataSeries("interpretedPP", pressUOM, lengthUOM, false, true);
            // The interpreted series must be filled here, before the resampled block further down
            // reads it.
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.interpretedPPPressSeries, outputDataUIDForKey, wellID, wellboreID);
            }

        } else {
            interpretedPPPressSeries = dataSeries;
        }

        outputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            porepressureDepletion = new DataSeries("PorePressure_Depletion", pressUOM, lengthUOM, false, true);
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.porepressureDepletion, outputDataUIDForKey, wellID, wellboreID);
            }

        } else {
            porepressureDepletion = dataSeries;
        }

        // This block must stay after the interpreted-PP block: its initOrUpdateSeries branch
        // resamples interpretedPPPressSeries and copies its units.
        outputDataUIDForKey = "interprettedPP.resampled";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            pressUOM = UOMRegistry.createUOM("pressure");
            lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            porePressureResampledSeries = new DataSeries("pore_pressure", pressUOM, lengthUOM, false, true);
            initOrUpdateSeries(outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(this.porePressureResampledSeries, outputDataUIDForKey, wellID, wellboreID);
            }

        } else {
            porePressureResampledSeries = dataSeries;
        }

    }

    /**
     * Clears only when the current singleton matches both IDs with case-sensitive equals, whereas
     * getInstance compares ignoring case. For example, a singleton built for "W1" is left in place
     * by reset("w1", ...).
     */
    public static void reset(String wellID, String wellboreID) {
        if ((_singleton != null) && (_singleton._wellID.equals(wellID)) && (_singleton._wellboreID.equals(wellboreID))) {
            _singleton.clearCache();
            _singleton = null;
        }
    }

    /**
     * reset the single-ton
     */
    public static void reset() {
        // Clears the cache of whatever instance exists, then drops it, whatever its well.
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    /**
     * A new manager is built when no singleton exists or when any of the three IDs differs
     * ignoring case. For example, ("M1","W1","B1") followed by ("m1","w1","b1") returns the same
     * object. The old instance's control-manager reference is carried into its replacement; the
     * first creation passes null.
     */
    public static synchronized PorePressureComposite_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if ((_singleton == null) || (!_singleton._UID.equalsIgnoreCase(UID) || !_singleton._wellID.equalsIgnoreCase(wellID)
                || !_singleton._wellboreID.equalsIgnoreCase(wellboreID))) {
            WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef = null;
            if (_singleton != null) {
                controlManagerRef = _singleton.getControlManagerRef();
            }
            _singleton = new PorePressureComposite_Module_Manager(UID, wellID, wellboreID);
            // Set after construction, so the constructor's loads run before the control manager is
            // attached.
            _singleton.setControlManagerReference(controlManagerRef);
        }
        return _singleton;
    }

    @Override
    public DataSeries getCompositeSeries() {
        // Returns the held series without reloading it, unlike getPPCompositeSeriesPascal.
        return this.ppCompositeSeriesPascal;
    }

    @Override
    public String getWellID() {
        return _wellID;
    }

    public ChartPanel createPorePress_CompositePanel() {
        // List order pairs with labelColors by index: depletion blue, Bowers yellow, Miller red,
        // RFT magenta.
        ArrayList<DataSeries> list = new ArrayList<>();
        list.add(porepressureDepletion);
        list.add(bowersPressureSeries);
        list.add(millerPressureSeries);
        list.add(rftPressureSeries);

        List<Color> labelColors = new ArrayList<Color>();
        labelColors.add(Color.BLUE);
        labelColors.add(Color.YELLOW);
        labelColors.add(Color.RED);
        labelColors.add(Color.MAGENTA);

        // The static singleton, not necessarily this object, is handed to the plot manager along
        // with the inputs and the composite.
        PorePressure_CompositorPanel cp = Interpretation_Plot_Manager
                .getInstance().createPPCompositePanel(_singleton, _wellID, _wellboreID, list, this.ppCompositeSeriesPascal,
                labelColors);
        cp.setWellUid(_wellID);
        cp.setWellBore(_wellboreID);
        // Runs after the well and wellbore are set on the panel.
        cp.update();
        // An active project must exist here; it is dereferenced without a null check.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String projectName = activeProject.getProject_Properties().getProjectName();
        // Log properties are registered only for inputs that are non-null, each with the flag
        // false.
        for (DataSeries series : list) {
            if (series != null) {
                cp.putLogProperties(projectName, this._wellID, this._wellboreID, series.getLogID(), false);
            }
        }
        if (ppCompositeSeriesPascal != null) {
            cp.putLogProperties(projectName, this._wellID, this._wellboreID, ppCompositeSeriesPascal.getLogID(), false);
        }

        return cp;
    }

    @Override
    public void storePPCompositePascal(DataSeries ppCompositePascal) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        // The given series, not the held field, is converted to a WITSML ObjLog and serialized to
        // XML for storage.
        ObjLog objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(ppCompositePascal);
        String xmlText = objlog.xmlText();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        String xUnitCategory = null;
        UOM xunits = ppCompositePascal.getXunits();
        // A series without units yields a null category for that axis.
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }
        String yUnitCategory = null;
        UOM yunits = ppCompositePascal.getYunits();
        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }

        // The log is stored under the same Output0 UID that _initOrUpdatePPComposite reads first.
        // It also carries the type "Special" and the name "PorePressure_Composite", which serve as
        // the fallback lookup.
        String ppCompositeKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        instance.updateSpecialLog(projectName, this._wellID, this._wellboreID, xmlText, "Special",
                "PorePressure_Composite", "PorePressure_Composite", ppCompositeKey,
                "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
    }

    public DataSeries getComposite() {
        // Same result as getCompositeSeries; no reload.
        return this.ppCompositeSeriesPascal;
    }

    public ChartPanel createOutputChartPanel(Compositor_Module_Manager manager) {
        // Goes through getPPCompositeSeriesPascal, so the composite is reloaded from storage
        // before it is plotted.
        DataSeries ppCompositePascal = this.getPPCompositeSeriesPascal();

        FinalPorePressurePanel finalPressurePanel = Interpretation_Plot_Manager.getInstance().createFinalPorePressureChartPanel(this, "emw",
                ppCompositePascal, 1);
        finalPressurePanel.setCompositorType(this.getType());
        finalPressurePanel.setClassName("FinalPorePressure");
        finalPressurePanel.setType("Pressure");
        // The module UID is recorded as the panel's input ID.
        finalPressurePanel.putInputID(_UID);
        finalPressurePanel.setWellUid(_wellID);
        finalPressurePanel.setWellBore(_wellboreID);
        // Log properties are added only when a composite series exists.
        if (ppCompositePascal != null) {
            String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
            finalPressurePanel.putLogProperties(projectName, this._wellID, this._wellboreID, ppCompositePascal.getLogID(), false);
        }

        return finalPressurePanel;
    }

    /**
     * Reloads the composite series from the project storage before returning it.
     *
     * @return the pore pressure composite series in Pascal
     */
    public DataSeries getPPCompositeSeriesPascal() {
        // Reloads only when the registry does not already hold this exact object; see
        // _initOrUpdatePPComposite.
        _initOrUpdatePPComposite();

        return ppCompositeSeriesPascal;
    }

    private void _initOrUpdatePPComposite() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        // Without an active project, nothing is loaded and notification is left as it is.
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

            String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
            DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, _wellID, _wellboreID);
            // Compared by identity: when the registry returns this very object, for example after
            // the constructor cached it, the stored copy is not read.
            if ((dataSeries == null) || (dataSeries != ppCompositeSeriesPascal)) {
                // If the file was closed, it is opened only for the read and closed again, so the
                // caller's open state is preserved.
                boolean fileOpen = activeProject.isFileOpen();
                if (fileOpen == false) {
                    activeProject.setFileOpen(true);
                }
                String ppCompositeXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), pname, _wellID, _wellboreID,
                        outputDataUIDForKey);
                if (ppCompositeXML == null) {// if the dataset is not in the uid based storage we look for the type i.e Special in this case
                    ppCompositeXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), pname, _wellID, _wellboreID,
                            "PorePressure_Composite");
                }
                // The file state is restored before parsing, since parsing works only on the XML
                // string already read.
                if (fileOpen == false) {
                    activeProject.setFileOpen(false);
                }
                this.ppCompositeSeriesPascal.setNotify(false);
                // Cleared before parsing, so the series ends up empty if neither lookup finds a
                // log or the XML fails to parse.
                this.ppCompositeSeriesPascal.clear();
                if (ppCompositeXML != null) {
                    try {
                        PB_Data_Accessor.getInstance(hdfFilePath)
                                .getSeriesFromObjLog(this.ppCompositeSeriesPascal, ObjLog.Factory.parse(ppCompositeXML));
                    } catch (XmlException ex) {
                        // Parse failures are logged under Interpretation_Module_Manager's logger
                        // and not rethrown.
                        Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }

            }
            // Runs even when the reload was skipped, so notification is always switched on once an
            // active project exists.
            this.ppCompositeSeriesPascal.setNotify(true);
        }
    }

    /**
     * Dispatches a registry key to the matching refresh. The input keys are re-resolved from the
     * descriptor on every call, and each branch is tested independently. For example,
     * "RFT_Pressure" refreshes rftPressureSeries with log type "RFT_Pressure". A key matching no
     * branch does nothing.
     */
    private void initOrUpdateSeries(String key) {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

            // refresh the bowers
            String bowerUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            // If two inputs share a UID, every matching branch runs; during construction a branch
            // may reach a series field that is not yet assigned.
            if (key.equals(bowerUIDKey)) {
                this._refreshCalcSeries(instance, pname, hdfFilePath, bowersPressureSeries, "Bowers", bowerUIDKey);
            }

            String millerUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            if (key.equals(millerUIDKey)) {
                this._refreshCalcSeries(instance, pname, hdfFilePath, millerPressureSeries, "Millers", millerUIDKey);
            }

            String depletionUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
            if (key.equals(depletionUIDKey)) {
                this._refreshCalcSeries(instance, pname, hdfFilePath, porepressureDepletion, "PorePressure_Depletion", depletionUIDKey);
            }

            if (key.equals("RFT_Pressure")) {
                this._refreshCalcSeries(instance, pname, hdfFilePath, rftPressureSeries, "RFT_Pressure", key);
            }

            if (key.equals("interpretation.pp.output1")) {
                // Series name and fallback log type differ here: the log is looked up as
                // "pore_pressure".
                this._refreshCalcSeries(instance, pname, hdfFilePath, interpretedPPPressSeries, "pore_pressure", key);
            }

            if (key.equals("interprettedPP.resampled")) {
                // resample the interpretedPP series into the resampled pore pressure series
                DataSeriesResampleUtil.stretchAndInterpolate(interpretedPPPressSeries,
                        porePressureResampledSeries, 0.5);
                // The units are copied after resampling, with notification off while both axes
                // change.
                porePressureResampledSeries.setNotify(false);
                porePressureResampledSeries.setXunits(interpretedPPPressSeries.getXunits());
                porePressureResampledSeries.setYunits(interpretedPPPressSeries.getYunits());
                porePressureResampledSeries.setNotify(true);

            }

            if (key.equalsIgnoreCase("cb.model.output1")) {
            }
            if (key.equalsIgnoreCase("pp.cb.model.series")) {
            }

        }
    }

    /**
     * Refreshes the Bowers, Miller and depletion input series; the RFT series
     * is not refreshed here.
     */
    public void updatePPCompositeInputSeriesPascal() {

        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
            // refresh the bowers
            String bowerUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
            // Always calls the refresh. It still skips the read for any series the registry
            // already holds as the same object.
            _refreshCalcSeries(instance, pname, hdfFilePath, bowersPressureSeries, "Bowers", bowerUIDKey);

            String millerUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
            _refreshCalcSeries(instance, pname, hdfFilePath, millerPressureSeries, "Millers", millerUIDKey);

            String depletionUIDKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
            _refreshCalcSeries(instance, pname, hdfFilePath, porepressureDepletion, "PorePressure_Depletion", depletionUIDKey);

            // Only the units are copied from the interpreted series; the resampled points are not
            // recomputed and the interpreted series is not reloaded.
            porePressureResampledSeries.setNotify(false);
            porePressureResampledSeries.setXunits(interpretedPPPressSeries.getXunits());
            porePressureResampledSeries.setYunits(interpretedPPPressSeries.getYunits());
            porePressureResampledSeries.setNotify(true);
        }

    }

    /**
     * Reloads the given series from the project storage, first by data source
     * UID and then by log type, unless the registry already holds this series.
     *
     * @param instance
     * @param pname
     * @param hdfFilePath
     * @param pressSeries
     * @param logType
     * @param datasourceUID
     */
    private void _refreshCalcSeries(PB_Log_IO_Manager instance, String pname, String hdfFilePath, DataSeries pressSeries, String logType, String datasourceUID) {
        // Dereferenced without a null check; every caller checks for an active project before
        // calling.
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        boolean fileOpen = activeProject.isFileOpen();
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(datasourceUID, _wellID, _wellboreID);
        // Identity comparison, as in _initOrUpdatePPComposite. A series cached by the constructor
        // is therefore never reloaded, and its notification flag is left untouched.
        if ((dataSeries == null) || (dataSeries != pressSeries)) {

            if (fileOpen == false) {
                activeProject.setFileOpen(true);
            }
            // Tried first by data UID. For example, the Bowers series falls back to the special
            // log typed "Bowers" when nothing is stored under its Input0 UID.
            String XMLString = instance.getlogDatasetForUID(activeProject.getHdfFile(), pname, _wellID, _wellboreID, datasourceUID);
            if (XMLString == null) {

                XMLString = instance.getSpecialLogDataset(activeProject.getHdfFile(), pname, _wellID, _wellboreID, logType);
            }

            pressSeries.setNotify(false);
            // Cleared first, so a missing or unparseable log leaves the series empty.
            pressSeries.clear();

            if (XMLString != null) {
                try {
                    PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(pressSeries, ObjLog.Factory.parse(XMLString));
                } catch (XmlException ex) {
                    Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);

                }
            }
            // Unlike the composite reload, the file is closed again only after parsing has
            // finished.
            if (fileOpen == false) {
                activeProject.setFileOpen(false);
            }
            pressSeries.setNotify(true);
        }
    }
}
