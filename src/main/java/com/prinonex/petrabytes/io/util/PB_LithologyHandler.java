package com.prinonex.petrabytes.io.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.data.encapsulators.GenericXML_IO;
import com.prinonex.xkria.data.encapsulators.LithologyModuleSettings;

import ncsa.hdf.object.h5.H5File;

/**
 * A wellbore's lithology in the active project: the special log "Lithology" (lithology code over
 * depth) and the lithology settings (LithologyModuleSettings XML in the wellbore settings entry
 * "lithology_settings").
 */
public class PB_LithologyHandler {

    /**
     * Only getLithModuleSettings uses these fields. getLithologySeries takes the well and wellbore
     * from its parameters.
     */
    private final String wellID;

    private final String wellboreID;

    private PB_LithologyHandler(String wellID, String wellboreID) {
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static PB_LithologyHandler getInstance(String wellID, String wellboreID) {
        return new PB_LithologyHandler(wellID, wellboreID);
    }

    /** The lithology log as a series, or null when none is stored, no project is active or it cannot be read. */
    public DataSeries getLithologySeries(String project, String wellID, String wellboreID) {
        // The file and project name are the active project's; the project parameter is not used.
        PetraBytes_Project active = PetraBytes_Manager.getInstance().getActiveProject();
        if (active == null) {
            return null;
        }
        // "Lithology" is both the special log type and the name of the returned series.
        return PB_Data_Accessor.getInstance(active.getProject_Properties().getHDFFilePath())
                .getCompositorLog(active, wellID, wellboreID, "Lithology");
    }

    /** The stored lithology settings, or null. */
    public LithologyModuleSettings getLithModuleSettings() {
        PetraBytes_Project active = PetraBytes_Manager.getInstance().getActiveProject();
        if (active == null) {
            return null;
        }
        // Reads the wellbore settings entry of this handler's well and wellbore in the active
        // project's file.
        String xml = new H5File(active.getProject_Properties().getHDFFilePath()).readEntry(PB_Log_IO_Manager.datasetPath(
                active.getProject_Properties().getProjectName(), wellID, wellboreID, "settings", "lithology_settings"));
        return (LithologyModuleSettings) GenericXML_IO.getObjectFromXml(xml, LithologyModuleSettings.class);
    }
}
