package com.prinonex.petrabytes.dataorg;

import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

/** The project's display units, from the unit registry's categories. */
public class PB_Project_Settings {

    /** The display category of that name (e.g. "Measured Depth"), or null. */
    public UnitCategory getUnitCategoryByName(String name) {
        return UOMRegistry.getUnitCategoryForName(name);
    }

    /** The display unit symbol of measured depth. */
    public String getMeasuredDepthUnit() {
        // Throws NullPointerException when no "Measured Depth" category exists, since the lookup
        // then returns null.
        return getUnitCategoryByName("Measured Depth").getUnitString();
    }
}
