package com.prinonex.xkria.dataflow.control.mod;

import java.lang.ref.WeakReference;

/** A calculation module of one well and wellbore, run by the host's data flow control. */
public interface XKria_Module_Manageable {

    String getWellID();

    String getWellboreID();

    void calculate();

    void clearCache();

    void setControlManagerReference(WeakReference<XKria_DataFlow_Control_Manager> controlManagerRef);

    /**
     * Defaults return null or do nothing. getControlManagerRef stays null unless an implementer
     * both stores and returns the reference.
     */
    default String getUID() {
        return null;
    }

    default String getDataCategory() {
        return null;
    }

    default void notifyDataChangeEvent() {
    }

    default void clear() {
    }

    default WeakReference<XKria_DataFlow_Control_Manager> getControlManagerRef() {
        return null;
    }
}
