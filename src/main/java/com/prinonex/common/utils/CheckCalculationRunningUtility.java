package com.prinonex.common.utils;

/**
 * Callers return early when this is true, so only one progress task runs at a time.
 */
public final class CheckCalculationRunningUtility {

    private CheckCalculationRunningUtility() {
    }

    /** True while the progress panel runs a task. */
    public static boolean checkUtility() {
        return PrinonexProgressPanel.getInstance().isRunning();
    }
}
