/*
 * Builds a split-pane editor for injection depletion models: the left side stacks a tab pane of
 * models above a button bar, and the right side holds a log definition panel. The tab pane comes
 * from Depletion_TabDefinitionPanel, seeded with the encapsulator that Depletion_Module_Manager
 * reads from HDF. Changing tabs shows the remove button only while the "Summary Table" tab is
 * selected. OK and Apply save the tab data to HDF and, only when that save reports success, run
 * the manager's calculation. Sub-view settings are loaded later on the event thread, and
 * saveSubviewSettings writes back the settings object obtained then.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.xkria.centroidbuoyancy.impl.util.CB_PlotManager;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * This class implements the panel for master plot for injection depletion.
 */
public class Depletion_MasterPanel extends javax.swing.JPanel {

    private final String _wellID; //To hold the well ID.
    private final String _wellBoreID; //To hold the wellbore ID.
    private final Depletion_TabDefinitionPanel tabDefinitionPanel;
    private final Depletion_LogDefinitionPanel depletionLogPanel;
    private final JTabbedPane tabPane; //holds reference to the tab pane where models are shown.
    /**
     * Stays null until the deferred load in the constructor runs, and stays null if no utility
     * instance exists; saveSubviewSettings passes whatever it holds at that moment.
     */
    private XKria_MasterPanel_Settings mainView_Settings; //holds the sub view settings loaded for this panel.
    private static final String MAIN_VIEW_NAME = "Pore Pressure View"; //name of the main view, used to load and save sub view settings.
    private static final String SUB_VIEW_NAME = "Injection Depletion View"; //name of the sub view, used to load and save sub view settings.

