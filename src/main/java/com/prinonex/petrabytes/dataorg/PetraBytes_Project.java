package com.prinonex.petrabytes.dataorg;

import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.Well_Ext_Info;

import ncsa.hdf.object.h5.H5File;

/** A project in a project file, with the well and wellbore the user works on. */
public class PetraBytes_Project {

    private final PB_Project_Properties properties;

    private final PB_Project_Settings settings = new PB_Project_Settings();

    private final String wellUid;

    private final String wellboreUid;

    /**
     * Null means the file is closed.
     */
    private H5File hdfFile;

    public PetraBytes_Project(String hdfFilePath, String projectName, String wellUid, String wellboreUid) {
        this.properties = new PB_Project_Properties(hdfFilePath, projectName);
        this.wellUid = wellUid;
        this.wellboreUid = wellboreUid;
    }

    public PB_Project_Properties getProject_Properties() {
        return properties;
    }

    public PB_Project_Settings getProjectSettings() {
        return settings;
    }

    /** The active well's stored information; when none is stored, an info holding only the well UID. */
    public Well_Ext_Info getActiveWell() {
        // The information is read from the file on every call and is not kept.
        Well_Ext_Info info = PB_Well_IO_Manager.getWellInfo(properties.getHDFFilePath(), properties.getProjectName(),
                wellUid);
        if (info == null) {
            info = new Well_Ext_Info();
        }
        // A stored info without a UID gets the active well's UID.
        if (info.getUid() == null) {
            info.setUid(wellUid);
        }
        return info;
    }

    /** The active wellbore of the given well, or null when that well is not the active one. */
    public String getActiveWellbore(String wellUid) {
        // Case is ignored, and a null argument yields null.
        return this.wellUid.equalsIgnoreCase(wellUid) ? wellboreUid : null;
    }

    public boolean isFileOpen() {
        return hdfFile != null;
    }

    /** Opening makes the handle that getHdfFile returns; closing drops it. */
    public void setFileOpen(boolean open) {
        // Each open creates a new handle and replaces any earlier one.
        hdfFile = open ? new H5File(properties.getHDFFilePath()) : null;
    }

    /** The open file's handle, or null when the file is closed. */
    public H5File getHdfFile() {
        return hdfFile;
    }
}
