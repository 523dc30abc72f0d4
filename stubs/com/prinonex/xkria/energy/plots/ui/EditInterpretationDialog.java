// Stand-in for the host application's interpretation edit dialog: a plain version that lets this
// module run; not a defect.
package com.prinonex.xkria.energy.plots.ui;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jfree.data.xy.XYSeriesCollection;

/**
 * A table of the points of the collection's first series: depth in the series' depth unit, value in
 * the given unit. Points inside the normally pressured zone (computed, not interpreted) are read only.
 * Save writes the table back into the series.
 */
public class EditInterpretationDialog extends JDialog {

    private final DataSeries series;
    private final String unit;
    private final DefaultTableModel model;
    private boolean saved;

    public EditInterpretationDialog(Frame parent, boolean modal, XYSeriesCollection collection, String unit, int renderingType,
            double zoneStartMD, double zoneEndMD, String zoneUnit) {
        super(parent, "Edit Interpretation", modal);
        this.series = (DataSeries) collection.getSeries(0);
        this.unit = unit;
        String depthUnit = series.getYunits() != null ? series.getYunits().getCurrentUnitSymbol() : zoneUnit;
        UOM uom = UOMRegistry.createUOM("length");
        double zoneStart = uom.convert(zoneStartMD, zoneUnit, depthUnit);
        double zoneEnd = uom.convert(zoneEndMD, zoneUnit, depthUnit);
        model = new DefaultTableModel(new String[]{"Depth (" + depthUnit + ")", "Value (" + unit + ")"}, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                double depth = ((Number) getValueAt(row, 0)).doubleValue();
                return !(depth >= zoneStart && depth <= zoneEnd);
            }
        };
        for (int i = 0; i < series.getItemCount(); i++) {
            model.addRow(new Object[]{series.getY(i).doubleValue(), toUnit(series.getX(i).doubleValue(), true)});
        }
        JTable table = new JTable(model) {
            @Override
            public Class<?> getColumnClass(int column) {
                return Double.class;
            }
        };
        JButton save = new JButton("Save");
        save.addActionListener(e -> save(table));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(save);
        buttons.add(cancel);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Converts a value between the series' unit and the shown unit. */
    private double toUnit(double value, boolean fromSeries) {
        UOM x = series.getXunits();
        if (x == null || unit == null) {
            return value;
        }
        String own = x.getCurrentUnitSymbol();
        return fromSeries ? x.convert(value, own, unit) : x.convert(value, unit, own);
    }

    private void save(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        series.setNotify(false);
        series.clear();
        for (int r = 0; r < model.getRowCount(); r++) {
            series.add(toUnit(((Number) model.getValueAt(r, 1)).doubleValue(), false), ((Number) model.getValueAt(r, 0)).doubleValue());
        }
        series.sortY();
        series.setNotify(true);
        saved = true;
        dispose();
    }

    public boolean isSaved() {
        return saved;
    }
}
