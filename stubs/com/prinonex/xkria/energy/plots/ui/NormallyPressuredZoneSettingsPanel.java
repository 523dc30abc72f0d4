// Stand-in for the host application's normally pressured zone settings panel: a plain version that
// lets this module run; not a defect.
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettingsXML_IO;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits the seabed MD and the base MD of the normally pressured zone of the active wellbore, shown
 * in the Measured Depth display unit. Save stores them in m (TVDs from the well path, else equal to
 * the MDs) and sets canCalculate.
 */
public class NormallyPressuredZoneSettingsPanel extends JPanel {

    private final JTextField seabedField = new JTextField();
    private final JTextField zoneField = new JTextField();
    private final String unit = UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    private final UOM length = UOMRegistry.createUOM("length");
    private boolean canCalculate;

    public NormallyPressuredZoneSettingsPanel(NormallyPressuedZoneSettings settings) {
        super(new BorderLayout());
        if (settings != null) {
            seabedField.setText(String.valueOf(length.convert(settings.getSeabedMD(), settings.getUnitString(), unit)));
            zoneField.setText(String.valueOf(length.convert(settings.getNormallyPZMD(), settings.getUnitString(), unit)));
        }
        JPanel form = new JPanel(new GridLayout(2, 2, 8, 8));
        form.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        form.add(new JLabel("Seabed MD (" + unit + ")"));
        form.add(seabedField);
        form.add(new JLabel("Normally pressured zone base MD (" + unit + ")"));
        form.add(zoneField);
        JButton save = new JButton("Save");
        save.addActionListener(e -> save());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> close());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(cancel);
        add(form, BorderLayout.NORTH);
        add(buttons, BorderLayout.SOUTH);
    }

    private void save() {
        double seabedM;
        double zoneM;
        try {
            seabedM = length.convert(Double.parseDouble(seabedField.getText().trim()), unit, "m");
            zoneM = length.convert(Double.parseDouble(zoneField.getText().trim()), unit, "m");
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Enter both depths as numbers.", "Invalid Depth", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (zoneM < seabedM) {
            JOptionPane.showMessageDialog(this, "The zone base must not lie above the seabed.", "Invalid Depth",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        WellPathEncapsulator path = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);
        NormallyPressuedZoneSettings settings = new NormallyPressuedZoneSettings();
        settings.setUnitString("m");
        settings.setSeabedMD(seabedM);
        settings.setSeabedTVD(path != null ? path.getTVD(seabedM) : seabedM);
        settings.setNormallyPZMD(zoneM);
        settings.setNormallyPZTVD(path != null ? path.getTVD(zoneM) : zoneM);
        PB_WellBore_IO_Manager.getInstance(project.getProject_Properties().getHDFFilePath()).updatePorePressureSettings(
                project.getProject_Properties().getProjectName(), wellID, wellboreID,
                NormallyPressuedZoneSettingsXML_IO.getObjectInfoAsString(settings));
        canCalculate = true;
        close();
    }

    private void close() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.dispose();
        }
    }

    public boolean isCanCalculate() {
        return canCalculate;
    }

    public void setCanCalculate(boolean canCalculate) {
        this.canCalculate = canCalculate;
    }
}
