package com.prinonex.xkria.data.encapsulators;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;

import java.util.ArrayList;
import java.util.List;

import ncsa.hdf.object.h5.H5File;

/**
 * The surveys of the active project's wellbores. A survey is the wellbore entry
 * /&lt;project&gt;/&lt;active well&gt;/&lt;wellbore&gt;/settings/survey: one station a line, "md,tvd" in
 * metres, MD increasing.
 */
public final class WellSurveyDataObject {

    private static final WellSurveyDataObject INSTANCE = new WellSurveyDataObject();

    private WellSurveyDataObject() {
    }

    public static WellSurveyDataObject getInstance() {
        return INSTANCE;
    }

    /** The wellbore's stored well path, or null when none is stored or no project is active. */
    public WellPathEncapsulator getWellPathEncapsulator(String wellboreID) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String text = new H5File(project.getProject_Properties().getHDFFilePath()).readEntry(PB_Log_IO_Manager.datasetPath(
                project.getProject_Properties().getProjectName(), project.getActiveWell().getUid(), wellboreID,
                "settings", "survey"));
        // Null text, like a survey with no usable line, gives null rather than an empty path.
        if (text == null) {
            return null;
        }
        List<double[]> stations = new ArrayList<>();
        // \R splits on any line break, so text with \r\n also parses. Lines with fewer than two
        // comma fields, such as blank lines, are skipped, and fields past the second are ignored.
        for (String line : text.split("\\R")) {
            String[] fields = line.split(",");
            if (fields.length >= 2) {
                // A non-numeric md or tvd, such as a header line "md,tvd", throws
                // NumberFormatException out of this method.
                stations.add(new double[]{Double.parseDouble(fields[0].trim()), Double.parseDouble(fields[1].trim())});
            }
        }
        if (stations.isEmpty()) {
            return null;
        }
        // Stations keep their stored order. Nothing sorts them or checks that MD increases.
        double[] md = new double[stations.size()];
        double[] tvd = new double[stations.size()];
        for (int i = 0; i < md.length; i++) {
            md[i] = stations.get(i)[0];
            tvd[i] = stations.get(i)[1];
        }
        return new WellPathEncapsulator(md, tvd);
    }
}
