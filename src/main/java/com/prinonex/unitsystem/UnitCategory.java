package com.prinonex.unitsystem;

/** A display category ("Measured Depth", "pressure", ...): its dimension and display unit. */
public class UnitCategory {

    private final String dimension;
    private final String unitString;

    public UnitCategory(String dimension, String unitString) {
        this.dimension = dimension;
        this.unitString = unitString;
    }

    public String getDimension() {
        return dimension;
    }

    /** The display unit symbol. */
    public String getUnitString() {
        return unitString;
    }

    /** A UOM of this category's dimension with the display unit current. */
    public UOM getUom() {
        // A new UOM each call, with the display unit current. For pressure that is "psi", while
        // createUOM gives "Pa".
        return new UOM(dimension, unitString);
    }
}
