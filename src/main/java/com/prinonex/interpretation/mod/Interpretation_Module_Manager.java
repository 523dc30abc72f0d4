/*
 * Binds a pore-pressure interpretation module to one well and wellbore and manages its pressure
 * series. Three input series come from the data-flow keys Input0, Input1 and Input2, an RFT series
 * comes from the fixed key "RFT_Pressure", and the interpreted pore-pressure output comes from
 * Output0. Each series object is resolved once, either from the shared registry or built fresh,
 * and is afterwards cleared and refilled in place from logs in the active project's HDF file, with
 * change notifications off while it is rebuilt. createInputChartPanel2 builds the chart panel and
 * uses the system property "nct.notify.update" to choose which inputs the refresh methods reload.
 * calculate reloads the stored pore-pressure log, runs the normally pressured zone calculation
 * with the well's airgap, water depth and water density, saves the result and then asks the
 * centroid buoyancy module to merge. Several methods open the active project's file when it is
 * closed and restore that state afterwards.
 */
package com.prinonex.interpretation.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interpretation.ui.DepletionDialog;
import com.prinonex.interpretation.ui.XKria_Interpretation_Panel;
import com.prinonex.interpretation.util.Interpretation_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.WellInfoCacheRegistery;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.util.UOMUtilities;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.CentroidBuoyancyStructure;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;
import com.prinonex.xkria.dataflow.mod.DataFlowProvider;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;
import com.prinonex.xkria.dataflow.ui.dataorg.DataStateEncapsulator;
import com.prinonex.xkria.energy.lithlogy.util.GenericWellTopEventHandeler;
import com.prinonex.xkria.porepressure.calculation.PorePressureCalculation;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

import ncsa.hdf.object.h5.H5File;

import org.apache.xmlbeans.XmlException;
import org.jfree.chart.ChartPanel;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Only one instance exists at a time, held in _singleton. getInstance replaces it whenever the
 * module UID, well or wellbore differs, so a caller for another well gets a fresh set of series,
 * while references to the previous instance keep that instance's series.
 */
public class Interpretation_Module_Manager implements XKria_Module_Manageable {

	/**
	 * Held weakly so this manager does not keep the control manager alive. getInstance copies it
	 * from the previous instance into a replacement, and it stays null until set.
	 */
	private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

	private static Interpretation_Module_Manager _singleton = null;
	
	/**
	 * Margin in the pore-pressure series' depth units (metres when the series is built here),
	 * added around each cleared depth range. updateNormallyPressSettings applies it and
	 * clearRegionAndStore applies it again, so a previous airgap of 25 and a normally pressured MD
	 * of 300 clear from 24.90 to 300.10.
	 */
	private static final double DELTA = 0.05;

	/**
	 * Created once per instance and used only by CalculateNormallyPressArea.
	 */
	private final PorePressureCalculation ppCalculator;

	private final String dataCategory = "pressure";

	private final String _UID;

	private final String _type;

	private final String _wellID;

	private final String _wellboreID;

	/**
	 * The five series fields are final. Each is bound once in the constructor and afterwards only
	 * cleared and refilled, so a panel or registry holding the same object sees every reload.
	 */
	private final DataSeries denistyPressureSeries;

	private final DataSeries resPressureSeries;

	private final DataSeries sonicPressureSeries;

	private final DataSeries rftPressureSeries;

	private final DataSeries interpretedPPPressSeries;

	private DataSeries nctLog;
	
	/**
	 * Airgap, water depth and water density are copied from the cached well information by
	 * updateWellInformation. They stay 0.0 until then, and also when that information is missing
	 * or unreadable.
	 */
	private double airgapMeters;
	private double waterDepthMeters;
	
	private double waterDensityKgm3;

	/**
	 * For each slot the constructor maps a data-flow key to a UID and asks the series registry for
	 * that UID. When nothing is registered it builds an empty series with pressure in Pa against
	 * length in m. A freshly built series goes into the registry cache only when reference data is
	 * in use; otherwise this instance alone holds it.
	 */
	private Interpretation_Module_Manager(String UID, String type, String wellID, String wellboreID) {
		_UID = UID;
		_type = "emw";
		_wellID = wellID;
		_wellboreID = wellboreID;

		UOM pressUOM = null;
		UOM lengthUOM = null;
		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		// The module descriptor for this UID supplies the input and output keys that are used
		// throughout the class.
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		// Input0 feeds the density-derived series.
		String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
		DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(inputDataUIDForKey, _wellID,
				_wellboreID);
		if (dataSeries == null) {
			pressUOM = UOMRegistry.createUOM("pressure");
			lengthUOM = UOMRegistry.createUOM("length");
			pressUOM.setCurrentUnitSymbol("Pa");
			lengthUOM.setCurrentUnitSymbol("m");
			denistyPressureSeries = new DataSeries("DensityPressure", pressUOM, lengthUOM, false, true);
			if (PB_DataSeriesRegistry.useReferenceData()) {
				PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(denistyPressureSeries, inputDataUIDForKey,
						_wellID, _wellboreID);
			}
		} else {
			denistyPressureSeries = dataSeries;
		}

		// Input2, not Input1, feeds the resistivity series. The sonic series reads Input1 below,
		// and the refresh methods use the same mapping.
		inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
		dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(inputDataUIDForKey, _wellID, _wellboreID);
		if (dataSeries == null) {
			pressUOM = UOMRegistry.createUOM("pressure");
			lengthUOM = UOMRegistry.createUOM("length");
			pressUOM.setCurrentUnitSymbol("Pa");
			lengthUOM.setCurrentUnitSymbol("m");
			resPressureSeries = new DataSeries("ResPressure", pressUOM, lengthUOM, false, true);
			if (PB_DataSeriesRegistry.useReferenceData()) {
				PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(resPressureSeries, inputDataUIDForKey, _wellID,
						_wellboreID);
			}
		} else {
			resPressureSeries = dataSeries;
		}

		inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
		dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(inputDataUIDForKey, _wellID, _wellboreID);
		if (dataSeries == null) {
			pressUOM = UOMRegistry.createUOM("pressure");
			lengthUOM = UOMRegistry.createUOM("length");
			pressUOM.setCurrentUnitSymbol("Pa");
			lengthUOM.setCurrentUnitSymbol("m");
			sonicPressureSeries = new DataSeries("SonicPressure", pressUOM, lengthUOM, false, true);
			if (PB_DataSeriesRegistry.useReferenceData()) {
				PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(sonicPressureSeries, inputDataUIDForKey,
						_wellID, _wellboreID);
			}
		} else {
			sonicPressureSeries = dataSeries;
		}

		// The RFT series is looked up under the literal key "RFT_Pressure" rather than a data-flow
		// key, both here and when it is cached.
		dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries("RFT_Pressure", _wellID, _wellboreID);
		if (dataSeries == null) {
			pressUOM = UOMRegistry.createUOM("pressure");
			lengthUOM = UOMRegistry.createUOM("length");
			pressUOM.setCurrentUnitSymbol("Pa");
			lengthUOM.setCurrentUnitSymbol("m");
			rftPressureSeries = new DataSeries("RFT_Pressure", pressUOM, lengthUOM, false, true);
			if (PB_DataSeriesRegistry.useReferenceData()) {
				PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(rftPressureSeries, "RFT_Pressure",
						_wellID, _wellboreID);
			}
		} else {
			rftPressureSeries = dataSeries;
		}

		// The interpreted pore-pressure output is found through Output0, the same key used when it
		// is saved back by _saveInterprettedPPSeries and storeAndUpdateModules.
		String ppKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
		dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(ppKey, _wellID, _wellboreID);
		if (dataSeries == null) {
			pressUOM = UOMRegistry.createUOM("pressure");
			lengthUOM = UOMRegistry.createUOM("length");
			pressUOM.setCurrentUnitSymbol("Pa");
			lengthUOM.setCurrentUnitSymbol("m");
			interpretedPPPressSeries = new DataSeries("interpretedPP", pressUOM, lengthUOM, false, true);
			if (PB_DataSeriesRegistry.useReferenceData()) {
				PB_DataSeriesRegistry.getInstance().addDataSeriesTOCache(interpretedPPPressSeries, ppKey, _wellID,
						_wellboreID);
			}
		} else {
			interpretedPPPressSeries = dataSeries;
		}
		ppCalculator = new PorePressureCalculation();
	}

