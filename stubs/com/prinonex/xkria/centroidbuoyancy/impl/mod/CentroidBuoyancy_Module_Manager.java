// Stand-in for the host application's centroid buoyancy module: a plain version that lets this module
// run; not a defect. Its own model (calculate, the merge into the interpreted pore pressure) is not
// rebuilt here.
package com.prinonex.xkria.centroidbuoyancy.impl.mod;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.version5.CBSettingsDialog5;
import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.GenericXML_IO;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import javax.swing.JFrame;

/** One instance per UID, well and wellbore; keeps the wellbore's centroid buoyancy structures. */
public class CentroidBuoyancy_Module_Manager {

    private static CentroidBuoyancy_Module_Manager singleton;

    private final String uid;
    private final String wellID;
    private final String wellboreID;

    private CentroidBuoyancy_Module_Manager(String uid, String wellID, String wellboreID) {
        this.uid = uid;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public static synchronized CentroidBuoyancy_Module_Manager getInstance(String uid, String wellID, String wellboreID) {
        if (singleton == null || !singleton.uid.equals(uid) || !singleton.wellID.equals(wellID)
                || !singleton.wellboreID.equals(wellboreID)) {
            singleton = new CentroidBuoyancy_Module_Manager(uid, wellID, wellboreID);
        }
        return singleton;
    }

    /** The stored structures, or null when none are stored or no project is active. */
    public CBStructureEncapsulator getCBEncapsulatorFromHDF() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null) {
            return null;
        }
        String xml = PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                .getCentroidBuoyancySettings(project.getProject_Properties().getProjectName(), wellID, wellboreID);
        return (CBStructureEncapsulator) GenericXML_IO.getObjectFromXml(xml, CBStructureEncapsulator.class);
    }

    public CBStructureEncapsulator getCbEncapsulator() {
        return getCBEncapsulatorFromHDF();
    }

    public void saveCBEncapsulatorInHDF(CBStructureEncapsulator encapsulator) {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String xml = GenericXML_IO.getObjectInfoAsString(encapsulator);
        if (project != null && xml != null) {
            PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath())
                    .updateCentroidBuoyancySettings(project.getProject_Properties().getProjectName(), wellID, wellboreID, xml);
        }
    }

    /** The centroid buoyancy model is not part of this stand-in. */
    public void calculate() {
    }

    /** The centroid buoyancy model is not part of this stand-in. */
    public void mergeInterpretedPP_CBSeriesAndSave() {
    }

    public CBSettingsDialog5 createCentroidBuoyancyDialg5(JFrame parent, XKria_Module_Manageable depletionManager,
            NormallyPressuedZoneSettings npzSettings) {
        return new CBSettingsDialog5(parent, getCBEncapsulatorFromHDF());
    }
}
