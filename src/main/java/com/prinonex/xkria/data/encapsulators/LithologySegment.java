package com.prinonex.xkria.data.encapsulators;

/**
 * One lithology interval: depths Y1 (top) to Y2 (base) in metres MD, and its rock type code.
 */
public class LithologySegment {

    /**
     * Stored as given. Nothing checks that y1 lies above y2 or that lithCode matches a known
     * RockType code.
     */
    private double y1;
    private double y2;
    private int lithCode;

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
    }

    public double getY2() {
        return y2;
    }

    public void setY2(double y2) {
        this.y2 = y2;
    }

    public int getLithCode() {
        return lithCode;
    }

    public void setLithCode(int lithCode) {
        this.lithCode = lithCode;
    }
}