	/**
	 * Clears the instance of this module if it belongs to the given well and
	 * wellbore.
	 * 
	 * @param wellID     -- The id that the well is identified with
	 * @param wellboreID -- The id that the wellboreID is identified with
	 */
	public static void reset(String wellID, String wellboreID) {
		// This match is case-sensitive, whereas getInstance compares its keys ignoring case.
		// clearCache empties series objects that may be shared, so other holders of them see the
		// cleared data too.
		if (_singleton != null && _singleton._wellID.equals(wellID) && _singleton._wellboreID.equals(wellboreID)) {
			_singleton.clearCache();
			_singleton = null;
		}
	}

	/**
	 * Clears the well specific instance of this module for the well currently
	 * registered.
	 */
	public static void reset() {
		// Unlike the two-argument form, this clears whatever instance exists, whichever well it
		// belongs to.
		if (_singleton != null) {
			_singleton.clearCache();
		}
		_singleton = null;
	}

	/**
	 * Returns an instance of this manager for a particular well and wellbore id
	 * values passed.
	 * 
	 * @param UID        -- The module id that manages this module
	 * @param type       -- The basic type of module this is :- in this case
	 *                   <b><span style="color:red">emw</span></b>
	 * @param wellID     -- The id that the well is identified with
	 * @param wellboreID -- The id that the wellboreID is identified with
	 * @return the manager instance
	 */
	public synchronized static Interpretation_Module_Manager getInstance(String UID, String type, String wellID,
			String wellboreID) {
		// Any differing key, compared ignoring case, causes a new instance; the type is not
		// compared. For example, after getInstance("m1", "emw", "W1", "B1"), a call with "M1",
		// "w1" and "b1" returns the same object, while "W2" builds a new one.
		if ((_singleton == null) || (!_singleton._UID.equalsIgnoreCase(UID))
				|| (!_singleton._wellID.equalsIgnoreCase(wellID))
				|| (!_singleton._wellboreID.equalsIgnoreCase(wellboreID))) {
			// The old instance is dropped without clearCache being called; only its control
			// manager reference is carried over to the replacement.
			WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef = null;
			if (_singleton != null) {
				controlManagerRef = _singleton.getControlManagerRef();
			}
			_singleton = new Interpretation_Module_Manager(UID, type, wellID, wellboreID);
			_singleton.setControlManagerReference(controlManagerRef);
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
	public String getDataCategory() {
		return dataCategory;
	}

	/**
	 * Returns the interpreted pore-pressure output series. The object stays the same across
	 * reloads; only its points change.
	 */
	public DataSeries getPPSeriesPascal() {
		return interpretedPPPressSeries;
	}

	public DataSeries getDenistyPressureSeries() {
		return denistyPressureSeries;
	}

	public DataSeries getResPressureSeries() {
		return resPressureSeries;
	}

	public DataSeries getSonicPressureSeries() {
		return sonicPressureSeries;
	}

	public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
		return controlManagerRef;
	}

	/**
	 * getInstance uses this to hand the previous instance's reference to a new one.
	 */
	public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
		this.controlManagerRef = controlManagerRef;
	}

	@Override
	public void notifyDataChangeEvent() {
	}

	public double getAirgapMeters() {
		return airgapMeters;
	}

	public double getWaterDepthMeters() {
		return waterDepthMeters;
	}

	public double getWaterDensityKgm3() {
		return waterDensityKgm3;
	}

	@Override
	public String getUID() {
		return _UID;
	}

