/*
 * Drives a new depletion model tab through its private widgets, read by reflection, and checks
 * what getDepletionDescriptor and validateData produce. The tests cover the delta pressure unit
 * conversion, the percentage mode, a depth range in metres MD, and the rules validateData enforces
 * on blank pressures, inverted ranges and ranges beyond the stored pore pressure log. setUp builds
 * the tab in a fresh project with no stored logs, and the last test builds its own tab after
 * storing a log.
 */
package com.prinonex.interpretation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prinonex.interpretation.TestProject;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import java.lang.reflect.Field;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;

/** A new model tab driven through its own widgets, as the user fills it in. */
public class Depletion_TabPanelTest {

    private Depletion_TabPanel panel;

    @SuppressWarnings("unchecked")
    static <T> T widget(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Before
    public void setUp() throws Exception {
        TestProject project = new TestProject();
        panel = new Depletion_TabPanel(TestProject.WELL, project.wellbore, "Model 1", null);
    }

    @Test
    public void deltaPressureFollowsTheUnitComboAndIsStoredInPsi() throws Exception {
        JTextField delta = widget(panel, "deltaPTextField");
        JComboBox<String> unit = widget(panel, "deltaPComboBox");
        // Delta pressure mode and psi are what a new tab starts with.
        assertEquals("psi", unit.getSelectedItem());
        delta.setText("100");
        unit.setSelectedItem("kPa");
        // Switching the unit converts the entered value: 100 psi × 6.894757 ≈ 689.47573 kPa, shown
        // to five decimals.
        assertEquals("689.47573", delta.getText());

        delta.setText("1000");
        // The value is stored in psi whatever unit is shown: 1000 kPa / 6.894757 ≈ 145.0377377
        // psi.
        DepletionDescriptor d = panel.getDepletionDescriptor();
        assertTrue(d.isDeltaPressureSelected());
        assertEquals(145.0377377, d.getDeltaPressurePsi(), 1e-6);
    }

    @Test
    public void percentageModeStoresThePercentage() throws Exception {
        JTextField percentage = widget(panel, "percentageTextField");
        ((JRadioButton) widget(panel, "percentageRadioButton")).doClick();
        assertTrue(percentage.isEnabled());
        percentage.setText("-12.5");

        DepletionDescriptor d = panel.getDepletionDescriptor();
        assertFalse(d.isDeltaPressureSelected());
        assertEquals(-12.5, d.getPressurePercentage(), 0);
    }

    @Test
    public void depthMethodStoresTheRangeInMetresMD() throws Exception {
        ((JComboBox<?>) widget(panel, "formationComboBox")).setSelectedItem("Depth");
        // Choosing Depth places the range selection panel inside the tab's center panel.
        assertSame(widget(panel, "centerPanel"), panel.rangeSelectionPanel.getParent());
        ((JTextField) widget(panel.rangeSelectionPanel, "lowerRangeTextField")).setText("1200");
        ((JTextField) widget(panel.rangeSelectionPanel, "upperRangeTextField")).setText("1850.5");

        DepletionDescriptor d = panel.getDepletionDescriptor();
        assertEquals("Depth", d.getMethodType());
        assertEquals(1200, d.getStartMDMeter(), 0);
        assertEquals(1850.5, d.getEndMDMeter(), 0);
    }

    @Test
    public void validateDataRefusesMissingPressuresAndAnInvertedRange() throws Exception {
        JTextField delta = widget(panel, "deltaPTextField");
        JTextField percentage = widget(panel, "percentageTextField");
        JTextField lower = widget(panel.rangeSelectionPanel, "lowerRangeTextField");
        lower.setText("1000");
        ((JTextField) widget(panel.rangeSelectionPanel, "upperRangeTextField")).setText("2000");

        // Whitespace alone counts as a missing delta pressure.
        delta.setText(" ");
        assertFalse(panel.validateData());
        assertEquals("Invalid Delta Pressure", panel.getErrorMsg());
        delta.setText("50");
        assertTrue(panel.validateData());

        ((JRadioButton) widget(panel, "percentageRadioButton")).doClick();
        percentage.setText("");
        assertFalse(panel.validateData());
        assertEquals("Invalid Percentage", panel.getErrorMsg());
        percentage.setText("10");
        assertTrue(panel.validateData());

        lower.setText("2500");
        assertFalse(panel.validateData());
        // The message, including its trailing space, must match exactly.
        assertEquals("Upper range should be greater than lower range ", panel.getErrorMsg());
    }

    @Test
    public void validateDataRefusesARangePastEitherDepthLimit() throws Exception {
        TestProject project = new TestProject();
        // The pore pressure log spans 1000.5 to 2000.5 m MD.
        project.storeLog("pore_pressure", "interpretation.pp.output1",
                TestProject.series("pp", "Pa", "m", 10e6, 1000.5, 20e6, 2000.5));
        panel = new Depletion_TabPanel(TestProject.WELL, project.wellbore, "Model 1", null);
        ((JTextField) widget(panel, "deltaPTextField")).setText("50");
        JTextField lower = widget(panel.rangeSelectionPanel, "lowerRangeTextField");
        JTextField upper = widget(panel.rangeSelectionPanel, "upperRangeTextField");
        // A new tab's lower range shows 1000 for the log's 1000.5 m top, and validates as it
        // stands.
        assertEquals("1000", lower.getText());
        assertTrue(panel.validateData());

        lower.setText("1500");
        upper.setText("2500");
        // An upper range below the log's base but past it at 2500 m is refused, and so is a lower
        // range above the log's top at 900 m.
        assertFalse(panel.validateData());
        assertEquals("Invalid Depth range!", panel.getErrorMsg());
        lower.setText("900");
        upper.setText("1800");
        assertFalse(panel.validateData());
    }
}
