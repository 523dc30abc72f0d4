/*
 * Opens the depletion dialog's tab panel on two models saved for a fresh wellbore: a depth model
 * with a psi delta, and a formation model whose range comes from the stored formation tops. The
 * tests check the order of the tabs, that the summary table is rebuilt from the tabs' current
 * widgets when it is selected, and that saving writes every model back with its resolved depths.
 * setUp saves the models through the manager and reads them back before building the panel.
 */
package com.prinonex.interpretation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prinonex.interpretation.TestProject;
import com.prinonex.interpretation.mod.Depletion_Module_Manager;
import com.prinonex.xkria.data.encapsulators.DepletionDescriptor;
import com.prinonex.xkria.data.encapsulators.DepletionEncapsulator;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;
import org.junit.Before;
import org.junit.Test;

/** The model tabs built from the wellbore's stored depletion settings, as the dialog opens them. */
public class Depletion_TabDefinitionPanelTest {

    private Depletion_TabDefinitionPanel panel;
    private JTabbedPane tabs;
    private String wellbore;

    /**
     * Looked up on each call, so every test reaches the manager for that test's own wellbore.
     */
    private Depletion_Module_Manager manager() {
        return Depletion_Module_Manager.getInstance("depletion.injection.mod", TestProject.WELL, wellbore);
    }

    private static DepletionDescriptor model(String name, String method, double start, double end) {
        DepletionDescriptor d = new DepletionDescriptor();
        d.setName(name);
        d.setMethodType(method);
        d.setStartMDMeter(start);
        d.setEndMDMeter(end);
        return d;
    }

    @Before
    public void setUp() throws Exception {
        TestProject project = new TestProject();
        wellbore = project.wellbore;
        // Each line is name,top,base. Shale B's 1700 to 1800 range is what the formation model
        // resolves to.
        project.putSetting("formation_tops", "Sand A,1500,1620\nShale B,1700,1800");
        DepletionDescriptor upper = model("Upper", "Depth", 1000, 1200);
        upper.setDeltaPressureSelected(true);
        upper.setDeltaPressurePsi(500);
        // The formation model carries no range of its own; the assertions below expect 1700 and
        // 1800 taken from Shale B's tops.
        DepletionDescriptor lower = model("Lower", "Formation", Double.NaN, Double.NaN);
        lower.setFormationName("Shale B");
        lower.setPressurePercentage(-10);
        DepletionEncapsulator stored = new DepletionEncapsulator();
        stored.getDepletionFormationList().add(upper);
        stored.getDepletionFormationList().add(lower);
        manager().saveDepletionEncapsulatorInHDF(stored);

        // The panel is built from the encapsulator read back from storage, not from the one just
        // saved.
        panel = new Depletion_TabDefinitionPanel(TestProject.WELL, wellbore, manager().getDepletionEncapsulatorFromHDF());
        tabs = panel.getDepletionModelTabPane();
    }

    @Test
    public void storedModelsOpenAsTabsInOrderBeforeTheSummary() {
        // Two model tabs followed by the summary tab.
        assertEquals(3, tabs.getTabCount());
        String[] names = {"Upper", "Lower"};
        for (int i = 0; i < names.length; i++) {
            // Each model tab shows its name both in a JLabel tab component and as the tab panel's
            // title.
            assertEquals(names[i], ((JLabel) tabs.getTabComponentAt(i)).getText());
            assertEquals(names[i], ((Depletion_TabPanel) tabs.getComponentAt(i)).getTitle());
        }
        assertEquals("Summary Table", tabs.getTitleAt(2));
    }

    @Test
    public void selectingTheSummaryTabFillsOneRowPerModel() throws Exception {
        tabs.setSelectedIndex(0);
        JTextField delta = Depletion_TabPanelTest.widget(tabs.getComponentAt(0), "deltaPTextField");
        // The edit stays in the widget and is never saved; the summary must still show 750 in
        // place of the stored 500.
        delta.setText("750");
        // Selecting the summary tab is what fills the table.
        tabs.setSelectedIndex(2);

        TableModel table = panel.getSummaryTable().getModel();
        assertEquals(2, table.getRowCount());
        // In each expected row the start and end depths each appear twice, followed by the
        // pressure with its unit.
        Object[][] expected = {
            {"Upper", "1000", "1000", "1200", "1200", "750.0 (psi)"},
            {"Lower", "1700", "1700", "1800", "1800", "-10.0 (%)"}};
        for (int row = 0; row < 2; row++) {
            Object[] actual = new Object[6];
            for (int col = 0; col < 6; col++) {
                actual[col] = table.getValueAt(row, col);
            }
            assertArrayEquals(expected[row], actual);
        }
    }

    @Test
    public void saveDataToHDFStoresEveryModelUnderItsTabTitle() {
        // The true argument comes back as the stored show-summary flag.
        assertTrue(panel.saveDataToHDF(true));

        DepletionEncapsulator saved = manager().getDepletionEncapsulatorFromHDF();
        assertTrue(saved.isShowSummaryTable());
        List<DepletionDescriptor> list = saved.getDepletionFormationList();
        assertEquals(2, list.size());
        assertEquals("Upper", list.get(0).getName());
        assertEquals(1000, list.get(0).getStartMDMeter(), 0);
        assertEquals(500, list.get(0).getDeltaPressurePsi(), 1e-9);
        assertEquals("Lower", list.get(1).getName());
        assertEquals("Shale B", list.get(1).getFormationName());
        // The formation model is saved with the range resolved from Shale B's tops, not with NaN.
        assertEquals(1700, list.get(1).getStartMDMeter(), 0);
        assertEquals(1800, list.get(1).getEndMDMeter(), 0);
        assertEquals(-10, list.get(1).getPressurePercentage(), 0);
    }
}
