// Stand-in for the host application's view manager: a plain version that lets this module run; not a
// defect. It only remembers the current view of each wellbore, as set by the host (the example).
package com.prinonex.xkria.views;

import java.util.HashMap;
import java.util.Map;

public class XKria_View_Manager {

    private static final XKria_View_Manager INSTANCE = new XKria_View_Manager();
    private final Map<String, String> currentViews = new HashMap<>();

    public static XKria_View_Manager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCurrentViewIDForWellbore(String wellID, String wellboreID, String viewID) {
        currentViews.put(wellID + "/" + wellboreID, viewID);
    }

    /** The current view of the wellbore, or null when none was set. */
    public synchronized String getCurrentViewIDForWellbore(String wellID, String wellboreID) {
        return currentViews.get(wellID + "/" + wellboreID);
    }
}
