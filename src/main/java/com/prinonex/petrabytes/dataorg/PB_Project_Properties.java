package com.prinonex.petrabytes.dataorg;

/** Where a project is kept: the project file and the project's name in it. */
public class PB_Project_Properties {

    /**
     * Both fields are fixed at construction for the project's life.
     */
    private final String hdfFilePath;

    private final String projectName;

    public PB_Project_Properties(String hdfFilePath, String projectName) {
        this.hdfFilePath = hdfFilePath;
        this.projectName = projectName;
    }

    public String getHDFFilePath() {
        return hdfFilePath;
    }

    public String getProjectName() {
        return projectName;
    }
}