    /**
     * Constructor for Depletion_MasterPanel class.
     * @param wellID well ID.
     * @param wellboreID wellbore ID.
     */
    public Depletion_MasterPanel(String wellID, String wellboreID) {
        // Must run first, because the following steps hide showSummaryCheckbox and add children to
        // tabContainerPanel and logPanelContainer, all of which are created here.
        initComponents();
        this._wellID = wellID;
        this._wellBoreID = wellboreID;

        // The checkbox is hidden but still read by OK and Apply; it starts selected, so those
        // saves pass true unless its state is changed elsewhere.
        showSummaryCheckbox.setVisible(false);
        
        // The same module key, well ID and wellbore ID are passed again in the OK and Apply
        // handlers when the calculation is run.
        Depletion_Module_Manager managerInstance = Depletion_Module_Manager.getInstance("depletion.injection.mod",_wellID,_wellBoreID);
        DepletionEncapsulator depletionEncapsulatorFromHDF = managerInstance.getDepletionEncapsulatorFromHDF();

        tabDefinitionPanel = new Depletion_TabDefinitionPanel(wellID, wellboreID, depletionEncapsulatorFromHDF);
        tabPane = tabDefinitionPanel.getDepletionModelTabPane();        
        tabPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // If no tab has that title, indexOfTab returns -1, which equals getSelectedIndex
                // only when no tab is selected.
                int n = tabPane.indexOfTab("Summary Table");
                
                if(n== tabPane.getSelectedIndex()){
                    removeButton.setVisible(true);
                }else{
                    removeButton.setVisible(false);
                }
            }
        });
        tabContainerPanel.add(tabDefinitionPanel, BorderLayout.CENTER);
        // The log panel is created after the tab panel, and the deferred settings load below reads
        // its master panel.
        depletionLogPanel = new Depletion_LogDefinitionPanel(_wellID, _wellBoreID);
        logPanelContainer.add(depletionLogPanel, BorderLayout.CENTER);
        // Deferred with invokeLater, so the load runs on the event thread after construction has
        // finished and depletionLogPanel is assigned; a save made before it runs passes null
        // settings.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                AbstractSubViews_Utility utilityInstance = AbstractSubViews_Utility.getInstance();
                if (utilityInstance != null) {
                    mainView_Settings = utilityInstance.loadSubViewSettings(_wellID, _wellBoreID, MAIN_VIEW_NAME, SUB_VIEW_NAME, depletionLogPanel.getMasterPanel());
                }
            }
        });
    }
    /**
     * This method saves the current subview settings.
     */
    public void saveSubviewSettings() {
        AbstractSubViews_Utility utilityInstance = AbstractSubViews_Utility.getInstance();
        if (utilityInstance != null) {
            utilityInstance.saveSubViewSettings(_wellID, _wellBoreID, MAIN_VIEW_NAME, SUB_VIEW_NAME, depletionLogPanel.getMasterPanel(), mainView_Settings);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        masterSplitPane = new JSplitPane();
        logPanelContainer = new JPanel();
        jPanel1 = new JPanel();
        okCancelAplyPanel = new JPanel();
        showSummaryCheckbox = new JCheckBox();
        addButton = new JButton();
        removeButton = new JButton();
        okButton = new JButton();
        applyButton = new JButton();
        cancelButton = new JButton();
        tabContainerPanel = new JPanel();

        setLayout(new BorderLayout());

        // Places the divider 550 pixels from the left edge, which sets the starting width of the
        // tab and button side.
        masterSplitPane.setDividerLocation(550);

        logPanelContainer.setLayout(new BorderLayout());
        masterSplitPane.setRightComponent(logPanelContainer);

        jPanel1.setLayout(new BorderLayout());

        okCancelAplyPanel.setBorder(BorderFactory.createEtchedBorder());
        // A zero minimum size lets the split pane shrink the button bar without its preferred size
        // blocking the divider.
        okCancelAplyPanel.setMinimumSize(new Dimension(0, 0));

        showSummaryCheckbox.setSelected(true);
        Mnemonics.setLocalizedText(showSummaryCheckbox, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.showSummaryCheckbox.text")); // NOI18N
        showSummaryCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showSummaryCheckboxActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(showSummaryCheckbox);

        addButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/interpretation/icon/add_obj.gif"))); // NOI18N
        Mnemonics.setLocalizedText(addButton, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.addButton.text")); // NOI18N
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(addButton);

        removeButton.setIcon(new ImageIcon(getClass().getResource("/com/prinonex/interpretation/icon/delete_obj.gif"))); // NOI18N
        Mnemonics.setLocalizedText(removeButton, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.removeButton.text")); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(removeButton);

        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(okButton);

        Mnemonics.setLocalizedText(applyButton, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.applyButton.text")); // NOI18N
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(applyButton);

        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(Depletion_MasterPanel.class, "Depletion_MasterPanel.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        okCancelAplyPanel.add(cancelButton);

        // Within the left panel, the buttons sit at the bottom and the tab container at the top.
        jPanel1.add(okCancelAplyPanel, BorderLayout.PAGE_END);

        tabContainerPanel.setLayout(new BorderLayout());
        jPanel1.add(tabContainerPanel, BorderLayout.PAGE_START);

        masterSplitPane.setLeftComponent(jPanel1);

        add(masterSplitPane, BorderLayout.CENTER);
    }// </editor-fold>

    private void addButtonActionPerformed(ActionEvent evt){
        tabDefinitionPanel.addNewModelAction();
    }

    private void removeButtonActionPerformed(ActionEvent evt){        
        // Only one row is removed: getSelectedRow gives the first selected index even when several
        // rows are selected.
        JTable summaryTable = tabDefinitionPanel.getSummaryTable();
        int count = summaryTable.getSelectedRowCount();
        if(0 != count){
            int row = summaryTable.getSelectedRow();
            // Column 0 supplies the model name shown in the confirmation text.
            String name = summaryTable.getValueAt(row, 0).toString();
            // The dialog is centred on the application's main window, which is cast to JFrame.
            JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
            final int result = JOptionPane.showConfirmDialog(mainframe, "Do you want to remove " + name + "?", "Remove Model",
                    JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                DefaultTableModel model = (DefaultTableModel) summaryTable.getModel();                
                // The same index removes the tab at that position and the table row, so tab i is
                // treated as matching row i. For example, confirming row 2 removes tab 2 and then
                // row 2.
                tabPane.remove(row);
                model.removeRow(row);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Select any row from table to remove", 
                "Message", JOptionPane.WARNING_MESSAGE);
        }              
        
    }

    private void okButtonActionPerformed(ActionEvent evt){
        // OK saves, calculates, clears the plot manager's filter-as-view flag and then runs the
        // cancel action, but does so only if the save returns true. On a failed save, none of
        // these steps run.
        if(tabDefinitionPanel.saveDataToHDF(showSummaryCheckbox.isSelected())){
            Depletion_Module_Manager moduleManager = Depletion_Module_Manager.getInstance("depletion.injection.mod", _wellID, _wellBoreID);
            moduleManager.calculate();

            CB_PlotManager.getInstance().setFilterAsView(false);
            cancelButtonAction();
        }
    }
    
    /**
     * Public hook with an empty body in this class.
     */
    public void setUpdatable(){
        
    }
    /**
     * Called after a successful OK and by the Cancel button; its body is empty here, so neither
     * call has any effect in this class.
     */
    public void cancelButtonAction(){

    }

    /**
     * Same save and calculate as OK, but the filter flag and the cancel action are left untouched.
     */
    private void applyButtonActionPerformed(ActionEvent evt){     
        if(tabDefinitionPanel.saveDataToHDF(showSummaryCheckbox.isSelected())){
            Depletion_Module_Manager moduleManager = Depletion_Module_Manager.getInstance("depletion.injection.mod", _wellID, _wellBoreID);
            moduleManager.calculate();
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt){
        cancelButtonAction();
    }

    private void showSummaryCheckboxActionPerformed(ActionEvent evt) {
        // Passes the checkbox state straight to the tab panel to show or hide the summary table.
        tabDefinitionPanel.showOrHideSummaryTable(showSummaryCheckbox.isSelected());
    }

    private JButton addButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JPanel jPanel1;
    private JPanel logPanelContainer;
    private JSplitPane masterSplitPane;
    private JButton okButton;
    private JPanel okCancelAplyPanel;
    private JButton removeButton;
    private JCheckBox showSummaryCheckbox;
    private JPanel tabContainerPanel;
}
