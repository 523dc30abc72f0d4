package com.prinonex.unitsystem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A unit of measure of one dimension ("pressure", "length", ...) with a current symbol. The unit
 * table is shared: convert works on any two symbols of one dimension, whatever instance it is
 * called on.
 */
public class UOM {

    /**
     * toBase multiplies a value in this unit to get the dimension's base unit.
     */
    private static final class Unit {
        final String dimension;
        final double toBase;

        Unit(String dimension, double toBase) {
            this.dimension = dimension;
            this.toBase = toBase;
        }
    }

    /**
     * Keyed by symbol, so a symbol belongs to one dimension only. Insertion order fixes the order
     * getSymbols returns.
     */
    private static final Map<String, Unit> UNITS = new LinkedHashMap<>();

    private static void unit(String symbol, String dimension, double toBase) {
        UNITS.put(symbol, new Unit(dimension, toBase));
    }

    static {
        // Base units: Pa, m, us/ft, kg/m3, Pa/m.
        unit("Pa", "pressure", 1.0);
        unit("kPa", "pressure", 1.0e3);
        unit("MPa", "pressure", 1.0e6);
        unit("psi", "pressure", 6894.757293168361);
        unit("bar", "pressure", 1.0e5);
        unit("m", "length", 1.0);
        unit("ft", "length", 0.3048);
        unit("us/ft", "slowness", 1.0);
        // 1 us/m is 0.3048 us/ft.
        unit("us/m", "slowness", 0.3048);
        unit("kg/m3", "density", 1.0);
        unit("g/cm3", "density", 1000.0);
        unit("ppg", "density", 119.82642731689663);
        unit("Pa/m", "pressure gradient", 1.0);
        unit("kPa/m", "pressure gradient", 1.0e3);
        // Derived: psi per foot in Pa per metre, about 22620.6.
        unit("psi/ft", "pressure gradient", 6894.757293168361 / 0.3048);
    }

    private final String category;
    private String currentUnitSymbol;

    /**
     * The symbol is not checked against the table or the category.
     */
    public UOM(String category, String currentUnitSymbol) {
        this.category = category;
        this.currentUnitSymbol = currentUnitSymbol;
    }

    /** The dimension name, e.g. "pressure" or "length". */
    public String getCategory() {
        return category;
    }

    public String getCurrentUnitSymbol() {
        return currentUnitSymbol;
    }

    public void setCurrentUnitSymbol(String symbol) {
        this.currentUnitSymbol = symbol;
    }

    /** NaN for an unknown symbol or two symbols of different dimensions. */
    public double convert(double value, String from, String to) {
        Unit f = from == null ? null : UNITS.get(from);
        Unit t = to == null ? null : UNITS.get(to);
        // category is not consulted; any two symbols of one dimension convert. A null or unknown
        // symbol gives NaN.
        if (f == null || t == null || !f.dimension.equals(t.dimension)) {
            return Double.NaN;
        }
        // Same symbol returns the value unchanged, with no rounding from multiply and divide.
        if (from.equals(to)) {
            return value;
        }
        // For example, 100 psi to kPa = 100 * 6894.757 / 1000, about 689.48.
        return value * f.toBase / t.toBase;
    }

    static String[] getSymbols(String dimension) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Unit> e : UNITS.entrySet()) {
            if (e.getValue().dimension.equals(dimension)) {
                list.add(e.getKey());
            }
        }
        return list.toArray(new String[0]);
    }
}
