/*
 * Swing panel that edits one depletion setup for a well bore: a method (a formation or a depth
 * interval), a pressure drop given either as a delta pressure or as a percentage, an absolute
 * pressure, and a set of data filters. The constructor builds the form, fetches the depth limits
 * from the depletion module manager, creates both center sub-panels, picks a filter encapsulator
 * and fills the fields from an optional descriptor. Pressures are stored in psi and shown in the
 * unit chosen in each combo box. The unit combo handlers rewrite the field text whenever the unit
 * changes, and getDepletionDescriptor turns the fields back into psi and the depths back into MD
 * meters. validateData writes the reason for its latest failure, which callers read through
 * getErrorMsg.
 */
package com.prinonex.interpretation.ui;

import com.petrabytes.data.filter.dialogs.DataFilterSettingsDialog;
import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.common.utils.DecimalFormatManager;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.WellAttributes;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.openide.windows.WindowManager;

/**
 * The tab's state lives in the Swing fields plus the current unit strings. A descriptor is only
 * produced on demand by getDepletionDescriptor, so nothing is written back while the user edits.
 */
public class Depletion_TabPanel extends javax.swing.JPanel {

    /**
     * Sub-panel shown in the center while the method combo says "Formation". It also supplies the
     * formation name and MD range for the descriptor.
     */
    Depletion_FormationPanel formationPanel;
    /**
     * Sub-panel shown in the center while the method combo says "Depth". validateData also
     * consults it for every validation.
     */
    Depletion_RangeSelectionPanel rangeSelectionPanel;
    private final String _wellID;
    private final String _wellBoreID;
    private String title;
    /**
     * Replaced as a whole when the filter dialog applies, and handed by reference to each
     * descriptor built by getDepletionDescriptor.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;
    /**
     * Holds one display string per enabled filter descriptor and is rebuilt from scratch by
     * _updateFilterList.
     */
    private final DefaultListModel filterModel;
    /**
     * Pressure unit converter used to move values between psi and the units shown in the combo
     * boxes.
     */
    private final UOM pressUOM;
    /**
     * Unit that the delta pressure text is currently expressed in. Each conversion starts from
     * this unit, so it must be updated after every unit change.
     */
    private String currentDeltaPUnitString;
    /**
     * Unit that the absolute pressure text is currently expressed in, kept in step with
     * absolutePComboBox the same way as the delta unit.
     */
    private String currentAbPressUnitString;
    private String currentPercentageUnitString;
    /**
     * Written only when validateData fails, so a later successful validation leaves the earlier
     * message in place.
     */
    private String errorMsg;
    /**
     * Formats with no grouping, up to five fraction digits, and trailing zeros dropped, e.g.
     * 14.503774 becomes "14.50377" and 20.0 becomes "20".
     */
    private final DecimalFormat df = new DecimalFormat("####.#####");
    /**
     * Cleared while the unit combos are being filled, so the selection events raised by addItem
     * and setSelectedItem do not run the conversion handlers before the current unit strings
     * exist.
     */
    private boolean enableUnitComboAction = true;//Default true
     /**
      * Holds the label last built for a Formations or Lithology descriptor. It is reset to empty
      * whenever a disabled descriptor is met, so its final value depends on the order of
      * descriptors.
      */
     public String filter = "";
    /**
     * Index 0 is the shallowest depth and index 1 the deepest. The values are in MD, or in TVD
     * when the constructor converts them, and both the range panel and validateData read them.
     */
    double[] minMaxDepthValues;

