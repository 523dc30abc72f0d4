// Stand-in for the host application's log master panel: a plain version that lets this module run;
// not a defect. The tracks sit side by side in a chart collection panel inside a scroll pane, each in
// a Resizable wrapper, so a chart is five parents below this panel: chart -> Resizable -> chart
// collection panel -> viewport -> scroll pane -> this panel.
package com.prinonex.xkria.energy.plots.mod;

import com.prinonex.plot2.components.resizable.Resizable;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Xkria_Log_Master_Panel extends JPanel {

    private final JPanel chartCollectionPanel = new JPanel(new GridLayout(1, 0));

    public Xkria_Log_Master_Panel() {
        super(new BorderLayout());
        add(new JScrollPane(chartCollectionPanel), BorderLayout.CENTER);
    }

    /** Adds a track (normally a chart panel) at the right. */
    public void addChartPanel(JComponent chart) {
        chartCollectionPanel.add(new Resizable(chart));
        chartCollectionPanel.revalidate();
    }

    public JPanel getChartCollectionPanel() {
        return chartCollectionPanel;
    }
}
