// Stand-in for the host application's overlay log list dialog: a plain version that lets this module
// run; not a defect. It lists the series drawn in the track; choosing logs to overlay is not rebuilt.
package com.prinonex.xkria.energy.plots.mod;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

public class LogListDialogForOverlay extends JDialog {

    private final ChartPanel chartPanel;
    private final DefaultListModel<String> logs = new DefaultListModel<>();

    private LogListDialogForOverlay(ChartPanel chartPanel) {
        super(SwingUtilities.getWindowAncestor(chartPanel), "Logs in Track", Dialog.ModalityType.APPLICATION_MODAL);
        this.chartPanel = chartPanel;
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        add(new JScrollPane(new JList<>(logs)), BorderLayout.CENTER);
        add(close, BorderLayout.SOUTH);
    }

    public static LogListDialogForOverlay getInstance(ChartPanel chartPanel) {
        return new LogListDialogForOverlay(chartPanel);
    }

    /** Lists the keys of the series in the track's datasets. */
    public void updateLogList() {
        logs.clear();
        XYPlot plot = chartPanel.getChart().getXYPlot();
        for (int i = 0; i < plot.getDatasetCount(); i++) {
            XYDataset dataset = plot.getDataset(i);
            for (int s = 0; dataset != null && s < dataset.getSeriesCount(); s++) {
                logs.addElement(String.valueOf(dataset.getSeriesKey(s)));
            }
        }
    }
}
