package com.prinonex.xkria.dataflow.mod;

import java.util.Properties;

/** One module of the data flow: the data UID on each of its input and output ports. */
public class ModuleDescriptor {

    private final String uid;

    private final Properties ports;

    ModuleDescriptor(String uid, Properties ports) {
        this.uid = uid;
        this.ports = ports;
    }

    /** The data UID on the input port (e.g. "Input0"), or null. */
    public String getInputDataUIDForKey(String key) {
        // Input and output share one lookup, "<uid>.<key>". Only the key tells them apart, as in
        // "<uid>.Input0" and "<uid>.Output0".
        return ports.getProperty(uid + "." + key);
    }

    /** The data UID on the output port (e.g. "Output0"), or null. */
    public String getOutputDataUIDForKey(String key) {
        return ports.getProperty(uid + "." + key);
    }
}
