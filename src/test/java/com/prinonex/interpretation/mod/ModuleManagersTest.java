/*
 * Runs the module managers against a fresh TestProject store for each test: depletion settings and
 * results, Bowers and Miller output before and after a descriptor is saved, the normally pressured
 * zone, RFT loading, the composite series, and centroid buoyancy depths. Each test stores logs or
 * settings in the project, gets a manager through getInstance with the module key, well and
 * wellbore, and then calls calculate or an update method. It checks the outcome by reading the
 * stored logs or settings back from the project. Managers and registries are singletons keyed by
 * well and wellbore, so each test builds its own project and wellbore before asking for one.
 */
package com.prinonex.interpretation.mod;

import static com.prinonex.interpretation.TestProject.series;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.interpretation.TestProject;
import com.prinonex.interpretation.util.Interpretation_Plot_Manager;
import com.prinonex.petrabytes.dataorg.PB_DataSeriesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.data.encapsulators.BowersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.CentroidBuoyancyStructure;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import com.prinonex.xkria.data.encapsulators.GenericXML_IO;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.MillersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.PorePressureCalculationDescriptor;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import com.prinonex.xkria.porepressure.calculation.PressureEquations;
import org.junit.Test;

public class ModuleManagersTest {

    /**
     * Pascals per psi, used to turn psi expectations into the stored Pa values.
     */
    private static final double PSI = 6894.757293168361;

    /**
     * A depth-based model over the given metre MD range with an empty data filter.
     */
    private static DepletionDescriptor model(String name, double start, double end) {
        DepletionDescriptor desc = new DepletionDescriptor();
        desc.setName(name);
        desc.setMethodType("Depth");
        desc.setStartMDMeter(start);
        desc.setEndMDMeter(end);
        desc.setDataFilterEncapsulator(new DataFilterEncapsulator());
        return desc;
    }

    @Test
    public void depletionSettingsRoundTripAndCalculationStoresShiftedPressure() throws Exception {
        TestProject project = new TestProject();
        // Interpreted pore pressure 1000 psi at 1000 m to 3000 psi at 3000 m.
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                series("pp", "Pa", "m", 1000 * PSI, 1000, 3000 * PSI, 3000));
        Depletion_Module_Manager manager = Depletion_Module_Manager.getInstance("depletion.injection.mod", TestProject.WELL,
                project.wellbore);
        DepletionEncapsulator settings = new DepletionEncapsulator();
        DepletionDescriptor delta = model("Delta", 1200, 1400);
        delta.setDeltaPressureSelected(true);
        // Shifts pore pressure by -200 psi between 1200 and 1400 m.
        delta.setDeltaPressurePsi(-200);
        DepletionDescriptor percent = model("Percent", 2000, 2200);
        // Scales pore pressure by 1 + 10 / 100 = 1.1 between 2000 and 2200 m.
        percent.setPressurePercentage(10);
        settings.getDepletionFormationList().add(delta);
        settings.getDepletionFormationList().add(percent);
        // The settings are saved and read back before calculate, which works from the stored copy.
        manager.saveDepletionEncapsulatorInHDF(settings);

        DepletionEncapsulator stored = manager.getDepletionEncapsulatorFromHDF();
        assertEquals(2, stored.getDepletionFormationList().size());
        assertEquals(-200, stored.getDepletionFormationList().get(0).getDeltaPressurePsi(), 0);
        assertEquals(10, stored.getDepletionFormationList().get(1).getPressurePercentage(), 0);

