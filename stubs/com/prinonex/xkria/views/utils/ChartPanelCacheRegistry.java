// Stand-in for the host application's registry of the chart panels open in each view: a plain version
// that lets this module run; not a defect.
package com.prinonex.xkria.views.utils;

import com.prinonex.interfaces.ComponentUpdatable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;

public class ChartPanelCacheRegistry {

    private static final ChartPanelCacheRegistry INSTANCE = new ChartPanelCacheRegistry();
    private final Map<String, List<ChartPanel>> panels = new HashMap<>();

    public static ChartPanelCacheRegistry getInstance() {
        return INSTANCE;
    }

    /** Registers a panel shown in the given view (done by the host when it opens the view). */
    public synchronized void registerChartPanel(String projectName, String wellID, String wellboreID, String viewID, ChartPanel panel) {
        panels.computeIfAbsent(key(projectName, wellID, wellboreID, viewID), k -> new ArrayList<>()).add(panel);
    }

    /** Calls update() on every updatable panel registered for the view; the flag is not used here. */
    public void notifyChartPanelsForView(String projectName, String wellID, String wellboreID, String viewID, boolean updateAll) {
        List<ChartPanel> list;
        synchronized (this) {
            list = new ArrayList<>(panels.getOrDefault(key(projectName, wellID, wellboreID, viewID), List.of()));
        }
        for (ChartPanel panel : list) {
            if (panel instanceof ComponentUpdatable) {
                ((ComponentUpdatable) panel).update();
            }
        }
    }

    private static String key(String projectName, String wellID, String wellboreID, String viewID) {
        return projectName + "/" + wellID + "/" + wellboreID + "/" + viewID;
    }
}
