/*
 * Root element of the normally pressured zone settings. Depths are stored in unitString, not
 * always in metres. PorePressureCalculation converts normallyPZMD from that unit to metres, so
 * "ft" with 3280.84 gives about 1000 m, and it treats a null unit as "m".
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The seabed and the base of the normally pressured zone, MD and TVD, in unitString.
 */
@XmlRootElement
public class NormallyPressuedZoneSettings {

    /**
     * The seabed values are not read by PorePressureCalculation, which relies on the hydrostatic
     * gradient alone.
     */
    private double seabedMD;
    private double seabedTVD;
    /**
     * Left at 0.0, the zone's base lies above airgap + 1 m, so PorePressureCalculation leaves the
     * series untouched.
     */
    private double normallyPZMD;
    private double normallyPZTVD;
    private String unitString = "m";

    public double getSeabedMD() {
        return seabedMD;
    }

    public void setSeabedMD(double seabedMD) {
        this.seabedMD = seabedMD;
    }

    public double getSeabedTVD() {
        return seabedTVD;
    }

    public void setSeabedTVD(double seabedTVD) {
        this.seabedTVD = seabedTVD;
    }

    public double getNormallyPZMD() {
        return normallyPZMD;
    }

    public void setNormallyPZMD(double normallyPZMD) {
        this.normallyPZMD = normallyPZMD;
    }

    public double getNormallyPZTVD() {
        return normallyPZTVD;
    }

    public void setNormallyPZTVD(double normallyPZTVD) {
        this.normallyPZTVD = normallyPZTVD;
    }

    public String getUnitString() {
        return unitString;
    }

    public void setUnitString(String unitString) {
        this.unitString = unitString;
    }
}
