/*
 * Integer constants naming the two depth display modes, MD and TVD.
 */
package com.prinonex.dataorg;

/** Depth display modes. */
public final class WellAttributes {

    public static final int MD_MODE = 0;
    public static final int TVD_MODE = 1;

    private WellAttributes() {
    }
}
