package com.prinonex.xkria.porepressure.calculation;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.NormallyPressuedZoneSettings;

/** Fills the normally pressured zone of an interpreted pore pressure series. */
public class PorePressureCalculation {

    private static final double G = 9.80665;

    private final UOM length = UOMRegistry.createUOM("length");

    /**
     * Replaces the series' points (Pa over metres MD) from one metre below the air gap down to the
     * zone's base MD with the hydrostatic pressure, waterDensity x g x TVD below sea level, at those
     * two depths: the chart takes them as the zone's ends and joins them. Nothing
     * is done without settings. The water depth is not needed: the water column and the normally
     * pressured sediment below it share the hydrostatic gradient.
     */
    public void computeNormallPressArea(WellPathEncapsulator wellPath, DataSeries ppSeries,
            NormallyPressuedZoneSettings npzSettings, double airgapM, double waterDepthM, double waterDensityKgm3) {
        if (npzSettings == null || ppSeries == null) {
            return;
        }
        // A null unit is read as metres, the settings' default.
        String unit = npzSettings.getUnitString() != null ? npzSettings.getUnitString() : "m";
        // One metre below the air gap. For example, an air gap of 25 m gives 26 m MD, which is 1 m
        // below sea level in a vertical well.
        double startMD = airgapM + 1.0;
        double endMD = length.convert(npzSettings.getNormallyPZMD(), unit, "m");
        // A NaN base, or a base above that start, leaves the series unchanged.
        if (Double.isNaN(endMD) || endMD < startMD) {
            return;
        }
        ppSeries.clearDataRange(startMD, endMD, false);
        ppSeries.add(hydrostaticPa(startMD, airgapM, waterDensityKgm3, wellPath), startMD);
        ppSeries.add(hydrostaticPa(endMD, airgapM, waterDensityKgm3, wellPath), endMD);
        ppSeries.sortY();
    }

    private static double hydrostaticPa(double mdM, double airgapM, double densityKgm3, WellPathEncapsulator wellPath) {
        double tvd = wellPath != null ? wellPath.getTVD(mdM) : mdM;
        // Example: 1030 kg/m3 at TVD 325 m with a 25 m air gap gives 1030 x 9.80665 x 300 =
        // 3,030,254.85 Pa.
        return densityKgm3 * G * (tvd - airgapM);
    }
}
