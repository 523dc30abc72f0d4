// Stand-in for the host application's data state tracker: a plain version that keeps each data
// UID's state per well and wellbore so this module can run; not a defect.
package com.prinonex.xkria.dataflow.ui.dataorg;

import java.util.HashMap;
import java.util.Map;

public class DataStateEncapsulator {

    private static final Map<String, DataStateEncapsulator> INSTANCES = new HashMap<>();

    private final Map<String, String> states = new HashMap<>();

    public static synchronized DataStateEncapsulator getInstance(String wellID, String wellboreID) {
        return INSTANCES.computeIfAbsent(wellID + "/" + wellboreID, k -> new DataStateEncapsulator());
    }

    public synchronized void markAsChanged(String uid) {
        states.put(uid, "changed");
    }

    public synchronized void markAsUptoDate(String uid) {
        states.put(uid, "uptodate");
    }
}
