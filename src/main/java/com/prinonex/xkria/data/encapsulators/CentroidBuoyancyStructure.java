/*
 * Holds the ten depths of one centroid buoyancy structure as plain get/set pairs, with no checks
 * or conversion. Nothing ties an MD to its TVD or keeps the top above the base. Whoever fills it
 * must take both values of each pair from the same well path. Every field starts at 0.0, so an
 * unset depth reads as a surface depth rather than as a missing one.
 */
package com.prinonex.xkria.data.encapsulators;

/**
 * One centroid buoyancy structure: its top, base, centroid and the wellbore's entry (start) and
 * exit (stop) depths, each as MD and TVD in metres.
 */
public class CentroidBuoyancyStructure {

    /**
     * Each MD value is along-hole and each TVD value is vertical; in a deviated well the two
     * differ, and setting one never updates the other.
     */
    private double structureTopMD;
    private double structureTopTVD;
    private double structureBaseMD;
    private double structureBaseTVD;
    private double wellboreStartMD;
    private double wellboreStartTVD;
    private double wellboreStopMD;
    private double wellboreStopTVD;
    /**
     * Stored, not derived: no method here computes the centroid from the top and base.
     */
    private double centroidMD;
    private double centroidTVD;

    public double getStructureTopMD() {
        return structureTopMD;
    }

    public void setStructureTopMD(double structureTopMD) {
        this.structureTopMD = structureTopMD;
    }

    public double getStructureTopTVD() {
        return structureTopTVD;
    }

    public void setStructureTopTVD(double structureTopTVD) {
        this.structureTopTVD = structureTopTVD;
    }

    public double getStructureBaseMD() {
        return structureBaseMD;
    }

    public void setStructureBaseMD(double structureBaseMD) {
        this.structureBaseMD = structureBaseMD;
    }

    public double getStructureBaseTVD() {
        return structureBaseTVD;
    }

    public void setStructureBaseTVD(double structureBaseTVD) {
        this.structureBaseTVD = structureBaseTVD;
    }

    public double getWellboreStartMD() {
        return wellboreStartMD;
    }

    public void setWellboreStartMD(double wellboreStartMD) {
        this.wellboreStartMD = wellboreStartMD;
    }

    public double getWellboreStartTVD() {
        return wellboreStartTVD;
    }

    public void setWellboreStartTVD(double wellboreStartTVD) {
        this.wellboreStartTVD = wellboreStartTVD;
    }

    public double getWellboreStopMD() {
        return wellboreStopMD;
    }

    public void setWellboreStopMD(double wellboreStopMD) {
        this.wellboreStopMD = wellboreStopMD;
    }

    public double getWellboreStopTVD() {
        return wellboreStopTVD;
    }

    public void setWellboreStopTVD(double wellboreStopTVD) {
        this.wellboreStopTVD = wellboreStopTVD;
    }

    public double getCentroidMD() {
        return centroidMD;
    }

    public void setCentroidMD(double centroidMD) {
        this.centroidMD = centroidMD;
    }

    public double getCentroidTVD() {
        return centroidTVD;
    }

    public void setCentroidTVD(double centroidTVD) {
        this.centroidTVD = centroidTVD;
    }
}
