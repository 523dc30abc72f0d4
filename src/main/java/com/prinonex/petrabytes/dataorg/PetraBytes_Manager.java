/*
 * Process-wide singleton holding a single active project reference; it starts null, and
 * setActiveProject replaces it without any checks.
 */
package com.prinonex.petrabytes.dataorg;

/** Holds the project the user works on. */
public final class PetraBytes_Manager {

    private static final PetraBytes_Manager INSTANCE = new PetraBytes_Manager();

    /**
     * Null until setActiveProject is called.
     */
    private PetraBytes_Project activeProject;

    private PetraBytes_Manager() {
    }

    public static PetraBytes_Manager getInstance() {
        return INSTANCE;
    }

    public PetraBytes_Project getActiveProject() {
        return activeProject;
    }

    public void setActiveProject(PetraBytes_Project project) {
        this.activeProject = project;
    }
}
