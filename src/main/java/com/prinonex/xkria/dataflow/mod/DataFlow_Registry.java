/*
 * Static lookups of the data UID on a named port of a data flow module, delegating to
 * ModuleDescriptor.
 */
package com.prinonex.xkria.dataflow.mod;

public final class DataFlow_Registry {

    private DataFlow_Registry() {
    }

    /**
     * Gives null when DataFlow.properties has no "<moduleUID>.<key>" line.
     */
    public static String getInputDataUIDForKey(ModuleDescriptor module, String key) {
        return module.getInputDataUIDForKey(key);
    }

    public static String getOutputDataUIDForKey(ModuleDescriptor module, String key) {
        return module.getOutputDataUIDForKey(key);
    }
}
