/*
 * Exercises DepletionCalc_Implementer.computeDepletionInjection. It reads an encapsulator of
 * intervals, an optional lithology series and an input pressure series, and writes shifted values
 * into an output series. The helpers build series and intervals in metres. The assertions fix
 * which samples move, by how much and in which unit.
 */
package com.prinonex.interpretation.calc;

import static org.junit.Assert.assertEquals;

import com.prinonex.data.DataFilterDescriptor;
import com.prinonex.data.DataFilterEncapsulator;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import org.junit.Test;

public class DepletionCalc_ImplementerTest {

    /**
     * Pascals per psi, used to store the input in Pa so that the psi output also checks unit
     * conversion.
     */
    private static final double PSI = 6894.757293168361;

    static DataSeries series(String key, String xUnit, String yUnit) {
        // Lithology codes get a length UOM when their unit is "m" or "ft"; every other unit is
        // taken as pressure.
        UOM x = UOMRegistry.createUOM(xUnit.equals("m") || xUnit.equals("ft") ? "length" : "pressure");
        UOM y = UOMRegistry.createUOM("length");
        x.setCurrentUnitSymbol(xUnit);
        y.setCurrentUnitSymbol(yUnit);
        return new DataSeries(key, x, y, false, true);
    }

    private static DepletionDescriptor interval(double start, double end, DataFilterDescriptor... filters) {
        DepletionDescriptor desc = new DepletionDescriptor();
        desc.setStartMDMeter(start);
        desc.setEndMDMeter(end);
        // Always attached, and empty when no filters are given, so the calculation sees a filter
        // set with nothing enabled.
        DataFilterEncapsulator filter = new DataFilterEncapsulator();
        for (DataFilterDescriptor f : filters) {
            filter.getDescriptorList().add(f);
        }
        desc.setDataFilterEncapsulator(filter);
        return desc;
    }

    @Test
    public void shiftsOnlyTheSamplesInsideEachInterval() {
        DepletionEncapsulator enc = new DepletionEncapsulator();
        DepletionDescriptor delta = interval(1000, 1100);
        delta.setDeltaPressureSelected(true);
        delta.setDeltaPressurePsi(-500);
        DepletionDescriptor percent = interval(1200, 1300);
        percent.setPressurePercentage(-10);
        // Percentage left NaN, so its sample at 1450 m must come out unchanged.
        DepletionDescriptor missingPercent = interval(1400, 1500);
        enc.getDepletionFormationList().add(delta);
        enc.getDepletionFormationList().add(percent);
        enc.getDepletionFormationList().add(missingPercent);

        DataSeries cb = series("cb", "Pa", "m");
        cb.add(5000 * PSI, 1050);
        cb.add(6000 * PSI, 1150);
        cb.add(7000 * PSI, 1250);
        cb.add(8000 * PSI, 1450);
        DataSeries out = series("out", "psi", "m");

        // Null lithology, since no filter here needs it.
        DepletionCalc_Implementer.computeDepletionInjection(enc, null, cb, out);

        // Every input sample is copied out, whether it moved or not.
        assertEquals(4, out.getItemCount());
        // 5000 psi at 1050 m lies in 1000 to 1100 m, so 5000 - 500 = 4500.
        assertEquals(4500, out.getX(0).doubleValue(), 1e-6);
        // 1150 m lies in no interval, so 6000 stays.
        assertEquals(6000, out.getX(1).doubleValue(), 1e-6);
        // 7000 psi at 1250 m with -10 % gives 7000 x 0.9 = 6300.
        assertEquals(6300, out.getX(2).doubleValue(), 1e-6);
        assertEquals(8000, out.getX(3).doubleValue(), 1e-6);
        // The depth stays in metres, unchanged by the shift.
        assertEquals(1250, out.getY(2).doubleValue(), 1e-9);
    }

    @Test
    public void lithologyFilterShiftsOnlySelectedCodes() {
        DataFilterDescriptor lith = new DataFilterDescriptor();
        lith.setName("Lithology");
        lith.setEnabled(true);
        lith.getSelectedItems().add("50");
        DepletionDescriptor desc = interval(2000, 2100, lith);
        desc.setDeltaPressureSelected(true);
        desc.setDeltaPressurePsi(100);
        DepletionEncapsulator enc = new DepletionEncapsulator();
        enc.getDepletionFormationList().add(desc);

        // Lithology in feet: shale (50) down to 2050 m, sand (30) below.
        DataSeries lithology = series("lith", "m", "ft");
        for (double md = 2000; md <= 2100; md += 0.5) {
            // 50.4 is expected to count as the selected code 50. The depths are in feet, so the
            // test also checks that they are matched to the metre depths of cb.
            lithology.add(md < 2050 ? 50.4 : 30, md / 0.3048);
        }
        DataSeries cb = series("cb", "psi", "m");
        cb.add(4000, 2020);
        cb.add(4000, 2080);
        DataSeries out = series("out", "psi", "m");

        DepletionCalc_Implementer.computeDepletionInjection(enc, lithology, cb, out);

        // 2020 m lies in shale, so 4000 + 100.
        assertEquals(4100, out.getX(0).doubleValue(), 1e-6);
        // 2080 m lies in sand, whose code 30 is not selected, so 4000 stays.
        assertEquals(4000, out.getX(1).doubleValue(), 1e-6);
    }
}
