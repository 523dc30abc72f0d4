package com.prinonex.interpretation.example;

import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager;
import com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager;
import com.prinonex.interpretation.ui.PorePressure_CompositorPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Log_IO_Manager;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import ncsa.hdf.object.h5.H5File;

import org.jfree.chart.ChartPanel;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;

/**
 * Does the host application's part for this module: opens a project, makes it active and shows the
 * interpretation, compositor and final pore pressure charts in the main window, with the injection
 * and depletion settings and a run of the calculations in a menu.
 * Arguments: projectFile projectName wellID wellboreID; none opens a temp copy of example/sample-project.xml.
 */
public final class Interpretation_Example {

    private static final String VIEW_ID = "pore.pressure.view";

    public static void main(String[] args) throws IOException {
        // xmlbeans logs through log4j-api; without this it complains that no logging provider is found.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Defaults for the sample run; the null project file is filled in with the temp copy's
        // path below.
        String[] names = {null, "SampleField", "SF-1", "SF-1"};
        if (args.length == 4) {
            // The four arguments are used as given, in the order file, project, well, wellbore.
            names = args;
        } else if (args.length == 0) {
            // The run works on a copy, so the sample stays as shipped.
            Path copy = Files.createTempFile("sample-project", ".xml");
            // The path is relative to the working directory, so the run must start from the
            // directory holding "example".
            Files.copy(new File("example", "sample-project.xml").toPath(), copy, StandardCopyOption.REPLACE_EXISTING);
            // The copy is removed only when the JVM exits normally, e.g. through EXIT_ON_CLOSE
            // below.
            copy.toFile().deleteOnExit();
            names[0] = copy.toString();
        } else {
            System.err.println("Arguments: projectFile projectName wellID wellboreID (or none for the sample)");
            return;
        }
        // The project must be active before show runs, because show reads the HDF path from the
        // active project.
        PetraBytes_Manager.getInstance().setActiveProject(new PetraBytes_Project(names[0], names[1], names[2], names[3]));
        // An effectively final alias, since names is reassigned above and the lambda cannot
        // capture it.
        String[] n = names;
        // Swing components are built on the event dispatch thread.
        SwingUtilities.invokeLater(() -> show(n[1], n[2], n[3]));
    }

    private static void show(String project, String well, String wellbore) {
        // This assumes the host's main window is a JFrame; any other window type fails the cast.
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        frame.setTitle("Pore pressure interpretation - " + project + " / " + well + " / " + wellbore);

        // This uses the same view ID that the panels are registered and notified under below.
        XKria_View_Manager.getInstance().setCurrentViewIDForWellbore(well, wellbore, VIEW_ID);
        Interpretation_Module_Manager interpretation =
                Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", well, wellbore);
        // As the host does when a well's information is saved: a wellbore without normally
        // pressured zone settings gets them from that information.
        String wellInfo = new H5File(PetraBytes_Manager.getInstance().getActiveProject().getProject_Properties()
                .getHDFFilePath()).readEntry(PB_Log_IO_Manager.datasetPath(project, well, "well_info"));
        // Existing settings are never overwritten. With no stored well information, the wellbore
        // keeps no settings.
        if (interpretation.getNormllyPressuredZoneSettings() == null && wellInfo != null) {
            interpretation.updateNormallyPressSettings(wellInfo, "");
        }
        PorePressureComposite_Module_Manager composite =
                PorePressureComposite_Module_Manager.getInstance("porepressure.composite.mod", well, wellbore);
        PorePressure_CompositorPanel compositePanel = (PorePressure_CompositorPanel) composite.createPorePress_CompositePanel();
        Xkria_Log_Master_Panel master = new Xkria_Log_Master_Panel();
        // The panels go into the master panel in this order: input, compositor, output.
        for (ChartPanel panel : new ChartPanel[]{interpretation.createInputChartPanel2(), compositePanel,
                composite.createOutputChartPanel(composite)}) {
            master.addChartPanel(panel);
            // The panel is registered under VIEW_ID so the notify calls here and after a run reach
            // it.
            ChartPanelCacheRegistry.getInstance().registerChartPanel(project, well, wellbore, VIEW_ID, panel);
        }
        // As the host does once a wellbore's view is open: its panels read the well information.
        ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(project, well, wellbore, VIEW_ID, true);

        DepletionSettingsAction depletionAction = SystemAction.get(DepletionSettingsAction.class);
        depletionAction.setEnabled(true);
        JMenuItem depletionItem = new JMenuItem(depletionAction.getName());
        // The item keeps only the action's name, and clicking it calls performAction directly.
        depletionItem.addActionListener(e -> depletionAction.performAction());
        JMenuItem runItem = new JMenuItem("Run calculations");
        runItem.addActionListener(e -> runCalculations(project, well, wellbore, compositePanel));
        JMenu menu = new JMenu("Pore Pressure");
        menu.add(depletionItem);
        menu.add(runItem);
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);

        frame.setJMenuBar(menuBar);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(master, BorderLayout.CENTER);
        frame.getContentPane().add(PrinonexProgressPanel.getInstance(), BorderLayout.SOUTH);
        // Closing the frame ends the JVM, which also deletes the temp copy.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Ninety percent of the screen each way; 1920x1080 gives 1728x972.
        frame.setSize(screen.width * 9 / 10, screen.height * 9 / 10);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /**
     * Runs the modules in the host's data flow order (Bowers and Miller pore pressure, the
     * interpretation's normally pressured zone, injection and depletion) in a background thread
     * inside a progress task, then refreshes the charts of the view.
     */
    private static void runCalculations(String project, String well, String wellbore,
            PorePressure_CompositorPanel compositePanel) {
        // This refuses a second run while the progress panel already runs a task.
        if (CheckCalculationRunningUtility.checkUtility()) {
            return;
        }
        PrinonexProgressPanel progress = PrinonexProgressPanel.getInstance();
        progress.initProgressBarDeterminate("Running calculations", 100, true, false);
        // The calculations run off the event dispatch thread so the UI stays responsive while they
        // work.
        new Thread(() -> {
            try {
                PorePressureCalculation_Module_Manager.getInstance("porepressure.calculation.mod", well, wellbore).calculate();
                // Checked between steps so that a progress task stopped meanwhile skips the
                // remaining modules.
                if (progress.isRunning()) {
                    Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", well, wellbore).calculate();
                }
                if (progress.isRunning()) {
                    Depletion_Module_Manager.getInstance("depletion.injection.mod", well, wellbore).calculate();
                }
            } finally {
                // Progress and chart updates happen back on the event dispatch thread.
                SwingUtilities.invokeLater(() -> {
                    progress.finish();
                    ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(project, well, wellbore, VIEW_ID, true);
                    compositePanel.update();
                });
            }
        }, "Run calculations").start();
    }
}
