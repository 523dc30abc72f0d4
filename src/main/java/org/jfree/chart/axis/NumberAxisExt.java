package org.jfree.chart.axis;

/** The number axis of this module's charts (plain JFreeChart NumberAxis). */
public class NumberAxisExt extends NumberAxis {

    /**
     * Both constructors pass straight to NumberAxis, and nothing is overridden.
     */
    public NumberAxisExt() {
        super();
    }

    public NumberAxisExt(String label) {
        super(label);
    }
}
