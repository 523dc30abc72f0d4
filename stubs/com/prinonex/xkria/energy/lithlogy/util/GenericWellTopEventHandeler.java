// Stand-in for the host application's well tops event handler: a plain version that lets this module
// run; not a defect. The host refreshes its well top windows here; the stand-in has none.
package com.prinonex.xkria.energy.lithlogy.util;

public class GenericWellTopEventHandeler {

    private static final GenericWellTopEventHandeler SINGLETON = new GenericWellTopEventHandeler();

    public static GenericWellTopEventHandeler getSingleton() {
        return SINGLETON;
    }

    public void updateTopcomponentForDataChange() {
    }
}
