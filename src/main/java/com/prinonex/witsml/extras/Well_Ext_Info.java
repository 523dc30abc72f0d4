/*
 * Holds a well's extra information as JAXB unmarshals it, binding XML elements directly to fields.
 * Every value, numbers included, is kept as text, with its unit in a separate field, so callers
 * parse and convert it themselves.
 */
package com.prinonex.witsml.extras;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A well's extra information as stored in the project file (entry /&lt;project&gt;/&lt;well&gt;/well_info),
 * e.g. {@code <wellExtInfo><uid>W1</uid><airGap>25</airGap><airGapUnit>m</airGapUnit>...</wellExtInfo>}.
 */
@XmlRootElement(name = "wellExtInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class Well_Ext_Info {

    /**
     * Only uid has a setter, so only uid can be assigned in code as well as read from XML.
     */
    private String uid;
    /**
     * Number text such as "25"; PB_Well_IO_Manager.getAirGap parses it and yields 0 when it is
     * missing or cannot be parsed.
     */
    private String airGap;
    private String airGapUnit;
    private String waterDepth;
    private String waterDepthUnit;
    private String waterDensity;
    private String waterDensityUnit;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAirGap() {
        return airGap;
    }

    public String getAirGapUnit() {
        return airGapUnit;
    }

    public String getWaterDepth() {
        return waterDepth;
    }

    public String getWaterDepthUnit() {
        return waterDepthUnit;
    }

    public String getWaterDensity() {
        return waterDensity;
    }

    public String getWaterDensityUnit() {
        return waterDensityUnit;
    }
}
