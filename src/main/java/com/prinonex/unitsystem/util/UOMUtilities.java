/*
 * Converts lengths between unit symbols through one shared length UOM, e.g. convertLength(10,
 * "ft", "m") gives 3.048; an unknown or non-length symbol gives NaN.
 */
package com.prinonex.unitsystem.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

public final class UOMUtilities {

    private static final UOMUtilities INSTANCE = new UOMUtilities();
    private final UOM length = UOMRegistry.createUOM("length");

    private UOMUtilities() {
    }

    public static UOMUtilities getInstance() {
        return INSTANCE;
    }

    public double convertLength(double value, String from, String to) {
        return length.convert(value, from, to);
    }
}
