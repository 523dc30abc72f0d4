// Stand-in for the host application's status-line progress panel: a plain version that lets this module run; not a defect.
package com.prinonex.common.utils;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Label, bar and Cancel button. initProgressBarDeterminate starts a task; Cancel or finish() ends
 * it; isRunning() tells whether one runs. Works without a window.
 */
public final class PrinonexProgressPanel extends JPanel {

    private static PrinonexProgressPanel instance;

    private final JLabel label = new JLabel(" ");
    private final JProgressBar bar = new JProgressBar();
    private final JButton cancelButton = new JButton("Cancel");
    private volatile boolean running;
    private String processType;

    private PrinonexProgressPanel() {
        super(new BorderLayout(5, 0));
        add(label, BorderLayout.WEST);
        add(bar, BorderLayout.CENTER);
        add(cancelButton, BorderLayout.EAST);
        cancelButton.setVisible(false);
        cancelButton.addActionListener(e -> finish());
    }

    public static synchronized PrinonexProgressPanel getInstance() {
        if (instance == null) {
            instance = new PrinonexProgressPanel();
        }
        return instance;
    }

    /** The message as label HTML (the callers pad it with &nbsp;). */
    public String get_ProgressMessage(String message) {
        return "<html>" + message + "</html>";
    }

    /** Starts a task of the given number of steps. */
    public void initProgressBarDeterminate(String message, int maximum, boolean showCancel, boolean showPercent) {
        running = true;
        label.setText(message);
        bar.setMinimum(0);
        bar.setMaximum(maximum);
        bar.setValue(0);
        bar.setStringPainted(showPercent);
        cancelButton.setVisible(showCancel);
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setLabelMessage(String message) {
        label.setText(message);
    }

    /** Sets the message; hideCancel hides the Cancel button, otherwise it is shown. */
    public void setLabelMessage(String message, boolean hideCancel) {
        label.setText(message);
        cancelButton.setVisible(!hideCancel);
    }

    public void setMaximumProgress(int maximum) {
        bar.setMaximum(maximum);
    }

    public void setProgress(int value) {
        bar.setValue(value);
    }

    public boolean isCancelButtonVisible() {
        return cancelButton.isVisible();
    }

    public boolean isRunning() {
        return running;
    }

    /** Ends the task (Cancel does the same). */
    public void finish() {
        running = false;
        processType = null;
        label.setText(" ");
        bar.setValue(0);
        cancelButton.setVisible(false);
    }
}
