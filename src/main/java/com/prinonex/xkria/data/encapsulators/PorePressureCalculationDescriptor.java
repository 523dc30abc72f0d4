/*
 * Root element of a wellbore's pore pressure settings; it only groups the two equation
 * descriptors, which JAXB writes as child elements.
 */
package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A wellbore's pore pressure calculation settings: one descriptor per equation, either may be null.
 */
@XmlRootElement
public class PorePressureCalculationDescriptor {

    private BowersEquationDescriptor bowersEquationDescriptor;
    /**
     * A new MillersEquationDescriptor has calculate false and every velocity at 0.0, not the
     * PressureEquations defaults, so a caller must fill it.
     */
    private MillersEquationDescriptor millersEquationDescriptor;

    public BowersEquationDescriptor getBowersEquationDescriptor() {
        return bowersEquationDescriptor;
    }

    public void setBowersEquationDescriptor(BowersEquationDescriptor bowersEquationDescriptor) {
        this.bowersEquationDescriptor = bowersEquationDescriptor;
    }

    public MillersEquationDescriptor getMillersEquationDescriptor() {
        return millersEquationDescriptor;
    }

    public void setMillersEquationDescriptor(MillersEquationDescriptor millersEquationDescriptor) {
        this.millersEquationDescriptor = millersEquationDescriptor;
    }
}
