/*
 * Static helpers that turn a double into text with a format the caller supplies, and parse user
 * text back into a double in the default locale, rejecting text with anything after the number.
 */
package com.prinonex.common.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public final class DecimalFormatManager {

    private DecimalFormatManager() {
    }

    public static String getFormattedValue(double value, DecimalFormat format) {
        return format.format(value);
    }

    /** Parses a number in the default locale; the whole text must be the number. */
    public static double getDoubleValueForCalculation(String text) throws ParseException {
        ParsePosition pos = new ParsePosition(0);
        Number n = NumberFormat.getInstance().parse(text, pos);
        // Checking the end position rejects partial matches: for "12abc" the parse succeeds but
        // stops at index 2, not 5, and that index is reported.
        if (n == null || pos.getIndex() != text.length()) {
            throw new ParseException("Not a number: " + text, pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        }
        return n.doubleValue();
    }
}
