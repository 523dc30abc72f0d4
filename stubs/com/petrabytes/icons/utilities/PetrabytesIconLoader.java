// Stand-in for the host application's icon registry: a plain version that lets this module run;
// not a defect. The host's icon set is not part of this module, so no action gets an icon.
package com.petrabytes.icons.utilities;

public class PetrabytesIconLoader {

    private static final PetrabytesIconLoader INSTANCE = new PetrabytesIconLoader();

    public static PetrabytesIconLoader getInstance() {
        return INSTANCE;
    }

    /** The icon resource path for the given key (an action's class name); null: no icon. */
    public String getIconPath(String key) {
        return null;
    }
}