	/**
	 * Empties only the interpreted pore-pressure series in memory, with notifications on. Nothing
	 * is written to the HDF file and the input series are untouched.
	 */
	@Override
	public void clear() {
		interpretedPPPressSeries.clear();
	}
	
	
	/**
	 * The series list and the colour list are paired by index: density is orange, resistivity
	 * blue, sonic red and RFT magenta. Well information is read first so the panel is built with
	 * current airgap, water depth and density values.
	 */
	public ChartPanel createInputChartPanel2(H5File f) {
		List<DataSeries> pressureSerieslist = new ArrayList<>();
		pressureSerieslist.add(denistyPressureSeries);
		pressureSerieslist.add(resPressureSeries);
		pressureSerieslist.add(sonicPressureSeries);
		pressureSerieslist.add(rftPressureSeries);
		
		List<Color> labelColors = new ArrayList<>();
		labelColors.add(Color.ORANGE);
		labelColors.add(Color.BLUE);
		labelColors.add(Color.RED);
		labelColors.add(Color.magenta);
		updateWellInformation(f);
		XKria_Interpretation_Panel cp = Interpretation_Plot_Manager.getInstance().createInterpretationPanel(this, pressureSerieslist, labelColors, "emw");
		// While "notifyall" is set, any refresh call reloads all three inputs. After the switch to
		// "none", such calls reload none of the inputs but still reload RFT. The property is left
		// at "none" on return, so later refreshes skip the inputs until it is set again; the
		// default "density" applies only while the property is unset.
		System.setProperty("nct.notify.update", "notifyall");
		cp.updateNCTSeries(f);

		System.setProperty("nct.notify.update", "none");
		cp.updatePPSeries2(f);
		
		// Log properties are registered only when a project is active, each series under its
		// current log ID.
		if (PetraBytes_Manager.getInstance().getActiveProject() != null) {
			String projectName = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
			for (DataSeries series : pressureSerieslist) {
				if (series != null) {
					cp.putLogProperties(projectName, _wellID, _wellboreID, series.getLogID(), false);
				}
			}
			if (interpretedPPPressSeries != null) {
				cp.putLogProperties(projectName, _wellID, _wellboreID, interpretedPPPressSeries.getLogID(), false);
			}
		}		
		return cp;
	}

	/**
	 * Requires an active project. It opens the project's file when it is closed, builds the panel
	 * against the project's own HDF handle, and closes the file again only if it was closed on
	 * entry.
	 */
	public ChartPanel createInputChartPanel2() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		boolean fileOpen = activeProject.isFileOpen();
		if (!fileOpen) {
			activeProject.setFileOpen(true);
		}
		List<DataSeries> pressureSerieslist = new ArrayList<>();
		pressureSerieslist.add(denistyPressureSeries);
		pressureSerieslist.add(resPressureSeries);
		pressureSerieslist.add(sonicPressureSeries);
		pressureSerieslist.add(rftPressureSeries);

		List<Color> labelColors = new ArrayList<>();
		labelColors.add(Color.ORANGE);
		labelColors.add(Color.BLUE);
		labelColors.add(Color.RED);
		labelColors.add(Color.magenta);
		updateWellInformation(activeProject.getHdfFile());
		XKria_Interpretation_Panel cp = Interpretation_Plot_Manager.getInstance().createInterpretationPanel(this, pressureSerieslist, labelColors, "emw");
		System.setProperty("nct.notify.update", "notifyall");
		cp.updateNCTSeries(activeProject.getHdfFile());

		System.setProperty("nct.notify.update", "none");
		cp.updatePPSeries2(activeProject.getHdfFile());

