/*
 * Reads DataFlow.properties in its constructor and hands out descriptors that share the loaded
 * table.
 */
package com.prinonex.xkria.dataflow.mod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** The modules of a data flow, read from DataFlow.properties (lines {@code <moduleUID>.<port>=<dataUID>}). */
public class ModuleDescriptorEncapsulator {

    private final Properties ports = new Properties();

    ModuleDescriptorEncapsulator() {
        try (InputStream in = ModuleDescriptorEncapsulator.class.getResourceAsStream("DataFlow.properties")) {
            ports.load(in);
        } catch (IOException e) {
            // Rethrown unchecked, so a read failure also aborts DataFlowProvider's static setup.
            throw new UncheckedIOException(e);
        }
    }

    public ModuleDescriptor getModuleWithUID(String uid) {
        // Returns a new descriptor on each call; an unknown UID just yields null on every port.
        return new ModuleDescriptor(uid, ports);
    }
}
