// Stand-in for the host application's data filter module: a plain version that lets this module run;
// not a defect.
package com.petrabytes.data.filter.mod;

import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.util.RockTypes_Cache;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator.RockType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knows the filter items of the active wellbore: its formations and the project's rock types.
 */
public class DataFilter_Module_Manager {

    private static DataFilter_Module_Manager singleton;

    public static synchronized DataFilter_Module_Manager getInstance() {
        if (singleton == null) {
            singleton = new DataFilter_Module_Manager();
        }
        return singleton;
    }

    /**
     * "Formations" and "Lithology" filters, both off, with every item picked: the formation names,
     * and the rock type codes (their names in the lithology list).
     */
    public DataFilterEncapsulator getLithologyFilterEncapsulator() {
        DataFilterDescriptor formations = new DataFilterDescriptor();
        formations.setName("Formations");
        formations.setSelectedItems(getFormationNames());
        DataFilterDescriptor lithology = new DataFilterDescriptor();
        lithology.setName("Lithology");
        Map<String, String> rockTypes = getRockTypes();
        lithology.setSelectedItems(new ArrayList<>(rockTypes.keySet()));
        lithology.setLithologyList(new ArrayList<>(rockTypes.values()));
        DataFilterEncapsulator encapsulator = new DataFilterEncapsulator();
        encapsulator.getDescriptorList().add(formations);
        encapsulator.getDescriptorList().add(lithology);
        return encapsulator;
    }

    /** The active wellbore's formation names, from its "name,topMD,baseMD" lines. */
    public ArrayList<String> getFormationNames() {
        ArrayList<String> names = new ArrayList<>();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            String wellID = project.getActiveWell().getUid();
            String tops = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .getFormationTops(project.getProject_Properties().getProjectName(), wellID, project.getActiveWellbore(wellID));
            if (tops != null) {
                for (String line : tops.split("\\R")) {
                    if (!line.isBlank()) {
                        names.add(line.split(",")[0].trim());
                    }
                }
            }
        }
        return names;
    }

    /** The project's rock types: code (as text) to name, in stored order. */
    public Map<String, String> getRockTypes() {
        Map<String, String> rockTypes = new LinkedHashMap<>();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            String wellID = project.getActiveWell().getUid();
            RockDataEncapsulator types = RockTypes_Cache.getInstance().getWellboreRockTypesFromCache(
                    project.getProject_Properties().getProjectName(), wellID, project.getActiveWellbore(wellID));
            if (types != null) {
                for (RockType type : types.getRockTypeList()) {
                    rockTypes.put(String.valueOf(type.getCode()), type.getName());
                }
            }
        }
        return rockTypes;
    }
}
