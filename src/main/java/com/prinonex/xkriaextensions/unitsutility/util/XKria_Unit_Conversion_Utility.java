/*
 * Singleton that asks UOMRegistry for the current unit of a unit category.
 */
package com.prinonex.xkriaextensions.unitsutility.util;

import com.prinonex.unitsystem.UOMRegistry;

public final class XKria_Unit_Conversion_Utility {

    private static final XKria_Unit_Conversion_Utility INSTANCE = new XKria_Unit_Conversion_Utility();

    private XKria_Unit_Conversion_Utility() {
    }

    public static XKria_Unit_Conversion_Utility getInstance() {
        return INSTANCE;
    }

    /** The display unit of the "Measured Depth" category. */
    public String getMeasuredDepthUnit() {
        // Read on every call, so a unit changed in the registry shows at the next call.
        return UOMRegistry.getUnitCategoryForName("Measured Depth").getUnitString();
    }
}
