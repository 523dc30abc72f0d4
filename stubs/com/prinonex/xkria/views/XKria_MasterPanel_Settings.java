// Stand-in for the host application's saved layout of a master panel: a plain version that lets this
// module run; not a defect. The stand-in keeps no layout.
package com.prinonex.xkria.views;

public class XKria_MasterPanel_Settings {
}
