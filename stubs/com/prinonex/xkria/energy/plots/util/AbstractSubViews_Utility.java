// Stand-in for the host application's sub-view layout utility: a plain version that lets this module
// run; not a defect. The stand-in master panel has no layout to keep, so nothing is stored.
package com.prinonex.xkria.energy.plots.util;

import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

public class AbstractSubViews_Utility {

    private static final AbstractSubViews_Utility INSTANCE = new AbstractSubViews_Utility();

    public static AbstractSubViews_Utility getInstance() {
        return INSTANCE;
    }

    public XKria_MasterPanel_Settings loadSubViewSettings(String wellID, String wellboreID, String mainViewName,
            String subViewName, Xkria_Log_Master_Panel masterPanel) {
        return new XKria_MasterPanel_Settings();
    }

    public void saveSubViewSettings(String wellID, String wellboreID, String mainViewName, String subViewName,
            Xkria_Log_Master_Panel masterPanel, XKria_MasterPanel_Settings settings) {
    }
}
