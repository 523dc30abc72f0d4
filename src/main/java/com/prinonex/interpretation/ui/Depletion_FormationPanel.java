/*
 * Reads the wellbore's formation tops once, at construction, into two parallel lists, fills a
 * combo box from the names, and keeps the top and base labels in step with the selection. The
 * combo index is the shared key into both lists, so the combo items must stay in the order they
 * were read. Depths stay in metres internally and are converted only for display. The display unit
 * is fixed when the panel is built.
 */
package com.prinonex.interpretation.ui;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Lets the user pick one of the wellbore's formations and shows its top and base MD in the
 * current "Measured Depth" display unit. Depths are returned in metres, NaN when the wellbore has
 * no formations.
 */
public class Depletion_FormationPanel extends javax.swing.JPanel {

    /**
     * Parallel to topBaseMeter: entry i of each list describes the same formation, and combo index
     * i points at both.
     */
    private final List<String> names = new ArrayList<>();
    private final List<double[]> topBaseMeter = new ArrayList<>();
    /**
     * Shows at most four decimals, with no grouping and no trailing zeros; e.g. 1234.56789 shows
     * as 1234.5679.
     */
    private final DecimalFormat df = new DecimalFormat("#####.####");
    private final JComboBox<String> formationComboBox = new JComboBox<>();
    private final JLabel topValueLabel = new JLabel();
    private final JLabel baseValueLabel = new JLabel();
    private String currentUnitString;

    public Depletion_FormationPanel(String wellID, String wellboreID, DepletionDescriptor depletionDescriptor) {
        _readFormations(wellID, wellboreID);
        UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        currentUnitString = unitCategory.getUnitString();
        for (String name : names) {
            formationComboBox.addItem(name);
        }
        // A stored formation name that the wellbore no longer lists is ignored, which leaves the
        // combo box on its first item.
        if (depletionDescriptor != null && names.contains(depletionDescriptor.getFormationName())) {
            formationComboBox.setSelectedItem(depletionDescriptor.getFormationName());
        }
        // Attached after the initial selection, so restoring that selection fires no event; the
        // call after layout fills the labels once.
        formationComboBox.addActionListener(e -> _updateDepthLabels());
        _initLayout();
        _updateDepthLabels();
    }

    /** Reads the stored lines "name,topMD,baseMD" (metres) of the active project's wellbore. */
    private void _readFormations(String wellID, String wellboreID) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject == null) {
            return;
        }
        String hdfFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        String tops = PB_WellBore_IO_Manager.getInstance(hdfFilePath).getFormationTops(projectName, wellID, wellboreID);
        if (tops == null) {
            return;
        }
        // The pattern \R splits on any line break, whether \n, \r\n or \r.
        for (String line : tops.split("\\R")) {
            String[] parts = line.split(",");
            // Lines without exactly three comma-separated parts, such as blank lines, are skipped;
            // a non-numeric depth throws NumberFormatException out of the constructor.
            if (parts.length == 3) {
                names.add(parts[0].trim());
                topBaseMeter.add(new double[]{Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[2].trim())});
            }
        }
    }

    private void _initLayout() {
        JLabel formationLabel = new JLabel("Formation :");
        JLabel topLabel = new JLabel("Top MD (" + currentUnitString + ") :");
        JLabel baseLabel = new JLabel("Base MD (" + currentUnitString + ") :");
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup()
                        .addComponent(formationLabel)
                        .addComponent(topLabel)
                        .addComponent(baseLabel))
                .addGroup(layout.createParallelGroup()
                        .addComponent(formationComboBox, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addComponent(topValueLabel)
                        .addComponent(baseValueLabel)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(formationLabel)
                        .addComponent(formationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(topLabel)
                        .addComponent(topValueLabel))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(baseLabel)
                        .addComponent(baseValueLabel)));
    }

    private void _updateDepthLabels() {
        topValueLabel.setText(_displayDepth(getStartMDMeter()));
        baseValueLabel.setText(_displayDepth(getEndMDMeter()));
    }

    private String _displayDepth(double meter) {
        // NaN, which means nothing is selected, shows as an empty label rather than the text NaN.
        if (Double.isNaN(meter)) {
            return "";
        }
        UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");
        // Converts from metres into the unit captured at construction; e.g. if that unit is feet,
        // 1000 m shows as 3280.8399.
        return df.format(unitCategory.getUom().convert(meter, "m", currentUnitString));
    }

    public String getSelectedFormationName() {
        return (String) formationComboBox.getSelectedItem();
    }

    public double getStartMDMeter() {
        int i = formationComboBox.getSelectedIndex();
        // A negative index means nothing is selected, as when the wellbore has no formations;
        // otherwise the index reads the matching top from the parallel list.
        return i < 0 ? Double.NaN : topBaseMeter.get(i)[0];
    }

    public double getEndMDMeter() {
        int i = formationComboBox.getSelectedIndex();
        // Same lookup as for the top, but reading the base at position 1.
        return i < 0 ? Double.NaN : topBaseMeter.get(i)[1];
    }
}
