/*
 * Manages one depletion/injection pore-pressure module for a single well and wellbore, keeping
 * five pressure-over-depth series in step with the project's HDF store. The constructor takes each
 * series from the shared registry when one exists, or else creates it in Pa over metres, fills it
 * from HDF and may cache it. It then merges the interpreted pore pressure and centroid buoyancy
 * series into the module's input series. calculate() repeats that merge, reads the depletion
 * settings saved as XML, computes the output series and writes it back as a special log under the
 * module's Output0 key. One static instance is kept per module UID and well/wellbore; the two
 * reset methods empty its series and drop it.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.common.utils.DataSeriesResampleUtil;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.calc.DepletionCalc_Implementer;
import com.prinonex.interpretation.ui.Depletion_PorePressurePanel;
import com.prinonex.interpretation.util.Depletion_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator_XML_IO;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Implements the data flow module contract through calculate, clearCache and the control-manager
 * setter.
 */
public class Depletion_Module_Manager implements XKria_Module_Manageable {

    /**
     * Module UID in the well's data flow descriptor, used to look up the Input0 and Output0 data
     * keys; assigned only in the constructor.
     */
    private String _UID;
    private final String _wellID;
    private final String _wellboreID;
    /**
     * Shared instance that getInstance replaces whenever the requested UID, well or wellbore
     * differs from the cached one.
     */
    private static Depletion_Module_Manager _singleton;
    /**
     * Interpreted pore pressure stored under the fixed key "interpretation.pp.output1"; its points
     * are merged first into porepressureCB.
     */
    private final DataSeries interpretedPPPressSeries;
    /**
     * Centroid buoyancy model output stored under the fixed key "cb.model.output1"; its points are
     * merged second into porepressureCB.
     */
    private final DataSeries cbModelSeriesPascal;
    /**
     * RFT pressure points, shown only on the first plot next to the merged series.
     */
    private final DataSeries rftPressureSeries;
    /**
     * The merged series of cbModelSeries and interpretedPPSeries.
     */
    private final DataSeries porepressureCB;
    /**
     * Result series that calculate() fills and saves, keyed by the module's Output0 data UID.
     */
    private final DataSeries porepressureDepletion;

