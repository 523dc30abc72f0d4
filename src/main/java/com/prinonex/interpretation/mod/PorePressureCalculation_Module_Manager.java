/*
 * Runs the pore pressure step of a wellbore's data flow for one module, identified by its UID, and
 * keeps its two output series: Bowers and Millers pressure. Each output series comes from the
 * shared series registry when already cached there, or else is loaded from the active project's
 * HDF file and then cached. Calling calculate reads the overburden and sonic inputs, the lithology
 * segments, the rock types and the equation descriptors. It then fills both series through the
 * calculation implementer and writes each one back as a special log. One static instance is kept,
 * and the progress panel's running state is checked between stages so a cancelled run stops early.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.calc.PorePressureCalc_Implementer;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.PB_LithologyHandler;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.BowersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.GenericXML_IO;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.MillersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator_XML_IO;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Serves as the module manager the data flow control works with. It exposes the well and wellbore
 * it was built for, plus the control manager reference that getInstance carries from one instance
 * to the next.
 */
public class PorePressureCalculation_Module_Manager implements
        XKria_Module_Manageable {

    /**
     * Holds the single live manager. getInstance replaces it whenever the requested UID, well or
     * wellbore differs ignoring case, and either reset method clears it.
     */
    private static PorePressureCalculation_Module_Manager _singleton = null;
    private final PorePressureCalc_Implementer pressureImpl;
    /**
     * Held weakly, so this manager does not keep the control manager reachable. It is set from
     * outside, or copied from the previous instance when getInstance swaps instances.
     */
    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;
    private final String _UID, _wellID, _wellboreID;
    /**
     * These are the same objects that are stored in, or taken from, the series registry cache, so
     * filling or clearing them changes the cached entries too. They are null if no project was
     * active at construction, because getOPSeriesFromHDF returns null then.
     */
    private final DataSeries bowersPressureSeries, millerPressureSeries;
    /**
     * Fixed at construction from the lithology.new.impl system property. When true, calculate also
     * loads a lithology series and passes the flag on to both equations.
     */
    private boolean isNewLithImpl;

    private PorePressureCalculation_Module_Manager(String UID, String wellID,
            String wellboreID) {
        _UID = UID;
        _wellID = wellID;
        _wellboreID = wellboreID;
        // The registry key is the UID of the module's Output0 slot. The cached series is reused
        // only if one already exists for this well and wellbore.
        String keyForOP = getKeyForOP("Bowers");
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(keyForOP, wellID, wellboreID);
        if (dataSeries == null) {
            //not cached yet, load it from the HDF file
            bowersPressureSeries = getOPSeriesFromHDF("Bowers");
        } else {
            bowersPressureSeries = dataSeries;
        }

        // The Millers series follows the same lookup as Bowers, but keyed by the Output1 slot.
        keyForOP = getKeyForOP("Millers");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(keyForOP, wellID, wellboreID);
        if (dataSeries == null) {
            //not cached yet, load it from the HDF file
            millerPressureSeries = getOPSeriesFromHDF("Millers");
        } else {
            millerPressureSeries = dataSeries;
        }        
        pressureImpl = new PorePressureCalc_Implementer();

        // The property is compared ignoring case, so "TRUE" or "True" enables the new lithology
        // path, while "yes", "1" or an unset property leaves it off.
        String property = System.getProperty("lithology.new.impl", "false");
        if (property != null && property.equalsIgnoreCase("true")) {
            isNewLithImpl = true;
        } else {
            isNewLithImpl = false;
        }
    }

    /**
     * Uses case-sensitive equals, unlike getInstance. For example, an instance built for well "W1"
     * is kept by reset("w1", ...). Clearing the cache empties the shared series before the
     * instance is dropped.
     */
    public static void reset(String wellID, String wellboreID) {
        if (_singleton != null && _singleton._wellID.equals(wellID) && _singleton._wellboreID.equals(wellboreID)) {
            _singleton.clearCache();
            _singleton = null;
        }
    }

    /**
     * Drops the instance whatever it was built for, after emptying its series.
     */
    public static void reset() {
        if (_singleton != null) {
            _singleton.clearCache();
        }
        _singleton = null;
    }

    /**
     * Example: if the live instance is for ("M1","W1","B1"), a call with ("m1","w1","b1") returns
     * it unchanged. A call with ("M2","W1","B1") builds a new one, which loads or looks up its own
     * outputs and inherits the old control manager reference.
     */
    public static synchronized PorePressureCalculation_Module_Manager getInstance(String UID, String wellID, String wellboreID) {
        if (_singleton == null || !_singleton._UID.equalsIgnoreCase(UID) || !_singleton._wellID.equalsIgnoreCase(wellID) || !_singleton._wellboreID.equalsIgnoreCase(wellboreID)) {
            WeakReference<XKria_DataFlow_Control_Manager> previousControlManagerRef = null;
            if (_singleton != null) {
                previousControlManagerRef = _singleton.getControlManagerRef();
            }
            _singleton = new PorePressureCalculation_Module_Manager(UID, wellID, wellboreID);
            _singleton.setControlManagerReference(previousControlManagerRef);
        }
        return _singleton;
    }

    @Override
    public String getWellboreID() {
        return _wellboreID;
    }

    @Override
    public String getWellID() {
        return _wellID;
    }

    @Override
    public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
        return controlManagerRef;
    }

    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }

    /**
     * Returns null when no project is active. When the project's HDF file is already open, its
     * H5File handle is passed so the read uses that open file; otherwise the IO manager is given
     * only the project name. The stored XML is then turned into the descriptor object.
     */
    public PorePressureCalculationDescriptor getPorePresCalculationDescriptor() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
            String pname = activeProject.getProject_Properties().getProjectName();
            String descriptorStr = null;
            if (activeProject.isFileOpen()) {
                descriptorStr = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getPorePressureCalcDescriptor(activeProject.getHdfFile(), pname, _wellID, _wellboreID);
            } else {
                descriptorStr = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getPorePressureCalcDescriptor(pname, _wellID, _wellboreID);
            }
            return (PorePressureCalculationDescriptor) GenericXML_IO.getObjectFromXml(descriptorStr, PorePressureCalculationDescriptor.class);
        }
        return null;
    }

    /**
     * This needs an active project. The descriptor XML is stored as the wellbore's pore pressure
     * calculation descriptor, which getPorePresCalculationDescriptor reads.
     */
    public void savePorePressCalcDescriptor(PorePressureCalculationDescriptor ppDescriptor) {
        // The descriptor is turned into XML first. That string replaces the stored one for this
        // well and wellbore, which later calculations read through
        // getPorePresCalculationDescriptor.
        String ppDescString = GenericXML_IO.getObjectInfoAsString(ppDescriptor);
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String pname = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager.getInstance(hdfFilePath).updatePorePressureCalcDescriptor(pname, _wellID, _wellboreID, ppDescString);

    }

    /**
     * Used when there is no stored descriptor or it has no Bowers part. A, B and the Vml value
     * come from the PressureEquations defaults, with filtering and calculation switched on.
     */
    private BowersEquationDescriptor getDefaultBowerDescriptor() {
        BowersEquationDescriptor bowerDesc = new BowersEquationDescriptor();
        PressureEquations instance = PressureEquations.getInstance();
        bowerDesc.setA(instance.getBowers_ADefault());
        bowerDesc.setB(instance.getBowers_BDefault());
        bowerDesc.setFilterStatus(true);
        bowerDesc.setVml(instance.getVmlDefault_fts());
        bowerDesc.setCalculate(true);
        return bowerDesc;
    }

    /**
     * The Miller counterpart of the Bowers defaults, using the default Vml, Vm and lamda, with
     * filtering and calculation switched on.
     */
    private MillersEquationDescriptor getDefaultMillerDescriptor() {
        MillersEquationDescriptor millerDesc = new MillersEquationDescriptor();
        PressureEquations instance = PressureEquations.getInstance();
        millerDesc.setFilterStatus(true);
        millerDesc.setVml(instance.getVmlDefault_fts());
        millerDesc.setLamda(instance.getMillers_lamdaDefault());
        millerDesc.setVm(instance.getVmDefault_fts());
        millerDesc.setCalculate(true);
        return millerDesc;
    }

    /**
     * Returns null when the project has no rock types XML, or when reading or unmarshalling it
     * throws. In that case the stack trace is printed and no exception reaches the caller.
     */
    public ProjectRockTypesEncapsulator getProjectRockTypes(H5File h5File, String hdfFilePath, String projectName) {
        PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager.getInstance(hdfFilePath);
        ProjectRockTypesEncapsulator projectRockTypes = null;
        String rockXml = project_IO_Manager.getProjectRockTypesInfo(h5File, projectName);
        if (rockXml != null) {
            JAXBContext jAXBContext;
            try {
                jAXBContext = JAXBContext.newInstance(ProjectRockTypesEncapsulator.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                StringReader reader = new StringReader(rockXml);
                XMLInputFactory xif = XMLInputFactory.newFactory();
                // The XML is read through a StAX reader with DTD support and external entities
                // turned off. As a result, document type declarations and external entity
                // references in the stored XML are not resolved while unmarshalling.
                xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                XMLStreamReader xsr = xif.createXMLStreamReader(reader);
                projectRockTypes = (ProjectRockTypesEncapsulator) um.unmarshal(xsr);
            } catch (JAXBException | XMLStreamException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return projectRockTypes;
    }
    /**
     * Looks first for a stored log under the output UID key, then for a special log named by the
     * type. If neither yields a series, it makes an empty one. Whatever results is put into the
     * registry cache under the output key, so the next construction finds it there.
     */
    private DataSeries getOPSeriesFromHDF(String type) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return null;
        }

        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

        boolean fileOpen = activeProject.isFileOpen();

        // The project is marked open for the reads below. The earlier state is remembered in
        // fileOpen and restored afterwards only if the file was closed before.
        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }

        String keyForOP = getKeyForOP(type);

        DataSeries series = null;

        if (type.equals("Bowers")) {
            //Bower requested
            String bowerXMLStr = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, keyForOP);
            if (bowerXMLStr == null) {
                bowerXMLStr = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, type);
            }

            if (bowerXMLStr != null) {
                try {
                    // The stored text is a WITSML log document; it is parsed into an ObjLog and
                    // converted into a series named after the type.
                    series = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(type, ObjLog.Factory.parse(bowerXMLStr));
                } catch (XmlException ex) {
                    // On a parse failure, the error is logged and the series stays null, so the
                    // empty default below is used.
                    Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            // With nothing stored, the series starts empty, with pressure in Pa over length in m,
            // so calculate has an object to fill.
            if (series == null) {
                UOM pressUOM = UOMRegistry.createUOM("pressure");
                UOM lengthUOM = UOMRegistry.createUOM("length");
                pressUOM.setCurrentUnitSymbol("Pa");
                lengthUOM.setCurrentUnitSymbol("m");
                series = new DataSeries("Bowers", pressUOM, lengthUOM, false, true);
            }
        } else if (type.equals("Millers")) {
            String millerXMLStr = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, keyForOP);
            if (millerXMLStr == null) {
                millerXMLStr = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, type);
            }

            if (millerXMLStr != null) {
                try {
                    series = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(type, ObjLog.Factory.parse(millerXMLStr));
                } catch (XmlException ex) {
                    Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            if (series == null) {
                UOM pressUOM = UOMRegistry.createUOM("pressure");
                UOM lengthUOM = UOMRegistry.createUOM("length");
                pressUOM.setCurrentUnitSymbol("Pa");
                lengthUOM.setCurrentUnitSymbol("m");
                series = new DataSeries("Millers", pressUOM, lengthUOM, false, true);
            }
        }
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }
        PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(series, keyForOP, _wellID, _wellboreID);
        return series;
    }

    /**
     * Maps "Bowers" to the module's Output0 UID and "Millers" to its Output1 UID, and returns null
     * for any other type. The module is found by this manager's UID in the wellbore's data flow.
     */
    private String getKeyForOP(String type) {
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        if (type.equals("Bowers")) {
            return DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        } else if (type.equals("Millers")) {
            return DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
        }
        return null;
    }

    /**
     * Runs a fixed order: empty the outputs, then fetch overburden, sonic, segments and
     * descriptors, then compute both equations, then save Bowers and then Millers. It requires an
     * active project and checks before several stages whether the progress panel is still running.
     */
    private void calculateBowerAndMillers() {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
        
        // Notifications are switched off so that clearing and refilling do not fire change events
        // part way through. Each early return and the end of the computation switch them back on.
        this.bowersPressureSeries.setNotify(false);
        this.bowersPressureSeries.clear();
        this.millerPressureSeries.setNotify(false);
        this.millerPressureSeries.clear();
        boolean fileOpen = activeProject.isFileOpen();

        if (!fileOpen) {
            activeProject.setFileOpen(true);
        }
        PrinonexProgressPanel progressInstance = PrinonexProgressPanel.getInstance();
        // If the progress panel is not running, for example because the run was cancelled, the
        // method returns here. Both series are left empty, with notifications restored.
        if(!progressInstance.isRunning()){
            bowersPressureSeries.setNotify(true);
            millerPressureSeries.setNotify(true);
            return;
        }
        //first get the overburden series
        ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID).getDataFlowEncapsulator();
        ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
        // Input0 is the overburden input. A cached series is used if present; otherwise the stored
        // log for its UID is read from the open file, with the special "overburden" log as
        // fallback. If all of these fail, obSeries stays null.
        String obKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
        DataSeries obSeries = null, sonicSeries = null;
        DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(obKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            String overBurdenXML = instance.getlogDatasetForUID(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, obKey);
            if (overBurdenXML == null) {               
                overBurdenXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, "overburden");
            }

            if (overBurdenXML != null) {
                try {
                    obSeries = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog("overburden", ObjLog.Factory.parse(overBurdenXML));
                } catch (XmlException ex) {
                    Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            obSeries = dataSeries;
        }
        
        if(!progressInstance.isRunning()){
            bowersPressureSeries.setNotify(true);
            millerPressureSeries.setNotify(true);
            return;
        }

        //This is to get the sonic series
        String sonicKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
        dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(sonicKey, _wellID, _wellboreID);
        if (dataSeries == null) {
            String sonicXML = instance.getlogDatasetForUID(projectName, _wellID, _wellboreID, sonicKey);
            if (sonicXML == null) {
                sonicSeries = PB_Data_Accessor.getInstance(hdfFilePath).getCompositorLog(activeProject, _wellID, _wellboreID, "slowness");
            } else {
                try {
                    sonicSeries = PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog("slowness", ObjLog.Factory.parse(sonicXML));
                } catch (XmlException ex) {
                    Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } else {
            sonicSeries = dataSeries;
        }
        
        if(!progressInstance.isRunning()){
            bowersPressureSeries.setNotify(true);
            millerPressureSeries.setNotify(true);
            return;
        }

        //This is to get the segment list
        String segmentXML = instance.getSpecialLogDataset(activeProject.getHdfFile(), projectName, _wellID, _wellboreID, "Lithology_Encapsulator");
        SegmentEncapsulator lithSegments = null;
        if (segmentXML != null) {
            lithSegments = (SegmentEncapsulator) SegmentEncapsulator_XML_IO.getObjectFromXml(segmentXML, SegmentEncapsulator.class, LithologySegment.class);
        }

        //This is to get the Bower Descriptor
        BowersEquationDescriptor bowDesc;
        // The stored descriptor is read once, and each equation falls back to its defaults
        // independently. For example, a stored descriptor with only a Millers part gives default
        // Bowers values together with the stored Millers values.
        PorePressureCalculationDescriptor ppDescriptor = getPorePresCalculationDescriptor();
        if (ppDescriptor != null && ppDescriptor.getBowersEquationDescriptor() != null) {
            bowDesc = ppDescriptor.getBowersEquationDescriptor();
        } else {
            bowDesc = getDefaultBowerDescriptor();
        }

        //This is to get the Miller Descriptor
        MillersEquationDescriptor millerDesc;
        if (ppDescriptor != null && ppDescriptor.getMillersEquationDescriptor() != null) {
            millerDesc = ppDescriptor.getMillersEquationDescriptor();
        } else {
            millerDesc = getDefaultMillerDescriptor();
        }
        
        if(!progressInstance.isRunning()){
            bowersPressureSeries.setNotify(true);
            millerPressureSeries.setNotify(true);
            return;
        }

        // Rock types come from the wellbore cache, not from getProjectRockTypes.
        RockDataEncapsulator projectRockTypes = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(projectName, _wellID, _wellboreID);
        DataSeries lithSeries = null;
        // The lithology series is loaded only on the new path. Otherwise null is passed and the
        // implementer receives isNewLithImpl as false.
        if (isNewLithImpl) {
            lithSeries = PB_LithologyHandler.getInstance(_wellID, _wellboreID).getLithologySeries(projectName, _wellID, _wellboreID);
        }
        // Both computations take the same inputs and write into the held series objects, so cached
        // and displayed copies see the results.
        pressureImpl.computeBowersMethod(isNewLithImpl, lithSeries, lithSegments, obSeries, sonicSeries, bowersPressureSeries, bowDesc, projectRockTypes);
        pressureImpl.computeMillerMethod(isNewLithImpl, lithSeries, lithSegments, obSeries, sonicSeries, millerPressureSeries, millerDesc, projectRockTypes);

        millerPressureSeries.setNotify(true);
        bowersPressureSeries.setNotify(true);                

        // A cancel at this point keeps the computed series in memory but stores neither one in the
        // HDF file.
        if(!progressInstance.isRunning()){
            return;
        }
                
        // The Bowers series is turned into ObjLog XML and stored as the special log "Bowers" under
        // the Output0 UID. A unit category is sent as null when that axis has no units.
        ObjLog objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(bowersPressureSeries);
        String xmlText = objlog.xmlText();
        String xUnitCategory = null;
        UOM xunits = bowersPressureSeries.getXunits();
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }

        String yUnitCategory = null;
        UOM yunits = bowersPressureSeries.getYunits();
        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }
        String bowerUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
        instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special", "Bowers", "Bowers", bowerUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);

        // Cancelling between the two writes leaves Bowers saved and Millers unsaved.
        if(!progressInstance.isRunning()){
            return;
        }
        
        objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(millerPressureSeries);
        xmlText = objlog.xmlText();
        xUnitCategory = null;
        xunits = millerPressureSeries.getXunits();
        if (xunits != null) {
            xUnitCategory = xunits.getCategory();
        }

        yUnitCategory = null;
        yunits = millerPressureSeries.getYunits();
        if (yunits != null) {
            yUnitCategory = yunits.getCategory();
        }
        String millerUIDKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output1");
        instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special", "Millers", "Millers", millerUIDKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);
        // The open flag is restored only on this path, once both logs have been written.
        if (!fileOpen) {
            activeProject.setFileOpen(false);
        }


    }

    //Calculate
    public void calculate() {
        // Public entry point; it runs the whole load, compute and save sequence.
        calculateBowerAndMillers();
    }

    @Override
    public void clearCache() {
        // Data and units of both series are removed with notifications off, and notifications are
        // switched back on at the end. Because these objects are shared with the registry cache,
        // the cached entries are emptied as well.
        bowersPressureSeries.setNotify(false);
        millerPressureSeries.setNotify(false);
        bowersPressureSeries.clear();
        bowersPressureSeries.clearUnits();
        millerPressureSeries.clear();
        millerPressureSeries.clearUnits();
        bowersPressureSeries.setNotify(true);
        millerPressureSeries.setNotify(true);
    }
}
