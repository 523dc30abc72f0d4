package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The rock types of a whole project, as stored in the project file.
 */
@XmlRootElement
public class ProjectRockTypesEncapsulator extends RockDataEncapsulator {
}
