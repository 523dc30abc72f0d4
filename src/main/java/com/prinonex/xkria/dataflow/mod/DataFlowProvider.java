package com.prinonex.xkria.dataflow.mod;

/**
 * Gives the data flow of a wellbore: which data UID sits on each module port. Every wellbore uses
 * the flow shipped in DataFlow.properties.
 */
public final class DataFlowProvider {

    private static final DataFlowProvider INSTANCE = new DataFlowProvider();

    private final ModuleDescriptorEncapsulator encapsulator = new ModuleDescriptorEncapsulator();

    private DataFlowProvider() {
    }

    /**
     * The ids select nothing. Every caller gets the one shared instance, whose ports are read once
     * when the class loads.
     */
    public static DataFlowProvider getInstance(String wellID, String wellboreID) {
        return INSTANCE;
    }

    public ModuleDescriptorEncapsulator getDataFlowEncapsulator() {
        return encapsulator;
    }
}