    /**
     * Creates new form Depletion_TabPanel
     */
    public Depletion_TabPanel(final String wellId, String wellBoreId, String title, DepletionDescriptor depletionDescriptor) {
        // Must run first, because the list, combos and centerPanel used by the following lines are
        // created there.
        initComponents();

        this._wellID = wellId;
        this._wellBoreID = wellBoreId;
        this.title = title;
        this.filterModel = new DefaultListModel<>();
        this.filtersList.setModel(filterModel);
        this.pressUOM = UOMRegistry.createUOM("pressure");
        this.formationPanel = new Depletion_FormationPanel(_wellID, _wellBoreID, depletionDescriptor);
        // The manager is looked up by the module key and the well and well bore ids, and supplies
        // the depth limits for this well bore.
        Depletion_Module_Manager instance = Depletion_Module_Manager.getInstance("depletion.injection.mod", _wellID, _wellBoreID);
        minMaxDepthValues = instance.getMinMaxDepthValues();
        int renderingMode = GenericChartDisplaySetting.getInstance().getRenderingMode();
        boolean isTvdMode=false;
        // In TVD rendering mode the limits are converted only when a well path exists. Without
        // one, the MD values are kept, yet the range panel is still told it is in TVD mode.
        if(renderingMode==WellAttributes.TVD_MODE){
           isTvdMode=true;
           WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellBoreID);
           if(wellPathEncapsulator!=null){
              //Convert MD To TVD;
             minMaxDepthValues[0]= wellPathEncapsulator.getTVD(minMaxDepthValues[0]);             
             minMaxDepthValues[1]= wellPathEncapsulator.getTVD(minMaxDepthValues[1]); 
           }
        }
        // The range panel receives the possibly converted limits and the mode flag.
        // getDepletionDescriptor later asks it for this flag to decide whether to map depths back
        // to MD.
        this.rangeSelectionPanel = new Depletion_RangeSelectionPanel(depletionDescriptor, minMaxDepthValues,isTvdMode,_wellBoreID);
        // The formation panel is shown first because "Formation" is the combo's first item.
        // _initData may switch the combo, and the item listener then swaps in the range panel.
        this.centerPanel.add(formationPanel, BorderLayout.CENTER);
        _initFilterPopupMenu();

