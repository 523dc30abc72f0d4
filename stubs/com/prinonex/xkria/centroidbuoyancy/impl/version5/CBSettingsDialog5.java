// Stand-in for the host application's centroid buoyancy settings dialog: a plain version that lets
// this module run; not a defect. It only lists the stored structures.
package com.prinonex.xkria.centroidbuoyancy.impl.version5;

import com.prinonex.xkria.data.encapsulators.CBStructureEncapsulator;
import com.prinonex.xkria.data.encapsulators.CentroidBuoyancyStructure;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Shows the wellbore's centroid buoyancy structures, depths in m. */
public class CBSettingsDialog5 extends JDialog {

    public CBSettingsDialog5(JFrame parent, CBStructureEncapsulator encapsulator) {
        super(parent, "Buoyancy & Centroid Settings", true);
        DefaultTableModel model = new DefaultTableModel(new String[]{"Top MD (m)", "Top TVD (m)", "Centroid MD (m)",
            "Centroid TVD (m)", "Base MD (m)", "Base TVD (m)"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        if (encapsulator != null) {
            for (CentroidBuoyancyStructure s : encapsulator.getCentroidBuoyancyFormationList()) {
                model.addRow(new Object[]{s.getStructureTopMD(), s.getStructureTopTVD(), s.getCentroidMD(),
                    s.getCentroidTVD(), s.getStructureBaseMD(), s.getStructureBaseTVD()});
            }
        }
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
