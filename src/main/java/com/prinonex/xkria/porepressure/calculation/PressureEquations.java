package com.prinonex.xkria.porepressure.calculation;

/**
 * Velocity-based pore pressure relations in oilfield units (psi, ft/s), with textbook defaults:
 * Bowers' virgin curve v = vml + A * sigma^B with A = 10, B = 0.75 and mudline velocity
 * vml = 5000 ft/s; Miller's matrix velocity vm = 14000 ft/s and lambda = 0.00025 1/psi.
 */
public final class PressureEquations {

    private static final PressureEquations INSTANCE = new PressureEquations();

    private PressureEquations() {
    }

    public static PressureEquations getInstance() {
        return INSTANCE;
    }

    /**
     * Bowers: effective stress sigma = ((vp - vml) / A)^(1 / B); pore pressure = overburden - sigma
     * (psi). NaN when vp is not above vml.
     */
    public double computeBowersMethod(double obPsi, double vpFts, double vmlFts, double a, double b) {
        // Example with the defaults: vp 8000 and vml 5000 give (3000 / 10)^(1 / 0.75) = 300^1.333,
        // about 2008 psi. An overburden of 10000 psi then gives about 7992 psi.
        double sigma = Math.pow((vpFts - vmlFts) / a, 1.0 / b);
        return obPsi - sigma;
    }

    public double getBowers_ADefault() {
        return 10.0;
    }

    public double getBowers_BDefault() {
        return 0.75;
    }

    public double getVmlDefault_fts() {
        return 5000.0;
    }

    public double getVmDefault_fts() {
        return 14000.0;
    }

    public double getMillers_lamdaDefault() {
        return 0.00025;
    }
}
