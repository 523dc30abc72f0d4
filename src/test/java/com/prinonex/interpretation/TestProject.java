package com.prinonex.interpretation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import java.io.File;
import java.io.IOException;
import ncsa.hdf.object.h5.H5File;

/**
 * A project file in the temp folder, made active, with one well (25 m air gap, 300 m of water) and
 * a wellbore of its own, so that the module singletons and the series registry see fresh data.
 */
public class TestProject {

    public static final String PROJECT = "P";
    public static final String WELL = "W1";
    /**
     * 1.03 g/cm3 is 1030 kg/m3.
     */
    public static final String WELL_INFO = "<wellExtInfo><uid>W1</uid><airGap>25</airGap><airGapUnit>m</airGapUnit>"
            + "<waterDepth>300</waterDepth><waterDepthUnit>m</waterDepthUnit><waterDensity>1.03</waterDensity>"
            + "<waterDensityUnit>g/cm3</waterDensityUnit></wellExtInfo>";
    private static int count;

    public final String path;
    public final String wellbore;
    public final H5File file;

    public TestProject() throws IOException {
        // Only the unique path is wanted. The empty file is deleted so H5File starts a new file
        // there, and whatever is at that path is removed when the JVM exits.
        File tmp = File.createTempFile("project", ".xml");
        tmp.delete();
        tmp.deleteOnExit();
        path = tmp.getPath();
        // The counter plus nanoTime gives each instance a wellbore no earlier instance used, so
        // nothing stored under an earlier wellbore is seen.
        wellbore = "WB" + (++count) + "_" + System.nanoTime();
        file = new H5File(path);
        file.writeEntry("/" + PROJECT + "/" + WELL + "/well_info", WELL_INFO);
        // Set active only after well_info is written, so the well's entry already exists once the
        // project is active.
        PetraBytes_Manager.getInstance().setActiveProject(new PetraBytes_Project(path, PROJECT, WELL, wellbore));
    }

    public void putSetting(String name, String text) {
        file.writeEntry(PB_Log_IO_Manager.datasetPath(PROJECT, WELL, wellbore, "settings", name), text);
    }

    /** Stores the series as a log under its data UID and its type, as the modules do. */
    public void storeLog(String type, String uid, DataSeries series) {
        String xml = PB_Data_Accessor.getInstance(path)._getObjLog(series).xmlText();
        PB_Log_IO_Manager.getInstance(path).updateSpecialLog(PROJECT, WELL, wellbore, xml, "Special", type, type, uid,
                "org.witsml.schemas.x1Series.ObjLogs", null, null);
    }

    /** The stored log of that type, or null. */
    public DataSeries readLog(String type) throws Exception {
        String xml = PB_Log_IO_Manager.getInstance(path).getSpecialLogDataset(PROJECT, WELL, wellbore, type);
        // A missing log gives null, and a log that does not parse throws.
        return xml == null ? null : PB_Data_Accessor.getInstance(path)
                .getSeriesFromObjLog(type, org.witsml.schemas.x1Series.ObjLog.Factory.parse(xml));
    }

    /** A series from value,depth pairs. */
    public static DataSeries series(String key, String xUnit, String yUnit, double... valueDepth) {
        UOM x = UOMRegistry.createUOM("pressure");
        UOM y = UOMRegistry.createUOM("length");
        x.setCurrentUnitSymbol(xUnit);
        y.setCurrentUnitSymbol(yUnit);
        DataSeries series = new DataSeries(key, x, y, false, true);
        // valueDepth must hold an even count, because an odd trailing value throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < valueDepth.length; i += 2) {
            series.add(valueDepth[i], valueDepth[i + 1]);
        }
        return series;
    }
}
