package com.prinonex.data;

import java.util.ArrayList;

/**
 * The data filters of one setting, in order.
 */
public class DataFilterEncapsulator {

    private ArrayList<DataFilterDescriptor> descriptorList = new ArrayList<>();

    public ArrayList<DataFilterDescriptor> getDescriptorList() {
        return descriptorList;
    }

    public void setDescriptorList(ArrayList<DataFilterDescriptor> descriptorList) {
        // A null list becomes empty, so getDescriptorForName never iterates over null.
        this.descriptorList = descriptorList != null ? descriptorList : new ArrayList<>();
    }

    /** The first descriptor with that name (case ignored, as the callers compare names), or null. */
    public DataFilterDescriptor getDescriptorForName(String name) {
        for (DataFilterDescriptor desc : descriptorList) {
            // Null entries and unnamed descriptors are skipped, and a null name matches nothing.
            if (desc != null && desc.getName() != null && desc.getName().equalsIgnoreCase(name)) {
                return desc;
            }
        }
        return null;
    }
}