		String projectName = activeProject.getProject_Properties().getProjectName();
		for (DataSeries series : pressureSerieslist) {
			if (series != null) {
				cp.putLogProperties(projectName, _wellID, _wellboreID, series.getLogID(), false);
			}
		}
		if (interpretedPPPressSeries != null) {
			cp.putLogProperties(projectName, _wellID, _wellboreID, interpretedPPPressSeries.getLogID(), false);
		}
		if (!fileOpen) {
			activeProject.setFileOpen(false);
		}
		return cp;
	}

	/**
	 * The system property picks the inputs to reload, ignoring case: "density" reloads Input0,
	 * "sonic" reloads Input1 with NCT type "slowness", "resistivity" reloads Input2, and
	 * "notifyall" reloads all three. With the property unset, only density is reloaded; for
	 * example, "Sonic" reloads only the sonic series. The RFT series is reloaded in every case.
	 */
	public void refreshSeries2() {
		String updateProperty = System.getProperty("nct.notify.update", "density");
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
		PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		// The file is opened before any read and restored only after the RFT series is filled, so
		// every read in between sees an open file.
		boolean fileOpen = activeProject.isFileOpen();
		if (!fileOpen) {
			activeProject.setFileOpen(true);
		}
		if (updateProperty.equalsIgnoreCase("density") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
			_updateNCTSeriesFromHDF(activeProject.getHdfFile(), denistyPressureSeries, "density", inputDataUIDForKey);
		}
		if (updateProperty.equalsIgnoreCase("sonic") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
			_updateNCTSeriesFromHDF(activeProject.getHdfFile(), sonicPressureSeries, "slowness", inputDataUIDForKey);
		}
		if ((updateProperty.equalsIgnoreCase("resistivity") || updateProperty.equalsIgnoreCase("notifyall"))) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
			_updateNCTSeriesFromHDF(activeProject.getHdfFile(), resPressureSeries, "resistivity", inputDataUIDForKey);
		}

		// Notifications stay off while the series is cleared and refilled, so listeners see a
		// single change instead of an empty series in between. If no RFT log exists, the series is
		// left empty. The RFT log is looked up under this manager's well.
		rftPressureSeries.setNotify(false);
		rftPressureSeries.clear();
		String rftXML = instance.getSpecialLogDataset(activeProject.getHdfFile(),
				activeProject.getProject_Properties().getProjectName(), _wellID,
				_wellboreID, "RFT_Pressure");
		// A parse failure is printed and leaves the series empty, because it was cleared before
		// the lookup.
		if (rftXML != null) {
			try {
				accessor.getSeriesFromObjLog(rftPressureSeries, ObjLog.Factory.parse(rftXML));
			} catch (XmlException ex) {
				ex.printStackTrace(System.out);
			}
		}
		// The file state is restored before notifications are re-enabled, so listeners reacting to
		// the RFT change run with the file back in its entry state.
		if (!fileOpen) {
			activeProject.setFileOpen(false);
		}
		rftPressureSeries.setNotify(true);		
	}
	
	/**
	 * Makes the same selection as refreshSeries2(), but every read goes through the given handle
	 * and the project's file-open state is never changed. The active project still supplies the
	 * file path and project name.
	 */
	public void refreshSeries2(H5File hdffile) {
		String updateProperty = System.getProperty("nct.notify.update", "density");
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
		PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		if (updateProperty.equalsIgnoreCase("density") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
			_updateNCTSeriesFromHDF(hdffile, denistyPressureSeries, "density", inputDataUIDForKey);
		}
		if (updateProperty.equalsIgnoreCase("sonic") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
			_updateNCTSeriesFromHDF(hdffile, sonicPressureSeries, "slowness", inputDataUIDForKey);
		}
		if ((updateProperty.equalsIgnoreCase("resistivity") || updateProperty.equalsIgnoreCase("notifyall"))) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
			_updateNCTSeriesFromHDF(hdffile, resPressureSeries, "resistivity", inputDataUIDForKey);
		}

		rftPressureSeries.setNotify(false);
		rftPressureSeries.clear();
		String rftXML = instance.getSpecialLogDataset(hdffile,
				activeProject.getProject_Properties().getProjectName(), _wellID,
				_wellboreID, "RFT_Pressure");
		// With no RFT log, or on a parse error, the series is left empty.
		if (rftXML != null) {
			try {
				accessor.getSeriesFromObjLog(rftPressureSeries, ObjLog.Factory.parse(rftXML));
			} catch (XmlException ex) {
				ex.printStackTrace(System.out);
			}
		}
		rftPressureSeries.setNotify(true);		
	}
	
	/**
	 * Like refreshSeries2(H5File), except that it prints the input UIDs it reads.
	 */
	public void refreshSeries3(H5File hdffile) {
		String updateProperty = System.getProperty("nct.notify.update", "density");
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
		PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdfFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		if (updateProperty.equalsIgnoreCase("density") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input0");
System.out.println(inputDataUIDForKey);
			_updateNCTSeriesFromHDF(hdffile, denistyPressureSeries, "density", inputDataUIDForKey);
		}
		if (updateProperty.equalsIgnoreCase("sonic") || updateProperty.equalsIgnoreCase("notifyall")) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input1");
System.out.println(inputDataUIDForKey);
			_updateNCTSeriesFromHDF(hdffile, sonicPressureSeries, "slowness", inputDataUIDForKey);
		}
		if ((updateProperty.equalsIgnoreCase("resistivity") || updateProperty.equalsIgnoreCase("notifyall"))) {
			String inputDataUIDForKey = DataFlow_Registry.getInputDataUIDForKey(moduleWithUID, "Input2");
System.out.println(inputDataUIDForKey);
			_updateNCTSeriesFromHDF(hdffile, resPressureSeries, "resistivity", inputDataUIDForKey);
		}

		// As in the other overloads, RFT is reloaded whatever the property value.
		rftPressureSeries.setNotify(false);
		rftPressureSeries.clear();
		String rftXML = instance.getSpecialLogDataset(hdffile,
				activeProject.getProject_Properties().getProjectName(), _wellID,
				_wellboreID, "RFT_Pressure");
		if (rftXML != null) {
			try {
				accessor.getSeriesFromObjLog(rftPressureSeries, ObjLog.Factory.parse(rftXML));
			} catch (XmlException ex) {
				ex.printStackTrace(System.out);
			}
		}
		rftPressureSeries.setNotify(true);		
	}

	public DepletionDialog createDepletionDialog(JFrame mainframe) {
		return new DepletionDialog(mainframe, true, _wellID, _wellboreID);
	}

	/**
	 * Does nothing when the series is null or no project is active. With a UID it loads the log
	 * stored under that UID and, if none is found, falls back to the NCT log for the type; with a
	 * null UID it goes straight to the NCT log. This form reads through the active project's
	 * handle, opening the file if needed, and does not set the series' log ID.
	 */
	public void _updateNCTSeriesFromHDF(DataSeries pressSeries, String type, String datasourceUID) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		if ((pressSeries != null) && (activeProject != null)) {
			pressSeries.setNotify(false);
			pressSeries.clear();
			boolean fileOpen = activeProject.isFileOpen();
			if (!fileOpen) {
				activeProject.setFileOpen(true);
			}
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

			if (datasourceUID != null) {

				PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
				String XMLStr = instance
						.getlogDatasetForUID(activeProject.getHdfFile(), projectName, _wellID,
						_wellboreID, datasourceUID);
				if (XMLStr != null) {
					try {
						PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(pressSeries,
								ObjLog.Factory.parse(XMLStr));
					} catch (XmlException ex) {
						ex.printStackTrace(System.out);
					}
				} else {
					PB_Data_Accessor.getInstance(hdfFilePath)
							.getNCTLog(activeProject.getHdfFile(), pressSeries, activeProject, _wellboreID, type);
				}

			} else {
				PB_Data_Accessor.getInstance(hdfFilePath).getNCTLog(activeProject.getHdfFile(), pressSeries, activeProject, _wellboreID,
						type);
			}
			if (!fileOpen) {
				activeProject.setFileOpen(false);
			}
			pressSeries.setNotify(true);
		}

	}
	
	/**
	 * Uses the same lookup order as the other overload, but reads through the given handle without
	 * touching the file-open state. Before loading, it sets the series' log ID to the UID.
	 */
	public void _updateNCTSeriesFromHDF(H5File hdffile, DataSeries pressSeries, String type, String datasourceUID) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();

		if ((pressSeries != null) && (activeProject != null)) {
			pressSeries.setNotify(false);
			pressSeries.clear();
			String projectName = activeProject.getProject_Properties().getProjectName();
			String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();

			if (datasourceUID != null) {
				pressSeries.setLogID(datasourceUID);
				PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

				String path = instance.getlogPathForUID(hdffile, projectName, _wellID, _wellboreID, datasourceUID);
				System.out.println(path);
				String XMLStr = instance.getlogDatasetForUID(hdffile, projectName, _wellID, _wellboreID,
						datasourceUID);
				if (XMLStr != null) {
					try {
						PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(pressSeries,
								ObjLog.Factory.parse(XMLStr));
					} catch (XmlException ex) {
						ex.printStackTrace(System.out);
					}
				} else {
					PB_Data_Accessor.getInstance(hdfFilePath).getNCTLog(hdffile, pressSeries,
							activeProject, _wellboreID, type);
				}
			} else {
				PB_Data_Accessor.getInstance(hdfFilePath).getNCTLog(hdffile, pressSeries, activeProject,
						_wellboreID, type);
			}
			pressSeries.setNotify(true);
		}

	}

	/**
	 * Returns null when no project is active, when no settings are stored for the wellbore, or
	 * when the stored XML yields no object. Settings stored in feet are converted to metres on the
	 * returned object only, with the output series' Y unit object as converter: a seabed MD of
	 * 328.084 ft becomes 100 m. Any unit other than "ft" is returned as stored.
	 */
	public NormallyPressuedZoneSettings getNormllyPressuredZoneSettings() {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {

			String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
			String pname = activeProject.getProject_Properties().getProjectName();
			
			// The file is closed again right after the read, since parsing and conversion work on
			// the returned XML string.
			boolean fileOpen = activeProject.isFileOpen();
			if(!fileOpen) {
				activeProject.setFileOpen(true);
			}
			String porePressureSettings = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
					.getPorePressureSettings(activeProject.getHdfFile(), pname, _wellID, _wellboreID);
			if(!fileOpen) { 
				activeProject.setFileOpen(false);
			}
			NormallyPressuedZoneSettings settings = null;
			if (porePressureSettings != null) {
				settings = (NormallyPressuedZoneSettings) NormallyPressuedZoneSettingsXML_IO.getObjectFromXml(porePressureSettings);
				if (settings != null) {
					String unit = settings.getUnitString();
					if ("ft".equalsIgnoreCase(unit)) {

						double seabedmd = interpretedPPPressSeries.getYunits().convert(settings.getSeabedMD(), unit, "m");
						double seabedtvd = interpretedPPPressSeries.getYunits().convert(settings.getSeabedTVD(), unit,
								"m");
						double normallypzMD = interpretedPPPressSeries.getYunits().convert(settings.getNormallyPZMD(),
								unit, "m");
						double normallypzTVD = interpretedPPPressSeries.getYunits()
								.convert(settings.getNormallyPZTVD(), unit, "m");

						settings.setSeabedMD(seabedmd);
						settings.setSeabedTVD(seabedtvd);
						settings.setNormallyPZMD(normallypzMD);
						settings.setNormallyPZTVD(normallypzTVD);
						settings.setUnitString("m");
					}
				}
			}
			return settings;
		}

		return null;
	}
	
	/**
	 * Applies the same feet-to-metres conversion as the no-argument form, but reads through the
	 * given handle and leaves the file-open state alone.
	 */
	public NormallyPressuedZoneSettings getNormllyPressuredZoneSettings(H5File hdffile) {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {

			String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
			String pname = activeProject.getProject_Properties().getProjectName();
			activeProject.getActiveWell().getUid();
			
			String porePressureSettings = PB_WellBore_IO_Manager.getInstance(hdfFilePath)
					.getPorePressureSettings(hdffile, pname, _wellID, _wellboreID);

			NormallyPressuedZoneSettings settings = (NormallyPressuedZoneSettings) NormallyPressuedZoneSettingsXML_IO
					.getObjectFromXml(porePressureSettings);
			if (settings != null) {
				String unit = settings.getUnitString();
				if ("ft".equalsIgnoreCase(unit)) {

					double seabedmd = interpretedPPPressSeries.getYunits().convert(settings.getSeabedMD(), unit, "m");
					double seabedtvd = interpretedPPPressSeries.getYunits().convert(settings.getSeabedTVD(), unit,
							"m");
					double normallypzMD = interpretedPPPressSeries.getYunits().convert(settings.getNormallyPZMD(),
							unit, "m");
					double normallypzTVD = interpretedPPPressSeries.getYunits().convert(settings.getNormallyPZTVD(),
							unit, "m");

					settings.setSeabedMD(seabedmd);
					settings.setSeabedTVD(seabedtvd);
					settings.setNormallyPZMD(normallypzMD);
					settings.setNormallyPZTVD(normallypzTVD);
					settings.setUnitString("m");
				}
			}
			return settings;
		}

		return null;
	}

	/**
	 * Reloads the stored "pore_pressure" special log into the output series, discarding any
	 * unsaved in-memory points. With no stored log the series ends empty; a parse error is logged
	 * at SEVERE level and also leaves it empty. The log ID is set to the Output0 UID before
	 * notifications resume, so listeners see the series with its ID.
	 */
	public void refreshPPSeries() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		
		String projectName = activeProject
				.getProject_Properties()
				.getProjectName();
		String hdfFilePath = activeProject
				.getProject_Properties()
				.getHDFFilePath();
		PB_Data_Accessor accessor = PB_Data_Accessor
				.getInstance(hdfFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager
				.getInstance(hdfFilePath);
		boolean fileOpen = activeProject.isFileOpen();
		if(!fileOpen) {
			activeProject.setFileOpen(true);
		}
		String ppXML = instance.getSpecialLogDataset(
				activeProject
				.getHdfFile(), 
				projectName, _wellID, _wellboreID, "pore_pressure");
		// Closed again straight after the read, because the parsing below works on the XML string
		// alone.
		if(!fileOpen) { 
			activeProject.setFileOpen(false);
		}
		interpretedPPPressSeries.setNotify(false);
		interpretedPPPressSeries.clear();
		if (ppXML != null) {
			try {
				accessor.getSeriesFromObjLog(interpretedPPPressSeries, ObjLog.Factory.parse(ppXML));
			} catch (XmlException ex) {
				Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		
		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
		interpretedPPPressSeries.setLogID(outputDataUIDForKey);
		interpretedPPPressSeries.setNotify(true);
	}
	
	
	/**
	 * Performs the same reload through the given handle. Here notifications resume before the log
	 * ID is set, and the file-open state is never touched.
	 */
	public void refreshPPSeries(H5File hdffile) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String projectName = activeProject
				.getProject_Properties()
				.getProjectName();
		String hdfFilePath = activeProject
				.getProject_Properties()
				.getHDFFilePath();
		PB_Data_Accessor accessor = PB_Data_Accessor
				.getInstance(hdfFilePath);
		PB_Log_IO_Manager instance = PB_Log_IO_Manager
				.getInstance(hdfFilePath);
		
		String ppXML = instance.getSpecialLogDataset(hdffile, 
				projectName, _wellID, _wellboreID, "pore_pressure");
		interpretedPPPressSeries.setNotify(false);
		interpretedPPPressSeries.clear();
		if (ppXML != null) {
			try {
				accessor.getSeriesFromObjLog(interpretedPPPressSeries, ObjLog.Factory.parse(ppXML));
			} catch (XmlException ex) {
				Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		interpretedPPPressSeries.setNotify(true);
		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
		interpretedPPPressSeries.setLogID(outputDataUIDForKey);
	}

	/**
	 * Serialises interpretedPPPressSeries into WITSML ObjLog XML and writes it as the special
	 * "pore_pressure" log under the Output0 UID. Each unit category is passed as null when the
	 * series lacks that unit object. Unlike _saveInterprettedPPSeries, it records no data-state
	 * change and sends no well-top update.
	 */
	public void storeAndUpdateModules(DataSeries ppSeries) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject
				.getProject_Properties()
				.getHDFFilePath();
		String projectName = activeProject
				.getProject_Properties()
				.getProjectName();

		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
		interpretedPPPressSeries.setNotify(false);
		ObjLog objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(interpretedPPPressSeries);
		String xmlText = objlog.xmlText();

		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);

		String xUnitCategory = null;
		UOM xunits = interpretedPPPressSeries.getXunits();
		if (xunits != null) {
			xUnitCategory = xunits.getCategory();
		}

		String yUnitCategory = null;
		UOM yunits = interpretedPPPressSeries.getYunits();
		if (yunits != null) {
			yUnitCategory = yunits.getCategory();
		}

		instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special",
				"pore_pressure", "pp", outputDataUIDForKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory,
				yUnitCategory);
		
		interpretedPPPressSeries.setNotify(true);
	}

	/**
	 * Parses the well information XML, derives the seabed and normally pressured depths, clears
	 * the old seabed region of the stored pore-pressure log and writes the updated settings. For
	 * an airgap of 25 m and a water depth of 100 m, the seabed MD is 25 and the normally pressured
	 * MD and TVD are 125, with TVDs taken from the well path when one exists. prev_airgap must not
	 * be null; an empty string clears from -DELTA instead of from the old airgap. The computed
	 * airgap and water depth are locals and do not update this instance's fields.
	 */
	public NormallyPressuedZoneSettings updateNormallyPressSettings(String wellInfoStr, String prev_airgap) {

		StringBuffer buffer = new StringBuffer(wellInfoStr);
		Well_Ext_Info well_Info = (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(buffer,
				Well_Ext_Info.class);

		double airgapMeters = getAirgapMeters(well_Info);
		double waterDepthMeters = getWaterDepthMeters(well_Info);

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
		String pname = activeProject.getProject_Properties().getProjectName();

		NormallyPressuedZoneSettings npzSettings = getNormllyPressuredZoneSettings();

		double seabedMDMeters = airgapMeters;
		double seabedTVDMeters = seabedMDMeters;
		double waterDepthTVDMeters = waterDepthMeters;
		double normallyPZTVDMeters = airgapMeters + waterDepthTVDMeters;
		double normallyPZMDMeters = normallyPZTVDMeters; // No deviation Assumed for sea
																						
		WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
				.getWellPathEncapsulator(_wellboreID);
		// Without a well path the vertical assumption stands and each TVD equals its MD.
		if (wellPathEncapsulator != null) {
			seabedTVDMeters = wellPathEncapsulator.getTVD(seabedMDMeters, "m", "m");
			normallyPZTVDMeters = wellPathEncapsulator.getTVD(normallyPZMDMeters, "m", "m");
		}
		// Each clearRegionAndStore call reloads, trims and re-saves the stored pore-pressure log
		// before the new settings are written.
		if (npzSettings != null) { // Clean the old data
			if (!prev_airgap.equalsIgnoreCase("")) {
				
				clearRegionAndStore(Double.parseDouble(prev_airgap) - DELTA, npzSettings.getNormallyPZMD() + DELTA);
				
			} else {
				clearRegionAndStore(-DELTA, npzSettings.getNormallyPZMD() + DELTA);
			}
		} else {
			npzSettings = new NormallyPressuedZoneSettings();
		}
		npzSettings.setSeabedMD(seabedMDMeters);
		npzSettings.setSeabedTVD(seabedTVDMeters);
		// The stored normally pressured depths are replaced only when the new seabed lies below
		// them. For example, with a seabed MD of 25, an existing normally pressured MD of 300 is
		// kept, while an existing 20 becomes 125.
		if (seabedMDMeters > npzSettings.getNormallyPZMD()) {
			npzSettings.setNormallyPZMD(normallyPZMDMeters);
			npzSettings.setNormallyPZTVD(normallyPZTVDMeters);
		}
		npzSettings.setUnitString("m");
		String objectInfoAsString = NormallyPressuedZoneSettingsXML_IO.getObjectInfoAsString(npzSettings);
		PB_WellBore_IO_Manager.getInstance(hdfFilePath).updatePorePressureSettings(pname, _wellID, _wellboreID,
				objectInfoAsString);
		System.setProperty("interpretation.pp.calculate", "true");
		System.out.println("Normal press settings updated successfully.............................");
		return npzSettings;
	}
	
	/**
	 * Returns 0.0 when the well information or its airgap is missing, or when the value is not a
	 * number. Otherwise it converts from the stored airgap unit to metres, so "82.021" in feet
	 * gives about 25.0. Only NumberFormatException is caught.
	 */
	private double getAirgapMeters(Well_Ext_Info well_Info) {
		
		String str = null;
		if (well_Info != null) {
			str = well_Info.getAirGap();
		}
		double airgapMeters = 0.0;
		if (str != null) {
			try {
				airgapMeters = Double.parseDouble(str);
				UOMUtilities uomUtility = UOMUtilities.getInstance();
				airgapMeters = uomUtility.convertLength(airgapMeters, well_Info.getAirGapUnit(), "m");
			} catch (NumberFormatException e) {
				// nothing to be done here.
			}
		}
		
		return airgapMeters;
	}
	
	/**
	 * Follows the same rules as getAirgapMeters, applied to the water depth and its unit.
	 */
	private double getWaterDepthMeters(Well_Ext_Info well_Info) {
		
		String str = null;
		if (well_Info != null) {
			str = well_Info.getWaterDepth();
		}
		double waterDepthMeters = 0.0;
		if (str != null) {
			try {
				waterDepthMeters = Double.parseDouble(str);
				UOMUtilities uomUtility = UOMUtilities.getInstance();
				waterDepthMeters = uomUtility.convertLength(waterDepthMeters, well_Info.getWaterDepthUnit(), "m");
			} catch (NumberFormatException e) {
				// nothing to be done here.
			}
		}
		
		return waterDepthMeters;
	}
	
	/**
	 * Follows the same rules, converting through the density unit category to kg/m3; for example,
	 * 1.025 stored in g/cm3 would give 1025 when that unit symbol is used. The unit category is
	 * looked up even when no value is present.
	 */
	private double getWaterDensityKgm3(Well_Ext_Info well_Info) {
		
		String str = null;
		if (well_Info != null) {
			str = well_Info.getWaterDensity();
		}
		UOM densityUOM = UOMRegistry.getUnitCategoryForName("density").getUom();
		double waterDensityKgm3 = 0.0;
		if (str != null) {
			try {
				waterDensityKgm3 = Double.parseDouble(str);
				waterDensityKgm3 = densityUOM.convert(waterDensityKgm3, well_Info.getWaterDensityUnit(), "kg/m3");
				
			} catch (NumberFormatException e) {
				// nothing to be done here.
			}
		}
		
		return waterDensityKgm3;
	}

	/**
	 * Loads the centroid buoyancy structures from the HDF file. For each structure it first clears
	 * the pore-pressure log between the top and base MDs as stored, then recomputes its five MDs
	 * from their TVDs; clearing has to come first because it uses the MDs from before
	 * recalculation. All structures are saved together, and the centroid buoyancy calculation runs
	 * even when no structures were loaded.
	 */
	public void updateCentroidBouyancyValues() {
		WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
				.getWellPathEncapsulator(_wellboreID);
		CentroidBuoyancy_Module_Manager instance = CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _wellID,
				_wellboreID);
		CBStructureEncapsulator cbEncapsulatorFromHDF = instance.getCBEncapsulatorFromHDF();
		if (cbEncapsulatorFromHDF != null) {
			ArrayList<CentroidBuoyancyStructure> cbList = cbEncapsulatorFromHDF.getCentroidBuoyancyFormationList();
			for (CentroidBuoyancyStructure structure : cbList) {
				if (structure != null) {
					// Each call reloads and re-saves the whole pore-pressure log, so there is one
					// write per structure.
					clearRegionAndStore(structure.getStructureTopMD(), structure.getStructureBaseMD());

					double tvd = structure.getStructureBaseTVD();
					double md = getMD(tvd, "m", "m", wellPathEncapsulator);
					structure.setStructureBaseMD(md);

					tvd = structure.getStructureTopTVD();
					md = getMD(tvd, "m", "m", wellPathEncapsulator);
					structure.setStructureTopMD(md);

					tvd = structure.getWellboreStartTVD();
					md = getMD(tvd, "m", "m", wellPathEncapsulator);
					structure.setWellboreStartMD(md);

					tvd = structure.getWellboreStopTVD();
					md = getMD(tvd, "m", "m", wellPathEncapsulator);
					structure.setWellboreStopMD(md);

					tvd = structure.getCentroidTVD();
					md = getMD(tvd, "m", "m", wellPathEncapsulator);
					structure.setCentroidMD(md);
				}
			}
			instance.saveCBEncapsulatorInHDF(cbEncapsulatorFromHDF);
		}
		instance.calculate();
	}

	/**
	 * With a well path, MD follows the surveyed trajectory. Without one, the TVD is only
	 * unit-converted, so 1500 m TVD gives 1500 m MD.
	 */
	private double getMD(double tvd, String tvdunit, String mdunit, WellPathEncapsulator wellPathEncapsulator) {
		double md;
		if (wellPathEncapsulator != null) {
			// Using the Well Path data to Get the correct values to avoid erroneous values.
			md = wellPathEncapsulator.getMD(tvd, tvdunit, mdunit);
		} else {
			// When no data is available.. So Assume Vertical well. point..
			md = interpretedPPPressSeries.getYunits().convert(tvd, tvdunit, mdunit);
		}
		return md;
	}

	/**
	 * Reloads the stored log first, so the clearing acts on saved data and any unsaved in-memory
	 * points are discarded. It returns without saving when either bound is NaN or the reloaded
	 * series is empty. Points from seabedMD minus DELTA to endMD plus DELTA are removed, so 1000
	 * to 1200 clears 999.95 to 1200.05; the series is then saved, notifications resume and the
	 * well-top display is refreshed.
	 */
	public void clearRegionAndStore(double seabedMD, double endMD) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject
				.getProject_Properties()
				.getHDFFilePath();
		String projectName = activeProject
				.getProject_Properties()
				.getProjectName();
		
		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
		
		refreshPPSeries();
		if (Double.isNaN(seabedMD) || Double.isNaN(endMD) || interpretedPPPressSeries == null
				|| interpretedPPPressSeries.isEmpty()) {
			return;
		}
		interpretedPPPressSeries.setNotify(false);
		interpretedPPPressSeries.clearDataRange(seabedMD - DELTA, endMD + DELTA, false);

		_saveInterprettedPPSeries(hdfFilePath, instance, projectName);
		interpretedPPPressSeries.setNotify(true);
		GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
	}


	/**
	 * Writes the output series as the "pore_pressure" special log under the Output0 UID, then
	 * marks that UID first as changed and then as up to date. Callers switch notifications off
	 * around this call; it does not change them itself.
	 */
	public void _saveInterprettedPPSeries(String hdfFilePath, PB_Log_IO_Manager instance, String projectName) {
		ObjLog objlog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(interpretedPPPressSeries);
		String xmlText = objlog.xmlText();

		String xUnitCategory = null;
		UOM xunits = interpretedPPPressSeries.getXunits();
		if (xunits != null) {
			xUnitCategory = xunits.getCategory();
		}

		String yUnitCategory = null;
		UOM yunits = interpretedPPPressSeries.getYunits();
		if (yunits != null) {
			yUnitCategory = yunits.getCategory();
		}
		ModuleDescriptorEncapsulator dataFlowEncapsulator = DataFlowProvider.getInstance(_wellID, _wellboreID)
				.getDataFlowEncapsulator();
		ModuleDescriptor moduleWithUID = dataFlowEncapsulator.getModuleWithUID(_UID);
		String outputDataUIDForKey = DataFlow_Registry.getOutputDataUIDForKey(moduleWithUID, "Output0");
		instance.updateSpecialLog(projectName, _wellID, _wellboreID, xmlText, "Special", "pore_pressure",
				"pp", outputDataUIDForKey, "org.witsml.schemas.x1Series.ObjLogs", xUnitCategory, yUnitCategory);

		DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsChanged(outputDataUIDForKey);
		DataStateEncapsulator.getInstance(_wellID, _wellboreID).markAsUptoDate(outputDataUIDForKey);
	}
	
	
	/*
	 * Calculation Sections
	 */

	public void updateWellInformation() {
		Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(_wellID);		
		airgapMeters = getAirgapMeters(well_Info);
		waterDensityKgm3 = getWaterDensityKgm3(well_Info);
		waterDepthMeters = getWaterDepthMeters(well_Info);
	}
	
	/**
	 * Same effect as updateWellInformation().
	 */
	public void updateWellInformation(H5File f) {
		Well_Ext_Info well_Info = WellInfoCacheRegistery.getInstance().getWellExtInfo(_wellID);		
		airgapMeters = getAirgapMeters(well_Info);
		waterDensityKgm3 = getWaterDensityKgm3(well_Info);
		waterDepthMeters = getWaterDepthMeters(well_Info);
	}
	
	/**
	 * The normally pressured zone result is saved before the centroid buoyancy merge is requested.
	 */
	@Override
	public void calculate() {
		CalculateNormallyPressArea();
		CentroidBuoyancy_Module_Manager.getInstance("centroid.buoyancy.mod", _wellID, _wellboreID)
				.mergeInterpretedPP_CBSeriesAndSave();
	}
	
	/**
	 * Reads the settings and the stored "pore_pressure" log, refreshes the well values, passes the
	 * reloaded series to the calculator and saves that same series. Notifications stay off through
	 * the save and the well-top update and resume last. The settings may be null when none are
	 * stored and are passed on as they are. Unlike the other reloads, this one reads the log
	 * through an overload that takes no file handle.
	 */
	public void CalculateNormallyPressArea() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		String hdfFilePath = activeProject
				.getProject_Properties()
				.getHDFFilePath();
		String projectName = activeProject
				.getProject_Properties()
				.getProjectName();
		PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
		WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance()
				.getWellPathEncapsulator(_wellboreID);
		NormallyPressuedZoneSettings normallyPressuredZoneSettings = getNormllyPressuredZoneSettings();
			
		String ppXML = instance.getSpecialLogDataset(projectName, _wellID, _wellboreID, "pore_pressure");
		interpretedPPPressSeries.setNotify(false);
		interpretedPPPressSeries.clear();
		if (ppXML != null) {
			try {
				PB_Data_Accessor.getInstance(hdfFilePath).getSeriesFromObjLog(interpretedPPPressSeries, ObjLog.Factory.parse(ppXML));
			} catch (XmlException ex) {
				Logger.getLogger(Interpretation_Module_Manager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		// The well values are refreshed just before the calculation, so it uses the current cached
		// airgap, water depth and density.
		updateWellInformation();
		ppCalculator.computeNormallPressArea(wellPathEncapsulator, interpretedPPPressSeries,
				normallyPressuredZoneSettings, airgapMeters, waterDepthMeters, waterDensityKgm3);
		_saveInterprettedPPSeries(hdfFilePath, instance, projectName);
		GenericWellTopEventHandeler.getSingleton().updateTopcomponentForDataChange();
		interpretedPPPressSeries.setNotify(true);

	}
	
	/**
	 * Runs only the normally pressured zone step, without the centroid buoyancy merge that
	 * calculate() adds.
	 */
	public void calculate(H5File hdfFile) {
		
		CalculateNormallyPressArea();
	}


	/**
	 * Clears the data and units of the density and output series only; the resistivity, sonic and
	 * RFT series keep their contents. Notifications for both series are off while they are
	 * emptied.
	 */
	@Override
	public void clearCache() {
		denistyPressureSeries.setNotify(false);

		interpretedPPPressSeries.setNotify(false);

		denistyPressureSeries.clear();
		denistyPressureSeries.clearUnits();

		interpretedPPPressSeries.clear();
		interpretedPPPressSeries.clearUnits();

		denistyPressureSeries.setNotify(true);

		interpretedPPPressSeries.setNotify(true);
	}
	

	/*
	 * private section
	 */

	private void _initOrUpdateSeries(DataSeries pressSeries, String logType, String datasourceUID) {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
		if (activeProject != null) {
			String hdfFilePath = activeProject
					.getProject_Properties()
					.getHDFFilePath();
			String pname = activeProject
					.getProject_Properties()
					.getProjectName();
			PB_Log_IO_Manager instance = PB_Log_IO_Manager.getInstance(hdfFilePath);
			boolean fileOpen = activeProject.isFileOpen();
			DataSeries dataSeries = PB_DataSeriesRegistry.getInstance().getDataSeries(datasourceUID, _wellID,
					_wellboreID);
			if ((dataSeries == null) || (dataSeries != pressSeries)) {

				String XMLString = null;
				if (!fileOpen) {
					activeProject.setFileOpen(true);
				}
				XMLString = instance.getlogDatasetForUID(
						activeProject.getHdfFile(), pname, _wellID, _wellboreID,
						datasourceUID);
				if (XMLString == null) {
					XMLString = instance.getSpecialLogDataset(
							activeProject.getHdfFile(), pname, _wellID, _wellboreID,
							logType);
				}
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

}
