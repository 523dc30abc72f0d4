package com.prinonex.petrabytes.io.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.xkria.data.encapsulators.GenericXML_IO;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;

import ncsa.hdf.object.h5.H5File;

/** The rock types that apply to a wellbore: those of its project, read from the project file each time. */
public final class RockTypes_Cache {

    /**
     * Holds no state; every call reads the file again.
     */
    private static final RockTypes_Cache INSTANCE = new RockTypes_Cache();

    private RockTypes_Cache() {
    }

    public static RockTypes_Cache getInstance() {
        return INSTANCE;
    }

    /** The project's rock types, or null when none are stored or no project is active. */
    public RockDataEncapsulator getWellboreRockTypesFromCache(String project, String wellID, String wellboreID) {
        PetraBytes_Project active = PetraBytes_Manager.getInstance().getActiveProject();
        if (active == null) {
            return null;
        }
        // The file is the active project's, but the project name is the parameter. wellID and
        // wellboreID are not used.
        String path = active.getProject_Properties().getHDFFilePath();
        String xml = PB_Project_IO_Manager.getInstance(path).getProjectRockTypesInfo(new H5File(path), project);
        return (RockDataEncapsulator) GenericXML_IO.getObjectFromXml(xml, ProjectRockTypesEncapsulator.class);
    }
}
