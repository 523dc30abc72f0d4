/*
 * Mutable holder for one filter's settings: a name, an on/off flag, a numeric range with its unit,
 * and two string lists. Setters store the references they receive, so lists passed in are shared
 * with the caller, and the getters hand back the live lists.
 */
package com.prinonex.data;

import java.util.ArrayList;

/**
 * One data filter: a value range (minValue..maxValue in unitString) or, for "Formations" and
 * "Lithology", a list of picked items.
 */
public class DataFilterDescriptor {

    private String name;
    private boolean enabled;
    /**
     * Both bounds start as NaN, meaning no value is set; numeric comparisons against NaN are
     * always false.
     */
    private double minValue = Double.NaN;
    private double maxValue = Double.NaN;
    private String unitString;
    /**
     * Both lists start empty rather than null, but the setters accept null.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    private ArrayList<String> lithologyList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }

    public ArrayList<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public ArrayList<String> getLithologyList() {
        return lithologyList;
    }

    public void setLithologyList(ArrayList<String> lithologyList) {
        this.lithologyList = lithologyList;
    }
}
