// Stand-in for the host application's data flow control manager: this module only names the type
// (in weak references it passes on), so an empty class lets it run; not a defect.
package com.prinonex.xkria.dataflow.control.mod;

public class XKria_DataFlow_Control_Manager {
}
