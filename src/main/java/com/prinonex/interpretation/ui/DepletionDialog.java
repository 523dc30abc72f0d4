package com.prinonex.interpretation.ui;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The injection and depletion settings dialog: a Depletion_MasterPanel whose Cancel (and OK, after
 * its calculation) saves the sub-view settings and closes the dialog.
 */
public class DepletionDialog extends JDialog {

    public DepletionDialog(JFrame parent, boolean modal, String wellID, String wellboreID) {
        super(parent, "Injection and Depletion", modal);
        // Closing the window disposes the dialog instead of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Depletion_MasterPanel masterPanel = new Depletion_MasterPanel(wellID, wellboreID) {
            @Override
            public void cancelButtonAction() {
                // Sub-view settings are saved before disposal, so Cancel keeps them too.
                saveSubviewSettings();
                DepletionDialog.this.dispose();
            }
        };
        getContentPane().add(masterPanel, BorderLayout.CENTER);
    }
}
