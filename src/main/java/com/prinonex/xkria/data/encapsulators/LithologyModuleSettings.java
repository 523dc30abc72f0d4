package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wellbore's lithology settings: the sampling interval of its lithology log in metres.
 */
@XmlRootElement
public class LithologyModuleSettings {

    /**
     * 0.0 until set. No range is enforced here, so zero or negative rates are stored as given.
     */
    private double lithologySamplingRateMeter;

    public double getLithologySamplingRateMeter() {
        return lithologySamplingRateMeter;
    }

    public void setLithologySamplingRateMeter(double lithologySamplingRateMeter) {
        this.lithologySamplingRateMeter = lithologySamplingRateMeter;
    }
}
