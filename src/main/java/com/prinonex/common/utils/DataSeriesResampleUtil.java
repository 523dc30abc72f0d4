package com.prinonex.common.utils;

import com.prinonex.dataorg.DataSeries;
import java.util.Arrays;

/** Reads a series' X at a depth; the depth array is the series' Y values in ascending order. */
public final class DataSeriesResampleUtil {

    private DataSeriesResampleUtil() {
    }

    /** X at md by linear interpolation between the samples around it; NaN outside the data. */
    public static double getDataForMD(DataSeries series, double[] yArray, double md) {
        int n = yArray.length;
        // yArray must be ascending for the binary search, and both ends of the range count as
        // inside.
        if (n == 0 || Double.isNaN(md) || md < yArray[0] || md > yArray[n - 1]) {
            return Double.NaN;
        }
        int i = Arrays.binarySearch(yArray, md);
        // With duplicate depths, which matching sample is returned is unspecified.
        if (i >= 0) {
            return series.getX(i).doubleValue();
        }
        // Here md lies strictly between two samples, so 0 < hi < n and lo is at least 0.
        int hi = -i - 1;
        int lo = hi - 1;
        double x0 = series.getX(lo).doubleValue();
        double x1 = series.getX(hi).doubleValue();
        // Depths 100 and 200 with X 10 and 30 give 20 at md 150.
        return x0 + (md - yArray[lo]) * (x1 - x0) / (yArray[hi] - yArray[lo]);
    }

    /** X of the sample nearest to md if it lies within gap of it, else NaN. */
    public static double getDataForMDWithoutInterpolation(DataSeries series, double[] yArray, double md, double gap) {
        int n = yArray.length;
        if (n == 0 || Double.isNaN(md)) {
            return Double.NaN;
        }
        int i = Arrays.binarySearch(yArray, md);
        if (i < 0) {
            int hi = -i - 1;
            // Past the last sample the last one is used. A tie picks the shallower sample, and
            // before the first sample hi is 0.
            if (hi == n || (hi > 0 && md - yArray[hi - 1] <= yArray[hi] - md)) {
                i = hi - 1;
            } else {
                i = hi;
            }
        }
        // The gap is inclusive, so a distance exactly equal to gap still returns the sample.
        if (Math.abs(yArray[i] - md) > gap) {
            return Double.NaN;
        }
        return series.getX(i).doubleValue();
    }

    /**
     * Appends to target one point every step from the source's first to its last depth, X
     * interpolated in the source (sorted by depth). One change event at the end.
     */
    public static void stretchAndInterpolate(DataSeries source, DataSeries target, double step) {
        int n = source.getItemCount();
        if (n == 0 || !(step > 0)) {
            return;
        }
        double[] yArray = source.getYArray();
        double first = yArray[0];
        double last = yArray[n - 1];
        // Depth is computed as first + k * step to avoid drift from repeated adds. With first 100,
        // last 105 and step 2 this gives 100, 102 and 104.
        for (int k = 0; first + k * step <= last; k++) {
            double md = first + k * step;
            // Passing false suppresses per-point events; the single event is fired after the loop.
            target.add(getDataForMD(source, yArray, md), md, false);
        }
        target.fireSeriesChanged();
    }
}
