package com.prinonex.xkria.data.encapsulators;

/**
 * Bowers' method settings: A, B, the mudline velocity vml in ft/s, whether only shale samples are
 * used (filterStatus) and whether the curve is computed at all.
 */
public class BowersEquationDescriptor {

    /**
     * Unset fields are 0 and false, so calculate is off until set.
     */
    private double a;
    private double b;
    /**
     * Kept in ft/s as given; no unit conversion here.
     */
    private double vml;
    private boolean filterStatus;
    private boolean calculate;

    public double getA() {
        return a;
    }

    public void setA(double a) {
        this.a = a;
    }

    public double getB() {
        return b;
    }

    public void setB(double b) {
        this.b = b;
    }

    public double getVml() {
        return vml;
    }

    public void setVml(double vml) {
        this.vml = vml;
    }

    public boolean isFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(boolean filterStatus) {
        this.filterStatus = filterStatus;
    }

    public boolean isCalculate() {
        return calculate;
    }

    public void setCalculate(boolean calculate) {
        this.calculate = calculate;
    }
}
