/*
 * Holds a wellbore's centroid buoyancy structures as a JAXB root element whose list starts empty
 * rather than null.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wellbore's centroid buoyancy structures.
 */
@XmlRootElement
public class CBStructureEncapsulator {

    private ArrayList<CentroidBuoyancyStructure> centroidBuoyancyFormationList = new ArrayList<>();

    public ArrayList<CentroidBuoyancyStructure> getCentroidBuoyancyFormationList() {
        return centroidBuoyancyFormationList;
    }

    public void setCentroidBuoyancyFormationList(ArrayList<CentroidBuoyancyStructure> centroidBuoyancyFormationList) {
        // A null argument is replaced by an empty list, so callers can iterate the getter's result
        // without a null check.
        this.centroidBuoyancyFormationList = centroidBuoyancyFormationList != null ? centroidBuoyancyFormationList : new ArrayList<>();
    }
}
