package com.prinonex.petrabytes.io.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.Well_Ext_Info;

/** The wells' information in the active project, read from the project file each time. */
public final class WellInfoCacheRegistery {

    /**
     * Holds no state; every call reads and parses the file again, giving a new object each time.
     */
    private static final WellInfoCacheRegistery INSTANCE = new WellInfoCacheRegistery();

    private WellInfoCacheRegistery() {
    }

    public static WellInfoCacheRegistery getInstance() {
        return INSTANCE;
    }

    /** The well's stored information, or null. */
    public Well_Ext_Info getWellExtInfo(String wellID) {
        PetraBytes_Project active = PetraBytes_Manager.getInstance().getActiveProject();
        if (active == null) {
            return null;
        }
        // The file and project name are the active project's.
        return PB_Well_IO_Manager.getWellInfo(active.getProject_Properties().getHDFFilePath(),
                active.getProject_Properties().getProjectName(), wellID);
    }
}
