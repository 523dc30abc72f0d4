/*
 * Root element of a wellbore's lithology segment XML; the getter hands out the live list.
 */
package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wellbore's lithology intervals.
 */
@XmlRootElement
public class SegmentEncapsulator {

    private ArrayList<LithologySegment> segmentList = new ArrayList<>();

    public ArrayList<LithologySegment> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(ArrayList<LithologySegment> segmentList) {
        // Null becomes an empty list, so callers can iterate without a null check.
        this.segmentList = segmentList != null ? segmentList : new ArrayList<>();
    }
}
