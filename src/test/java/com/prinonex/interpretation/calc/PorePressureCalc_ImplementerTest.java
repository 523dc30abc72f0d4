/*
 * Checks the Bowers and Miller pore pressure calculations against values worked by hand, the shale
 * filter fed either by lithology segments or by a lithology series, the inputs that make a
 * calculation add nothing, and stopping a run part way through. setUp builds a three-sample
 * overburden and sonic pair at 1000, 1100 and 1200 ft and starts the shared progress bar, and
 * tearDown finishes it. Each compute call takes the two input series, a flag that picks the
 * lithology source, an output series and a descriptor. The output holds pressure as X in Pa and
 * depth as Y in metres.
 */
package com.prinonex.interpretation.calc;

import static com.prinonex.interpretation.calc.DepletionCalc_ImplementerTest.series;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.data.encapsulators.BowersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.MillersEquationDescriptor;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PorePressureCalc_ImplementerTest {

    /**
     * Pascals per psi: expected values are worked in psi and scaled by this to compare with the Pa
     * outputs.
     */
    private static final double PSI = 6894.757293168361;

    private final PorePressureCalc_Implementer calc = new PorePressureCalc_Implementer();
    private DataSeries overburden;
    private DataSeries sonic;

    @Before
    public void setUp() {
        // Overburden 3000 psi and slowness 100 us/ft (10000 ft/s) at 1000, 1100 and 1200 ft.
        overburden = series("ob", "psi", "ft");
        sonic = series("dt", "m", "ft");
        // Marks the sonic values as microseconds per foot, so 100 reads as a velocity of 10000
        // ft/s in the formulas.
        sonic.getXunits().setCurrentUnitSymbol("us/ft");
        for (int i = 0; i < 3; i++) {
            overburden.add(3000, 1000 + 100 * i);
            sonic.add(100, 1000 + 100 * i);
        }
        // The calculations run against this shared singleton, and the cancellation test shows that
        // finishing it stops a run, so each test starts with an active bar.
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate("test", 100, true, false);
    }

    @After
    public void tearDown() {
        PrinonexProgressPanel.getInstance().finish();
    }

    /**
     * With a velocity of 10000 ft/s these constants give ((10000 - 5000) / 100)^(1 / 0.5) = 2500
     * psi effective stress, so 3000 - 2500 = 500 psi pore pressure.
     */
    private static BowersEquationDescriptor bowers(boolean filter) {
        BowersEquationDescriptor desc = new BowersEquationDescriptor();
        desc.setA(100);
        desc.setB(0.5);
        desc.setVml(5000);
        desc.setCalculate(true);
        desc.setFilterStatus(filter);
        return desc;
    }

    /**
     * With a velocity of 10000 ft/s these constants give ln(10000 / 5000) / 0.001 ≈ 693.15 psi
     * effective stress, so about 2306.85 psi pore pressure.
     */
    private static MillersEquationDescriptor miller() {
        MillersEquationDescriptor desc = new MillersEquationDescriptor();
        desc.setVm(15000);
        desc.setVml(5000);
        desc.setLamda(0.001);
        desc.setCalculate(true);
        return desc;
    }

    @Test
    public void bowersAndMillerAgainstHandWorkedValues() {
        DataSeries out = series("b", "Pa", "m");
        calc.computeBowersMethod(false, null, null, overburden, sonic, out, bowers(false), null);
        // ((10000 - 5000) / 100)^(1 / 0.5) = 2500 psi effective stress.
        assertEquals(3, out.getItemCount());
        assertEquals(500 * PSI, out.getX(0).doubleValue(), 1e-3);
        // The input depth in feet comes out in the output's metre units: 1100 ft × 0.3048 = 335.28
        // m.
        assertEquals(1100 * 0.3048, out.getY(1).doubleValue(), 1e-9);

        DataSeries millerOut = series("m", "Pa", "m");
        calc.computeMillerMethod(false, null, null, overburden, sonic, millerOut, miller(), null);
        // 3000 - ln((15000 - 5000) / (15000 - 10000)) / 0.001
        assertEquals(3, millerOut.getItemCount());
        assertEquals((3000 - Math.log(2) / 0.001) * PSI, millerOut.getX(2).doubleValue(), 1e-3);
    }

    @Test
    public void shaleFilterBySegmentsAndByLithologySeries() {
        SegmentEncapsulator segments = new SegmentEncapsulator();
        // The samples sit at 304.8, 335.28 and 365.76 m, which fall in the first, second and third
        // segment, so only the middle sample lies in a segment coded 30.
        segments.getSegmentList().add(segment(300, 320, 50));
        segments.getSegmentList().add(segment(320, 350, 30));
        segments.getSegmentList().add(segment(350, 380, 50));
        DataSeries out = series("b", "Pa", "m");
        calc.computeBowersMethod(false, null, segments, overburden, sonic, out, bowers(true), null);
        // The sample in the code 30 segment is dropped and the two in code 50 segments are kept.
        assertEquals(2, out.getItemCount());
        assertEquals(1000 * 0.3048, out.getY(0).doubleValue(), 1e-9);
        assertEquals(1200 * 0.3048, out.getY(1).doubleValue(), 1e-9);

        DataSeries lithology = series("lith", "m", "ft");
        // One reading per foot from 990 to 1210 ft: 30 above 1150 ft and 50.9 from there down, so
        // of the three samples only 1200 ft reads 50.9.
        for (double ft = 990; ft <= 1210; ft += 1) {
            lithology.add(ft < 1150 ? 30 : 50.9, ft);
        }
        MillersEquationDescriptor millerDesc = miller();
        millerDesc.setFilterStatus(true);
        DataSeries millerOut = series("m", "Pa", "m");
        // Passing true makes the lithology series the filter source, and the segment list is null
        // here.
        calc.computeMillerMethod(true, lithology, null, overburden, sonic, millerOut, millerDesc, null);
        assertEquals(1, millerOut.getItemCount());
        assertEquals(1200 * 0.3048, millerOut.getY(0).doubleValue(), 1e-9);
    }

    private static LithologySegment segment(double top, double base, int code) {
        LithologySegment segment = new LithologySegment();
        segment.setY1(top);
        segment.setY2(base);
        segment.setLithCode(code);
        return segment;
    }

    @Test
    public void earlyReturnsLeaveTheOutputEmpty() {
        DataSeries out = series("b", "Pa", "m");
        // Four calls share one output: no descriptor, calculation switched off, a NaN Bowers A and
        // a NaN Miller lambda. The output must still be empty after all of them.
        calc.computeBowersMethod(false, null, null, overburden, sonic, out, null, null);
        BowersEquationDescriptor off = bowers(false);
        off.setCalculate(false);
        calc.computeBowersMethod(false, null, null, overburden, sonic, out, off, null);
        BowersEquationDescriptor nan = bowers(false);
        nan.setA(Double.NaN);
        calc.computeBowersMethod(false, null, null, overburden, sonic, out, nan, null);
        MillersEquationDescriptor nanMiller = miller();
        nanMiller.setLamda(Double.NaN);
        calc.computeMillerMethod(false, null, null, overburden, sonic, out, nanMiller, null);
        assertTrue(out.isEmpty());
    }

    @Test
    public void cancellingTheTaskKeepsThePointsAlreadyMade() {
        DataSeries out = series("b", "Pa", "m");
        // Finishes the progress panel as soon as the first point changes the output, so the run
        // stops with that single point kept.
        out.addChangeListener(e -> PrinonexProgressPanel.getInstance().finish());
        calc.computeBowersMethod(false, null, null, overburden, sonic, out, bowers(false), null);
        assertEquals(1, out.getItemCount());
    }
}