    /**
     * All five blocks follow one pattern: reuse the registry's series object for the key so other
     * holders share it, or else build a Pa-over-m series, load it from HDF and cache it when the
     * registry runs on reference data.
     */
    public Depletion_Module_Manager(String UID, String wellID, String wellboreID) {
        this._wellID = wellID;
        this._wellboreID = wellboreID;
        this._UID = UID;
        String outputDataUIDForKey = "interpretation.pp.output1";
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            UOM pressUOM = UOMRegistry.createUOM("pressure");
            UOM lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            interpretedPPPressSeries = new DataSeries("interpretedPP", pressUOM, lengthUOM, false, true);
            // The registry had nothing for this key, so the identity check inside
            // _initOrUpdateSeries passes and the series is loaded from HDF.
            this._initOrUpdateSeries(interpretedPPPressSeries, "pore_pressure", outputDataUIDForKey);
            // The series is cached only after loading, so later lookups for this key get the
            // filled object.
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(interpretedPPPressSeries, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            interpretedPPPressSeries = dataSeries;
        }

        outputDataUIDForKey = "cb.model.output1";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            UOM pressUOM = UOMRegistry.createUOM("pressure");
            UOM lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            cbModelSeriesPascal = new DataSeries("Centroid_Buoyancy", pressUOM, lengthUOM, false, true);
            this._initOrUpdateSeries(cbModelSeriesPascal, "Centroid_Buoyancy", outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(cbModelSeriesPascal, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            cbModelSeriesPascal = dataSeries;
        }

        outputDataUIDForKey = "RFT_Pressure";
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            UOM pressUOM = UOMRegistry.createUOM("pressure");
            UOM lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            rftPressureSeries = new DataSeries("RFT_Pressure", pressUOM, lengthUOM, false, true);
            this._initOrUpdateSeries(rftPressureSeries, "RFT_Pressure", outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(rftPressureSeries, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            rftPressureSeries = dataSeries;
        }

        // A module with this UID must exist in the well's data flow, because the descriptor is
        // dereferenced without a check.
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(this._wellID, this._wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(this._UID);
        // The input key comes from the module configuration, unlike the three fixed keys above, so
        // porepressureCB lives under whatever key Input0 names.
        outputDataUIDForKey = moduleWithUID.getInputDataUIDForKey("Input0");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            UOM pressUOM = UOMRegistry.createUOM("pressure");
            UOM lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            porepressureCB = new DataSeries("PorePressure_CB", pressUOM, lengthUOM, false, true);
            this._initOrUpdateSeries(porepressureCB, "PorePressure_CB", outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(porepressureCB, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            porepressureCB = dataSeries;
        }

        outputDataUIDForKey = moduleWithUID.getOutputDataUIDForKey("Output0");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(outputDataUIDForKey, wellID, wellboreID);
        if (dataSeries == null) {
            UOM pressUOM = UOMRegistry.createUOM("pressure");
            UOM lengthUOM = UOMRegistry.createUOM("length");
            pressUOM.setCurrentUnitSymbol("Pa");
            lengthUOM.setCurrentUnitSymbol("m");
            porepressureDepletion = new DataSeries("PorePressure_Depletion", pressUOM, lengthUOM, false, true);
            this._initOrUpdateSeries(porepressureDepletion, "PorePressure_Depletion", outputDataUIDForKey);
            if (PB_DataSeriesRegistry.useReferenceData()) {
                PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(porepressureDepletion, outputDataUIDForKey, wellID, wellboreID);
            }
        } else {
            porepressureDepletion = dataSeries;
        }
        // Whether porepressureCB was loaded or reused, the merge clears it, so after construction
        // its points come only from the two source series.
        _mergeInterpretedPP_CBSeries();
    }

    /**
     * Reuses the cached instance only if the UID matches exactly and the well and wellbore match
     * ignoring case. For example, a cache for "W1" is reused for "w1" with the same UID, but a
     * different UID builds a new instance without clearing the old one.
     */
    public static Depletion_Module_Manager getInstance(String UID, String _wellID, String _wellboreID) {
        if (_singleton == null || _singleton.getUID() == null || !_singleton.getUID().equals(UID)
                || _singleton.getWellID() == null || _singleton.getWellboreID() == null
                || !_singleton.getWellID().equalsIgnoreCase(_wellID) || !_singleton.getWellboreID().equalsIgnoreCase(_wellboreID)) {
            _singleton = new Depletion_Module_Manager(UID, _wellID, _wellboreID);
        }
        return _singleton;
    }

    /**
     * Returns {min, max} depth of the merged series, converted from metres to the unit of the
     * "Measured Depth" category when that category is registered, and left in metres otherwise.
     * For example, 1000 m becomes about 3280.84 when the category unit is ft.
     */
    public double[] getMinMaxDepthValues() {
        double[] minMaxDepth = new double[2];
        minMaxDepth[0] = porepressureCB.getMinYValue();
        minMaxDepth[1] = porepressureCB.getMaxYValue();
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("Measured Depth");
        if (unitCategoryForName != null) {
            String unitString = unitCategoryForName.getUnitString();
            minMaxDepth[0] = unitCategoryForName.getUom().convert(minMaxDepth[0], "m", unitString);
            minMaxDepth[1] = unitCategoryForName.getUom().convert(minMaxDepth[1], "m", unitString);
        }
        return minMaxDepth;
    }

    /**
     * Fills pressSeries from the HDF log whose UID is datasourceUID, falling back to the special
     * log of type logType. It does nothing when no project is active or when the registry already
     * maps the key to this same object.
     */
    private void _initOrUpdateSeries(DataSeries pressSeries, String logType, String datasourceUID) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
            boolean fileOpen = activeProject.isFileOpen();
            DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(datasourceUID, _wellID, _wellboreID);
            // Reload unless the registry holds exactly this instance, so a series that others
            // already share is not cleared and refilled.
            if (dataSeries == null || dataSeries != pressSeries) {
                // Marks the project file open for the read and restores it afterwards, so a
                // project that was closed stays closed once the load ends.
                if (!fileOpen) {
                    activeProject.setFileOpen(true);
                }
                String XMLString = instance.getlogDatasetForUID(activeProject.getHdfFile(), pname, _wellID, _wellboreID, datasourceUID);
                if (XMLString == null) {
                    XMLString = instance.getSpecialLogDataset(activeProject.getHdfFile(), pname, _wellID, _wellboreID, logType);
                }
                // Change notification is suspended while the series is cleared and refilled, and
                // restored at the end.
                pressSeries.setNotify(false);
                pressSeries.clear();
                if (XMLString != null) {
                    try {
                        PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(pressSeries, ObjLog.Factory.parse(XMLString));
                    } catch (XmlException ex) {
                        ex.printStackTrace(System.out);
                    }
                }
                if (!fileOpen) {
                    activeProject.setFileOpen(false);
                }
                pressSeries.setNotify(true);
            }
        }
    }

    public String getWellID() {
        return this._wellID;
    }

    public String getUID() {
        return this._UID;
    }

    public String getWellboreID() {
        return this._wellboreID;
    }

    /**
     * Rebuilds porepressureCB by collecting the interpreted points and then the centroid buoyancy
     * points in a temporary series. The result is sorted by depth and resampled into
     * porepressureCB with the step 0.5. Points are added as they are, with no unit conversion, so
     * both sources are expected in the interpreted series' units. Where depths overlap, points
     * from both sources stay in the temporary series before resampling.
     */
    private void _mergeInterpretedPP_CBSeries() {
        this.porepressureCB.setNotify(false);
        this.porepressureCB.clear();
        DataSeries tempSeries = new DataSeries(0, false, true);
        tempSeries.setNotify(false);
        tempSeries.setXunits(interpretedPPPressSeries.getXunits());
        tempSeries.setYunits(interpretedPPPressSeries.getYunits());
        for (int i = 0; i < interpretedPPPressSeries.getItemCount(); i++) {
            tempSeries.add(interpretedPPPressSeries.getDataItem(i));
        }
        for (int i = 0; i < cbModelSeriesPascal.getItemCount(); i++) {
            tempSeries.add(cbModelSeriesPascal.getDataItem(i));
        }
        // Sorting by depth gives the resampler ordered input even though the two sources were
        // simply appended one after the other.
        tempSeries.sortY();
        DataSeriesResampleUtil.stretchAndInterpolate(tempSeries, this.porepressureCB, 0.5);
        this.porepressureCB.setNotify(true);
    }

    /**
     * Builds the comparison plot with the merged series in blue and RFT pressure in magenta;
     * colours pair with series by list index. Returns null when no project is active.
     */
    public ChartPanel createFirstPlot() {
        Depletion_PorePressurePanel cp = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ArrayList<DataSeries> pressureSerieslist = new ArrayList<>();
            pressureSerieslist.add(this.porepressureCB);
            pressureSerieslist.add(this.rftPressureSeries);
            List<Color> labelColors = new ArrayList<>();
            labelColors.add(Color.BLUE);
            labelColors.add(Color.MAGENTA);
            cp = Depletion_Plot_Manager.createFirstPlot(this, "", pressureSerieslist, labelColors);
            cp.setWellUid(this._wellID);
            cp.setWellBore(this._wellboreID);
            // The type string tells this panel apart from the depletion plot, which is built by
            // the same plot-manager call.
            cp.setType("depletion_injection.first_plot");
            cp.setClassName("Depletion_Module_Manager");
        }
        return cp;
    }

    /**
     * Plots only the computed depletion series in blue through the same builder, and returns null
     * without an active project.
     */
    public ChartPanel createDepletionPlot() {
        Depletion_PorePressurePanel cp = null;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            ArrayList<DataSeries> pressureSerieslist = new ArrayList<>();
            pressureSerieslist.add(this.porepressureDepletion);
            List<Color> labelColors = new ArrayList<>();
            labelColors.add(Color.BLUE);
            cp = Depletion_Plot_Manager.createFirstPlot(this, "", pressureSerieslist, labelColors);
            cp.setWellUid(this._wellID);
            cp.setWellBore(this._wellboreID);
            cp.setType("depletion_injection.depletion_plot");
            cp.setClassName("Depletion_Module_Manager");
        }
        return cp;
    }

