// Stand-in for the host application's centroid buoyancy plot manager: a plain version that lets this
// module run; not a defect.
package com.prinonex.xkria.centroidbuoyancy.impl.util;

/** Holds whether the centroid buoyancy plots show the depletion filter as a view. */
public class CB_PlotManager {

    private static CB_PlotManager singleton;

    private boolean filterAsView;

    public static synchronized CB_PlotManager getInstance() {
        if (singleton == null) {
            singleton = new CB_PlotManager();
        }
        return singleton;
    }

    public boolean isFilterAsView() {
        return filterAsView;
    }

    public void setFilterAsView(boolean filterAsView) {
        this.filterAsView = filterAsView;
    }
}
