/*
 * Finds the lithology segment that contains a depth by scanning a segment list that can be
 * replaced; project rock types can be stored alongside the list.
 */
package com.prinonex.xkria.calculation.dataorg.util;

import com.prinonex.xkria.data.encapsulators.LithologySegment;
import com.prinonex.xkria.data.encapsulators.RockDataEncapsulator;
import com.prinonex.xkria.data.encapsulators.SegmentEncapsulator;

/** Finds the lithology segment at a depth. */
public class LithologyCalculationUtil {

    private SegmentEncapsulator segments;
    private RockDataEncapsulator projectRockTypes;

    public LithologyCalculationUtil(SegmentEncapsulator segments) {
        this.segments = segments;
    }

    public void setProjectRockTypes(RockDataEncapsulator projectRockTypes) {
        this.projectRockTypes = projectRockTypes;
    }

    public void setSegmentList(SegmentEncapsulator segments) {
        this.segments = segments;
    }

    /** The segment with Y1 <= depth <= Y2 (metres MD), or null. */
    public LithologySegment getLitholgySegment(double depthM) {
        // When no segment list is set, every depth gives null.
        if (segments == null) {
            return null;
        }
        for (LithologySegment s : segments.getSegmentList()) {
            // Both bounds are inclusive, so at a shared boundary the first segment in list order
            // wins; e.g. with segments 0–100 and 100–200, depth 100 gives the first.
            if (s.getY1() <= depthM && depthM <= s.getY2()) {
                return s;
            }
        }
        return null;
    }
}
