// Stand-in for the host application's data filter settings dialog: a plain version that lets this
// module run; not a defect.
package com.petrabytes.data.filter.dialogs;

import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Turns each filter of the encapsulator on or off and, for "Formations" and "Lithology", picks its
 * items. Apply writes the choices into the encapsulator, calls applyFilter() and closes; Cancel
 * leaves the encapsulator as it was. Range filters are only switched on or off here.
 */
public class DataFilterSettingsDialog extends JDialog {

    private final DataFilterEncapsulator encapsulator;
    private final List<JCheckBox> enabledBoxes = new ArrayList<>();
    private final List<JList<String>> itemLists = new ArrayList<>();
    private final List<List<String>> itemKeys = new ArrayList<>();

    /** showRanges is taken for the host's signature; this plain version has no range editor. */
    public DataFilterSettingsDialog(Frame parent, boolean modal, DataFilterEncapsulator encapsulator, boolean showRanges) {
        super(parent, "Data Filters", modal);
        this.encapsulator = encapsulator;
        JPanel filters = new JPanel(new GridLayout(1, 0, 8, 8));
        for (DataFilterDescriptor desc : encapsulator.getDescriptorList()) {
            JPanel panel = new JPanel(new BorderLayout());
            JCheckBox enabled = new JCheckBox(desc.getName(), desc.isEnabled());
            panel.add(enabled, BorderLayout.NORTH);
            Map<String, String> items = getItems(desc);
            JList<String> list = new JList<>(items.values().toArray(new String[0]));
            List<String> keys = new ArrayList<>(items.keySet());
            List<Integer> picked = new ArrayList<>();
            for (String item : desc.getSelectedItems()) {
                picked.add(keys.indexOf(item));
            }
            list.setSelectedIndices(picked.stream().mapToInt(Integer::intValue).toArray());
            panel.add(new JScrollPane(list), BorderLayout.CENTER);
            filters.add(panel);
            enabledBoxes.add(enabled);
            itemLists.add(list);
            itemKeys.add(keys);
        }
        JButton apply = new JButton("Apply");
        apply.addActionListener(e -> {
            store();
            applyFilter();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(apply);
        buttons.add(cancel);
        add(filters, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Item key to shown label: formation names, or rock type codes shown with their names. */
    private static Map<String, String> getItems(DataFilterDescriptor desc) {
        Map<String, String> items = new LinkedHashMap<>();
        if ("Formations".equalsIgnoreCase(desc.getName())) {
            for (String name : DataFilter_Module_Manager.getInstance().getFormationNames()) {
                items.put(name, name);
            }
        } else if ("Lithology".equalsIgnoreCase(desc.getName())) {
            DataFilter_Module_Manager.getInstance().getRockTypes().forEach((code, name) -> items.put(code, code + " - " + name));
        } else {
            return items;
        }
        for (String item : desc.getSelectedItems()) {
            items.putIfAbsent(item, item);
        }
        return items;
    }

    private void store() {
        Map<String, String> rockTypes = DataFilter_Module_Manager.getInstance().getRockTypes();
        for (int i = 0; i < enabledBoxes.size(); i++) {
            DataFilterDescriptor desc = encapsulator.getDescriptorList().get(i);
            desc.setEnabled(enabledBoxes.get(i).isSelected());
            if (itemKeys.get(i).isEmpty()) {
                continue;
            }
            ArrayList<String> selected = new ArrayList<>();
            for (int index : itemLists.get(i).getSelectedIndices()) {
                selected.add(itemKeys.get(i).get(index));
            }
            desc.setSelectedItems(selected);
            if ("Lithology".equalsIgnoreCase(desc.getName())) {
                ArrayList<String> names = new ArrayList<>();
                for (String code : selected) {
                    names.add(rockTypes.getOrDefault(code, code));
                }
                desc.setLithologyList(names);
            }
        }
    }

    /** Called after Apply has written the choices; the caller overrides it to take them. */
    public void applyFilter() {
    }

    public DataFilterEncapsulator getDataEncapsulator() {
        return encapsulator;
    }
}
