// Stand-in for the host application's compositor output panel: a plain version that lets this module
// run; not a defect.
package com.prinonex.xkria.compositor.util;

import com.prinonex.interfaces.ComponentUpdatable;
import com.prinonex.xkria.compositor.mod.Compositor_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.util.ArrayList;

import org.jfree.chart.JFreeChart;

/** Shows a compositor's output; update() redraws it, subclasses reload the data first. */
public class CompositorOutputChartPanel extends GenericChartPanel implements ComponentUpdatable {

    private String compositorType;
    private final ArrayList<String> inputIDs = new ArrayList<>();

    public CompositorOutputChartPanel(Compositor_Module_Manager moduleManager, JFreeChart chart, String compositorType) {
        super(chart);
        this.compositorType = compositorType;
    }

    public String getCompositorType() {
        return compositorType;
    }

    public void setCompositorType(String compositorType) {
        this.compositorType = compositorType;
    }

    /** Records the UID of a module whose data this panel shows. */
    public void putInputID(String uid) {
        inputIDs.add(uid);
    }

    public ArrayList<String> getInputIDs() {
        return inputIDs;
    }

    @Override
    public void update() {
        getChart().fireChartChanged();
    }
}
