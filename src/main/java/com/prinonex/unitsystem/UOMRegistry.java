package com.prinonex.unitsystem;

import java.util.LinkedHashMap;
import java.util.Map;

/** Creates unit objects and knows the display categories. */
public final class UOMRegistry {

    /**
     * Display names mapped to a dimension and display unit, e.g. "Measured Depth" is length shown
     * in m.
     */
    private static final Map<String, UnitCategory> CATEGORIES = new LinkedHashMap<>();

    static {
        CATEGORIES.put("Measured Depth", new UnitCategory("length", "m"));
        CATEGORIES.put("pressure", new UnitCategory("pressure", "psi"));
        CATEGORIES.put("density", new UnitCategory("density", "g/cm3"));
    }

    /**
     * Immutable. A dimension not listed gives a null current symbol.
     */
    private static final Map<String, String> BASE_SYMBOLS = Map.of(
            "pressure", "Pa", "length", "m", "slowness", "us/ft", "density", "kg/m3",
            "pressure gradient", "Pa/m");

    private UOMRegistry() {
    }

    /**
     * A UOM of the given dimension ("pressure", "length", ...) or display category, with the
     * dimension's base symbol current.
     */
    public static UOM createUOM(String category) {
        UnitCategory c = CATEGORIES.get(category);
        // A name that is not a display category is taken as a dimension. The base symbol is
        // current, not the display unit: "pressure" gives "Pa", not "psi".
        String dimension = c != null ? c.getDimension() : category;
        return new UOM(dimension, BASE_SYMBOLS.get(dimension));
    }

    /** The display category of that name, or null. */
    public static UnitCategory getUnitCategoryForName(String name) {
        return name == null ? null : CATEGORIES.get(name);
    }

    /** The symbols of the category's dimension. */
    public static String[] getPossibleUnitsForCategory(UnitCategory category) {
        // A null category throws NullPointerException.
        return UOM.getSymbols(category.getDimension());
    }
}
