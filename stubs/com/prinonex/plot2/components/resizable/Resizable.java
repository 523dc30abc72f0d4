// Stand-in for the host application's resizable track wrapper: a plain version that lets this module
// run; not a defect. It holds one component and does not resize.
package com.prinonex.plot2.components.resizable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class Resizable extends JPanel {

    private final JComponent comp;

    public Resizable(JComponent comp) {
        super(new BorderLayout());
        this.comp = comp;
        add(comp, BorderLayout.CENTER);
        setPreferredSize(new Dimension(380, 600));
    }

    public JComponent getComp() {
        return comp;
    }
}
