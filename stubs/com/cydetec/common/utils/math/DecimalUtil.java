// Stand-in for the host's number helper (com.cydetec.common.utils.math.DecimalUtil).
package com.cydetec.common.utils.math;

public final class DecimalUtil {
    private DecimalUtil() {
    }

    /** The text as a number; 0 where it is empty or no number. */
    public static double stringToDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