    /**
     * Serializes the settings to XML and stores them under this well and wellbore, writing nothing
     * when serialization returns null. An active project is required, because it is dereferenced
     * without a check.
     */
    public void saveDepletionEncapsulatorInHDF(DepletionEncapsulator depletionEncapsulator) {
        String depletionInfoAsString = DepletionEncapsulator_XML_IO.getCBStructueInfoAsString(depletionEncapsulator);
        if (depletionInfoAsString != null) {
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String projectname = activeProject.getProject_Properties().getProjectName();
            PB_WellBore_IO_Manager.getInstance(hdfFilePath).updateDepletionSettings(projectname, _wellID, _wellboreID, depletionInfoAsString);
        }
    }

    /**
     * Reads the stored settings through the open HDF handle when the project file is open, and by
     * path otherwise. Returns null when nothing is stored or the parsed XML is not a
     * DepletionEncapsulator.
     */
    public DepletionEncapsulator getDepletionEncapsulatorFromHDF() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectname = activeProject.getProject_Properties().getProjectName();
        String depletionXml;
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            depletionXml = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getDepletionSettings(activeProject.getHdfFile(), projectname, _wellID, _wellboreID);
        } else {
            depletionXml = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getDepletionSettings(projectname, _wellID, _wellboreID);
        }
        if (depletionXml != null) {
            Object depletionEncapsulator = DepletionEncapsulator_XML_IO.getDepletionEncapsulator(depletionXml);
            if (depletionEncapsulator instanceof DepletionEncapsulator) {
                return (DepletionEncapsulator) depletionEncapsulator;
            }
        }
        return null;
    }

    /**
     * The control-manager reference is ignored; this module keeps no link back to it.
     */
    @Override
    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
    }

    /**
     * Steps: stop without a project; re-merge so the input reflects the current source series;
     * clear the output; load settings and lithology; compute into porepressureDepletion; then save
     * it as an ObjLog special log. Notification on both series is turned back on only after the
     * save.
     */
    @Override
    public void calculate() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        _mergeInterpretedPP_CBSeries();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        porepressureCB.setNotify(false);
        porepressureDepletion.setNotify(false);
        porepressureDepletion.clear();
        // May be null when no settings were saved; it is passed to the calculation unchanged.
        DepletionEncapsulator depletionEncapsulatorFromHDF = this.getDepletionEncapsulatorFromHDF();
        DataSeries lithologySeries = PB_LithologyHandler.getInstance(_wellID, _wellboreID).getLithologySeries(projectName, _wellID, _wellboreID);
        DepletionCalc_Implementer.computeDepletionInjection(depletionEncapsulatorFromHDF,
                lithologySeries, porepressureCB, porepressureDepletion);
        //save the data series to the hdf5
        String xmlText;
        ObjLog objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(this.porepressureDepletion);
        xmlText = objlog.xmlText();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        // Unit categories stay null when the output series has no units set, and are passed to the
        // log writer as null.
        String xUnitCategory = null;
        UOM xunits = this.porepressureDepletion.getXunits();
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }
        String yUnitCategory = null;
        UOM yunits = this.porepressureDepletion.getYunits();
        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }
        // Looks up Output0 again the same way as the constructor, so the saved log uses the key
        // under which porepressureDepletion is registered.
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(this._wellID, this._wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(this._UID);
        String outputDataUIDForKey = moduleWithUID.getOutputDataUIDForKey("Output0");
        instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special", "PorePressure_Depletion", "PorePressure_Depletion", outputDataUIDForKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
        this.porepressureCB.setNotify(true);
        this.porepressureDepletion.setNotify(true);
    }

    /**
     * Empties all five series in place while notification is suspended. The objects stay the same
     * and are not removed from the registry, so every holder sees empty series.
     */
    @Override
    public void clearCache() {
        this.interpretedPPPressSeries.setNotify(false);
        this.cbModelSeriesPascal.setNotify(false);
        this.rftPressureSeries.setNotify(false);
        this.porepressureCB.setNotify(false);
        this.porepressureDepletion.setNotify(false);
        this.interpretedPPPressSeries.clear();
        this.cbModelSeriesPascal.clear();
        this.rftPressureSeries.clear();
        this.porepressureCB.clear();
        this.porepressureDepletion.clear();
        this.interpretedPPPressSeries.setNotify(true);
        this.cbModelSeriesPascal.setNotify(true);
        this.rftPressureSeries.setNotify(true);
        this.porepressureCB.setNotify(true);
        this.porepressureDepletion.setNotify(true);
    }

    /**
     * After this, a new getInstance reuses any series the registry still holds as they are, with
     * no reload from HDF; only porepressureCB is rebuilt by the merge.
     */
    public static void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    /**
     * Clears only when the cached well and wellbore match case-sensitively, unlike getInstance,
     * and ignores the UID. For example, a cache for "W1" is left alone by reset("w1", ...).
     */
    public static void reset(String wellID, String wellboreID) {
        if (_singleton != null && _singleton.getWellID() != null && _singleton.getWellboreID() != null
                && _singleton.getWellID().equals(wellID) && _singleton.getWellboreID().equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }
}
