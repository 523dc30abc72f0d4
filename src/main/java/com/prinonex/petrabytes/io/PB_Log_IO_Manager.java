package com.prinonex.petrabytes.io;

import ncsa.hdf.object.h5.H5File;

/**
 * Reads and writes logs in the project file: a log is stored by data UID under
 * /&lt;project&gt;/&lt;well&gt;/&lt;wellbore&gt;/log/&lt;uid&gt; and, for a special log, by type under
 * .../special/&lt;type&gt;. The text is a WITSML 1.x log (see PB_Data_Accessor).
 */
public class PB_Log_IO_Manager {

    /**
     * Used only by the overloads that open their own file.
     */
    private final String hdfFilePath;

    private PB_Log_IO_Manager(String hdfFilePath) {
        this.hdfFilePath = hdfFilePath;
    }

    public static PB_Log_IO_Manager getInstance(String hdfFilePath) {
        return new PB_Log_IO_Manager(hdfFilePath);
    }

    /** The dataset path made of the given names: "/a/b/c". */
    public static String datasetPath(String... names) {
        // Names are joined as given, so a name containing "/" adds a level. For example,
        // ("P1","W1","B1","log","U7") gives "/P1/W1/B1/log/U7".
        return "/" + String.join("/", names);
    }

    /**
     * hdfFile is not read; only the path is built.
     */
    public String getlogPathForUID(H5File hdfFile, String project, String wellID, String wellboreID, String uid) {
        return datasetPath(project, wellID, wellboreID, "log", uid);
    }

    /** The log stored under the data UID, or null. */
    public String getlogDatasetForUID(H5File hdfFile, String project, String wellID, String wellboreID, String uid) {
        return hdfFile.readEntry(getlogPathForUID(hdfFile, project, wellID, wellboreID, uid));
    }

    public String getlogDatasetForUID(String project, String wellID, String wellboreID, String uid) {
        // Opens the file at the stored path on every call.
        return getlogDatasetForUID(new H5File(hdfFilePath), project, wellID, wellboreID, uid);
    }

    /** The special log of that type, or null. */
    public String getSpecialLogDataset(H5File hdfFile, String project, String wellID, String wellboreID, String type) {
        return hdfFile.readEntry(datasetPath(project, wellID, wellboreID, "special", type));
    }

    public String getSpecialLogDataset(String project, String wellID, String wellboreID, String type) {
        return getSpecialLogDataset(new H5File(hdfFilePath), project, wellID, wellboreID, type);
    }

    /**
     * Stores the log under its data UID (when given) and under its type. The log class, name, object
     * class and unit categories are not needed by this store.
     */
    public void updateSpecialLog(String project, String wellID, String wellboreID, String xml, String logClass,
            String type, String name, String uid, String objectClass, String xUnitCategory, String yUnitCategory) {
        H5File file = new H5File(hdfFilePath);
        // Without a uid, only the special entry is written. The special entry of that type is
        // always overwritten, with the same text as the uid entry.
        if (uid != null) {
            file.writeEntry(datasetPath(project, wellID, wellboreID, "log", uid), xml);
        }
        file.writeEntry(datasetPath(project, wellID, wellboreID, "special", type), xml);
    }
}
