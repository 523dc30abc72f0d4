// Stand-in for the host application's tab label mouse listener: a plain version that lets this
// module run; not a defect.
package com.prinonex.common.ui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Put on a tab's label component: a press selects the label's tab, a popup trigger shows the menu.
 */
public class TabPanePopUpListener extends MouseAdapter {

    private final int index;
    private final JPopupMenu popup;
    private final JTabbedPane tabPane;

    public TabPanePopUpListener(int index, JPopupMenu popup, JTabbedPane tabPane) {
        this.index = index;
        this.popup = popup;
        this.tabPane = tabPane;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The label's current tab; the index given at creation when the label is not in the pane.
        int i = tabPane.indexOfTabComponent(e.getComponent());
        tabPane.setSelectedIndex(i >= 0 ? i : index);
        showPopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    private void showPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
