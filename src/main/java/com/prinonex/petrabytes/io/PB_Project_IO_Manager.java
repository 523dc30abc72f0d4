package com.prinonex.petrabytes.io;

import ncsa.hdf.object.h5.H5File;

/** Reads project-wide entries, each /&lt;project&gt;/&lt;name&gt;. */
public class PB_Project_IO_Manager {

    private PB_Project_IO_Manager() {
    }

    /**
     * The path is not kept; the file passed to the getter decides what is read.
     */
    public static PB_Project_IO_Manager getInstance(String hdfFilePath) {
        return new PB_Project_IO_Manager();
    }

    /** The project's rock types XML (entry "rock_types"), or null. */
    public String getProjectRockTypesInfo(H5File hdfFile, String project) {
        // For example, project "P1" reads "/P1/rock_types".
        return hdfFile.readEntry(PB_Log_IO_Manager.datasetPath(project, "rock_types"));
    }
}
