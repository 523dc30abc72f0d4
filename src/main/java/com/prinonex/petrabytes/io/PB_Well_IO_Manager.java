package com.prinonex.petrabytes.io;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;

import ncsa.hdf.object.h5.H5File;

/** Reads a well's information, stored as Well_Ext_Info XML under /&lt;project&gt;/&lt;well&gt;/well_info. */
public final class PB_Well_IO_Manager {

    private PB_Well_IO_Manager() {
    }

    /** The stored information of the well, or null. */
    public static Well_Ext_Info getWellInfo(String hdfFilePath, String project, String wellID) {
        String xml = new H5File(hdfFilePath).readEntry(PB_Log_IO_Manager.datasetPath(project, wellID, "well_info"));
        if (xml == null) {
            return null;
        }
        // The converter returns null for text it cannot read, so null means either no entry or
        // unreadable XML.
        return (Well_Ext_Info) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), Well_Ext_Info.class);
    }

    /** The active project's active well, or null without an active project. */
    public static Well_Ext_Info getActiveWellInfo() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        // Returns the project's in-memory well; nothing is read from the file.
        return project == null ? null : project.getActiveWell();
    }

    /** The water depth in the info's own water depth unit; 0 when not set. */
    public static double getWaterDepth(Well_Ext_Info info) {
        // No unit conversion. For example, waterDepth "25" with unit "ft" gives 25.0.
        return number(info == null ? null : info.getWaterDepth());
    }

    /** The air gap in the info's own air gap unit; 0 when not set. */
    public static double getAirGap(Well_Ext_Info info) {
        return number(info == null ? null : info.getAirGap());
    }

    private static double number(String text) {
        try {
            // Text that is not a number also gives 0, so 0 cannot be told apart from unset.
            return text == null ? 0.0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