        // A filter set saved in the descriptor takes priority.
        if (depletionDescriptor != null && depletionDescriptor.getDataFilterEncapsulator() != null) {
            dataFilterEncapsulator = depletionDescriptor.getDataFilterEncapsulator();

        }
        // When nothing usable was saved (no encapsulator, or one with an empty descriptor list),
        // the lithology filter set from the filter module manager is used instead.
        if (dataFilterEncapsulator == null || dataFilterEncapsulator.getDescriptorList().isEmpty()) {
            dataFilterEncapsulator = DataFilter_Module_Manager.getInstance().getLithologyFilterEncapsulator();
        }
        // The order matters. The unit combo boxes and current unit strings must exist before
        // _initData converts stored psi values into the displayed unit. The filter list is filled
        // last, after the encapsulator fallback above has been resolved.
        _initUnitCombobox();
        _initData(depletionDescriptor);
        _updateFilterList(dataFilterEncapsulator);
    }

    /**
     * Both pressure combos list the units of the pressure category, and both start on the
     * category's unit string, which also becomes the current unit of each text field.
     */
    private void _initUnitCombobox() {
        enableUnitComboAction = false;
        UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("pressure");
        String[] possibleUnitsForCategory = UOMRegistry.getPossibleUnitsForCategory(unitCategoryForName);
        for (String units : possibleUnitsForCategory) {

            deltaPComboBox.addItem(units);
            absolutePComboBox.addItem(units);
        }
        // The category's own unit string is the starting display unit. Stored psi values are
        // converted into it by _initData.
        String unitString = unitCategoryForName.getUnitString();
        this.deltaPComboBox.setSelectedItem(unitString);
        this.absolutePComboBox.setSelectedItem(unitString);
        this.currentDeltaPUnitString = unitString;
        this.currentAbPressUnitString = unitString;
        // Re-enabled only after the current unit strings are set, so the first user selection
        // converts from a known unit.
        enableUnitComboAction = true;
    }

    /**
     * Attaches a right-click menu with a single "Edit Filters" entry to the filter list. The entry
     * opens a filter settings dialog on the panel's current encapsulator.
     */
    private void _initFilterPopupMenu() {
        JPopupMenu filterPopup = new JPopupMenu();
        JMenuItem filterMenuItem = new JMenuItem("Edit Filters");
        filterMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Frame mainWindow = WindowManager.getDefault().getMainWindow();
                DataFilterSettingsDialog dialog = new DataFilterSettingsDialog(mainWindow, true, Depletion_TabPanel.this.dataFilterEncapsulator, false) {
                    @Override
                    public void applyFilter() {
                        // Applying in the dialog swaps in the dialog's encapsulator and redraws
                        // the list, so the next getDepletionDescriptor call stores the edited
                        // filters.
                        Depletion_TabPanel.this.dataFilterEncapsulator = getDataEncapsulator();
                        Depletion_TabPanel.this._updateFilterList(Depletion_TabPanel.this.dataFilterEncapsulator);
                    }
                };
                // The dialog is 650 by 500 pixels and centered over the application's main window.
                dialog.setSize(650, 500);
                dialog.setLocationRelativeTo(mainWindow);
                dialog.setVisible(true);
            }
        });
        filterPopup.add(filterMenuItem);
        this.filtersList.setComponentPopupMenu(filterPopup);
    }

    /**
     * Rebuilds the visible filter list from the encapsulator. Only enabled descriptors produce a
     * row; a null encapsulator just leaves the list empty.
     */
    private void _updateFilterList(DataFilterEncapsulator dataFilterEncapsulator) {
        filterModel.clear();
        if (dataFilterEncapsulator != null) {
            ArrayList<DataFilterDescriptor> descriptorList = dataFilterEncapsulator.getDescriptorList();
            for (DataFilterDescriptor desc : descriptorList) {
                if (desc.isEnabled()) {
                    String name = desc.getName();
                    // Every filter except Formations and Lithology is a numeric range, shown as
                    // e.g. "Density : 2.0  - 2.5 (g/cc)" with the descriptor's own unit.
                    if ((!name.equalsIgnoreCase("Formations") && (!name.equalsIgnoreCase("Lithology")))) {
                        double minValue = desc.getMinValue();
                        double maxValue = desc.getMaxValue();
                        String unitString = desc.getUnitString();
                        filterModel.addElement(name + " : " + minValue + "  - " + maxValue + " (" + unitString + ")");
                    } else {

                       // Formations shows its selected items, while Lithology shows its lithology
                       // list instead.
                       ArrayList<String> selectedItems = desc.getSelectedItems();
                        if (name.equalsIgnoreCase("Lithology")) {
                            selectedItems = desc.getLithologyList();
                        }
                        String label = name + " : ";
                        if (selectedItems != null) {

                            // Items are joined with commas and no trailing comma, e.g.
                            // ["A","B","C"] gives "Formations : A,B,C". An empty list still adds
                            // the bare "Formations : " row, while a null list adds nothing.
                            for (int i = 0; i < selectedItems.size(); i++) {
                                if (i == (selectedItems.size() - 1)) {
                                    label = label + selectedItems.get(i);
                                } else {
                                    label = label + selectedItems.get(i) + ",";
                                }
                            } 
                             filterModel.addElement(label);
                             filter = label;
                        }
                    }
                }else{
                  // A disabled descriptor adds no row and clears the filter label.
                  filter = "";
               }
            }
        }
    }
    /**
     * Builds the form. The top bar holds the method combo, the center panel hosts whichever
     * sub-panel is active, and the bottom holds the pressure group beside the filter list. Texts
     * come from the class's resource bundle.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        absolutePLabel = new javax.swing.JLabel();
        absolutePTextField = new javax.swing.JTextField();
        absolutePComboBox = new javax.swing.JComboBox<>();
        buttonGroup1 = new javax.swing.ButtonGroup();
        topPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        formationComboBox = new javax.swing.JComboBox<>();
        centerPanel = new javax.swing.JPanel();
        BottomPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        deltaPComboBox = new javax.swing.JComboBox<>();
        percentageTextField = new javax.swing.JTextField();
        percentageComboBox = new javax.swing.JComboBox<>();
        deltaPTextField = new javax.swing.JTextField();
        percentageRadioButton = new javax.swing.JRadioButton();
        percentageLabel = new javax.swing.JLabel();
        jdeltaPLabel = new javax.swing.JLabel();
        deltaPRadioButton = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        filtersList = new javax.swing.JList<>();

        org.openide.awt.Mnemonics.setLocalizedText(absolutePLabel, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.absolutePLabel.text")); // NOI18N

        absolutePTextField.setText(org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.absolutePTextField.text")); // NOI18N

        absolutePComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                absolutePComboBoxActionPerformed(evt);
            }
        });

        setLayout(new java.awt.BorderLayout());

        topPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.jLabel2.text")); // NOI18N
        topPanel.add(jLabel2);

        // These two strings are the values compared case-insensitively in _updateCenterPanel,
        // getDepletionDescriptor and validateData's callers, so renaming an item breaks the panel
        // swap and the descriptor branches.
        formationComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Formation", "Depth" }));
        // The item listener drives the center panel swap; the action listener below does nothing.
        formationComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                formationComboBoxItemStateChanged(evt);
            }
        });
        formationComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formationComboBoxActionPerformed(evt);
            }
        });
        topPanel.add(formationComboBox);

        add(topPanel, java.awt.BorderLayout.PAGE_START);

        centerPanel.setLayout(new java.awt.BorderLayout());
        add(centerPanel, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.jPanel1.border.title"))); // NOI18N

        deltaPComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deltaPComboBoxActionPerformed(evt);
            }
        });

        percentageTextField.setText(org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.percentageTextField.text")); // NOI18N
        // The percentage inputs start disabled because the delta pressure radio is selected by
        // default further down.
        percentageTextField.setEnabled(false);

        percentageComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "%" }));
        percentageComboBox.setEnabled(false);

        deltaPTextField.setText(org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.deltaPTextField.text")); // NOI18N

        // Grouping the two radios makes them mutually exclusive, so exactly one pressure mode is
        // active.
        buttonGroup1.add(percentageRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(percentageRadioButton, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.percentageRadioButton.text")); // NOI18N
        percentageRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                percentageRadioButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(percentageLabel, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.percentageLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jdeltaPLabel, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.jdeltaPLabel.text")); // NOI18N

        buttonGroup1.add(deltaPRadioButton);
        deltaPRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(deltaPRadioButton, org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.deltaPRadioButton.text")); // NOI18N
        deltaPRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deltaPRadioButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(percentageLabel)
                            .addComponent(jdeltaPLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(percentageTextField)
                            .addComponent(deltaPTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 99, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(deltaPComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(percentageComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 54, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(deltaPRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(percentageRadioButton)))
                .addContainerGap(55, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(percentageRadioButton)
                    .addComponent(deltaPRadioButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(deltaPTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jdeltaPLabel))
                    .addComponent(deltaPComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(percentageTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(percentageLabel)
                    .addComponent(percentageComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(28, Short.MAX_VALUE))
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(Depletion_TabPanel.class, "Depletion_TabPanel.jPanel2.border.title"))); // NOI18N
        jPanel2.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setBorder(null);

        jScrollPane2.setViewportView(filtersList);

        jPanel2.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout jPanel4Layout = new javax.swing.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jPanel2, javax.swing.GroupLayout.DEFAULT_SIZE, 390, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(28, Short.MAX_VALUE)
                .addGroup(jPanel4Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel2, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout BottomPanelLayout = new javax.swing.GroupLayout(BottomPanel);
        BottomPanel.setLayout(BottomPanelLayout);
        BottomPanelLayout.setHorizontalGroup(
            BottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(BottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel4, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        BottomPanelLayout.setVerticalGroup(
            BottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, BottomPanelLayout.createSequentialGroup()
                .addContainerGap(39, Short.MAX_VALUE)
                .addComponent(jPanel4, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        add(BottomPanel, java.awt.BorderLayout.PAGE_END);
    }

    private void formationComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Called for both the deselection and the selection event. Since the swap is keyed on the
     * current selection, the second call leaves the same panel shown.
     */
    private void formationComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {
        _updateCenterPanel();
    }

    /**
     * Converts the typed delta pressure from the previous unit to the newly selected one, e.g.
     * "100" psi switched to kPa becomes about "689.47573".
     */
    private void deltaPComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

        if (enableUnitComboAction) {
            String pressUnitSelected = deltaPComboBox.getSelectedItem().toString();
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("pressure");
            try {
                // Empty text is left as is, and text that does not parse is left unchanged by the
                // catch below.
                if (!deltaPTextField.getText().trim().isEmpty()) {
                    double press = Double.parseDouble(deltaPTextField.getText().trim());
                    press = unitCategoryForName.getUom().convert(press, currentDeltaPUnitString, pressUnitSelected);
                    deltaPTextField.setText(df.format(press));
                }
            } catch (NumberFormatException e) {
            }

              // The current unit is updated even when the text did not parse, so that text is
              // afterwards treated as being in the new unit.
              currentDeltaPUnitString = pressUnitSelected;
        }
    }

    /**
     * Same conversion as the delta pressure handler, applied to the absolute pressure field and
     * its own current unit string.
     */
    private void absolutePComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (enableUnitComboAction) {
            String pressUnitSelected = absolutePComboBox.getSelectedItem().toString();
            UnitCategory unitCategoryForName = UOMRegistry.getUnitCategoryForName("pressure");
            try {
                if (!absolutePTextField.getText().trim().isEmpty()) {
                    double press = Double.parseDouble(absolutePTextField.getText().trim());
                    press = unitCategoryForName.getUom().convert(press, currentAbPressUnitString, pressUnitSelected);
                    absolutePTextField.setText(df.format(press));
                }
            } catch (NumberFormatException e) {
            }

               currentAbPressUnitString = pressUnitSelected;
        }
    }

    /**
     * Enables only the delta pressure inputs. The event is never read, because _initData calls
     * this with null.
     */
    private void deltaPRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        percentageComboBox.setEnabled(false);
        percentageTextField.setEnabled(false);
        deltaPComboBox.setEnabled(true);
        deltaPTextField.setEnabled(true);
    }

    /**
     * Enables only the percentage inputs. Like the delta handler, it is called with a null event
     * from _initData.
     */
    private void percentageRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        deltaPComboBox.setEnabled(false);
        deltaPTextField.setEnabled(false);
        percentageComboBox.setEnabled(true);
        percentageTextField.setEnabled(true);
    }

    /**
     * Builds a fresh descriptor from the current widgets on every call. Both pressures are
     * converted to psi from their selected units, the percentage is stored unconverted, and the
     * radio state records which drop applies.
     */
    public DepletionDescriptor getDepletionDescriptor() {
        DepletionDescriptor depletion = new DepletionDescriptor();
        String methodType = formationComboBox.getSelectedItem().toString().trim();
        depletion.setMethodType(methodType);

        double deltaPressure = Double.NaN;
        try {
            // Text that DecimalFormatManager cannot parse becomes NaN rather than raising an
            // error.
            deltaPressure = DecimalFormatManager.getDoubleValueForCalculation(deltaPTextField.getText().trim());
        } catch (ParseException pe) {
            deltaPressure = Double.NaN;
        }
        // The unit is taken from the combo at call time, which matches the text because the combo
        // handler rewrites the text on each unit change.
        deltaPressure = pressUOM.convert(deltaPressure, deltaPComboBox.getSelectedItem().toString(), "psi");

        double absolutePressure = Double.NaN;
        try {
            absolutePressure = DecimalFormatManager.getDoubleValueForCalculation(absolutePTextField.getText().trim());
        } catch (ParseException pe) {
            absolutePressure = Double.NaN;
        }
        absolutePressure = pressUOM.convert(absolutePressure, absolutePComboBox.getSelectedItem().toString(), "psi");

        double percentage = Double.NaN;
        try {
            percentage = DecimalFormatManager.getDoubleValueForCalculation(percentageTextField.getText().trim());
        } catch (ParseException pe) {
            percentage = Double.NaN;
        }

        // Formation mode takes the formation name and its MD range in meters from the formation
        // panel.
        if (methodType.equalsIgnoreCase("Formation")) {
            
            depletion.setFormationName(formationPanel.getSelectedFormationName());
            depletion.setStartMDMeter(formationPanel.getStartMDMeter());
            depletion.setEndMDMeter(formationPanel.getEndMDMeter());
           

        } else if (methodType.equalsIgnoreCase("Depth")) {

            double[] depthLowerUpperRange = rangeSelectionPanel.getDepthLowerUpperRangeInMeter();
            // Start and end are set only when the panel returns exactly two values; otherwise the
            // descriptor keeps its defaults for them.
            if (depthLowerUpperRange.length == 2) {
             //Check For TVD Rendering mode
                 WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(_wellBoreID);
                 boolean isTvdMode = rangeSelectionPanel.isIsTVDMode();
                 // In TVD mode, with a well path present, the range panel's values are TVD and are
                 // mapped back to MD, so the stored range matches the MD limits used elsewhere.
                 if(wellPathEncapsulator!=null && isTvdMode){
                    depthLowerUpperRange[0] = wellPathEncapsulator.getMD(depthLowerUpperRange[0], "m", "m");
                    depthLowerUpperRange[1] = wellPathEncapsulator.getMD(depthLowerUpperRange[1], "m", "m");
                 } 
                depletion.setStartMDMeter(depthLowerUpperRange[0]);
                depletion.setEndMDMeter(depthLowerUpperRange[1]);
                
            }

        }
       

        depletion.setDeltaPressurePsi(deltaPressure);
        depletion.setAbsolutePressurePsi(absolutePressure);
        depletion.setPressurePercentage(percentage);
        depletion.setDataFilterEncapsulator(dataFilterEncapsulator);
        depletion.setDeltaPressureSelected(deltaPRadioButton.isSelected());

        return depletion;
    }

    private void _convertPressureFields(JTextField textField) {
    }

    /**
     * A null descriptor leaves the defaults from initComponents. Otherwise the method, the
     * pressure mode and the three values are restored, with the pressures converted from psi into
     * the current display units.
     */
    private void _initData(DepletionDescriptor depDescriptor) {
        if (depDescriptor != null) {
            // Selecting a stored method fires the item listener, which swaps the center panel. A
            // value not among the combo's items is ignored by a non-editable JComboBox, so
            // "Formation" stays selected.
            formationComboBox.setSelectedItem(depDescriptor.getMethodType());

            double deltaPressure = depDescriptor.getDeltaPressurePsi();
            double absolutePressure = depDescriptor.getAbsolutePressurePsi();
            double pressurePercentage = depDescriptor.getPressurePercentage();

            // setSelected does not fire an action event, so the matching handler is called
            // directly to set which inputs are enabled.
            if (depDescriptor.isDeltaPressureSelected()) {
                deltaPRadioButton.setSelected(true);
                deltaPRadioButtonActionPerformed(null);
            } else {
                percentageRadioButton.setSelected(true);
                percentageRadioButtonActionPerformed(null);
            }

            // NaN means "not set" and is shown as an empty field. For example, 1000 psi with bar
            // selected is shown as about "68.94757".
            if (!Double.isNaN(deltaPressure)) {
                deltaPressure = pressUOM.convert(deltaPressure, "psi", currentDeltaPUnitString);
                deltaPTextField.setText(df.format(deltaPressure));
            } else {
                deltaPTextField.setText("");
            }
            if (!Double.isNaN(absolutePressure)) {
                absolutePressure = pressUOM.convert(absolutePressure, "psi", currentAbPressUnitString);
                absolutePTextField.setText(df.format(absolutePressure));
            } else {
                absolutePTextField.setText("");
            }
            if (!Double.isNaN(pressurePercentage)) {

                percentageTextField.setText(df.format(pressurePercentage));
            } else {
                percentageTextField.setText("");
            }
        }

    }

    /**
     * The title is only stored and returned here; this panel does not display it.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Swaps the center sub-panel to match the method combo. A swap happens only when the panel to
     * remove is non-null, and updateUI is used to refresh the container afterwards.
     */
    private void _updateCenterPanel() {
        if (formationComboBox.getSelectedItem().toString().trim().equalsIgnoreCase("Formation")) {
            if (rangeSelectionPanel != null) {
                centerPanel.remove(rangeSelectionPanel);
                if (formationPanel != null) {
                    centerPanel.add(formationPanel, BorderLayout.CENTER);
                    centerPanel.updateUI();
                }
            }

        } else if (formationComboBox.getSelectedItem().toString().trim().equalsIgnoreCase("Depth")) {
            if (formationPanel != null) {
                centerPanel.remove(formationPanel);
                if (rangeSelectionPanel != null) {
                    centerPanel.add(rangeSelectionPanel, BorderLayout.CENTER);
                    centerPanel.updateUI();
                }
            }

        }
    }

    // Variables declaration - do not modify
    private javax.swing.JComboBox<String> absolutePComboBox;
    private javax.swing.JLabel absolutePLabel;
    private javax.swing.JTextField absolutePTextField;
    private javax.swing.JPanel BottomPanel;
    private javax.swing.JPanel centerPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox<String> deltaPComboBox;
    private javax.swing.JRadioButton deltaPRadioButton;
    private javax.swing.JTextField deltaPTextField;
    private javax.swing.JList<String> filtersList;
    private javax.swing.JComboBox<String> formationComboBox;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel jdeltaPLabel;
    private javax.swing.JComboBox<String> percentageComboBox;
    private javax.swing.JLabel percentageLabel;
    private javax.swing.JRadioButton percentageRadioButton;
    private javax.swing.JTextField percentageTextField;
    private javax.swing.JPanel topPanel;
    // End of variables declaration 

    public boolean validateData() {
        boolean  validDelta = false;
        // Only the input of the selected radio is checked, because the other one is disabled and
        // ignored by the pressure mode flag.
        if (deltaPRadioButton.isSelected()) {
            if (deltaPTextField.getText() == null || deltaPTextField.getText().trim().isEmpty() || !isNumeric(deltaPTextField.getText().trim())) {
                errorMsg = "Invalid Delta Pressure";
                return validDelta;
            }
        } else if (percentageRadioButton.isSelected()) {
            if (percentageTextField.getText() == null || percentageTextField.getText().trim().isEmpty() || !isNumeric(percentageTextField.getText().trim())) {
                errorMsg = "Invalid Percentage";
                return validDelta;
            }
        }

        // The panel's own check rejects a range whose upper value is not greater than its lower
        // value. The bounds check then compares the range in the display unit with the stored depth limits.
        if (!rangeSelectionPanel.validateData()) {

            errorMsg = "Upper range should be greater than lower range ";
            return validDelta;
        } else {
            // Index 0 is the lower bound and index 1 the upper. For example, with limits [1500.7,
            // 3200.2], a lower value of 1500.3 passes while an upper value of 3200.5 fails.
            double range[] = rangeSelectionPanel.getDepthLowerUpperRangeInDisplayUnit();
            // This rejects a range that extends past either limit. The lower limit is the
            // slider's own minimum, which is truncated to a whole number.
            if (range[0] < (int) minMaxDepthValues[0] || range[1] > minMaxDepthValues[1]) {
                    errorMsg = "Invalid Depth range!";
                 return validDelta;
            }
        }
        validDelta = true;
        return validDelta;
    }

    /**
     * Accepts anything Double.parseDouble accepts, which includes forms such as "1e3", "NaN" and
     * "Infinity".
     */
    private boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Returns the message from the latest failed validateData call, or null if none has failed
     * yet.
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
