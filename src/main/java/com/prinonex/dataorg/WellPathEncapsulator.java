package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

/**
 * The MD and TVD stations (metres, in increasing MD) of one wellbore. Values between stations
 * are interpolated linearly; past the ends the first or last segment is extended.
 */
public class WellPathEncapsulator {

    private final double[] md;
    private final double[] tvd;
    private final UOM length = UOMRegistry.createUOM("length");

    public WellPathEncapsulator(double[] mdMeters, double[] tvdMeters) {
        // Cloned so that later changes to the caller's arrays do not alter the path.
        this.md = mdMeters.clone();
        this.tvd = tvdMeters.clone();
    }

    /** TVD in metres for an MD in metres. */
    public double getTVD(double mdValue) {
        return interpolate(md, tvd, mdValue);
    }

    /** MD in metres for a TVD in metres. */
    public double getMD(double tvdValue) {
        // This assumes TVD rises with MD; the segment search needs ascending values in the array
        // it searches.
        return interpolate(tvd, md, tvdValue);
    }

    public double getTVD(double mdValue, String mdUnit, String tvdUnit) {
        double tvdM = getTVD(length.convert(mdValue, mdUnit, "m"));
        return length.convert(tvdM, "m", tvdUnit);
    }

    public double getMD(double tvdValue, String tvdUnit, String mdUnit) {
        double mdM = getMD(length.convert(tvdValue, tvdUnit, "m"));
        return length.convert(mdM, "m", mdUnit);
    }

    private static double interpolate(double[] from, double[] to, double v) {
        int n = from.length;
        if (n == 0 || Double.isNaN(v)) {
            return Double.NaN;
        }
        if (n == 1) {
            // With one station, the value shifts with slope 1: station MD 100 and TVD 90 give TVD
            // 140 at MD 150.
            return to[0] + (v - from[0]);
        }
        int i = 0;
        // The scan stops at the last segment, so values past either end extend the first or last
        // segment.
        while (i < n - 2 && v > from[i + 1]) {
            i++;
        }
        double span = from[i + 1] - from[i];
        // Two equal stations would divide by zero, so the segment's start value is returned.
        if (span == 0) {
            return to[i];
        }
        // MD stations 0 and 1000 with TVD 0 and 800 give TVD 400 at MD 500.
        return to[i] + (v - from[i]) * (to[i + 1] - to[i]) / span;
    }
}
