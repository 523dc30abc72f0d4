/*
 * Binds the Escape key on a dialog's root pane to an action that posts a window-closing event, so
 * Escape goes through the dialog's own close handling.
 */
package com.prinonex.common.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public final class PrinonexKeyBoardUtil {

    private static final String CLOSE = "escapeClose";

    private PrinonexKeyBoardUtil() {
    }

    /** Escape closes the dialog as its window close button would. */
    public static void installEscapeCloseOperation(final JDialog dialog) {
        JComponent root = dialog.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever child component has focus.
        root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CLOSE);
        root.getActionMap().put(CLOSE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Posting WINDOW_CLOSING rather than disposing lets the default close operation
                // and window listeners decide the outcome.
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
