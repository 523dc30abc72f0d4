/*
 * Carries one depletion or injection interval between the settings XML and the depletion
 * calculation. The numeric fields start as NaN rather than 0.0, so an unset value can be told from
 * a real zero. The depletion test expects an interval whose chosen value is NaN to leave its
 * samples unchanged. deltaPressureSelected picks between the psi shift and the percentage, and the
 * filters narrow which samples inside the interval move.
 */
package com.prinonex.xkria.data.encapsulators;

import com.prinonex.data.DataFilterEncapsulator;

/**
 * One depletion/injection interval: method ("Formation" or "Depth"), the interval in MD metres,
 * the pressure change in psi or as a percentage, and the data filters applied inside it.
 */
public class DepletionDescriptor {

    private String name;
    /**
     * Holds "Formation" or "Depth" as text; nothing here validates it.
     */
    private String methodType;
    private String formationName;
    /**
     * With both ends NaN the interval is undefined; the tests always set both, with start
     * shallower than end.
     */
    private double startMDMeter = Double.NaN;
    private double endMDMeter = Double.NaN;
    private double deltaPressurePsi = Double.NaN;
    private double absolutePressurePsi = Double.NaN;
    private double pressurePercentage = Double.NaN;
    /**
     * False by default, so a new interval uses pressurePercentage; in the test, -10 turns 7000 psi
     * into 6300 psi.
     */
    private boolean deltaPressureSelected;
    /**
     * Null until set; the test helper always sets one, left empty when no filter applies.
     */
    private DataFilterEncapsulator dataFilterEncapsulator;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public String getFormationName() {
        return formationName;
    }

    public void setFormationName(String formationName) {
        this.formationName = formationName;
    }

    public double getStartMDMeter() {
        return startMDMeter;
    }

    public void setStartMDMeter(double startMDMeter) {
        this.startMDMeter = startMDMeter;
    }

    public double getEndMDMeter() {
        return endMDMeter;
    }

    public void setEndMDMeter(double endMDMeter) {
        this.endMDMeter = endMDMeter;
    }

    public double getDeltaPressurePsi() {
        return deltaPressurePsi;
    }

    public void setDeltaPressurePsi(double deltaPressurePsi) {
        this.deltaPressurePsi = deltaPressurePsi;
    }

    public double getAbsolutePressurePsi() {
        return absolutePressurePsi;
    }

    public void setAbsolutePressurePsi(double absolutePressurePsi) {
        this.absolutePressurePsi = absolutePressurePsi;
    }

    public double getPressurePercentage() {
        return pressurePercentage;
    }

    public void setPressurePercentage(double pressurePercentage) {
        this.pressurePercentage = pressurePercentage;
    }

    public boolean isDeltaPressureSelected() {
        return deltaPressureSelected;
    }

    public void setDeltaPressureSelected(boolean deltaPressureSelected) {
        this.deltaPressureSelected = deltaPressureSelected;
    }

    public DataFilterEncapsulator getDataFilterEncapsulator() {
        return dataFilterEncapsulator;
    }

    public void setDataFilterEncapsulator(DataFilterEncapsulator dataFilterEncapsulator) {
        this.dataFilterEncapsulator = dataFilterEncapsulator;
    }
}
