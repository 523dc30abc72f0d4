/*
 * Reads and writes per-wellbore setting strings in the project's HDF file, each under a path that
 * PB_Log_IO_Manager.datasetPath builds from the project, well, wellbore, "settings" and an entry
 * name. Getters that take an H5File read from it. The other getters and every update open a new
 * H5File on the path given to getInstance. isModelWellbore takes the project name from the active
 * project rather than a parameter, so it needs a project to be active.
 */
package com.prinonex.petrabytes.io;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;

import ncsa.hdf.object.h5.H5File;

/**
 * Reads and writes a wellbore's settings, each an entry /&lt;project&gt;/&lt;well&gt;/&lt;wellbore&gt;/settings/&lt;name&gt;.
 * Getters return null when nothing is stored.
 */
public class PB_WellBore_IO_Manager {

    /**
     * The file that each getter without an H5File argument, and each update, opens; it is set once
     * at construction.
     */
    private final String hdfFilePath;

    private PB_WellBore_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    /**
     * Each call builds a new instance; no instance is shared between callers.
     */
    public static PB_WellBore_IO_Manager getInstance(String hdfFilePath) {
        return new PB_WellBore_IO_Manager(hdfFilePath);
    }

    /** True when the active project marks the wellbore as a model wellbore (entry "model_wellbore" = "true"). */
    public boolean isModelWellbore(String wellID, String wellboreID) {
        // The project comes from PetraBytes_Manager's active project, so the answer is for
        // whichever project is active at the moment of the call.
        String project = PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties().getProjectName();
        // equalsIgnoreCase on a missing (null) entry returns false, so an unset wellbore counts as
        // not a model wellbore, while "TRUE" counts as one.
        return "true".equalsIgnoreCase(read(new H5File(hdfFilePath), project, wellID, wellboreID, "model_wellbore"));
    }

    public String getDepletionSettings(H5File hdfFile, String project, String wellID, String wellboreID) {
        return read(hdfFile, project, wellID, wellboreID, "depletion");
    }

    public String getDepletionSettings(String project, String wellID, String wellboreID) {
        // Reads the same entry as the overload above, but from a newly opened file at hdfFilePath.
        return read(new H5File(hdfFilePath), project, wellID, wellboreID, "depletion");
    }

    public void updateDepletionSettings(String project, String wellID, String wellboreID, String xml) {
        write(project, wellID, wellboreID, "depletion", xml);
    }

    /** The normally pressured zone settings. */
    public String getPorePressureSettings(H5File hdfFile, String project, String wellID, String wellboreID) {
        // The entry name "normally_pressured_zone" is shared with updatePorePressureSettings, so
        // both must keep the same name.
        return read(hdfFile, project, wellID, wellboreID, "normally_pressured_zone");
    }

    public void updatePorePressureSettings(String project, String wellID, String wellboreID, String xml) {
        write(project, wellID, wellboreID, "normally_pressured_zone", xml);
    }

    public String getPorePressureCalcDescriptor(H5File hdfFile, String project, String wellID, String wellboreID) {
        return read(hdfFile, project, wellID, wellboreID, "pore_pressure_calculation");
    }

    public String getPorePressureCalcDescriptor(String project, String wellID, String wellboreID) {
        return read(new H5File(hdfFilePath), project, wellID, wellboreID, "pore_pressure_calculation");
    }

    public void updatePorePressureCalcDescriptor(String project, String wellID, String wellboreID, String xml) {
        write(project, wellID, wellboreID, "pore_pressure_calculation", xml);
    }

    /**
     * Only a path-based getter exists here; it shares the entry "centroid_buoyancy" with the
     * update below.
     */
    public String getCentroidBuoyancySettings(String project, String wellID, String wellboreID) {
        return read(new H5File(hdfFilePath), project, wellID, wellboreID, "centroid_buoyancy");
    }

    public void updateCentroidBuoyancySettings(String project, String wellID, String wellboreID, String xml) {
        write(project, wellID, wellboreID, "centroid_buoyancy", xml);
    }

    /** The formation tops: one formation a line, "name,topMD,baseMD" in metres. */
    public String getFormationTops(String project, String wellID, String wellboreID) {
        // The stored string is returned as is; nothing here splits the lines or checks the units.
        return read(new H5File(hdfFilePath), project, wellID, wellboreID, "formation_tops");
    }

    /**
     * Every getter reaches its entry through this method, e.g. ("P1", "W1", "WB1", "depletion")
     * gives "/P1/W1/WB1/settings/depletion".
     */
    private static String read(H5File file, String project, String wellID, String wellboreID, String name) {
        return file.readEntry(PB_Log_IO_Manager.datasetPath(project, wellID, wellboreID, "settings", name));
    }

    /**
     * Each write opens its own H5File, so a write never goes through a file handle that a caller
     * holds.
     */
    private void write(String project, String wellID, String wellboreID, String name, String xml) {
        new H5File(hdfFilePath).writeEntry(PB_Log_IO_Manager.datasetPath(project, wellID, wellboreID, "settings", name), xml);
    }
}
