package com.prinonex.xkria.data.encapsulators;

/**
 * Miller's method settings: mudline velocity vml and matrix velocity vm in ft/s, lamda, whether
 * only shale samples are used (filterStatus) and whether the curve is computed at all.
 */
public class MillersEquationDescriptor {

    /**
     * Fields start at 0 and false, not at the PressureEquations defaults (vml 5000 ft/s, vm 14000
     * ft/s, lambda 0.00025 1/psi). A fresh descriptor has calculate false.
     */
    private double vml;
    private double vm;
    private double lamda;
    private boolean filterStatus;
    private boolean calculate;

    public double getVml() {
        return vml;
    }

    public void setVml(double vml) {
        this.vml = vml;
    }

    public double getVm() {
        return vm;
    }

    public void setVm(double vm) {
        this.vm = vm;
    }

    public double getLamda() {
        return lamda;
    }

    public void setLamda(double lamda) {
        this.lamda = lamda;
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
