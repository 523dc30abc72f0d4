/*
 * JFreeChart series extended with X and Y units, a log ID and a series type, plus helpers to read
 * the depths as an array, sort by depth and remove a depth range. A hold flag mutes change events
 * while clearDataRange removes items one by one, so listeners see at most one event instead of one
 * per removal.
 */
package com.prinonex.dataorg;

import com.prinonex.unitsystem.UOM;
import java.util.Comparator;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeries;

/** An XY series with units: X holds the pressure or value, Y the depth. */
public class DataSeries extends XYSeries {

    private UOM xunits;
    private UOM yunits;
    private String logID;
    private String seriesType;
    /**
     * While true, fireSeriesChanged does nothing; only clearDataRange sets it.
     */
    private boolean holdEvents;

    public DataSeries(Comparable key, UOM xunits, UOM yunits, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
        this.xunits = xunits;
        this.yunits = yunits;
    }

    public DataSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        this(key, null, null, autoSort, allowDuplicateXValues);
    }

    public UOM getXunits() {
        return xunits;
    }

    public void setXunits(UOM xunits) {
        this.xunits = xunits;
    }

    public UOM getYunits() {
        return yunits;
    }

    public void setYunits(UOM yunits) {
        this.yunits = yunits;
    }

    public void clearUnits() {
        xunits = null;
        yunits = null;
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    /** The depths in item order. */
    public double[] getYArray() {
        double[] y = new double[getItemCount()];
        for (int i = 0; i < y.length; i++) {
            y[i] = getY(i).doubleValue();
        }
        return y;
    }

    /** NaN when empty. */
    public double getMinYValue() {
        return getMinY();
    }

    /** NaN when empty. */
    public double getMaxYValue() {
        return getMaxY();
    }

    /** Reorders the items by depth. */
    @SuppressWarnings("unchecked")
    public void sortY() {
        // Sorting the inherited item list in place reorders without per-item events, so a single
        // change event follows.
        data.sort(Comparator.comparingDouble(o -> ((XYDataItem) o).getYValue()));
        fireSeriesChanged();
    }

    /** Drops the items whose depth lies in [from, to]; one change event at the end if notify. */
    public void clearDataRange(double from, double to, boolean notify) {
        holdEvents = true;
        try {
            // Walking from the end keeps the indexes of items not yet visited valid as items are
            // removed; e.g. with depths 10, 20, 30 and range [15, 30], index 2 and then index 1
            // are dropped.
            for (int i = getItemCount() - 1; i >= 0; i--) {
                double y = getY(i).doubleValue();
                if (y >= from && y <= to) {
                    remove(i);
                }
            }
        } finally {
            // Reset in finally so an exception cannot leave the series muted.
            holdEvents = false;
        }
        if (notify) {
            fireSeriesChanged();
        }
    }

    @Override
    public void fireSeriesChanged() {
        if (!holdEvents) {
            super.fireSeriesChanged();
        }
    }
}
