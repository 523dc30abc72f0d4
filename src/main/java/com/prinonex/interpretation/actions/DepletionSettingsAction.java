/*
 * Opens the injection and depletion dialog for the active wellbore from a menu or toolbar action.
 * performAction first refuses to run while another calculation is in progress. Otherwise it defers
 * the rest to the Swing event thread. There it resolves the active project, well and wellbore,
 * rejects model wellbores with a warning, and has the interpretation module manager build the
 * dialog. The dialog is then sized from the main window and shown. Closing it turns the plot
 * manager's filter-as-view setting off.
 */
package com.prinonex.interpretation.actions;

import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.interpretation.mod.Interpretation_Module_Manager;
import com.prinonex.interpretation.ui.DepletionDialog;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.util.CB_PlotManager;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.WindowManager;

public class DepletionSettingsAction extends CallableSystemAction {

    /**
     * The action starts disabled, so performAction can only run once it has been enabled.
     */
    public DepletionSettingsAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {

        if (CheckCalculationRunningUtility.checkUtility()) {
            JOptionPane.showMessageDialog(null, "Please wait, another calculation is running", "Calculation is Running", JOptionPane.INFORMATION_MESSAGE);

        } else {


            // The dialog is built and shown later on the Swing event thread, after performAction
            // has returned.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    Frame mainWindow = WindowManager.getDefault().getMainWindow();

                    int width = mainWindow.getWidth();
                    int height = mainWindow.getHeight();

                    DepletionDialog depletionDialog = null;

                    PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
                    // With no active project or no active well nothing is shown at all, not even a
                    // message.
                    if (activeProject != null) {
                        if (activeProject.getActiveWell() != null) {
                            String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
                            String uid = activeProject.getActiveWell().getUid();
                            String wellboreID = activeProject.getActiveWellbore(uid);


                            // The wellbore's model flag is read through the IO manager for the
                            // project's HDF file path.
                            boolean modelWellbore = PB_WellBore_IO_Manager.getInstance(hdfFilePath).isModelWellbore(uid, wellboreID);
                            if (!modelWellbore) {
                                Interpretation_Module_Manager instance = Interpretation_Module_Manager.getInstance("interpretation.pp", "emw", uid, wellboreID);




                                // The main window is cast to JFrame, so this assumes the platform
                                // main window is a JFrame.
                                depletionDialog = instance.createDepletionDialog((JFrame) mainWindow);
                                double numerator = 4.5d;
                                double denominator = 5d;
                                // The dialog takes 4.5/5 of the main window width, e.g. 1000 px
                                // wide gives 900 px; its height is the window height minus 25 px.
                                int dialogWidth = (int) ((width * numerator) / denominator);
                                int dialogHeight = height - 25;

                                depletionDialog.setSize(dialogWidth, dialogHeight);
                                depletionDialog.setLocationRelativeTo(mainWindow);

                                // Closing the dialog resets the plot manager's filter-as-view flag
                                // to false.
                                depletionDialog.addWindowListener(new WindowAdapter() {

                                    @Override
                                    public void windowClosing(WindowEvent windowEvent) {

                                        CB_PlotManager.getInstance().setFilterAsView(false);
                                    }
                                });


                                depletionDialog.setVisible(true);
                            } else {
                                JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();

                                JOptionPane.showMessageDialog(mainframe, "Injection and Depletion is not applicable for model wellbore", "Model Wellbore", JOptionPane.WARNING_MESSAGE);
                            }



                        }
                    }




                }
            });

        }
    }

    @Override
    public String getName() {
        // This string is the display name returned for the action.
        return "Injection and Depletion";
    }

    @Override
    protected String iconResource() {
        // The icon path is looked up by this class's fully qualified name.
        return PetrabytesIconLoader.getInstance().getIconPath(getClass().getName());
    }

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }
}
