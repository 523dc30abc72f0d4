// Stand-in for the host application's chart popup menu: a plain version that lets this module run;
// not a defect. It offers the chart panel's usual commands, an Overlay submenu (shown unless
// setOverlayVisible(false)) and an axes-as-annotations switch; the protected hooks are for the panels
// to override.
package com.prinonex.common.ui.components;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jfree.chart.ChartPanel;

public class PrinonexChartPanelPopupMenu extends JPopupMenu {

    private final JMenu overlayMenu = new JMenu("Overlay");
    private final JMenuItem addOverlayTrack = new JMenuItem("Logs...");
    private final JCheckBoxMenuItem overlayFormationsMenuItem = new JCheckBoxMenuItem("Formations");

    public PrinonexChartPanelPopupMenu(ChartPanel chartPanel) {
        addCommand("Properties...", ChartPanel.PROPERTIES_COMMAND, chartPanel);
        // ChartPanel 1.0.19 answers "SAVE_AS_PNG" (no constant for it); its SAVE_COMMAND is ignored.
        addCommand("Save as...", "SAVE_AS_PNG", chartPanel);
        addCommand("Print...", ChartPanel.PRINT_COMMAND, chartPanel);
        addCommand("Auto Range", ChartPanel.ZOOM_RESET_BOTH_COMMAND, chartPanel);
        addSeparator();

        addOverlayTrack.addActionListener(e -> overlayMenuAction());
        overlayFormationsMenuItem.addActionListener(e -> overlayFormationMenuAction(overlayFormationsMenuItem.isSelected()));
        overlayMenu.add(addOverlayTrack);
        overlayMenu.add(overlayFormationsMenuItem);
        add(overlayMenu);

        JCheckBoxMenuItem annotationsItem = new JCheckBoxMenuItem("Axes as Annotations");
        annotationsItem.addActionListener(e -> convertDomainAxisToAnnotations(annotationsItem.isSelected()));
        add(annotationsItem);
    }

    private void addCommand(String text, String command, ChartPanel chartPanel) {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(command);
        item.addActionListener(chartPanel);
        add(item);
    }

    public JMenuItem getAddOverlayTrack() {
        return addOverlayTrack;
    }

    public JCheckBoxMenuItem getOverlayFormationsMenuItem() {
        return overlayFormationsMenuItem;
    }

    public void setOverlayVisible(boolean visible) {
        overlayMenu.setVisible(visible);
    }

    /** Does what ticking or unticking the Formations item does. */
    public void triggerOverlayFormation(boolean overlay) {
        overlayFormationsMenuItem.setSelected(overlay);
        overlayFormationMenuAction(overlay);
    }

    protected void overlayMenuAction() {
    }

    protected void overlayFormationMenuAction(boolean overlay) {
    }

    public void convertDomainAxisToAnnotations(boolean isSelected) {
    }

    // Hooks of the host's other menu items (depth scale, tracks, datum, depth unit, depth panel, view
    // settings, remove); the stand-in menu has none of those items.

    protected void depthScaleMenuAction(String scale) {
    }

    protected void newTrackMenuHandlar(String trackType) {
    }

    public void handledMasterPanelSettings() {
    }

    protected void depthDataMenuAction(int datum) {
    }

    protected void handledDepthUnitMenu(String depthUnit) {
    }

    protected void handledAddDepthPanel() {
    }

    protected void _removeMenuItemHandler() {
    }
}
