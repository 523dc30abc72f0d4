package com.prinonex.interpretation.ui;

import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.awt.BorderLayout;

/**
 * The right side of the depletion dialog: a log master panel holding the depletion module's
 * input plot (merged pore pressure and RFT pressures) and its depletion result plot.
 */
public class Depletion_LogDefinitionPanel extends javax.swing.JPanel {

    private final Xkria_Log_Master_Panel masterPanel = new Xkria_Log_Master_Panel();

    public Depletion_LogDefinitionPanel(String wellID, String wellboreID) {
        super(new BorderLayout());
        // This uses the same module name as the calculation run, for the same well and wellbore.
        Depletion_Module_Manager manager = Depletion_Module_Manager.getInstance("depletion.injection.mod", wellID, wellboreID);
        // The input plot is added before the depletion result plot, and the panel keeps that
        // order.
        masterPanel.addChartPanel(manager.createFirstPlot());
        masterPanel.addChartPanel(manager.createDepletionPlot());
        add(masterPanel, BorderLayout.CENTER);
    }

    public Xkria_Log_Master_Panel getMasterPanel() {
        return masterPanel;
    }
}
