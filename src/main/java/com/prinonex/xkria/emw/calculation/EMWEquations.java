package com.prinonex.xkria.emw.calculation;

import com.prinonex.dataorg.WellPathEncapsulator;

/**
 * Pressure from an equivalent mud weight or a pressure gradient: value x g x TVD below the datum.
 * Datum 0 is the rig floor (depths as stored); any other datum is sea level, the air gap below it.
 */
public final class EMWEquations {

    public static final double G = 9.80665;
    private static final EMWEquations INSTANCE = new EMWEquations();

    private EMWEquations() {
    }

    public static EMWEquations getInstance() {
        return INSTANCE;
    }

    /** emw in kg/m3, depths in metres; Pa. */
    public double getPressPascalFromEMW(double emwKgm3, double mdM, double airgapM, int datum,
            WellPathEncapsulator wellPath) {
        // Example: 1030 kg/m3 at TVD 1025 m, air gap 25 m, datum 1 gives 1030 x 9.80665 x 1000 =
        // 10,100,849.5 Pa.
        return emwKgm3 * G * depthBelowDatum(mdM, airgapM, datum, wellPath);
    }

    /** gradient in Pa/m, depths in metres; Pa. */
    public double getPressPascalFromPressGradient(double gradPam, double mdM, double airgapM, int datum,
            WellPathEncapsulator wellPath) {
        return gradPam * depthBelowDatum(mdM, airgapM, datum, wellPath);
    }

    private static double depthBelowDatum(double mdM, double airgapM, int datum, WellPathEncapsulator wellPath) {
        // Without a well path, MD is taken as TVD, as in a vertical well.
        double tvd = wellPath != null ? wellPath.getTVD(mdM) : mdM;
        if (datum != 0) {
            tvd -= airgapM;
        }
        return tvd;
    }
}