        manager.calculate();
        DataSeries result = project.readLog("PorePressure_Depletion");
        assertNotNull(result);
        // The input runs linearly from 1000 psi at 1000 m to 3000 psi at 3000 m, so pressure in
        // psi equals MD in metres. For example 1300 m expects 1100 psi, 2100 m expects 2310 psi
        // and 1500 m keeps 1500 psi.
        for (int i = 0; i < result.getItemCount(); i++) {
            double md = result.getY(i).doubleValue();
            double expected = md;
            // Both range ends count as inside the model.
            if (md >= 1200 && md <= 1400) {
                expected = md - 200;
            } else if (md >= 2000 && md <= 2200) {
                expected = md * 1.1;
            }
            assertEquals("at " + md, expected, result.getX(i).doubleValue() / PSI, 1e-6);
        }
        // 4001 samples over the 2000 m span, which matches (3000 - 1000) / 0.5 + 1.
        assertEquals(4001, result.getItemCount());
    }

    @Test
    public void bowersAndMillerUseDefaultsThenTheSavedDescriptor() throws Exception {
        TestProject project = new TestProject();
        // Overburden 3000 psi at 1000 and 1100 m, with slowness 100 us/ft, or 10000 ft/s, at the
        // same depths.
        project.storeLog("overburden", "overburden.pressure", series("ob", "psi", "m", 3000, 1000, 3000, 1100));
        DataSeries sonic = series("dt", "Pa", "m", 100, 1000, 100, 1100);
        sonic.getXunits().setCurrentUnitSymbol("us/ft");
        project.storeLog("slowness", "sonic.slowness", sonic);
        SegmentEncapsulator shale = new SegmentEncapsulator();
        LithologySegment segment = new LithologySegment();
        segment.setY1(900);
        segment.setY2(1200);
        segment.setLithCode(50);
        shale.getSegmentList().add(segment);
        // A shale segment coded 50 from 900 to 1200 m covers both samples, so any shale filtering
        // keeps them.
        project.file.writeEntry("/P/W1/" + project.wellbore + "/special/Lithology_Encapsulator",
                GenericXML_IO.getObjectInfoAsString(shale));
        PorePressureCalculation_Module_Manager manager = PorePressureCalculation_Module_Manager.getInstance(
                "porepressure.calculation.mod", TestProject.WELL, project.wellbore);
        PrinonexProgressPanel progress = PrinonexProgressPanel.getInstance();
        // calculate drives the shared progress bar, which is started here and finished in the
        // finally block so later tests do not see an active bar.
        progress.initProgressBarDeterminate("calc", 10, true, false);
        try {
            // No descriptor has been saved yet, so the result must match PressureEquations'
            // defaults for 3000 psi and 10000 ft/s.
            manager.calculate();
            PressureEquations eq = PressureEquations.getInstance();
            double bowersDefault = eq.computeBowersMethod(3000, 10000, eq.getVmlDefault_fts(), eq.getBowers_ADefault(),
                    eq.getBowers_BDefault());
            assertEquals(bowersDefault * PSI, project.readLog("Bowers").getX(1).doubleValue(), 1e-3);
            assertEquals(2, project.readLog("Millers").getItemCount());

            PorePressureCalculationDescriptor descriptor = new PorePressureCalculationDescriptor();
            BowersEquationDescriptor bowers = new BowersEquationDescriptor();
            bowers.setA(100);
            bowers.setB(0.5);
            bowers.setVml(5000);
            bowers.setCalculate(true);
            MillersEquationDescriptor miller = new MillersEquationDescriptor();
            miller.setCalculate(false);
            descriptor.setBowersEquationDescriptor(bowers);
            descriptor.setMillersEquationDescriptor(miller);
            // The saved descriptor replaces the defaults on the next calculate: Bowers gives 3000
            // - ((10000 - 5000) / 100)^2 = 500 psi.
            manager.savePorePressCalcDescriptor(descriptor);
            assertEquals(100, manager.getPorePresCalculationDescriptor().getBowersEquationDescriptor().getA(), 0);

            manager.calculate();
            assertEquals(500 * PSI, project.readLog("Bowers").getX(0).doubleValue(), 1e-3);
            // With Miller switched off, the stored Millers log from the first run is left empty.
            assertTrue(project.readLog("Millers").isEmpty());
        } finally {
            progress.finish();
        }
    }

    @Test
    public void normallyPressuredZoneIsStoredFilledAndCleared() throws Exception {
        TestProject project = new TestProject();
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                series("pp", "Pa", "m", 20e6, 1500, 30e6, 2500));
        Interpretation_Module_Manager manager = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
                TestProject.WELL, project.wellbore);

        // The seabed and zone depths come from TestProject.WELL_INFO.
        NormallyPressuedZoneSettings settings = manager.updateNormallyPressSettings(TestProject.WELL_INFO, "");
        assertEquals(25, settings.getSeabedMD(), 1e-9);
        assertEquals(325, manager.getNormllyPressuredZoneSettings().getNormallyPZMD(), 1e-9);

        manager.calculate();
        DataSeries stored = project.readLog("pore_pressure");
        // Sea water from the air gap down: 1030 kg/m3 x g x 300 m at the zone's base.
        assertEquals(26, stored.getMinYValue(), 1e-9);
        assertEquals(1030 * 9.80665 * 300, stored.getX(findY(stored, 325)).doubleValue(), 1);
        // The interpreted point at 1500 m keeps its exact pressure after the zone is filled.
        assertEquals(20e6, stored.getX(findY(stored, 1500)).doubleValue(), 0);

        // Clearing 1400 to 1600 m removes only the interpreted point inside that range. The deeper
        // point and the zone's filled samples stay.
        manager.clearRegionAndStore(1400, 1600);
        stored = project.readLog("pore_pressure");
        assertEquals(-1, findY(stored, 1500));
        assertTrue(findY(stored, 2500) >= 0);
        assertTrue(findY(stored, 325) >= 0);
    }

    @Test
    public void rftIsReadForTheManagersWellWhileAnotherWellIsActive() throws Exception {
        TestProject project = new TestProject();
        project.storeLog("RFT_Pressure", "RFT_Pressure", series("rft", "Pa", "m", 12e6, 1250, 19e6, 1900));
        Interpretation_Module_Manager manager = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw",
                TestProject.WELL, project.wellbore);
        // Switches the active project to another well, so the manager has to read for its own well
        // and not for the active one.
        PetraBytes_Manager.getInstance().setActiveProject(new PetraBytes_Project(project.path, TestProject.PROJECT, "W2", "WB"));
        DataSeries rft = PB_DataSeriesRegistry.getInstance().getDataSeries("RFT_Pressure", TestProject.WELL, project.wellbore);

        // Both refresh overloads must leave the registry series for the manager's well with its
        // two stored points.
        manager.refreshSeries2();
        assertEquals(2, rft.getItemCount());
        manager.refreshSeries2(project.file);
        assertEquals(2, rft.getItemCount());
        assertEquals(19e6, rft.getX(1).doubleValue(), 0);
    }

    /**
     * Returns the index of the first sample whose depth is within 1e-9 of the given depth, or -1
     * if there is none.
     */
    private static int findY(DataSeries series, double depth) {
        for (int i = 0; i < series.getItemCount(); i++) {
            if (Math.abs(series.getY(i).doubleValue() - depth) < 1e-9) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void compositeIsReadBackFromStorage() throws Exception {
        TestProject project = new TestProject();
        // The property is set for the manager's lifetime in this test and cleared in finally so it
        // does not leak into other tests.
        System.setProperty("prinonex.useReferenceData", "false");
        try {
            PorePressureComposite_Module_Manager manager = PorePressureComposite_Module_Manager.getInstance(
                    "porepressure.composite.mod", TestProject.WELL, project.wellbore);
            // Stores a two-point composite in Pa and reads it back unchanged.
            manager.storePPCompositePascal(series("c", "Pa", "m", 1e6, 100, 2e6, 200));
            DataSeries composite = manager.getPPCompositeSeriesPascal();
            assertEquals(2, composite.getItemCount());
            assertEquals(2e6, composite.getX(1).doubleValue(), 0);
            assertEquals(200, composite.getY(1).doubleValue(), 0);
            // The final chart without a series falls back to an empty chart.
            assertNotNull(Interpretation_Plot_Manager.getInstance().createFinalPorePressureChartPanel(manager, "emw", null, 1));
        } finally {
            System.clearProperty("prinonex.useReferenceData");
        }
    }

    @Test
    public void compositeLoadsTheInterpretedAndRftSeriesFromStorage() throws Exception {
        TestProject project = new TestProject();
        project.storeLog("pore_pressure", "interpretation.pp.output1", series("pp", "Pa", "m", 10e6, 1000, 20e6, 1010));
        project.storeLog("RFT_Pressure", "RFT_Pressure", series("rft", "Pa", "m", 12e6, 1250));
        // Getting the manager is enough to load the RFT log and the resampled interpreted series
        // into the registry.
        PorePressureComposite_Module_Manager.getInstance("porepressure.composite.mod", TestProject.WELL, project.wellbore);

        PB_DataSeriesRegistry registry = PB_DataSeriesRegistry.getInstance();
        assertEquals(1, registry.getDataSeries("RFT_Pressure", TestProject.WELL, project.wellbore).getItemCount());
        DataSeries resampled = registry.getDataSeries("interprettedPP.resampled", TestProject.WELL, project.wellbore);
        // 1000 to 1010 m in 21 samples is one every 0.5 m. Index 10 is 1005 m, halfway between 10
        // and 20 MPa, so it reads 15 MPa.
        assertEquals(21, resampled.getItemCount());
        assertEquals(15e6, resampled.getX(10).doubleValue(), 1);
    }

    @Test
    public void centroidBuoyancyMDsFollowTheSurvey() throws Exception {
        TestProject project = new TestProject();
        // Survey rows are MD,TVD pairs. Between 1000 m and 3000 m MD the TVD goes from 1000 m to
        // 2000 m, so MD = 1000 + 2 × (TVD - 1000).
        project.putSetting("survey", "0,0\n1000,1000\n3000,2000");
        CBStructureEncapsulator cb = new CBStructureEncapsulator();
        CentroidBuoyancyStructure structure = new CentroidBuoyancyStructure();
        structure.setStructureTopTVD(1500);
        structure.setStructureBaseTVD(1800);
        structure.setCentroidTVD(1600);
        cb.getCentroidBuoyancyFormationList().add(structure);
        project.putSetting("centroid_buoyancy", GenericXML_IO.getObjectInfoAsString(cb));

        Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", TestProject.WELL, project.wellbore)
                .updateCentroidBouyancyValues();

        CBStructureEncapsulator stored = (CBStructureEncapsulator) GenericXML_IO.getObjectFromXml(
                project.file.readEntry("/P/W1/" + project.wellbore + "/settings/centroid_buoyancy"),
                CBStructureEncapsulator.class);
        CentroidBuoyancyStructure updated = stored.getCentroidBuoyancyFormationList().get(0);
        // TVD 1500 gives MD 2000, TVD 1800 gives MD 2600 and TVD 1600 gives MD 2200, all
        // interpolated on the second survey leg.
        assertEquals(2000, updated.getStructureTopMD(), 1e-6);
        assertEquals(2600, updated.getStructureBaseMD(), 1e-6);
        assertEquals(2200, updated.getCentroidMD(), 1e-6);
    }
}
