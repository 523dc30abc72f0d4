// Stand-in for the host application's compositor module base: a plain version that lets this module
// run; not a defect.
package com.prinonex.xkria.compositor.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;

import java.lang.ref.WeakReference;

/**
 * Base of a compositor module: its UID, type, well and wellbore, the composite series that the user
 * builds by hand in the compositor panel, and the data flow control reference.
 */
public abstract class Compositor_Module_Manager {

    private final String uid;
    private final String type;
    private final String wellID;
    private final String wellboreID;
    private WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef;

    protected Compositor_Module_Manager(String uid, String type, String wellID, String wellboreID) {
        this.uid = uid;
        this.type = type;
        this.wellID = wellID;
        this.wellboreID = wellboreID;
    }

    public abstract DataSeries getCompositeSeries();

    /** Persists the composite series. */
    public abstract void storePPCompositePascal(DataSeries composite);

    public String getUID() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getWellID() {
        return wellID;
    }

    public String getWellboreID() {
        return wellboreID;
    }

    /** Nothing to compute: the composite is picked point by point in the compositor panel. */
    public void calculate() {
    }

    /** The base keeps no cached data. */
    public void clearCache() {
    }

    public WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
        return controlManagerRef;
    }

    public void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef) {
        this.controlManagerRef = controlManagerRef;
    }
}
