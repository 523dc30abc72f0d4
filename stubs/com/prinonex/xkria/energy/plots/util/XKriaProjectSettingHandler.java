// Stand-in for the host application's project settings handler: a plain version that lets this
// module run; not a defect. The display settings live in memory only, so there is nothing to save.
package com.prinonex.xkria.energy.plots.util;

public class XKriaProjectSettingHandler {

    private static final XKriaProjectSettingHandler INSTANCE = new XKriaProjectSettingHandler();

    public static XKriaProjectSettingHandler getInstance() {
        return INSTANCE;
    }

    public void saveDisplaySetting() {
    }
}
