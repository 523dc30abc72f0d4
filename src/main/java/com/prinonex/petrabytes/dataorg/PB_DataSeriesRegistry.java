package com.prinonex.petrabytes.dataorg;

import com.prinonex.dataorg.DataSeries;

import java.util.HashMap;
import java.util.Map;

/** Series shared between modules and views, by data UID, well and wellbore. */
public final class PB_DataSeriesRegistry {

    private static final PB_DataSeriesRegistry INSTANCE = new PB_DataSeriesRegistry();

    /**
     * Every access goes through the synchronized methods below.
     */
    private final Map<String, DataSeries> cache = new HashMap<>();

    private PB_DataSeriesRegistry() {
    }

    public static PB_DataSeriesRegistry getInstance() {
        return INSTANCE;
    }

    /** True unless the system property "prinonex.useReferenceData" is "false". */
    public static boolean useReferenceData() {
        // An unset property counts as true; only "false", in any case, turns reference data off.
        return !"false".equalsIgnoreCase(System.getProperty("prinonex.useReferenceData"));
    }

    /** The cached series, or null. */
    public synchronized DataSeries getDataSeries(String uid, String wellID, String wellboreID) {
        return cache.get(key(uid, wellID, wellboreID));
    }

    public synchronized void addDataSeriesTOCache(DataSeries series, String uid, String wellID, String wellboreID) {
        // This replaces any series already stored under the same key.
        cache.put(key(uid, wellID, wellboreID), series);
    }

    private static String key(String uid, String wellID, String wellboreID) {
        // Well W1, wellbore B1 and UID P give "W1/B1/P", and a null ID becomes "null" in the key.
        return wellID + "/" + wellboreID + "/" + uid;
    }
}
