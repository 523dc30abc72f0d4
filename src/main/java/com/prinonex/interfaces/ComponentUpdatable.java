package com.prinonex.interfaces;

/** A view component that can reload and redraw its data. */
public interface ComponentUpdatable {

    /**
     * Implementations reload their data themselves; the caller passes nothing.
     */
    void update();
}
